<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- New schedule: choose the report definition to schedule (ScheduleForm); operation is noshow
     (the folder's reports) or use (its show is not written) --%>
<c:set var="nsForm" value="${sessionScope.ScheduleForm}"/>
<h3>New schedule</h3>
<html:form action="/OpenReportSchedule.do">
  <html:hidden property="operation" value="noshow"/>
  Folder: <html:select property="openReportFolderSelect.selectedOptionValue" onchange="this.form.operation.value='noshow'; this.form.submit();">
    <html:optionsCollection property="openReportFolderSelect.options" filter="false"/></html:select><br>
  Report: <html:select property="openReportDocSelect.selectedOptionValue" size="6"><html:optionsCollection property="openReportDocSelect.options"/></html:select><br>
  <input type="submit" value="use for the schedule" onclick="this.form.operation.value='use';">
</html:form>
