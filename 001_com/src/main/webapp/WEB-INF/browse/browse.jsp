<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Browse: the folder tree (treeviewBean), the documents of the selected folder (browsePageBean)
     and the file operations (browseFileOpsBean) --%>
<c:set var="brBean" value="${sessionScope.browsePageBean}"/>
<c:set var="tvBean" value="${sessionScope.treeviewBean}"/>
<c:set target="${brBean}" property="currentNode" value="${tvBean.documentTree.selectedNode}"/>
<table width="100%" cellpadding="4"><tr valign="top">
<td width="30%"><c:out value="${tvBean.treeHTMLString}" escapeXml="false"/></td>
<td>
  <%-- the filter shows once the owners could be loaded --%>
  <c:if test="${brBean.userSelect != null}">
  <html:form action="/Browse.do">
    User: <html:select property="selectedUserId"><html:optionsCollection property="userSelect.options"/></html:select>
    changed in last <html:text property="timeRangeValue" size="3"/>
    <html:select property="selectedTimeRangeUnit"><html:optionsCollection property="timeRangeUnitsSelect.options"/></html:select>
    <input type="submit" name="filterButton.x" value="filter">
  </html:form>
  </c:if>
  <form method="post" action="<c:out value='${ctx}'/>/FileOperations.do">
  <table cellpadding="2" cellspacing="1" border="0" width="100%">
    <tr class="chartHeader"><td></td>
      <td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=name">Name</a></td>
      <td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=type">Type</a></td>
      <td>Owner</td><td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=modified">Modified</a></td></tr>
    <c:forEach var="doc" items="${brBean.selectedNodeDocuments}">
      <c:set target="${brBean}" property="currentDocument" value="${doc}"/>
      <tr><td><input type="checkbox" name="checkedFileKeys" value="<c:out value='${doc.key.id}'/>"></td>
        <td><a href="<c:out value='${ctx}'/>/OpenDocument.do?DocId=<c:out value='${doc.key.id}'/>"><c:out value="${doc.name}"/></a></td>
        <td><c:out value="${doc.type}"/></td>
        <td><c:out value="${brBean.currentDocumentOwner}"/></td>
        <td><c:out value="${brBean.currentDocumentModified}"/></td></tr>
    </c:forEach>
  </table>
  <select name="selectedFileOperation">
    <option value="noSelection">-- choose --</option>
    <option value="changeName">rename folder</option><option value="delete">delete</option>
    <option value="move">move</option><option value="publish">publish</option>
    <option value="permissions">permissions</option><option value="autopurge">auto purge</option>
    <option value="uploadFiles">upload files</option>
  </select>
  New folder: <input type="text" name="addName" size="15"> <input type="submit" name="addButton.x" value="add">
  <input type="hidden" name="actionString" value="">
  <input type="submit" value="go">
  <input type="submit" value="view" onclick="this.form.actionString.value='viewResult';">
  </form>
</td></tr></table>
