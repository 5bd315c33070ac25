<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Tools tab (toolsForm): choose a tool; auto download settings (autoDownloadSettingsForm) --%>
<c:set var="toolsForm" value="${sessionScope.toolsForm}"/>
<html:form action="/Tools.do">
  Tool: <html:select property="modeSelect.selectedOptionValue" onchange="this.form.submit();"><html:optionsCollection property="modeSelect.options"/></html:select>
</html:form>
<c:choose>
  <c:when test="${toolsForm.inADSMode}">
    <c:set var="adForm" value="${sessionScope.autoDownloadSettingsForm}"/>
    <c:set var="ppForm" value="${adForm}" scope="request"/>
    <h3>Auto download</h3>
    <html:form action="/AutoDownloadSettings.do">
      Remote server: <html:select property="remoteServerSelect.selectedOptionValue" onchange="this.form.submit();"><html:optionsCollection property="remoteServerSelect.options"/></html:select><br>
      Available schedules: <html:select property="availableSchedSelect.selectedOptionValue" size="5"><html:optionsCollection property="availableSchedSelect.options"/></html:select>
      <input type="submit" name="addScheduleButton.x" value="add &gt;">
      Downloaded: <html:select property="definedSchedSelect.selectedOptionValue" size="5"><html:optionsCollection property="definedSchedSelect.options"/></html:select>
      <input type="submit" name="editScheduleButton.x" value="edit"> <input type="submit" name="removeScheduleButton.x" value="remove">
      <c:if test="${adForm.newSchedule || adForm.editSchedule}">
        <p>Folder: <jsp:include page="/WEB-INF/common/privatepublic_fragment.jsp"><jsp:param name="noDocument" value="true"/></jsp:include>
        Organize: <html:text property="autoOrganize"/>
        <input type="checkbox" name="backload" value="true" <c:if test="${adForm.backload}">checked</c:if>> backload
        <input type="submit" name="saveScheduleButton.x" value="save"> <input type="submit" name="cancelButton.x" value="cancel"></p>
      </c:if>
    </html:form>
  </c:when>
  <c:when test="${toolsForm.inCDAModeEnterprise || toolsForm.inCDAModeRemote}">
    <jsp:include page="/WEB-INF/tools/dataAvailability.jsp"/>
  </c:when>
  <c:when test="${toolsForm.inAccountMgmtMode}">
    <%-- no action, form or view of this version serves it (see the README) --%>
    <h3>Account Management</h3>
    <p>Accounts are not managed on this page in this version.</p>
  </c:when>
  <c:when test="${toolsForm.inUDCMode}">
    <jsp:include page="/WEB-INF/enterprise/flex.jsp"><jsp:param name="flexService" value="com.jalnorex.prospect.web.tools.UDCDelegate"/></jsp:include>
  </c:when>
</c:choose>
