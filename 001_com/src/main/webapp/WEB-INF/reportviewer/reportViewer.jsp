<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- A report result as an HTML table or chart; reportSubmitBtn names the button the action handles
     (reportType, rollup, TopLeft, TopRight, TopGo, saveAsNewDocument, clone, ...) --%>
<c:set var="rvForm" value="${sessionScope.reportViewerForm}" scope="request"/>
<c:set var="rvBean" value="${rvForm.rvBean}" scope="request"/>
<c:if test="${rvBean != null}">
<h3><c:out value="${rvBean.reportResultName}"/></h3>
<html:form action="/ReportViewer.do">
  <html:hidden property="reportSubmitBtn" value="NoValue"/>
  <html:hidden property="rvBeanKey"/>
  View: <html:select property="rvBean.reportTypeSelect.selectedOptionValue" onchange="this.form.reportSubmitBtn.value='reportType'; this.form.submit();">
          <html:optionsCollection property="rvBean.reportTypeSelect.options"/></html:select>
  <c:if test="${rvBean.rollupSelect != null}">
  Rollup: <html:select property="rvBean.rollupSelect.selectedOptionValue" onchange="this.form.reportSubmitBtn.value='rollup'; this.form.submit();">
          <html:optionsCollection property="rvBean.rollupSelect.options"/></html:select>
  </c:if>
  <c:choose>
    <c:when test="${rvBean.chartReport}">
      <jsp:include page="/WEB-INF/reportviewer/chartSettings_fragment.jsp"/>
      <jsp:include page="/WEB-INF/reportviewer/chart_fragment.jsp"/>
    </c:when>
    <c:otherwise>
      <p>Page <html:text property="currentPageNumTop" size="3"/>
        <input type="submit" value="&lt;" onclick="this.form.reportSubmitBtn.value='TopLeft';">
        <input type="submit" value="go" onclick="this.form.reportSubmitBtn.value='TopGo';">
        <input type="submit" value="&gt;" onclick="this.form.reportSubmitBtn.value='TopRight';"></p>
      <%-- a report the viewer could not load has no table --%>
      <c:catch><c:out value="${rvBean.htmlSortedReport}" escapeXml="false"/></c:catch>
      <jsp:include page="/WEB-INF/reportviewer/columnData_fragment.jsp"/>
    </c:otherwise>
  </c:choose>
  <p><input type="submit" value="save as new document" onclick="this.form.reportSubmitBtn.value='saveAsNewDocument';">
     <input type="submit" value="clone" onclick="this.form.reportSubmitBtn.value='clone';"></p>
</html:form>
</c:if>
