<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open, run or delete a report group: fieldOp is showReportGroup, openReportGroup, runReportGroup,
     deleteReportGroup, ok or no --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteReportGroupForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<h3><c:choose><c:when test="${odForm.onDeleteReportGroupPage}">Delete report group</c:when><c:otherwise>Open report group</c:otherwise></c:choose></h3>
<html:form action="/OpenDeleteReportGroup.do">
  <html:hidden property="fieldOp" value="showReportGroup"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <c:choose>
    <c:when test="${odForm.confirmDeletion}">
      <p>Delete <c:out value="${odForm.selectedDoc}"/>?
      <input type="submit" value="ok" onclick="this.form.fieldOp.value='ok';">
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
</html:form>
