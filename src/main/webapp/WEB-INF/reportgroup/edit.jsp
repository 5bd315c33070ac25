<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Define or update a report group (the session's OpenDeleteReportForm, a ReportGroupForm):
     fieldOp is addReportToGroup, deleteReportFromGroup, displaySaveReportGroupView, runReportGroup
     or cancelReportGroup; viewContext keeps the choosers' own posts (a blank fieldOp) on this page --%>
<c:set var="groupForm" value="${sessionScope.OpenDeleteReportForm}"/>
<c:set var="ppForm" value="${groupForm}" scope="request"/>
<h3>Report group <c:out value="${groupForm.reportGroupForUpdate.name}"/></h3>
<c:if test="${requestScope.reportGroupSaved != null}"><p>The report group was saved.</p></c:if>
<html:form action="/ProcessReportGroup.do">
  <html:hidden property="fieldOp" value=""/>
  <input type="hidden" name="viewContext" value="reportGroup">
  <table><tr valign="top">
    <td>Reports:<jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"/>
        <input type="submit" value="add &gt;" onclick="this.form.fieldOp.value='addReportToGroup';"></td>
    <td>In the group:<br>
      <html:select property="chosenReportsSelect.selectedOptionValue" size="8"><html:optionsCollection property="chosenReportsSelect.options"/></html:select><br>
      <input type="submit" value="remove" onclick="this.form.fieldOp.value='deleteReportFromGroup';"></td>
  </tr></table>
  <p><input type="submit" value="save" onclick="this.form.fieldOp.value='displaySaveReportGroupView';">
     <input type="submit" value="run" onclick="this.form.fieldOp.value='runReportGroup';">
     <input type="submit" value="cancel" onclick="this.form.fieldOp.value='cancelReportGroup';"></p>
</html:form>
