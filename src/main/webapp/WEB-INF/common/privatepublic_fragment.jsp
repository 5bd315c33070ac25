<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Private/public, folder and document choice of a PrivatePublicForm (request attribute ppForm);
     SmartRequestProcessor reads privatePublicTemp, folderSelectTemp and documentSelectTemp; with the parameter
     documentOp, choosing a document posts that operation as the form's fieldOp;
     FolderSelect indents the folder labels with &nbsp;, so they are written as HTML --%>
<c:set var="ppForm" value="${requestScope.ppForm}"/>
<table cellpadding="2" cellspacing="0" border="0">
<tr><td class="bodyTextSmBold">Location:</td><td>
  <c:forEach var="option" items="${ppForm.privatePublicSelect.options}">
    <input type="radio" name="privatePublicTemp" value="<c:out value='${option.value}'/>" onclick="this.form.submit();"
      <c:if test="${option.value == ppForm.privatePublicSelect.selectedOptionValue}">checked</c:if>> <c:out value="${option.label}"/>
  </c:forEach>
</td></tr>
<tr><td class="bodyTextSmBold">Folder:</td><td>
  <select name="folderSelectTemp" onchange="this.form.submit();">
  <c:forEach var="option" items="${ppForm.folderSelect.options}">
    <option value="<c:out value='${option.value}'/>" <c:if test="${option.value == ppForm.folderSelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}" escapeXml="false"/></option>
  </c:forEach>
  </select>
</td></tr>
<c:if test="${param.noDocument != 'true'}">
<tr><td class="bodyTextSmBold">Document:</td><td>
  <select name="documentSelectTemp" size="6"<c:if test="${not empty param.documentOp}"> onchange="this.form.fieldOp.value='<c:out value="${param.documentOp}"/>'; this.form.submit();"</c:if>>
  <c:forEach var="option" items="${ppForm.documentSelect.options}">
    <option value="<c:out value='${option.value}'/>" <c:if test="${option.value == ppForm.documentSelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}"/></option>
  </c:forEach>
  </select>
</td></tr>
</c:if>
</table>
