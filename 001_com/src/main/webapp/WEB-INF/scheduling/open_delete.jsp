<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open or delete a schedule: fieldOp is show, noshow, select_report, openReport, yes or no --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteScheduleForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<c:set var="openDeleteFormBean" value="${odForm}"/>
<h3><c:out value="${odForm.title}"/></h3>
<html:form action="/OpenDeleteSchedule.do">
  <html:hidden property="fieldOp" value="select_report"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <c:choose>
    <c:when test="${odForm.confirmDeletion}">
      <%@ include file="/WEB-INF/scheduling/delete_schedule_confirm_fragment.jsp" %>
      <p>Delete <c:out value="${odForm.selectedDoc}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='yes';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.openSchedule}">
      <input type="submit" value="show" onclick="this.form.fieldOp.value='show';">
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openReport';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="show" onclick="this.form.fieldOp.value='show';">
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='select_report';">
    </c:otherwise>
  </c:choose>
  <c:if test="${odForm.showReport}"><%@ include file="/WEB-INF/scheduling/open_schedule_fragment.jsp" %></c:if>
</html:form>
