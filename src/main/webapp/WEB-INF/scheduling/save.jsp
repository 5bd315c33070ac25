<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Save a schedule (SaveScheduleForm): name, description and folder; operation is save,
     overwrite, dont_overwrite, edit_schedule, edit_result, set_schedule or cancel
     (blank: the folder choosers' own posts) --%>
<c:set var="sf" value="${sessionScope.SaveScheduleForm}"/>
<c:set var="ppForm" value="${sf}" scope="request"/>
<h3>Save schedule</h3>
<%@ include file="/WEB-INF/scheduling/open_schedule_fragment.jsp" %>
<html:form action="/SaveSchedule.do">
  <html:hidden property="operation" value=""/>
  <table>
    <tr><td>Name:</td><td><html:text property="scheduleName" size="40"/></td></tr>
    <tr><td>Description:</td><td><html:textarea property="scheduleDesc" rows="3" cols="40"/></td></tr>
  </table>
  <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
  <c:choose>
    <c:when test="${sf.mustConfirmOverwrite}">
      <p>A schedule of this name exists.
        <input type="submit" value="overwrite" onclick="this.form.operation.value='overwrite';">
        <input type="submit" value="do not overwrite" onclick="this.form.operation.value='dont_overwrite';"></p>
    </c:when>
    <c:otherwise>
      <p><input type="submit" value="save" onclick="this.form.operation.value='save';">
        <input type="submit" value="edit schedule" onclick="this.form.operation.value='edit_schedule';">
        <input type="submit" value="cancel" onclick="this.form.operation.value='cancel';"></p>
    </c:otherwise>
  </c:choose>
  <c:if test="${sf.saved}"><p>The schedule was saved.</p></c:if>
</html:form>
