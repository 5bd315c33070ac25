
<c:if test="${mpBean.filterAppled}">

   <tr valign=top>
<td>
   <table cellpadding=0 cellspacing=1 border=0 bgcolor="#333300" width="100%">
   <tr bgcolor="#A7B693"><!--A7B693-->


<html:form action="/ViewDispatch.do">

<html:hidden property="actionType" value="noValue"/> 
<html:hidden property="viewSelection" value="noValue"/> 
<html:hidden property="NewWindowCreated" value="N"/> 

   <td>
      <table cellpadding=0 cellspacing=3 border=0 width="100%">
      <tr>
      <td width="99%" class="tableHeader">Monitor Jobs </td>
      <td align=right width="1%">
         <table cellpadding="0" cellspacing="0" border="0" >
         <tr>
           <td><html:image onclick="this.form.actionType.value='Refresh';" src="images/buttons/sage/refresh.gif" border="0"  alt="refresh"></html:image></td>
         </tr>
         </table>
      </td>
      </tr>
      </table>
   </td>
   </tr>
   <tr>
   <td>
      <table cellpadding=2 cellspacing=1 border=0 bgcolor="#999999" width="100%">


		<tr bgcolor="#CCCCCC">
		<td class="chartHeader" colspan="<c:out value='${mpBean.columnCount + 1}'/>">
			<table cellpadding=0 cellspacing=0 border=0 width="100%">
			<tr>
			<td>
				<table cellpadding=0 cellspacing=0 border=0>
				<tr>
        		<td><html:link action="/Monitor.do?Monitor=monitor_help"> <img src="images/buttons/gray/miniHelp.gif" border="0"  alt="what is this about?"></img></html:link></td>
				<td>

        <html:hidden property="smdInstalling" value="false"/>
    	<html:select styleClass="input200" 
                     property="viewActionTopSelect.selectedOptionValue" 
                     onchange="this.form.actionType.value='View';this.form.viewSelection.value='Top';doSubmit(this.form);">
                     
			<c:forEach var="option" items="${mpBean.viewActionTopSelect.options}">
	             <option value="<c:out value='${option.value}'/>" <c:if test="${mpBean.viewActionTopSelect.selectedOptionValue == option.value}">selected</c:if>>
                         <c:out value="${option.label}" escapeXml="false"/>
                 </option>
			</c:forEach>                                    	   	
            
    	</html:select>

				</td>

			<td align=right>
				<table cellpadding=0 cellspacing=0 border=0>
				<td>&nbsp;&nbsp;&nbsp;</td>
        	<td ><input type="image" name="" src="images/buttons/gray/delete.gif" border="0" onclick="this.form.actionType.value='Delete';" alt="delete"></td>
<!--
        	<td><input type="image" name="" src="images/buttons/gray/terminate.gif" border="0" onclick="this.form.actionType.value='Terminate';" alt="terminate"></td>
-->
				</table>
			</td>
				</tr>
				</table>
			</td>

 


