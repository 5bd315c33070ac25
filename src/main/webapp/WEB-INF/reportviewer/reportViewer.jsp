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
      <%-- the settings in the left cell; chart_fragment opens the right one and closes the table --%>
      <table cellpadding="0" cellspacing="0" border="0" width="100%"><tr valign="top"><td>
      <%@ include file="/WEB-INF/reportviewer/chartSettings_fragment.jsp" %>
      <%@ include file="/WEB-INF/reportviewer/chart_fragment.jsp" %>
    </c:when>
    <c:otherwise>
      <p>Page <html:text property="currentPageNumTop" size="3"/>
        <input type="submit" value="&lt;" onclick="this.form.reportSubmitBtn.value='TopLeft';">
        <input type="submit" value="go" onclick="this.form.reportSubmitBtn.value='TopGo';">
        <input type="submit" value="&gt;" onclick="this.form.reportSubmitBtn.value='TopRight';"></p>
      <%-- the rows of the page the action's paging chose (a report the viewer could not load has none) --%>
      <table class="sort-table" cellspacing="0">
      <tr><c:forEach var="colName" items="${rvBean.columnList}"><c:if test="${rvBean.reportHTML.showAllColumns || (not colName.skip)}"><td align=center class="chartHeader" nowrap><c:out value="${colName.showName}"/></td></c:if></c:forEach></tr>
      <c:if test="${rvBean.pageService != null}"><c:forEach var="rowData" items="${rvBean.pageService.list4Page}">
      <tr><%@ include file="/WEB-INF/reportviewer/columnData_fragment.jsp" %></tr>
      </c:forEach></c:if>
      </table>
    </c:otherwise>
  </c:choose>
  <p><input type="submit" value="save as new document" onclick="this.form.reportSubmitBtn.value='saveAsNewDocument';">
     <input type="submit" value="clone" onclick="this.form.reportSubmitBtn.value='clone';"></p>
</html:form>
</c:if>
