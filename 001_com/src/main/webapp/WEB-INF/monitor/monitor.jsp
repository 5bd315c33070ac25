<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Status monitor (monitorPageBean): server choice, search, and the job or task list with its
     view actions and paging; the parts are the monitor fragments --%>
<c:set var="mpBean" value="${sessionScope.monitorPageBean}" scope="request"/>
<h3><c:out value="${mpBean.monitorType}"/></h3>
<table cellpadding="0" cellspacing="0" border="0" width="100%">
<tr><td>
  <jsp:include page="/WEB-INF/monitor/simpleSearch_fragment.jsp"/>
  <c:if test="${mpBean.filterWord != null && mpBean.filterWord.advancedSearch}">
    <html:form action="/FilterSelection.do">
      Name contains <html:text property="nameMatchStr" size="20"/>
      <html:select property="datePrefixSelect.selectedOptionValue"><html:optionsCollection property="datePrefixSelect.options"/></html:select>
      <html:text property="dateRangeNum" size="3"/>
      <html:select property="dateUnitSelect.selectedOptionValue"><html:optionsCollection property="dateUnitSelect.options"/></html:select>
      <jsp:include page="/WEB-INF/monitor/filterSubmitButton_fragment.jsp"/>
    </html:form>
    <a href="<c:out value='${ctx}'/>/Search.do?SearchType=SimpleSearch">simple search</a>
  </c:if>
</td></tr>
<tr><td><jsp:include page="/WEB-INF/monitor/jobsListBody_fragment.jsp"/></td></tr>
</table>