<html:hidden property="pagingSubmitBtnTop" value="noValue" /> 

			<td align=right>
				<table cellpadding=0 cellspacing=0 border=0>
        		<td><html:image  onclick="this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='LeftArrow';this.form.viewSelection.value='Top';" src="images/buttons/gray/smallArrowLeft.gif" border="0"  alt="last page"></html:image></td>
				<td>&nbsp;</td>
				<td>
					<table cellpadding=0 cellspacing=0 border=0>
					<tr>
					<td class="bodyText">page</td>
					<td>&nbsp;</td>
					<td><html:text property="currentPageNumTop" onkeydown="enterSubmit(1);" onkeyup="ensurePositiveIntegerIncludingZero(this.form.currentPageNumTop);" maxlength="4" size="4"/></td>
					<td>&nbsp;</td>
					<td class="bodyText"> of  <c:out value="${mpBean.pageObj.numberOfPages}"/></td>
					<td>&nbsp;</td>
        			<td><html:image onclick="this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='Go';this.form.viewSelection.value='Top';" src="images/buttons/gray/go.gif" border="0"  alt="go"></html:image></td>
					</tr>
					</table>
				</td>
				<td>&nbsp;</td>
        		<td><html:image onclick="this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='RightArrow';this.form.viewSelection.value='Top';" src="images/buttons/gray/smallArrowRight.gif" border="0"  alt="next page"></html:image></td>
				</table>
			</td>

 
         </tr>
         </table>
      </td>
      </tr>
      <tr bgcolor="#E5E5E5">
      <td class="chartHeader" width="1%" bgcolor="#CCCCCC"><input type=checkbox alt="select all" onclick="checkAll();" name="checkboxAll"></td>

       <c:set var="itemIndex" value="0" scope="request" />
        
       <c:forEach var="list" items="${mpBean.headerArray}">
         <td width='<c:out value="${list.percent}"/>'>
            <table cellpadding=0 cellspacing=0 border=0 width="100%">
            <tr>
                <td class="chartHeader" nowrap><a href="/pweb/SortingSelection.do?SortingField=<c:out value="${list.property}"/>" 
                    class="chartLink"><c:out value="${list.name}"/></a>
                </td>
               <c:if test="${mpBean.filterWord.sortingObj.sortingColumnIndex == itemIndex}">
                  <td align=right><img src='<c:out value="${mpBean.filterWord.sortingObj.printArrow}"/>' width=9 height=10 border=0></td>
               </c:if>
            </tr>
            </table>
         </td>
           
         <c:set var="itemIndex" value="${itemIndex + 1}" scope="request" />
       </c:forEach>                                                             

      
      <c:if test="${not empty mpBean.pageObj.itemList4Page}">
          <c:forEach var="jobsList" items="${mpBean.pageObj.itemList4Page}">
            <tr bgcolor="#FFFFFF">
            <td class="chartText" bgcolor="#CCCCCC"><input type="checkbox" name="selectedItems" <c:out value="${jobsList.disabled}"/> value="<c:out value="${jobsList.jobId}"/>" onclick="checkOne();"></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.jobId}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.taskNo}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.name}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.type.name}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.owner.name}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.scheduleString}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.endedString}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' nowrap><c:out value="${jobsList.status.name}"/></td>
            <td class="chartText" bgcolor='<c:out value="${jobsList.tdColor}"/>' ><c:out value="${jobsList.statusMessage}"/></td>
            </tr>
          </c:forEach>
      </c:if>
                                               
 

		<tr bgcolor="#CCCCCC">
		<td class="chartHeader" colspan="<c:out value='${mpBean.columnCount + 1}'/>">
			<table cellpadding=0 cellspacing=0 border=0 width="100%">
			<tr>
			<td>
				<table cellpadding=0 cellspacing=0 border=0>
				<tr>
        		<td><html:link action="/Monitor.do?Monitor=monitor_help"> <img src="images/buttons/gray/miniHelp.gif" border="0"  alt="what is this about?"></img></html:link></td>
				<td>

    	<html:select styleClass="input200" 
    		property="viewActionDownSelect.selectedOptionValue" 
    		onchange="this.form.actionType.value='View';this.form.viewSelection.value='Down';doSubmit(this.form);">
                     
			<c:forEach var="option" items="${mpBean.viewActionDownSelect.options}">
	             <option value="<c:out value='${option.value}'/>" <c:if test="${mpBean.viewActionDownSelect.selectedOptionValue == option.value}">selected</c:if>>
                         <c:out value="${option.label}" escapeXml="false"/>
                 </option>
			</c:forEach>                                    	   	
            
    	</html:select>

				</td>

			<td align=right>
				<table cellpadding=0 cellspacing=0 border=0>
				<td>&nbsp;&nbsp;&nbsp;</td>
        	<td ><input type="image" name="" src="images/buttons/gray/delete.gif" border="0" onclick="this.form.actionType.value='Delete';" alt="delete"></td>
<!--
        	<td><input type="image" name="" src="images/buttons/gray/terminate.gif" border="0" onclick="this.form.actionType.value='Terminate';" alt="terminate"></td>
-->
				</table>
			</td>
				</tr>
				</table>
			</td>

                                                  
                                                                                                  
</html:form>
                                                                 
                                                                                                      

<html:form action="/PagingSelection.do">

			<td align=right>
				<table cellpadding=0 cellspacing=0 border=0>
				<html:hidden property="pagingSubmitBtnDown" value="noValue" /> 
        		<td><html:image  onclick="this.form.pagingSubmitBtnDown.value='LeftArrow';" src="images/buttons/gray/smallArrowLeft.gif" border="0"  alt="last page"></html:image></td>
				<td>&nbsp;</td>
				<td>
					<table cellpadding=0 cellspacing=0 border=0>
					<tr>
					<td class="bodyText">page</td>
					<td>&nbsp;</td>
					<td><html:text property="currentPageNumDown" onkeydown="enterSubmit(2);" onkeyup="ensurePositiveIntegerIncludingZero(this.form.currentPageNumDown);"  maxlength="4" size="4"/></td>
					<td>&nbsp;</td>
					<td class="bodyText"> of  <c:out value="${mpBean.pageObj.numberOfPages}"/></td>
					<td>&nbsp;</td>
        			<td><html:image onclick="this.form.pagingSubmitBtnDown.value='Go';" src="images/buttons/gray/go.gif" border="0"  alt="go"></html:image></td>
					</tr>
					</table>
				</td>
				<td>&nbsp;</td>
        		<td><html:image onclick="this.form.pagingSubmitBtnDown.value='RightArrow';" src="images/buttons/gray/smallArrowRight.gif" border="0"  alt="next page"></html:image></td>
				</table>
			</td>

</html:form> 


         </tr>
         </table>
      </td>
      </tr>

      </table>
   </td>
   </tr>
   </table>
</td>
</tr>
</table>
</c:if>
