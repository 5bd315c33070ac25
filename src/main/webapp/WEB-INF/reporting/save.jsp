<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Save a report definition: name, description and folder (SaveReportForm) --%>
<c:set var="saveForm" value="${sessionScope.SaveReportForm}"/>
<c:set var="ppForm" value="${saveForm}" scope="request"/>
<h3>Save report</h3>
<html:form action="/SaveReport.do">
  <table>
    <tr><td>Name:</td><td><html:text property="reportName" size="40"/></td></tr>
    <tr><td>Description:</td><td><html:textarea property="description" rows="3" cols="40"/></td></tr>
    <tr><td>Folder:</td><td><c:out value="${saveForm.absoluteFolderPath}"/></td></tr>
  </table>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
  <c:choose>
    <c:when test="${saveForm.needOverwriteConfirmation}">
      <p>A report of this name exists. Overwrite it?
      <input type="submit" name="confirmOverwriteButton.x" value="overwrite">
      <input type="submit" name="dontOverwriteButton.x" value="do not overwrite"></p>
    </c:when>
    <c:otherwise>
      <p><input type="submit" name="saveButton.x" value="save"> <input type="submit" name="cancelButton.x" value="cancel"></p>
    </c:otherwise>
  </c:choose>
</html:form>
