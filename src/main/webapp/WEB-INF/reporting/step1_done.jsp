<%-- Step 1: DataSource Selection of the report definition held as repBean; included by the reporting pages --%>
	<tr><td><a name="step1"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC"><tr bgcolor="#FFFFFF"><td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top><td class="stepLabel">Step 1: DataSource Selection</td>
			<td align=right><c:if test="${repBean.dataSourceStepSelected && !(repBean.state.stateFreezeEditReportActions)}"><jsp:include page="/WEB-INF/reporting/edit_fragment.jsp"><jsp:param name="operation" value="reptype"/><jsp:param name="currentStep" value="step1"/></jsp:include></c:if></td></tr>
			<tr><td colspan=2><c:choose><c:when test="${not empty repBean.dataSourceName}"><span class="bodyTextSm"><c:out value="${repBean.dataSourceName}"/> <span class="greyTextSm">Report Type:</span> <c:out value="${repBean.reportTypeSelect.selectedOptionLabel}" escapeXml="false"/></span></c:when><c:otherwise><span class="greyText">None Selected</span></c:otherwise></c:choose></td></tr>
			</table>
		</td></tr></table>
	</td></tr>
