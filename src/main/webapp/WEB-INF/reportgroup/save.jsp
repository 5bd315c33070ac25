<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Save a report group: name, description and folder (SaveReportForm) --%>
<c:set var="saveForm" value="${sessionScope.SaveReportForm}"/>
<c:set var="ppForm" value="${saveForm}" scope="request"/>
<h3>Save report group</h3>
<html:form action="/SaveReportGroup.do">
  <input type="hidden" name="ActionType" value="">
  <table>
    <tr><td>Name:</td><td><html:text property="reportName" size="40"/></td></tr>
    <tr><td>Description:</td><td><html:textarea property="description" rows="3" cols="40"/></td></tr>
  </table>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
  <c:if test="${saveForm.needOverwriteConfirmation}">
    <p>A report group of this name exists. <input type="submit" name="confirmOverwriteButton.x" value="overwrite">
    <input type="submit" name="dontOverwriteButton.x" value="do not overwrite"></p>
  </c:if>
  <p><input type="submit" name="saveButton.x" value="save"> <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
