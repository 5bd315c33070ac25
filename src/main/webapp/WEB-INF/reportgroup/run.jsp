<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Run a report group (RunReportGroupForm) --%>
<c:set var="RunReportForm" value="${sessionScope.RunReportGroupForm}" scope="request"/>
<c:set var="ppForm" value="${RunReportForm}" scope="request"/>
<c:set var="dts" value="${RunReportForm.dts}" scope="request"/>
<h3>Run report group <c:out value="${sessionScope.ReportGroup.name}"/></h3>
<html:form action="/RunReportGroup.do">
  <input type="hidden" name="actionType" value="">
  Auto organize: <html:text property="autoOrganize" size="30"/>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
  <%@ include file="/WEB-INF/common/datetime_scope_override/datetime_scope_override.jsp" %>
  <%@ include file="/WEB-INF/common/datetime_scope_override/datetime_scope_override_form.jsp" %>
  <p><input type="submit" name="runAndWaitButton.x" value="run and wait">
     <input type="submit" name="runInBackgroundButton.x" value="run in background">
     <input type="submit" name="cancelButton.x" value="cancel"></p>
</html:form>
<c:if test="${requestScope.reportGroupScheduledInBackground != null}"><p>The report group runs in the background.</p></c:if>
