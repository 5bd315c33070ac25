<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Open or delete a MyProspect page: fieldOp is show, noshow, select_Page, openPage, yes or no; a page chosen
     for deletion (select_Page leaves selectSchedule set) asks for confirmation --%>
<c:set var="odForm" value="${sessionScope.OpenDeleteMyProspectForm}"/>
<c:set var="ppForm" value="${odForm}" scope="request"/>
<h3><c:out value="${odForm.title}"/></h3>
<html:form action="/OpenDeleteMyProspect.do">
  <html:hidden property="fieldOp" value="noshow"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <c:choose>
    <c:when test="${!odForm.openPage && odForm.selectSchedule}">
      <p>Delete page <c:out value="${odForm.selectedDoc}"/>?
      <input type="submit" value="yes" onclick="this.form.fieldOp.value='yes';">
      <input type="submit" value="no" onclick="this.form.fieldOp.value='no';"></p>
    </c:when>
    <c:when test="${odForm.openPage}">
      <input type="submit" value="open" onclick="this.form.fieldOp.value='openPage';">
    </c:when>
    <c:otherwise>
      <input type="submit" value="delete" onclick="this.form.fieldOp.value='select_Page';">
    </c:otherwise>
  </c:choose>
</html:form>
