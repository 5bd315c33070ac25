<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Preferences tab: one section per Prefs*Action; "edit" opens a section, "unset" drops the
     changes, any other submitButton value saves it --%>
<c:set var="ppBean" value="${sessionScope.preferencesBean}"/>
<c:if test="${ppBean.editHeader != null}"><p class="bodyTextBold">Saved: <c:out value="${ppBean.editHeader}"/></p></c:if>

<h4>General</h4>
<html:form action="/PrefsGeneral.do">
  Default page:
  <c:choose>
    <c:when test="${ppBean.generalEditing}">
      <html:select property="defaultPage4General"><html:options property="pages4General"/></html:select>
      <input type="submit" name="submitButton" value="general"> <input type="submit" name="submitButton" value="unset">
    </c:when>
    <c:otherwise><c:out value="${ppBean.defaultPage4General}"/> <input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4><%= DeploymentProps.getMyProspectName() %></h4>
<html:form action="/PrefsMyProspect.do">
  Default page: <c:out value="${ppBean.defaultPage4MyProspect}"/>, refresh: <c:out value="${ppBean.refreshFrenquency}"/>,
  favorite: <c:out value="${ppBean.favoritePage}"/>, save location: <c:catch><c:out value="${ppBean.defMyProSaveLocLabel}"/></c:catch>
  <c:choose>
    <c:when test="${ppBean.myProspectEditing}">
      <br><html:select property="defaultPage4MyProspect"><html:options property="pages4MyProspect"/></html:select>
      refresh <html:text property="refreshFrenquency" size="4"/>
      <%-- the favorite page: its folder (the form's private/public folder choice; a change or Show lists the
           folder's pages, docList=Show, which the MyProspect and Tools saves send empty) and the page; the location new pages are saved in --%>
      <br>favorite page in
      <c:forEach var="option" items="${ppBean.privatePublicSelect.options}">
        <input type="radio" name="privatePublicTemp" value="<c:out value='${option.value}'/>" onclick="this.form.docList.value='Show'; this.form.submit();"
          <c:if test="${option.value == ppBean.privatePublicSelect.selectedOptionValue}">checked</c:if>> <c:out value="${option.label}"/>
      </c:forEach>
      <select name="folderSelectTemp" onchange="this.form.docList.value='Show'; this.form.submit();">
        <c:forEach var="option" items="${ppBean.folderSelectFavorite.options}">
          <option value="<c:out value='${option.value}'/>" <c:if test="${option.value == ppBean.folderSelectFavorite.selectedOptionValue}">selected</c:if>><c:out value="${option.label}" escapeXml="false"/></option>
        </c:forEach>
      </select> <input type="submit" value="Show" onclick="this.form.docList.value='Show';">
      <c:if test="${ppBean.docs != null}"><html:select property="docs.selectedOptionValue"><html:optionsCollection property="docs.options"/></html:select></c:if>
      <br>save new pages in <html:select property="folderSelectMyPro.selectedOptionValue"><html:optionsCollection property="folderSelectMyPro.options" filter="false"/></html:select>
      <br><input type="submit" name="submitButton" value="myprospect"> <input type="submit" name="submitButton" value="unset">
      <input type="hidden" name="docList" value="">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4>Reporting</h4>
<html:form action="/PrefsReporting.do">
  Default page: <c:out value="${ppBean.defaultPage4Reporting}"/>, view type: <c:out value="${ppBean.reportingViewType}"/>,
  data type: <c:out value="${ppBean.reportingDataType}"/>, auto organize: <c:out value="${ppBean.autoOrgnizeRptDestination}"/>
  <c:choose>
    <c:when test="${ppBean.reportingEditing}">
      <br><html:select property="defaultPage4Reporting"><html:options property="pages4Reporting"/></html:select>
      <html:select property="reportingViewType"><html:options property="reportingViewTypes"/></html:select>
      <html:select property="reportingDataType"><html:options property="reportingDataTypes"/></html:select>
      <html:text property="autoOrgnizeRptDestination"/>
      <input type="checkbox" name="enableDynamicCharting" value="true" <c:if test="${ppBean.enableDynamicCharting}">checked</c:if>> dynamic charting
      <input type="submit" name="submitButton" value="reporting"> <input type="submit" name="submitButton" value="unset">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4>Browse</h4>
<html:form action="/PrefsBrowse.do">
  Default page: <c:out value="${ppBean.defaultPage4Browse}"/>
  <c:choose>
    <c:when test="${ppBean.browseEditing}">
      <br><html:select property="defaultPage4Browse"><html:options property="pages4Browse"/></html:select>
      group: <input type="checkbox" name="fileReadPriviledge4Group" value="true" <c:if test="${ppBean.fileReadPriviledge4Group}">checked</c:if>>read
      <input type="checkbox" name="fileWritePriviledge4Group" value="true" <c:if test="${ppBean.fileWritePriviledge4Group}">checked</c:if>>write
      <input type="checkbox" name="fileExecutePriviledge4Group" value="true" <c:if test="${ppBean.fileExecutePriviledge4Group}">checked</c:if>>execute,
      world: <input type="checkbox" name="fileReadPriviledge4World" value="true" <c:if test="${ppBean.fileReadPriviledge4World}">checked</c:if>>read
      <input type="checkbox" name="fileWritePriviledge4World" value="true" <c:if test="${ppBean.fileWritePriviledge4World}">checked</c:if>>write
      <input type="checkbox" name="fileExecutePriviledge4World" value="true" <c:if test="${ppBean.fileExecutePriviledge4World}">checked</c:if>>execute
      <input type="submit" name="submitButton" value="browse"> <input type="submit" name="submitButton" value="unset">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4>Monitor</h4>
<html:form action="/PrefsMonitor.do">
  Default page: <c:out value="${ppBean.defaultPage4Monitor}"/>, rows per page: <c:out value="${ppBean.maxNumPerPage}"/>
  <c:choose>
    <c:when test="${ppBean.monitorEditing}">
      <br><html:select property="defaultPage4Monitor"><html:options property="pages4Monitor"/></html:select>
      <html:text property="maxNumPerPage" size="4"/>
      <input type="checkbox" name="sortingCaseSensitive" value="true" <c:if test="${ppBean.sortingCaseSensitive}">checked</c:if>> case sensitive sorting
      <input type="checkbox" name="nameMatchCaseSensitive" value="true" <c:if test="${ppBean.nameMatchCaseSensitive}">checked</c:if>> case sensitive name match
      <input type="submit" name="submitButton" value="monitor"> <input type="submit" name="submitButton" value="unset">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4>Report viewer</h4>
<html:form action="/PrefsReportViewer.do">
  Rollup: <c:out value="${ppBean.defaultRollupLevel}"/>, rows per page: <c:out value="${ppBean.maxNumPerPage4RV}"/>,
  decimals: <c:out value="${ppBean.numberOfDecimals}"/>, chart background: <c:out value="${ppBean.reportingChartBackgroundColor}"/>
  <c:choose>
    <c:when test="${ppBean.reportViewerEditing}">
      <br><html:select property="defaultRollupLevel"><html:options property="defaultRollupLevelCol"/></html:select>
      <html:text property="maxNumPerPage4RV" size="4"/> <html:text property="numberOfDecimals" size="2"/>
      <html:text property="reportingChartBackgroundColor" size="8"/>
      <input type="submit" name="submitButton" value="reportviewer"> <input type="submit" name="submitButton" value="unset">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>

<h4>Tools</h4>
<html:form action="/PrefsTools.do">
  Auto download folder: <c:catch><c:out value="${ppBean.defToolsADFolderLabel}"/></c:catch>, organize: <c:out value="${ppBean.autoOrganizeAD}"/>,
  data availability rows per page: <c:out value="${ppBean.DAMaxNumPerPage}"/>
  <c:choose>
    <c:when test="${ppBean.toolsEditing}">
      <br>auto download folder <html:select property="folderSelectToolsAD.selectedOptionValue"><html:optionsCollection property="folderSelectToolsAD.options" filter="false"/></html:select>
      <html:text property="autoOrganizeAD"/> <html:text property="DAMaxNumPerPage" size="4"/>
      <input type="checkbox" name="backload" value="true" <c:if test="${ppBean.backload}">checked</c:if>> backload
      <input type="submit" name="submitButton" value="Tools"> <input type="submit" name="submitButton" value="unset">
      <input type="hidden" name="docList" value="">
    </c:when>
    <c:otherwise><input type="submit" name="submitButton" value="edit"></c:otherwise>
  </c:choose>
</html:form>
