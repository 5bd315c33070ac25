<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open or delete a schedule: fieldOp is show (choosing a document shows the schedule), noshow (the choosers
     only; noShow after a delete), openReport (the schedule editor), select_report (delete asks for confirmation), yes or no --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteScheduleForm}"/>
<c:set var="openDeleteFormBean" value="${odForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<h3><c:choose><c:when test="${odForm.openSchedule}">Open schedule</c:when><c:otherwise>Delete schedule</c:otherwise></c:choose></h3>
<html:form action="/OpenDeleteSchedule.do">
  <html:hidden property="fieldOp" value="noshow"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="documentOp" value="show"/></jsp:include>
  <c:choose>
    <c:when test="${odForm.selectSchedule && !odForm.openSchedule && odForm.selectedDocument != null}">
      <p>Delete <c:out value="${odForm.selectedDocument.name}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='yes';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.openSchedule}">
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openReport';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='select_report';">
    </c:otherwise>
  </c:choose>
  <c:choose>
    <c:when test="${odForm.confirmDeletion && odForm.fieldOp == 'noShow'}"><%@ include file="/WEB-INF/scheduling/delete_schedule_confirm_fragment.jsp" %></c:when>
    <c:when test="${odForm.fieldOp == 'show' && sessionScope.EditScheduleForm != null}"><%@ include file="/WEB-INF/scheduling/open_schedule_fragment.jsp" %></c:when>
  </c:choose>
</html:form>
