<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Run a report (runReportForm): result name, destination, auto organize, view and data type,
     the date-time override, then run and wait or run in the background --%>
<c:set var="RunReportForm" value="${sessionScope.runReportForm}" scope="request"/>
<c:set var="ppForm" value="${RunReportForm}" scope="request"/>
<c:set var="dts" value="${RunReportForm.dts}" scope="request"/>
<h3>Run report</h3>
<html:form action="/RunReport.do">
  <table>
    <tr><td>Result name:</td><td><html:text property="reportName" size="40"/></td></tr>
    <tr><td>Description:</td><td><html:textarea property="reportDescription" rows="2" cols="40"/></td></tr>
    <tr><td>Destination:</td><td><html:select property="destinationDomainSelect.selectedOptionValue"><html:optionsCollection property="destinationDomainSelect.options"/></html:select>
        <input type="submit" name="editDestinationButton.x" value="edit"> <input type="submit" name="setDestinationButton.x" value="set"></td></tr>
    <tr><td>Auto organize:</td><td><html:text property="autoOrganize" size="30"/>
        <input type="submit" name="editAutoOrganizeButton.x" value="edit"> <input type="submit" name="setAutoOrganizeButton.x" value="set"></td></tr>
    <tr><td>View:</td><td><html:select property="viewTypeSelect.selectedOptionValue"><html:optionsCollection property="viewTypeSelect.options"/></html:select>
        <html:select property="dataTypeSelect.selectedOptionValue"><html:optionsCollection property="dataTypeSelect.options"/></html:select></td></tr>
  </table>
  <c:if test="${RunReportForm.destinationSectionExpanded}">
    <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
  </c:if>
  <%@ include file="/WEB-INF/common/datetime_scope_override/datetime_scope_override.jsp" %>
  <%@ include file="/WEB-INF/common/datetime_scope_override/datetime_scope_override_form.jsp" %>
  <p><input type="submit" name="runAndWaitButton.x" value="run and wait">
     <input type="submit" name="runInBackgroundButton.x" value="run in background">
     <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
<c:if test="${requestScope.IS_REPORT_RUNNING_IN_BACKGROUND != null}"><p>The report runs in the background; its result goes to the chosen folder.</p></c:if>
