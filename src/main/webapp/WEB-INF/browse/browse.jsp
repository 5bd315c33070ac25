<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Browse: the folder tree (treeviewBean), the folders or documents of the selected folder (browsePageBean)
     and the file operations (browseFileOpsBean); the dialog of an operation under way (fileops.jsp) in
     their place. Without a tree (none loaded yet, or its load failed) only the action's message shows. --%>
<c:set var="brBean" value="${sessionScope.browsePageBean}"/>
<c:set var="tvBean" value="${sessionScope.treeviewBean}"/>
<c:set var="foForm" value="${sessionScope.browseFileOpsBean}"/>
<c:set var="subtab" value="${sessionScope.TabsBean.selectedTab.selectedTabItem.tabItemName}"/>
<c:choose>
<c:when test="${subtab == 'browse help'}"><jsp:include page="/WEB-INF/common/help.jsp"/></c:when>
<c:when test="${sessionScope.browseDelete != null || sessionScope.browseMove != null || sessionScope.browsePublish != null
    || sessionScope.uploadFile != null || sessionScope.permissionsBean.viewPermissions || sessionScope.autoPurgeBean.viewPermissions}">
  <jsp:include page="/WEB-INF/browse/fileops.jsp"/>
</c:when>
<c:when test="${tvBean != null && tvBean.documentTree.selectedNode != null}">
<c:set target="${brBean}" property="currentNode" value="${tvBean.documentTree.selectedNode}"/>
<table width="100%" cellpadding="4"><tr valign="top">
<td width="30%"><c:out value="${tvBean.treeHTMLString}" escapeXml="false"/></td>
<td>
  <%-- the filter shows once the owners could be loaded; the units post their labels, which the filter compares --%>
  <c:if test="${brBean.userSelect != null}">
  <html:form action="/Browse.do">
    User: <html:select property="selectedUserId"><html:optionsCollection property="userSelect.options"/></html:select>
    changed <html:select property="dateApplyType"><html:option value="in last">in last</html:option><html:option value="older than">older than</html:option></html:select>
    <html:text property="timeRangeValue" size="3"/>
    <html:select property="selectedTimeRangeUnit"><html:optionsCollection property="timeRangeUnitsSelect.options" value="label"/></html:select>
    <input type="submit" name="filterButton.x" value="filter">
  </html:form>
  </c:if>
  <form method="post" action="<c:out value='${ctx}'/>/FileOperations.do">
  <table cellpadding="2" cellspacing="1" border="0" width="100%">
    <tr class="chartHeader"><td></td>
      <td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=name">Name</a></td>
      <td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=type">Type</a></td>
      <td>Owner</td><td><a href="<c:out value='${ctx}'/>/Browse.do?SortingField=modified">Modified</a></td><td>View</td></tr>
    <c:choose>
    <c:when test="${brBean.selectedNodeIsVirtualFolder}">
    <c:forEach var="doc" items="${brBean.selectedNodeDocuments}">
      <c:set target="${brBean}" property="currentDocument" value="${doc}"/>
      <tr><td><input type="checkbox" name="checkedFileKeys" value="<c:out value='${doc.key.id}'/>"></td>
        <td><a href="<c:out value='${ctx}'/>/OpenDocument.do?DocId=<c:out value='${doc.key.id}'/>"><c:out value="${doc.name}"/></a></td>
        <td><c:out value="${doc.type}"/></td>
        <td><c:out value="${brBean.currentDocumentOwner}"/></td>
        <td><c:out value="${brBean.currentDocumentModified}"/></td>
        <%-- a result's own view links: its key and a view type, as FileOperationsAction's view reads them --%>
        <td><c:if test="${doc.type == 'Report Result'}"><c:set var="view" value="${ctx}/FileOperations.do?actionString=viewResult&checkedFileKeys=${doc.key.id}&viewType="/>
          <a href="<c:out value='${view}'/>VIEW_HTML">HTML</a> <a href="<c:out value='${view}'/>VIEW_CHART">chart</a>
          <a href="<c:out value='${view}'/>VIEW_DOWNLOAD_CSV">CSV</a> <a href="<c:out value='${view}'/>VIEW_DOWNLOAD_CSV_WITH_ROLLUP">CSV with rollup</a>
          <a href="<c:out value='${view}'/>VIEW_DOWNLOAD_EXCEL">Excel</a> <a href="<c:out value='${view}'/>VIEW_DOWNLOAD_EXCEL_WITH_ROLLUP">Excel with rollup</a>
          <a href="<c:out value='${view}'/>VIEW_DOWNLOAD_XML">XML</a></c:if></td></tr>
    </c:forEach>
    </c:when>
    <c:when test="${brBean.browseSubSection != 'REMOTE_FILTER'}">
    <%-- a folder lists its folders, which the folder operations (rename, delete, move, permissions, auto purge) take --%>
    <c:forEach var="child" items="${brBean.selectedNodeChildren}"><c:if test="${!child.virtual}">
      <tr><td><input type="checkbox" name="checkedFileKeys" value="<c:out value='${child.folder.key.id}'/>"></td>
        <td><c:out value="${child.name}"/></td><td>Folder</td>
        <td><c:out value="${child.folder.properties.owner}"/></td><td><c:out value="${child.folder.properties.changed}"/></td></tr>
    </c:if></c:forEach>
    </c:when>
    </c:choose>
  </table>
  <c:choose>
  <c:when test="${foForm.changingName}">
    New name: <input type="text" name="changeName" size="20">
    <input type="submit" name="changeButton.x" value="change" onclick="this.form.actionString.value='changeButton';">
    <input type="submit" name="cancelChangeButton.x" value="cancel">
  </c:when>
  <c:otherwise>
  <select name="selectedFileOperation">
    <option value="noSelection">-- choose --</option>
    <option value="changeName">rename folder</option><option value="delete">delete</option>
    <option value="move">move</option><option value="publish">publish</option>
    <option value="permissions">permissions</option><option value="autopurge">auto purge</option>
    <option value="uploadFiles">upload files</option>
  </select>
  <input type="submit" value="go">
  New folder: <input type="text" name="addName" size="15">
  <input type="submit" name="addButton.x" value="add" onclick="this.form.actionString.value='addButton';">
  </c:otherwise>
  </c:choose>
  <input type="hidden" name="actionString" value="">
  </form>
</td></tr></table>
</c:when>
</c:choose>
