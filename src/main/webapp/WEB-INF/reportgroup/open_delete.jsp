<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open, run or delete a report group: fieldOp is showReportGroup (choosing a document loads the group, which
     open and run take), openReportGroup, runReportGroup, deleteReportGroup (asks for confirmation), ok or no;
     an empty fieldOp refreshes the choosers --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteReportGroupForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<h3><c:choose><c:when test="${odForm.onDeleteReportGroupPage}">Delete report group</c:when><c:otherwise>Open report group</c:otherwise></c:choose></h3>
<html:form action="/OpenDeleteReportGroup.do">
  <html:hidden property="fieldOp" value=""/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="documentOp" value="showReportGroup"/></jsp:include>
  <c:choose>
    <c:when test="${odForm.confirmDeletion}">
      <p>Delete <c:out value="${odForm.selectedDoc}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='ok';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.onDeleteReportGroupPage}">
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='deleteReportGroup';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openReportGroup';">
      <input type="submit" value="run" onclick="this.form.fieldOp.value='runReportGroup';">
    </c:otherwise>
  </c:choose>
  <c:set var="group" value="${odForm.selectedReportGroup}"/>
  <c:if test="${group != null && odForm.selectedDocument != null}">
    <p>Report group <c:out value="${group.name}"/>: <c:out value="${group.description}"/><br>
    Reports: <c:forEach var="report" items="${group.reports}" varStatus="status"><c:out value="${report.name}"/><c:if test="${not status.last}">, </c:if></c:forEach></p>
  </c:if>
</html:form>
