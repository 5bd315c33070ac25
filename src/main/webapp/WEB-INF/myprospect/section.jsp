<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- A section of a MyProspect page: its name and the report result it shows --%>
<c:set var="sectionForm" value="${sessionScope.MyProspectSectionForm}"/>
<c:set var="ppForm" value="${sectionForm}" scope="request"/>
<h3><c:choose><c:when test="${sectionForm.newSection}">Add section</c:when><c:otherwise>Edit section</c:otherwise></c:choose></h3>
<html:form action="/MyProspectSection.do">
  Section name: <html:text property="sectionName" size="40"/><br>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <input type="checkbox" name="keepUpdated" value="true" <c:if test="${sectionForm.keepUpdated}">checked</c:if>> keep updated
  <input type="checkbox" name="overrideViewSettings" value="true" <c:if test="${sectionForm.overrideViewSettings}">checked</c:if>> own view settings
  <p><input type="submit" name="addSectionButton.x" value="ok"> <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
