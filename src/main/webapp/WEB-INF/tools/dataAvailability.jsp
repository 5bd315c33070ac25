<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Data availability (checkDataAvailabilityForm): the query and the rows of the current page; a list the
     session could not load (the action shows why) is left out --%>
<c:set var="cdaForm" value="${sessionScope.checkDataAvailabilityForm}"/>
<h3>Data availability</h3>
<html:form action="/CheckDataAvailability.do">
  <table>
    <tr><td>Data source:</td><td><c:if test="${cdaForm.dataSourcesSelect != null}"><html:select property="dataSourcesSelect.selectedOptionValue"><html:optionsCollection property="dataSourcesSelect.options"/></html:select></c:if></td></tr>
    <tr><td>From:</td><td><html:text property="startDate" size="10"/>
      <html:select property="startHoursSelect.selectedOptionValue"><html:optionsCollection property="startHoursSelect.options"/></html:select>:<html:select property="startMinutesSelect.selectedOptionValue"><html:optionsCollection property="startMinutesSelect.options"/></html:select></td></tr>
    <tr><td>To:</td><td><html:text property="endDate" size="10"/>
      <html:select property="endHoursSelect.selectedOptionValue"><html:optionsCollection property="endHoursSelect.options"/></html:select>:<html:select property="endMinutesSelect.selectedOptionValue"><html:optionsCollection property="endMinutesSelect.options"/></html:select></td></tr>
    <tr><td>Interval:</td><td><html:select property="reportingIntervalsSelect.selectedOptionValue"><html:optionsCollection property="reportingIntervalsSelect.options"/></html:select></td></tr>
    <tr><td>View:</td><td><html:select property="viewLevelsSelect.selectedOptionValue"><html:optionsCollection property="viewLevelsSelect.options"/></html:select>
      <c:if test="${cdaForm.entitiesSelect != null}"><html:select property="entitiesSelect.selectedOptionValue"><html:optionsCollection property="entitiesSelect.options"/></html:select></c:if>
      <c:if test="${cdaForm.fileTypesSelect != null}"><html:select property="fileTypesSelect.selectedOptionValue"><html:optionsCollection property="fileTypesSelect.options"/></html:select></c:if></td></tr>
    <tr><td>Order:</td><td><html:select property="orderAspectsSelect.selectedOptionValue"><html:optionsCollection property="orderAspectsSelect.options"/></html:select>
      <html:select property="orderDirectionsSelect.selectedOptionValue"><html:optionsCollection property="orderDirectionsSelect.options"/></html:select>
      <input type="checkbox" name="missingDataOnly" value="true" <c:if test="${cdaForm.missingDataOnly}">checked</c:if>> missing data only</td></tr>
  </table>
  <input type="submit" name="viewDataButton.x" value="view data"> <input type="submit" name="resetButton.x" value="reset">
  <c:if test="${cdaForm.dataAvailabilitySet}">
    <p><c:out value="${cdaForm.startDateAndTime}"/> - <c:out value="${cdaForm.endDateAndTime}"/>
       page <c:out value="${cdaForm.currentPage}"/> of <c:out value="${cdaForm.totalNumberOfPages}"/>
       <input type="submit" name="previousDateRangeButton.x" value="&lt;&lt;"> <input type="submit" name="nextDateRangeButton.x" value="&gt;&gt;">
       <c:if test="${cdaForm.previousPageButtonEnabled}"><input type="submit" name="previousPageButton.x" value="previous page"></c:if>
       <c:if test="${cdaForm.nextPageButtonEnabled}"><input type="submit" name="nextPageButton.x" value="next page"></c:if></p>
    <table cellpadding="1" cellspacing="1" border="1">
      <c:forEach var="row" items="${cdaForm.dataAvailabilityRowsForCurrentPage}"><tr><td><c:out value="${row}"/></td></tr></c:forEach>
    </table>
  </c:if>
</html:form>
