	<tr>
	<td><a name="step5"></a>
		
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			
			<table cellpadding=0 cellspacing=2 border=0 width="100%" bgcolor="#FFFFFF">
			<tr valign=top>
			<td class="stepLabel">Step 5: Filtering</td>
			<td align="right">
<c:choose>
  <c:when test="${repBean.filteringSelected && !(repBean.state.stateFreezeEditReportActions)}">
    <jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="filtering"/><jsp:param name="currentStep" value="step5"/></jsp:include>
  </c:when>
  <c:otherwise>
    &nbsp;
  </c:otherwise>
</c:choose>
			</td>
			</tr>
<c:choose>
  <c:when test="${(repBean.instanceFilterHandler == null || (!repBean.instanceFilterHandler.activeInstancesFilter && !repBean.instanceFilterHandler.scenarioFilter)) && (repBean.attributeFilterHandler == null || repBean.attributeFilterHandler.filterExpRowsCount == 0) && (repBean.trafficFilterHandler == null || repBean.trafficFilterHandler.filterExpRowsCount == 0)}">
			<tr>
			<td>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%" class="greyText">None Selected</td>
				</tr>
				</table>
			</td>
			</tr>
  </c:when>
  <c:otherwise>
			<tr>
			<td colspan=2>
				
				<table cellpadding=2 cellspacing=1 border=0 width="100%">

				<tr valign=top tr bgcolor="#FFFFFF">
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%">
					
					<table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
					<tr>
					<td colspan=2 class="bodyTextSmBoldGrey" align=center>Instance Filters</td>
					</tr>

    <c:choose>
      <c:when test="${repBean.instanceFilterHandler.activeInstancesFilter}">
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm">Only Active Instances</td>
					</tr>
      </c:when>
      <c:when test="${repBean.instanceFilterHandler.scenarioFilter}">
                    <tr bgcolor="#FFFFFF">
                    <td class="bodyTextSm"><c:out value="Scenario: ${repBean.instanceFilterHandler.scenarioSelect.selectedOptionLabel}"/></td>
                    </tr>
      </c:when>
      <c:otherwise>
					<tr bgcolor="#FFFFFF">
					<td class="greyText">None Selected</td>
					</tr>
      </c:otherwise>
            
    </c:choose>
					</table>
					
				</td>
				</tr>


				
				<tr valign=top tr bgcolor="#FFFFFF">
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%">
					
					<table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
					<tr>
					<td colspan=2 class="bodyTextSmBoldGrey" align=center>Attribute Filters</td>
					</tr>
    <c:choose>
      <c:when test="${repBean.attributeFilterHandler.filterExpRowsCount > 0}">
        <c:forEach var="expRowStr" items="${repBean.attributeFilterHandler.formattedFilterExprRowStrings}">
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm"><c:out value="${expRowStr}"/></td>
					</tr>
        </c:forEach>
      </c:when>
      <c:otherwise>
					<tr bgcolor="#FFFFFF">
					<td class="greyText">None Selected</td>
					</tr>
      </c:otherwise>
    </c:choose>
					</table>
					
				</td>
				</tr>
				
				<tr valign=top tr bgcolor="#FFFFFF">
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%">
					
					<table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
					<tr>
					<td colspan=2 class="bodyTextSmBoldGrey" align=center>Traffic Filters</td>
					</tr>
    <c:choose>
      <c:when test="${repBean.trafficFilterHandler.filterExpRowsCount > 0}">
        <c:forEach var="expRowStr" items="${repBean.trafficFilterHandler.formattedFilterExprRowStrings}">
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm"><c:out value="${expRowStr}"/></td>
					</tr>
        </c:forEach>
      </c:when>
      <c:otherwise>
					<tr bgcolor="#FFFFFF">
					<td class="greyText">None Selected</td>
					</tr>
      </c:otherwise>
    </c:choose>
					</table>
					
				</td>
				</tr>
				
				</table>
				
			</td>
			</tr>
  </c:otherwise>
</c:choose>
			</table>
			
		</tr>
		</table>
		
	</td>
	</tr>