<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- The dialog of the file operation under way, as FileOperationsAction leaves it in the session:
     browseDelete, browseMove, browsePublish (with the permissions of the documents), uploadFile, or the
     permissions or auto purge bean in view mode --%>
<c:set var="pmBean" value="${sessionScope.permissionsBean}"/>
<c:set var="apBean" value="${sessionScope.autoPurgeBean}"/>
<c:choose>
  <c:when test="${sessionScope.browseDelete != null}">
    <h3>Delete</h3>
    <html:form action="/Delete.do">
      <c:forEach var="node" items="${sessionScope.browseDeleteForm.treeNodesToDelete}"><c:out value="${node.name}"/><br></c:forEach>
      <input type="submit" name="deleteButton.x" value="delete"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:when test="${sessionScope.browseMove != null}">
    <h3>Move</h3>
    <c:set var="ppForm" value="${sessionScope.browseMoveForm}" scope="request"/>
    <html:form action="/Move.do">
      <c:forEach var="node" items="${sessionScope.browseMoveForm.treeNodesToMove}"><c:out value="${node.name}"/><br></c:forEach>
      To: <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
      <input type="submit" name="moveButton.x" value="move"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:when test="${sessionScope.uploadFile != null}">
    <h3>Upload files</h3>
    <html:form action="/UploadFile.do" enctype="multipart/form-data">
      <html:file property="uploadFile1"/><br><html:file property="uploadFile2"/><br><html:file property="uploadFile3"/><br>
      <html:file property="uploadFile4"/><br><html:file property="uploadFile5"/><br>
      <input type="submit" name="uploadButton.x" value="upload"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:when test="${apBean.viewPermissions}">
    <h3>Auto purge</h3>
    <form method="post" action="<c:out value='${ctx}'/>/AutoPurge.do">
      <table cellpadding="2" cellspacing="1" border="1">
        <tr><td>Folder</td><td>In</td><td>Owner</td><td>Inherit parent</td><td>Retain folder</td><td>Retain days</td></tr>
        <c:forEach var="aps" items="${apBean.autoPurgeList}" varStatus="row">
          <tr><td><c:out value="${aps.folderName}"/></td><td><c:out value="${aps.path}"/></td><td><c:out value="${aps.owner}"/></td>
            <td><input type="checkbox" name="InheritParentKey<c:out value='${row.index}'/>" <c:if test="${aps.inheritRetention == 'Y'}">checked</c:if>></td>
            <td><input type="checkbox" name="RetainFolderKey<c:out value='${row.index}'/>" <c:if test="${aps.retainFolder == 'Y'}">checked</c:if>></td>
            <td><input type="text" name="RetainDaysKey<c:out value='${row.index}'/>" size="4"
              value="<c:if test="${aps.retentionDays != 'retain forever'}"><c:out value='${aps.retentionDays}'/></c:if>"> (empty: retain forever)</td></tr>
        </c:forEach>
      </table>
      <button type="submit" name="actionString" value="savePermissions">save</button>
      <button type="submit" name="actionString" value="cancelView">close</button>
    </form>
  </c:when>
  <c:otherwise>
    <c:set var="publish" value="${sessionScope.browsePublish != null}"/>
    <h3><c:choose><c:when test="${publish}">Publish</c:when><c:otherwise>Permissions</c:otherwise></c:choose></h3>
    <form method="post" action="<c:out value='${ctx}'/>/Permissions.do">
      <c:if test="${publish}">
        To: <select name="moveDestinationSelect">
          <c:forEach var="option" items="${sessionScope.browseMoveForm.moveDestinationSelect.options}">
            <option value="<c:out value='${option.value}'/>"><c:out value="${option.label}" escapeXml="false"/></option>
          </c:forEach></select><br>
      </c:if>
      <table cellpadding="2" cellspacing="1" border="1">
        <c:forEach var="doc" items="${pmBean.securedObjects}">
          <tr><td><input type="checkbox" name="checkedDocumentKeys" value="<c:out value='${doc.key.id}'/>"></td>
            <td><c:out value="${doc.name}"/></td><td><c:out value="${doc.properties.owner}"/></td></tr>
        </c:forEach>
      </table>
      <c:if test="${pmBean.editPermissions}">
        <%-- a row a grantee of the documents, a checkbox a permission: "<grantee id>+<grantee type>" --%>
        <table cellpadding="2" cellspacing="1" border="1">
          <tr><td></td><c:forEach var="perm" items="${pmBean.allPermissionTypes}"><td><c:out value="${perm.NAME}"/></td></c:forEach></tr>
          <c:forEach var="type" items="${pmBean.userAndGroupGranteeTypes}">
            <c:set target="${pmBean}" property="currentGranteeType" value="${type}"/>
            <c:forEach var="grantee" items="${pmBean.uniqueGranteesForCurrentType}">
              <c:set target="${pmBean}" property="currentGrantee" value="${grantee}"/>
              <tr><td><c:out value="${pmBean.displayNameForCurrentGrantee}"/> (<c:out value="${type}"/>)</td>
              <c:forEach var="perm" items="${pmBean.allPermissionTypes}">
                <c:set target="${pmBean}" property="currentPermission" value="${perm}"/>
                <td><input type="checkbox" name="<c:out value='${pmBean.checkboxNameForCurrentPermission}'/>"
                  value="<c:out value='${pmBean.idForCurrentGrantee}+${type}'/>" <c:if test="${pmBean.checkboxCheckedForCurrentPermission}">checked</c:if>></td>
              </c:forEach></tr>
            </c:forEach>
          </c:forEach>
        </table>
      </c:if>
      <c:choose>
        <c:when test="${pmBean.editPermissions}">
          <button type="submit" name="actionString" value="savePermissions">save</button>
          <button type="submit" name="actionString" value="<c:choose><c:when test='${publish}'>cancelView</c:when><c:otherwise>cancelEdit</c:otherwise></c:choose>">cancel</button>
        </c:when>
        <c:otherwise>
          <button type="submit" name="actionString" value="editPermissions">edit</button>
          <button type="submit" name="actionString" value="cancelView">close</button>
        </c:otherwise>
      </c:choose>
    </form>
  </c:otherwise>
</c:choose>
