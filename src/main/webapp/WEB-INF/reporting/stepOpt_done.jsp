<%-- Optional: Extended Functions of the report definition held as repBean; included by the reporting pages --%>
	<tr><td><a name="stepOpt"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC"><tr bgcolor="#FFFFFF"><td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top><td class="stepLabel">Optional: Extended Functions</td>
			<td align=right><c:if test="${repBean.optionsSelected && !(repBean.state.stateFreezeEditReportActions)}"><jsp:include page="/WEB-INF/reporting/edit_fragment.jsp"><jsp:param name="operation" value="optional"/><jsp:param name="currentStep" value="stepOpt"/></jsp:include></c:if></td></tr>
			<tr><td colspan=2><c:choose><c:when test="${repBean.optionsSelected}"><span class="bodyTextSm"><c:out value="${repBean.groupBySummaryText}" escapeXml="false"/></span></c:when><c:otherwise><span class="greyText">None Selected</span></c:otherwise></c:choose></td></tr>
			</table>
		</td></tr></table>
	</td></tr>
