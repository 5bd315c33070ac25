<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open or delete a report definition, or choose the report (or report group) of a new schedule: fieldOp is show
     (choosing a document shows its definition), noshow (the choosers only; noShow after a delete), openReport, select_report (delete
     asks for confirmation; a new schedule goes on to its editor), yes or no --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteReportForm}"/>
<c:set var="openDeleteFormBean" value="${odForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<%-- the definition (or group) opened by the last show, when it is the chosen document's --%>
<c:set var="chosen" value="${sessionScope.OpenReportingForm}"/>
<c:set var="chosenName" value="${odForm.selectedDocument.name}"/>
<h3><c:choose><c:when test="${odForm.openReport}">Open report</c:when><c:when test="${odForm.title == 'delete'}">Delete report</c:when><c:otherwise>New schedule: choose a report or report group</c:otherwise></c:choose></h3>
<html:form action="/OpenDeleteReport.do">
  <html:hidden property="fieldOp" value="noshow"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="documentOp" value="show"/></jsp:include>
  <c:choose>
    <c:when test="${odForm.selectReport && odForm.title == 'delete' && odForm.selectedDocument != null}">
      <p>Delete <c:out value="${odForm.selectedDocument.name}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='yes';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.openReport}">
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openReport';">
    </c:when>
    <c:when test="${odForm.title == 'delete'}">
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='select_report';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="new schedule" onclick="this.form.fieldOp.value='select_report';">
    </c:otherwise>
  </c:choose>
  <c:choose>
    <c:when test="${odForm.confirmDeletion && odForm.fieldOp == 'noShow'}"><%@ include file="/WEB-INF/reporting/delete_report_confirm_fragment.jsp" %></c:when>
    <c:when test="${odForm.fieldOp == 'show' && not empty chosenName && chosen.reportGroup.name == chosenName}"><p>Report group: <c:out value="${chosen.reportGroup.name}"/></p></c:when>
    <c:when test="${odForm.fieldOp == 'show' && not empty chosenName && chosen.reportName == chosenName}">
      <c:set var="repBean" value="${chosen}" scope="request"/>
      <c:set var="dontShow" value="true" scope="request"/>
      <%@ include file="/WEB-INF/reporting/stepsall_done_fragment.jsp" %>
    </c:when>
  </c:choose>
</html:form>
