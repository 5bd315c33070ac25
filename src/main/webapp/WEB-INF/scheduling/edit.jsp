<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Edit a schedule (EditScheduleForm): when and how often it runs, the days it skips, the time
     zone, the results folder and the date/time override; saveButton goes on to saving it --%>
<c:set var="esBean" value="${sessionScope.EditScheduleForm}" scope="request"/>
<c:set var="ppForm" value="${esBean}" scope="request"/>
<c:set var="dts" value="${esBean.dts}" scope="request"/>
<%-- a new schedule is of the document chosen on the new schedule page, an opened one of its report (group) --%>
<c:set var="scheduled" value="${sessionScope.OpenReportingForm}"/>
<c:set var="chosen" value="${sessionScope.OpenDeleteReportForm.selectedDocument}"/>
<h3>Schedule <c:out value="${sessionScope.SaveScheduleForm.scheduleName}"/> of
  <c:choose><c:when test="${(sessionScope.SaveScheduleForm == null || sessionScope.SaveScheduleForm.newSchedule) && chosen != null}"><c:out value="${chosen.type}"/> <c:out value="${chosen.name}"/></c:when>
  <c:when test="${scheduled.reportGroup != null}">Report Group <c:out value="${scheduled.reportGroup.name}"/></c:when>
  <c:otherwise>Report <c:out value="${scheduled.reportName}"/></c:otherwise></c:choose></h3>
<html:form action="/EditSchedule.do">
  <input type="hidden" name="operation" value="edit">
  <table>
    <tr><td>Runs:</td><td>
      <html:select property="selectedRunFreqType">
        <html:option value="Once"/><html:option value="Sub Hourly"/><html:option value="Hourly"/>
        <html:option value="Daily"/><html:option value="Weekly"/><html:option value="Monthly"/>
      </html:select>
      every <html:text property="selectedRunFreqSubHour" size="2"/> minutes (sub hourly),
      <html:text property="selectedRunFreqHour" size="2"/> hours, <html:text property="selectedRunFreqDay" size="2"/> days,
      <html:text property="selectedRunFreqWeek" size="2"/> weeks on
      <html:select property="selectedRunFreqWeekDay">
        <html:option value="Sunday"/><html:option value="Monday"/><html:option value="Tuesday"/><html:option value="Wednesday"/>
        <html:option value="Thursday"/><html:option value="Friday"/><html:option value="Saturday"/>
      </html:select>,
      or monthly on the <html:text property="selectedRunFreqMonthDay" size="4"/>
      <html:select property="selectedRunFreqMonthWeekDay">
        <html:option value="Day"/><html:option value="Sunday"/><html:option value="Monday"/><html:option value="Tuesday"/>
        <html:option value="Wednesday"/><html:option value="Thursday"/><html:option value="Friday"/><html:option value="Saturday"/>
      </html:select>
      of every <html:text property="selectedRunFreqMonthMonth" size="2"/> months</td></tr>
    <tr><td>
      <html:select property="freqType"><html:option value="Starting on"/><html:option value="Date range"/></html:select></td><td>
      <html:text property="currentStartDate" size="8"/> to <html:text property="currentEndDate" size="8"/> (MM/dd/yy) at
      <html:text property="selectedHour" size="2"/>:<html:text property="selectedMinute" size="2"/>:<html:text property="selectedSecond" size="2"/>
      <html:select property="amPm"><html:option value="AM"/><html:option value="PM"/></html:select></td></tr>
    <tr><td>Skip:</td><td>
      <input type="checkbox" name="excludeMon" value="true" <c:if test="${esBean.excludeMon == 'true'}">checked</c:if>>Mon
      <input type="checkbox" name="excludeTue" value="true" <c:if test="${esBean.excludeTue == 'true'}">checked</c:if>>Tue
      <input type="checkbox" name="excludeWed" value="true" <c:if test="${esBean.excludeWed == 'true'}">checked</c:if>>Wed
      <input type="checkbox" name="excludeThu" value="true" <c:if test="${esBean.excludeThu == 'true'}">checked</c:if>>Thu
      <input type="checkbox" name="excludeFri" value="true" <c:if test="${esBean.excludeFri == 'true'}">checked</c:if>>Fri
      <input type="checkbox" name="excludeSat" value="true" <c:if test="${esBean.excludeSat == 'true'}">checked</c:if>>Sat
      <input type="checkbox" name="excludeSun" value="true" <c:if test="${esBean.excludeSun == 'true'}">checked</c:if>>Sun
      <input type="checkbox" name="excludeHolidays" value="true" <c:if test="${esBean.excludeHolidays == 'true'}">checked</c:if>>holidays
      <input type="checkbox" name="excludeDayAfterHolidays" value="true" <c:if test="${esBean.excludeDayAfterHolidays == 'true'}">checked</c:if>>days after holidays</td></tr>
    <c:if test="${esBean.timezoneSelect.timezoneSchedulingEnabled}">
    <tr><td>Time zone:</td><td><html:select property="timezoneSelect.select.selectedOptionValue"><html:optionsCollection property="timezoneSelect.select.options"/></html:select></td></tr>
    </c:if>
    <tr><td>Results folder:</td><td><jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
      <html:hidden property="reportResultsFolder"/> organize: <html:text property="autoOrganize"/></td></tr>
  </table>
  <%@ include file="/WEB-INF/common/datetime_scope_override/datetime_scope_override_form.jsp" %>
  <p><input type="submit" name="saveButton.x" value="next"> <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
