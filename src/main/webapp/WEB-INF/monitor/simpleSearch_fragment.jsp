<c:if test="${not mpBean.filterWord.advancedSearch}">

<table cellpadding=0 cellspacing=5 border=0 width="100%">
<tr valign=top>
<td align=center>
	<table cellpadding=3 cellspacing=1 border=0 width="100%" bgcolor="#999980">
	<tr bgcolor="#F0F0EC">
	<td align=center>
		<table cellpadding=0 cellspacing=3 border=0>
		<tr>
		<td class="bodyTextSmBold">Select a Server:</td>


<html:form action="/ServerSelection.do">
	<td>
		<html:select property="serverSelect.selectedOptionValue" onchange="this.form.submit();">
			<c:forEach var="option" items="${mpBean.serverSelect.options}">
				<c:choose>
					<c:when test="${option.label == 'Web Enterprise Server'}">
       					<c:set var="optionLabel" value="Web E2E Server"/>
					</c:when>
					<c:otherwise>
       					<c:set var="optionLabel" value="${option.label}"/>
					</c:otherwise>
				</c:choose>
				<c:choose>
					<c:when test="${option.value == mpBean.serverSelect.selectedOptionValue}">
						<option selected value="<c:out value='${option.value}'/>">
							<c:out value="${optionLabel}" /></option>
					</c:when>
					<c:otherwise>
						<option value="<c:out value='${option.value}'/>">
							<c:out value="${optionLabel}" /></option>
					</c:otherwise>
				</c:choose>
			</c:forEach>
		</html:select>
	</td>
</html:form> 

<html:form action="/FilterSelection.do">
		<td class="bodyTextSmBold" nowrap align=right>Report Name:</td>
			<td><html:text property="nameMatchStr"  styleClass="input200" onkeydown="reportNameSubmit(1);"/></td>
			<td class="bodyTextSmBold" align=center>[ <html:link forward="advancedSearch" styleClass="chartLink">advanced search</html:link> ]</td>
							</tr>
		</table>

		<table cellpadding=0 cellspacing=1 border=0>
		<tr>
		<td align=center>
			<table cellpadding=0 cellspacing=1 border=0>
			<tr>
						</tr>
			</table>
		</td>
		</tr>
		</table>

<html:hidden property="filterSubmitBtn" value="noValue"/> 

		<table cellpadding=0 cellspacing=4 border=0>
		<tr>
    <td><html:image onclick="this.form.filterSubmitBtn.value='SetAsDefault';" src="images/buttons/sage/setAsDefault.gif" border="0" alt="set as default"></html:image></td>
    <td><html:image onclick="this.form.filterSubmitBtn.value='Reset';" src="images/buttons/sage/reset.gif" border="0"  alt="reset"></html:image></td>
		<td><html:image onclick="this.form.filterSubmitBtn.value='Search';" src="images/buttons/sage/search.gif" border="0"  alt="search"></html:image></td>
		</tr>
		</table>

 

	</td>
	</tr>
		</table>
</td>
</tr>
</html:form>  

</c:if>

