<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- The page of the chosen file operation (request attributes browseDelete, browseMove,
     browsePublish, uploadFile, or the permissions or auto purge bean) --%>
<c:choose>
  <c:when test="${requestScope.browseDelete != null}">
    <h3>Delete</h3>
    <html:form action="/Delete.do">
      <c:forEach var="node" items="${sessionScope.browseDeleteForm.treeNodesToDelete}"><c:out value="${node.name}"/><br></c:forEach>
      <input type="submit" name="deleteButton.x" value="delete"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:when test="${requestScope.browseMove != null || requestScope.browsePublish != null}">
    <h3><c:choose><c:when test="${requestScope.browsePublish != null}">Publish</c:when><c:otherwise>Move</c:otherwise></c:choose></h3>
    <c:set var="ppForm" value="${sessionScope.browseMoveForm}" scope="request"/>
    <html:form action="/Move.do">
      <c:forEach var="node" items="${sessionScope.browseMoveForm.treeNodesToMove}"><c:out value="${node.name}"/><br></c:forEach>
      To: <html:select property="moveDestinationSelect.selectedOptionValue"><html:optionsCollection property="moveDestinationSelect.options"/></html:select>
      <input type="submit" name="moveButton.x" value="ok"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:when test="${requestScope.uploadFile != null}">
    <h3>Upload files</h3>
    <html:form action="/UploadFile.do" enctype="multipart/form-data">
      <html:file property="uploadFile1"/><br><html:file property="uploadFile2"/><br><html:file property="uploadFile3"/><br>
      <input type="submit" name="uploadButton.x" value="upload"> <input type="submit" name="cancelButton.x" value="cancel">
    </html:form>
  </c:when>
  <c:otherwise>
    <c:set var="pmBean" value="${sessionScope.permissionsBean}"/>
    <c:set var="action" value="/Permissions.do"/>
    <c:if test="${sessionScope.autoPurgeBean != null && sessionScope.autoPurgeBean.autoPurge}">
      <c:set var="pmBean" value="${sessionScope.autoPurgeBean}"/>
      <c:set var="action" value="/AutoPurge.do"/>
    </c:if>
    <h3>Permissions</h3>
    <form method="post" action="<c:out value='${ctx}${action}'/>">
      <input type="hidden" name="actionString" value="">
      <table cellpadding="2" cellspacing="1" border="1">
        <c:forEach var="doc" items="${pmBean.documentList}"><tr><td><c:out value="${doc.name}"/></td></tr></c:forEach>
      </table>
      <input type="submit" value="save" onclick="this.form.actionString.value='save';">
      <input type="submit" value="cancel" onclick="this.form.actionString.value='cancel';">
    </form>
  </c:otherwise>
</c:choose>
