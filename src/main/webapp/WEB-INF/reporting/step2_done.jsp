<%-- Step 2: Focal Entity Type of the report definition held as repBean; included by the reporting pages --%>
	<tr><td><a name="step2"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC"><tr bgcolor="#FFFFFF"><td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top><td class="stepLabel">Step 2: Focal Entity Type</td>
			<td align=right><c:if test="${repBean.entitySelected && !(repBean.state.stateFreezeEditReportActions)}"><jsp:include page="/WEB-INF/reporting/edit_fragment.jsp"><jsp:param name="operation" value="focalenttype"/><jsp:param name="currentStep" value="step2"/></jsp:include></c:if></td></tr>
			<tr><td colspan=2><c:choose><c:when test="${not empty repBean.selectedFocalEntityName}"><span class="bodyTextSm"><c:out value="${repBean.selectedFocalEntityName}"/></span></c:when><c:otherwise><span class="greyText">None Selected</span></c:otherwise></c:choose></td></tr>
			</table>
		</td></tr></table>
	</td></tr>
