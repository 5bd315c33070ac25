<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open or delete a report definition: fieldOp is show, noshow, select_report, openReport, yes or no --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteReportForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<c:set var="openDeleteFormBean" value="${odForm}"/>
<h3><c:out value="${odForm.title}"/></h3>
<html:form action="/OpenDeleteReport.do">
  <html:hidden property="fieldOp" value="select_report"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <c:choose>
    <c:when test="${odForm.confirmDeletion}">
      <%@ include file="/WEB-INF/reporting/delete_report_confirm_fragment.jsp" %>
      <p>Delete <c:out value="${odForm.selectedDoc}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='yes';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.openReport}">
      <input type="submit" value="show" onclick="this.form.fieldOp.value='show';">
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openReport';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="show" onclick="this.form.fieldOp.value='show';">
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='select_report';">
    </c:otherwise>
  </c:choose>
  <c:if test="${odForm.showReport && sessionScope.OpenReportingForm != null}">
    <c:set var="repBean" value="${sessionScope.OpenReportingForm}" scope="request"/>
    <c:set var="dontShow" value="true" scope="request"/>
    <%@ include file="/WEB-INF/reporting/stepsall_done_fragment.jsp" %>
  </c:if>
</html:form>
