<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Define or edit a report: the step named by the state is edited, the others are summarised;
     reqState asks EditReportDefAction for another step, "save", "run" or "cancel"; step 1's next posts its
     own step, whose sub action applies the choice and asks for the focal entity step --%>
<c:set var="repBean" value="${sessionScope.ReportingForm}" scope="request"/>
<c:set var="state" value="${repBean.state}"/>
<html:form action="/EditReportDef.do">
<input type="hidden" name="currentState" value="<c:out value='${state.state}'/>">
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
  <c:when test="${state.stateFieldSelection}">
    <tr><td class="stepLabel">Step 3: Field Selections<br>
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
      <input type="submit" value="next" onclick="this.form.reqState.value='datetime';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step3_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateDateTime}">
    <tr><td class="stepLabel">Step 4: Date-Time Selection<br>
      <input type="hidden" name="timeOp" value="">
      Last <html:text property="relativeNumber" size="4"/>
      <html:select property="relativePeriodSelect.selectedOptionValue"><html:optionsCollection property="relativePeriodSelect.options"/></html:select>
      or from <html:text property="currentStartDate" size="10"/> to <html:text property="currentEndDate" size="10"/>
      <input type="submit" value="add days" onclick="this.form.timeOp.value='add_day';">
      <input type="submit" value="next" onclick="this.form.reqState.value='filtering';">
    </td></tr>
  </c:when>
  <c:otherwise><%@ include file="/WEB-INF/reporting/step4_done.jsp" %></c:otherwise>
</c:choose>
<c:choose>
  <c:when test="${state.stateFiltering}">
    <tr><td class="stepLabel">Step 5: Filtering<br>
      <jsp:include page="/WEB-INF/reporting/filter_by_instance_fragment.jsp"/>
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
<input type="hidden" name="reqState" value="">
<p><input type="submit" value="save" onclick="this.form.reqState.value='save';">
   <input type="submit" value="run" onclick="this.form.reqState.value='run';">
   <input type="submit" value="cancel" onclick="this.form.reqState.value='cancel';"></p>
</html:form>
