<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Save a viewed report result with its view settings as a new document (SaveReportResultForm);
     ViewSettingsSaveAsAction passes the request on to the report viewer with reqState --%>
<c:set var="saveForm" value="${sessionScope.SaveReportResultForm}"/>
<c:set var="ppForm" value="${saveForm}" scope="request"/>
<h3>Save report result</h3>
<html:form action="/ViewSettingsSaveAs.do">
  <html:hidden property="viewReportFormKey"/>
  <input type="hidden" name="reqState" value="saveAsViewSettings">
  <table>
    <tr><td>Name:</td><td><html:text property="reportName" size="40"/></td></tr>
    <tr><td>Description:</td><td><html:textarea property="description" rows="3" cols="40"/></td></tr>
  </table>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
  <p><input type="submit" name="saveButton.x" value="save">
     <input type="submit" name="cancelButton.x" value="cancel" onclick="this.form.reqState.value='cancelSaveAsViewSettings';"></p>
</html:form>
