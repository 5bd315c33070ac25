<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Run a remote server's report definition with another scenario, purge option or date range
     (overrideReportDefBean) --%>
<c:set var="ordForm" value="${sessionScope.overrideReportDefBean}"/>
<h3>Run report on remote server</h3>
<html:form action="/OverrideReportDef.do">
  <input type="hidden" name="actionString" value="">
  <table>
    <tr><td>Scenario:</td><td><html:select property="selectedScenario"><html:optionsCollection property="scenarios"/></html:select>
      <input type="submit" name="editScenarioButton.x" value="edit"> <input type="submit" name="setScenarioButton.x" value="set"></td></tr>
    <tr><td>Purge:</td><td><html:text property="purgeOption" size="10"/> after <html:text property="deleteAfterDays" size="3"/> days
      <input type="submit" name="editPurgeOptionsButton.x" value="edit"> <input type="submit" name="setPurgeOptionsButton.x" value="set"></td></tr>
    <tr><td>Date range:</td><td><html:text property="currentStartDate" size="10"/> - <html:text property="currentEndDate" size="10"/>
      <input type="submit" name="editDateTimeButton.x" value="edit"> <input type="submit" name="setDateTimeButton.x" value="set"></td></tr>
  </table>
  <p><input type="submit" name="runReportButton.x" value="run"> <input type="submit" name="cancelReportButton.x" value="cancel"></p>
</html:form>
