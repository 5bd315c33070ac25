<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Define or edit a report: the step named by the state is edited, the others are summarised;
     reqState asks EditReportDefAction for another step, "save", "run" or "cancel" (noOp: stay on the step and let
     its sub action apply the operation posted); step 1's next posts its own step, whose sub action applies the
     choice and asks for the focal entity step --%>
<c:set var="repBean" value="${sessionScope.ReportingForm}" scope="request"/>
<c:set var="state" value="${repBean.state}"/>
<html:form action="/EditReportDef.do">
<c:if test="${not empty state.state}"><input type="hidden" name="currentState" value="<c:out value='${state.state}'/>"></c:if>
<table cellpadding=0 cellspacing=4 border=0 width="100%">
<%@ include file="/WEB-INF/reporting/report_name.jsp" %>
<c:choose>
  <c:when test="${state.stateDataSource}">
    <tr><td class="stepLabel">Step 1: DataSource Selection<br>
      Data source: <html:select property="dataSourceValue"><html:optionsCollection property="dataSourceSelect.options"/></html:select>
      Report type: <html:select property="reportTypeSelectedValue"><html:optionsCollection property="reportTypeSelect.options"/></html:select>
      <input type="submit" value="next" onclick="this.form.reqState.value='reptype';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step1_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateEntity}">
    <tr><td class="stepLabel">Step 2: Focal Entity Type<br>
      <select name="focalEntitySelector.selectedOption">
      <c:forEach var="option" items="${repBean.focalEntitySelector.options}">
        <option value="<c:out value='${option.value}'/>" <c:if test="${option.value == repBean.focalEntitySelector.selectedOption}">selected</c:if>><c:out value="${option.label}" escapeXml="false"/></option>
      </c:forEach>
      </select>
      <input type="submit" value="next" onclick="this.form.reqState.value='fieldselect';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step2_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateFieldSelection && state.fieldsExpanded}">
    <%-- the field lists: fieldOp add, del, up or down applies to the fields chosen in them --%>
    <tr><td class="stepLabel">Step 3: Field Selections<br>
      <input type="hidden" name="fieldsExpanded" value="true">
      <input type="hidden" name="fieldOp" value="">
      <select name="fieldSelector.selectedOptions" multiple size="8">
      <c:forEach var="option" items="${repBean.fieldSelector.options}"><option value="<c:out value='${option.value}'/>"><c:out value="${option.label}"/></option></c:forEach>
      </select>
      <input type="submit" value="add &gt;" onclick="this.form.fieldOp.value='add';">
      <input type="submit" value="&lt; remove" onclick="this.form.fieldOp.value='del';">
      <select name="selectedFieldsSelector.selectedOptions" multiple size="8">
      <c:forEach var="option" items="${repBean.selectedFieldsSelector.options}"><option value="<c:out value='${option.value}'/>"><c:out value="${option.label}"/></option></c:forEach>
      </select>
      <input type="submit" value="up" onclick="this.form.fieldOp.value='up';">
      <input type="submit" value="down" onclick="this.form.fieldOp.value='down';">
      <input type="submit" value="as text" onclick="this.form.fieldsExpanded.value='false';">
      <input type="submit" value="next" onclick="this.form.reqState.value='datetime';">
    </td></tr>
  </c:when>
  <c:when test="${state.stateFieldSelection}">
    <%-- the fields as one line of entity.field names, separated by commas --%>
    <tr><td class="stepLabel">Step 3: Field Selections<br>
      <input type="hidden" name="fieldsExpanded" value="false">
      <html:text property="oneLineEntryForFields" size="60"/>
      <input type="submit" value="choose from list" onclick="this.form.fieldsExpanded.value='true';">
      <input type="submit" value="next" onclick="this.form.reqState.value='datetime';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step3_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateDateTime}">
    <%-- timeOp: add_sli, del_sli<slice>, add_day or del_day<date range> --%>
    <tr><td class="stepLabel">Step 4: Date-Time Selection<br>
      <input type="hidden" name="timeOp" value="">
      <c:forEach var="type" items="${repBean.dateTimeTypeSelector.options}">
        <input type="radio" name="selectedDateTimeType" value="<c:out value='${type.value}'/>" onclick="this.form.submit();"
          <c:if test="${type.value == repBean.selectedDateTimeType || (!repBean.calendarView && type.value == 'Relative')}">checked</c:if>> <c:out value="${type.label}"/>
      </c:forEach><br>
      Times: <html:select property="currentStartHour.selectedOption"><html:optionsCollection property="currentStartHour.options"/></html:select>:<html:select property="currentStartSubHour.selectedOption"><html:optionsCollection property="currentStartSubHour.options"/></html:select>
      to <html:select property="currentEndHour.selectedOption"><html:optionsCollection property="currentEndHour.options"/></html:select>:<html:select property="currentEndSubHour.selectedOption"><html:optionsCollection property="currentEndSubHour.options"/></html:select>
      <input type="submit" value="add times" onclick="this.form.timeOp.value='add_sli';">
      <c:forEach var="slice" items="${repBean.selectedTimeSlices}">
        <c:out value="${slice}"/> <input type="submit" value="remove" onclick="this.form.timeOp.value='del_sli<c:out value="${slice}"/>';">
      </c:forEach><br>
      <c:choose>
        <c:when test="${repBean.calendarView}">
          <html:select property="dateEntryTypeSelector.selectedOption"><html:optionsCollection property="dateEntryTypeSelector.options"/></html:select>
          <html:select property="timeSliceApplicabilitySelector.selectedOption"><html:optionsCollection property="timeSliceApplicabilitySelector.options"/></html:select><br>
          Date <html:text property="currentStartDate" size="10"/> to <html:text property="currentEndDate" size="10"/>
          <input type="submit" value="add dates" onclick="this.form.timeOp.value='add_day';">
          <c:forEach var="item" items="${repBean.allDateRanges}">
            <br><c:out value="${item.key}"/>: <c:forEach var="slice" items="${item.value}"><c:out value="${slice}"/> </c:forEach>
            <input type="submit" value="remove" onclick="this.form.timeOp.value='del_day<c:out value="${item.key}"/>';">
          </c:forEach>
        </c:when>
        <c:otherwise>
          <input type="hidden" name="rstCalFilter" value="true">
          Last <html:text property="relativeNumber" size="4"/>
          <html:select property="relativePeriodSelect.selectedOptionValue"><html:optionsCollection property="relativePeriodSelect.options"/></html:select>
          <html:checkbox property="relativeCalFilter.inclCurrent"/> including the current one<br>
          <html:checkbox property="relativeCalFilter.inclMon"/> Mon <html:checkbox property="relativeCalFilter.inclTue"/> Tue
          <html:checkbox property="relativeCalFilter.inclWed"/> Wed <html:checkbox property="relativeCalFilter.inclThu"/> Thu
          <html:checkbox property="relativeCalFilter.inclFri"/> Fri <html:checkbox property="relativeCalFilter.inclSat"/> Sat
          <html:checkbox property="relativeCalFilter.inclSun"/> Sun
          <html:select property="relativeCalFilter.holidaySelector.selectedOption"><html:optionsCollection property="relativeCalFilter.holidaySelector.options"/></html:select>
        </c:otherwise>
      </c:choose>
      <c:if test="${repBean.startOfWeek.startOfWeekEnabled}">
        <br>Start of week: <html:select property="startOfWeek.select.selectedOptionValue"><html:optionsCollection property="startOfWeek.select.options"/></html:select>
      </c:if>
      <br><input type="submit" value="next" onclick="this.form.reqState.value='filtering';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step4_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateFiltering}">
    <%-- an attribute filter (dimension fields) and a traffic filter: a row is a field, an operator and a value --%>
    <tr><td class="stepLabel">Step 5: Filtering<br>
      <c:forEach var="handler" items="attributeFilterHandler,trafficFilterHandler">
        <c:set var="filter" value="${repBean[handler]}"/>
        <c:if test="${filter != null}">
          <c:choose><c:when test="${handler == 'trafficFilterHandler'}">Traffic filter:</c:when><c:otherwise>Attribute filter:</c:otherwise></c:choose>
          <select name="<c:out value='${handler}'/>.entitySelect.selectedOptionValue" onchange="this.form.submit();">
          <c:forEach var="option" items="${filter.entitySelect.options}"><option value="<c:out value='${option.value}'/>" <c:if test="${option.value == filter.entitySelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}"/></option></c:forEach>
          </select>
          <select name="<c:out value='${handler}'/>.fieldSelect.selectedOptionValue">
          <c:forEach var="option" items="${filter.fieldSelect.options}"><option value="<c:out value='${option.value}'/>" <c:if test="${option.value == filter.fieldSelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}"/></option></c:forEach>
          </select>
          <select name="<c:out value='${handler}'/>.operatorSelect.selectedOptionValue">
          <c:forEach var="option" items="${filter.operatorSelect.options}"><option value="<c:out value='${option.value}'/>" <c:if test="${option.value == filter.operatorSelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}"/></option></c:forEach>
          </select>
          <input type="text" name="<c:out value='${handler}'/>.valueText" value="<c:out value='${filter.valueText}'/>" size="20">
          <select name="<c:out value='${handler}'/>.logicalOpSelect.selectedOptionValue">
          <c:forEach var="option" items="${filter.logicalOpSelect.options}"><option value="<c:out value='${option.value}'/>" <c:if test="${option.value == filter.logicalOpSelect.selectedOptionValue}">selected</c:if>><c:out value="${option.label}"/></option></c:forEach>
          </select>
          <input type="submit" name="<c:out value='${handler}'/>.addButton.x" value="add">
          <c:forEach var="row" items="${filter.formattedFilterExprRowStrings}" varStatus="status">
            <br><input type="checkbox" name="<c:out value='${handler}'/>.checkedExpRows" value="<c:out value='${status.index}'/>"> <c:out value="${row}"/>
          </c:forEach>
          <c:if test="${filter.filterExpRowsCount > 0}"><input type="submit" name="<c:out value='${handler}'/>.deleteButton.x" value="remove"></c:if>
          <br>
        </c:if>
      </c:forEach>
      <input type="submit" value="next" onclick="this.form.reqState.value='optional';">
    </td></tr>
  </c:when>
  <c:when test="${repBean.filteringSelected}"><%@ include file="/WEB-INF/reporting/step5_done.jsp" %></c:when>
  <c:otherwise><jsp:include page="/WEB-INF/reporting/step5_none.jsp"/></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateOptionalExtended}">
    <tr><td class="stepLabel">Optional: Extended Functions<br>
      <input type="hidden" name="extendedOp" value="">
      <input type="submit" value="group by" onclick="this.form.extendedOp.value='g_edit';">
      <input type="submit" value="busy hour" onclick="this.form.extendedOp.value='b_edit';">
      <input type="submit" value="ranking" onclick="this.form.extendedOp.value='r_edit';">
      <input type="submit" value="done" onclick="this.form.reqState.value='done';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/stepOpt_done.jsp" %></c:otherwise>
</c:choose>
</table>
<input type="hidden" name="reqState" value="noOp">
<p><input type="submit" value="save" onclick="this.form.reqState.value='save';">
   <input type="submit" value="run" onclick="this.form.reqState.value='run';">
   <input type="submit" value="cancel" onclick="this.form.reqState.value='cancel';"></p>
</html:form>
<%-- run asks for the result's name, folder and times here (runReportForm, posted to RunReportAction) --%>
<c:if test="${state.stateRun}"><jsp:include page="/WEB-INF/reporting/run.jsp"/></c:if>
