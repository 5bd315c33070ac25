<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Status monitor (monitorPageBean): server choice, search, and the job or task list with its
     view actions and paging; the parts are the monitor fragments --%>
<c:set var="mpBean" value="${sessionScope.monitorPageBean}" scope="request"/>
<h3><c:out value="${mpBean.monitorType}"/></h3>
<table cellpadding="0" cellspacing="0" border="0" width="100%">
<tr><td>
  <%@ include file="/WEB-INF/monitor/simpleSearch_fragment.jsp" %>
  <c:if test="${mpBean.filterWord != null && mpBean.filterWord.advancedSearch}">
    <table><tr><td class="bodyTextSmBold">Select a Server:</td><%@ include file="/WEB-INF/monitor/serverSelection_fragment.jsp" %></tr></table>
    <html:form action="/FilterSelection.do">
      Name contains <html:text property="nameMatchStr" size="20"/>
      Owner <html:select property="ownerSelect.selectedOptionValue"><html:optionsCollection property="ownerSelect.options"/></html:select>
      Status <html:select property="statusSelect.selectedOptionValue"><html:optionsCollection property="statusSelect.options"/></html:select>
      Type <html:select property="typeSelect.selectedOptionValue"><html:optionsCollection property="typeSelect.options"/></html:select>
      <html:select property="datePrefixSelect.selectedOptionValue"><html:optionsCollection property="datePrefixSelect.options"/></html:select>
      <html:text property="dateRangeNum" size="3" onkeyup="ensurePositiveIntegerIncludingZero(this.form.dateRangeNum);"/>
      <html:select property="dateUnitSelect.selectedOptionValue"><html:optionsCollection property="dateUnitSelect.options"/></html:select>
      <%@ include file="/WEB-INF/monitor/filterSubmitButton_fragment.jsp" %>
    </html:form>
    <a href="<c:out value='${ctx}'/>/Search.do?SearchType=SimpleSearch">simple search</a>
  </c:if>
</td></tr>
<c:choose>
<c:when test="${mpBean.monitorType == 'tasks'}">
<%-- the task list: jobsListBody_fragment's list with the task columns of TaskTab --%>
<c:if test="${mpBean.filterAppled}">
<tr><td>
  <html:form action="/ViewDispatch.do">
    <html:hidden property="actionType" value="noValue"/>
    <html:hidden property="viewSelection" value="Top"/>
    <span class="tableHeader">Monitor Tasks</span>
    <html:select property="viewActionTopSelect.selectedOptionValue" onchange="this.form.actionType.value='View';doSubmit(this.form);"><html:optionsCollection property="viewActionTopSelect.options"/></html:select>
    <input type="submit" value="view" onclick="this.form.actionType.value='View';">
    <input type="submit" value="delete" onclick="this.form.actionType.value='Delete';">
    <input type="submit" value="refresh" onclick="this.form.actionType.value='Refresh';">
    <table cellpadding=2 cellspacing=1 border=0 bgcolor="#999999" width="100%">
    <tr bgcolor="#E5E5E5"><td class="chartHeader" width="1%">&nbsp;</td>
    <c:forEach var="list" items="${mpBean.headerArray}">
      <td class="chartHeader" width='<c:out value="${list.percent}"/>' nowrap><a href="<c:out value='${ctx}'/>/SortingSelection.do?SortingField=<c:out value="${list.property}"/>" class="chartLink"><c:out value="${list.name}"/></a></td>
    </c:forEach></tr>
    <c:forEach var="taskList" items="${mpBean.pageObj.itemList4Page}">
    <tr bgcolor="#FFFFFF">
      <td class="chartText"><input type="checkbox" name="selectedItems" <c:out value="${taskList.disabled}"/> value="<c:out value="${taskList.taskId}"/>"></td>
      <td class="chartText" nowrap><c:out value="${taskList.taskId}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.jobId}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.name}"/></td>
      <c:if test="${mpBean.filterWord.server.dataSource.enterprise}"><td class="chartText" nowrap><c:out value="${taskList.serverName}"/></td></c:if>
      <td class="chartText" nowrap><c:out value="${taskList.type.name}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.owner.name}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.scheduleString}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.startedString}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.endedString}"/></td>
      <td class="chartText" nowrap><c:out value="${taskList.status.name}"/></td>
      <td class="chartText"><c:out value="${taskList.statusMessage}"/></td>
    </tr>
    </c:forEach>
    </table>
  </html:form>
  <html:form action="/PagingSelection.do">
    <html:hidden property="pagingSubmitBtnDown" value="Go"/>
    page <html:text property="currentPageNumDown" size="4" onkeyup="ensurePositiveIntegerIncludingZero(this.form.currentPageNumDown);"/> of <c:out value="${mpBean.pageObj.numberOfPages}"/>
    <input type="submit" value="&lt;" onclick="this.form.pagingSubmitBtnDown.value='LeftArrow';">
    <input type="submit" value="go">
    <input type="submit" value="&gt;" onclick="this.form.pagingSubmitBtnDown.value='RightArrow';">
  </html:form>
</td></tr>
</c:if>
</c:when>
<c:otherwise><%@ include file="/WEB-INF/monitor/jobsListBody_fragment.jsp" %></c:otherwise>
</c:choose>
</table>
