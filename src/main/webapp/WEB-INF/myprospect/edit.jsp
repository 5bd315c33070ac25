<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- New or edited MyProspect page: name, description, refresh, folder and its sections --%>
<c:set var="myForm" value="${sessionScope.EditMyProspectForm}"/>
<c:set var="ppForm" value="${myForm}" scope="request"/>
<h3><c:choose><c:when test="${myForm.newPage}">New page</c:when><c:otherwise>Edit page</c:otherwise></c:choose></h3>
<html:form action="/EditMyProspect.do">
<table>
  <tr><td>Name:</td><td><html:text property="pageName" size="40"/></td></tr>
  <tr><td>Description:</td><td><html:textarea property="pageDesc" rows="3" cols="40"/></td></tr>
  <tr><td>Refresh:</td><td><html:select property="refreshSelect.selectedOptionValue"><html:optionsCollection property="refreshSelect.options"/></html:select></td></tr>
  <tr><td>Folder:</td><td><c:out value="${myForm.absoluteFolderPath}"/>
      <input type="submit" name="editPageFolderButton.x" value="edit folder"></td></tr>
</table>
<jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
<input type="submit" name="setPageFolderButton.x" value="set folder">
<h4>Sections</h4>
<select name="selectedSections" multiple size="6">
<c:forEach var="entry" items="${myForm.sections}">
  <option value="<c:out value='${entry.key}'/>"><c:out value="${entry.value.name}"/> (<c:out value="${entry.value.resultName}"/>)</option>
</c:forEach>
</select><br>
<input type="submit" name="addButton.x" value="add section">
<input type="submit" name="editSectionButton.x" value="edit section">
<input type="submit" name="moveUpButton.x" value="up">
<input type="submit" name="moveDownButton.x" value="down">
<input type="submit" name="deleteButton.x" value="delete section">
<p><input type="submit" name="saveButton.x" value="save"> <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
