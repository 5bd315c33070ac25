<%-- Report Name: of the report definition held as repBean; included by the reporting pages --%>
	<tr><td><a name="name"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC"><tr bgcolor="#FFFFFF"><td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top><td class="stepLabel">Report Name:</td>
			<td align=right>&nbsp;</td></tr>
			<tr><td colspan=2><c:choose><c:when test="${not empty repBean.reportName}"><span class="bodyTextSm"><c:out value="${repBean.reportName}"/><br><c:out value="${repBean.description}"/></span></c:when><c:otherwise><span class="greyText">None Selected</span></c:otherwise></c:choose></td></tr>
			</table>
		</td></tr></table>
	</td></tr>
