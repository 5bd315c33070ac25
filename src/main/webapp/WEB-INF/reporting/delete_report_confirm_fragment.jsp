
	
	<table cellpadding=0 cellspacing=5 border=0 width="100%">
<tr valign=top>
<td width="1%">
<table cellpadding=0 cellspacing=5 border=0 width="100%">
<tr valign=top>
<td width="1%">
	<table cellpadding=0 cellspacing=4 border=0 width=300>
		<c:set var="repBean" value="${sessionScope.OpenReportingForm}"/>
<c:set var="dontShow" value="true" scope="request"/>

	<tr>
	<td><a name="step1"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Report Name:</td>
			<td align=right>&nbsp;<!--a href="report.jsp<? if ($_SESSION['reportMode'] == "run") echo "?chart=edit"; ?>"><img src="images/buttons/sage/edit.gif" width=42 height=18 border=0 hspace=2 alt="edit"></a--></td>
			</tr>
			<tr>
			<td colspan=2>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
<c:choose>
  <c:when test="${not empty repBean.reportName}">		
				<td width="99%" class="bodyTextSm">
					<c:out value="${repBean.reportName}"/><br><br>
					<c:out value="${repBean.description}"/>
				</td>
  </c:when>
  <c:otherwise>
				<td width="99%" class="greyText">None Selected</td>
  </c:otherwise>
</c:choose>
				</tr>
				</table>
			</td>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>

	<tr>
	<td><a name="step1"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Step 1: DataSource Selection</td>


			<td align=right>
<c:choose>
<c:when test="${repBean.dataSourceStepSelected && !(repBean.state.stateFreezeEditReportActions)}">
<jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="reptype"/><jsp:param name="currentStep" value="step1"/></jsp:include>
			</td>
            </tr>
			<tr>
			<td colspan=2>
  </c:when>
  <c:otherwise>
            </tr>
			<tr>
			<td>
  </c:otherwise>
</c:choose>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
<c:choose>
  <c:when test="${not empty repBean.dataSourceName}">
				<td width="99%" class="bodyTextSm">
					<c:choose>
  						<c:when test="${repBean.dataSourceName eq 'Enterprise'}">
							&nbsp;<c:out value="E2E"/>
  						</c:when>
  						<c:otherwise>
							&nbsp;<c:out value="${repBean.dataSourceName}"/>
  						</c:otherwise>
					</c:choose>
                	&nbsp; <span class="greyTextSm">Report Type:</span> <c:out value="${repBean.reportTypeSelect.selectedOptionLabel}" escapeXml="false"/>
				</td>
  </c:when>
  <c:otherwise>
				<td width="99%" class="greyText">None Selected</td>
  </c:otherwise>
</c:choose>
				</tr>
				</table>
			</td>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>
	<tr>
	<td><c:choose><c:when test="${repBean.entitySelected}"><a name="step2"></a></c:when></c:choose>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Step 2: Focal Entity Type</td>
			<td align="right">
<c:choose>
  <c:when test="${repBean.entitySelected && !(repBean.state.stateFreezeEditReportActions)}">
<jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="focalenttype"/><jsp:param name="currentStep" value="step2"/></jsp:include>
			</td>
            </tr>
			<tr>
			<td colspan=2>
  </c:when>
  <c:otherwise>
            </tr>
			<tr>
			<td>
  </c:otherwise>
</c:choose>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
<c:choose>
  <c:when test="${not empty repBean.selectedFocalEntityName}">
                <td width="99%" class="bodyTextSm"><c:out value="${repBean.selectedFocalEntityName}"/></td>
  </c:when>
  <c:otherwise>
				<td width="99%" class="greyText">None Selected</td>
  </c:otherwise>
</c:choose>
				</tr>
				</table>
			</td>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>
	<tr>
	<td><a name="step3"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
				<td class="stepLabel">Step 3: Field Selections</td>
				<td align="right">
<c:if test="${repBean.fieldSelected && !(repBean.state.stateFreezeEditReportActions)}">
<jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="fieldselect"/><jsp:param name="currentStep" value="step3"/></jsp:include>
</c:if>
				</td>
			</tr>
			<tr>
				<td colspan=2>
					<table cellpadding=0 cellspacing=2 border=0 width="100%">
						<tr valign=top>
							<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>						
<c:choose>
  <c:when test="${not empty repBean.oneLineEntryForFields}">
							<td width="99%" class="bodyTextSm"><c:out value="${repBean.oneLineEntryForFields}"/></td>
  </c:when>
  <c:otherwise>
  							<td width="99%" class="greyText">None Selected</td>
  </c:otherwise>
</c:choose>
						</tr>
					</table>



				</td>
			</tr>
			</table>
		</td>
		</tr>
		</table>
	</td>
	</tr>
	
	<tr>
	<td><a name="step4"></a>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Step 4: Date-Time Selection</td>
<c:choose>
 <c:when test="${repBean.dateTimeSelected}">
			<td align=right>
			<c:if test="${!(repBean.state.stateFreezeEditReportActions)}">
				<jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="datetime"/><jsp:param name="currentStep" value="step4"/></jsp:include>
			</c:if>
            </td>
			</tr>
			<tr>
			<td colspan=2>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%">
					<table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
					<tr>
					<td colspan=2 class="bodyTextSmBoldGrey" align=center>Selected Date-Times</td>

	<c:choose>
	  <c:when test="${repBean.calendarView}">

					</tr>
					<c:forEach var="item" items="${repBean.allDateRanges}">
					<tr bgcolor="#FFFFFF">
					<td nowrap class="bodyTextSm" valign=top width="1%">
						<span class="bodyTextBold"><c:out value="${item.key}" /></span>
						</td>

                    <td class="bodyTextSm" valign=top width="99%">
                        <c:forEach var="timeslice" items="${item.value}" varStatus="status" >
                            <c:out value="${timeslice}"/>
                            <c:if test="${not status.last}">
                                  ,&nbsp;
                            </c:if>
                        </c:forEach>

					</tr>
					</c:forEach>

					<c:if test="${repBean.startOfWeek.startOfWeekEnabled}">
					   <tr bgcolor="#FFFFFF">
					   <td nowrap class="bodyTextSm" valign=top width="1%">
						  Start Of Week:&nbsp; <c:out value="${repBean.startOfWeek.select.selectedOptionLabel}"/>
						</td>
		
						<td class="bodyTextSm" valign=top width="99%">
								
						 &nbsp;                                                        
						</td>                           
					   </tr>
					</c:if>


	  </c:when>
	  <c:otherwise>


					</tr>
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm" valign=top width="1%"><span class="bodyTextBold">
                    <c:out value="${repBean.relativeNumber}"/>&nbsp;
                    <c:out value="${repBean.relativePeriodLabel}"/>
                    </span>

					<c:if test="${repBean.startOfWeek.startOfWeekEnabled}">
						<br>
						Start Of Week:&nbsp; <c:out value="${repBean.startOfWeek.select.selectedOptionLabel}"/> 
						<br>	
					</c:if>
						
                    <c:out value="${repBean.relativeCalFilter.holidaySelector.selectedOption}"/>&nbsp;
                    <br><c:out value="${repBean.relativeCalFilter.weekDaysPrintOut}"/>&nbsp;
                    <br><c:out value="${repBean.relativeCalFilter.extendedDaysPrintOut}"/></td>

                    <td class="bodyTextSm" valign=top width="99%">
                    <c:forEach var="timeslice" items="${repBean.selectedTimeSlices}" varStatus="status" >
                        <c:out value="${timeslice}"/>
                        <c:if test="${not status.last}">
                              ,&nbsp;
                        </c:if>
                    </c:forEach>
                    </td> </tr>

	  </c:otherwise>
	</c:choose>
					</table>
				</td>
				</tr>
				</table>
			</td>
  </c:when>
  <c:otherwise>
			</tr>
			<tr>
			<td>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%" class="greyText">None Selected</td>
				</tr>
				</table>
			</td>
  </c:otherwise>
</c:choose>
			</tr>
			</table>
		</td>
		</tr>
		</table>
	</td>
	</tr>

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
  <c:when test="${(repBean.instanceFilterHandler == null || !repBean.instanceFilterHandler.activeEntitiesFilter) && (repBean.attributeFilterHandler == null || repBean.attributeFilterHandler.filterExpRowsCount == 0) && (repBean.trafficFilterHandler == null || repBean.trafficFilterHandler.filterExpRowsCount == 0)}">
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
      <c:when test="${repBean.instanceFilterHandler.activeEntitiesFilter}">
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm"><c:out value="Only Active Instances"/></td>
					</tr>
      </c:when>
      <c:otherwise>
					<tr bgcolor="#FFFFFF">
					<td class="bodyTextSm"><c:out value="All instances"/></td>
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
   <tr>
   <td><a name="opt"></a>
      <table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
      <tr bgcolor="#FFFFFF">
      <td>
         <table cellpadding=0 cellspacing=2 border=0 width="100%">
         <tr valign=top>
         <td class="stepLabel">Optional: Extended Functions</td>
<c:choose>
 <c:when test="${repBean.optionsSelected}">
         <td align="right">
   <c:if test="${!(repBean.state.stateFreezeEditReportActions)}">
    <jsp:include page="edit_fragment.jsp"><jsp:param name="operation" value="optional"/><jsp:param name="currentStep" value="opt"/></jsp:include>
    </c:if>
          </td>
            </tr>
         <tr>
         <td colspan=2>
            <table cellpadding=0 cellspacing=2 border=0 width="100%">
            <tr valign=top>
            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
            <td width="99%">
               <table cellpadding=0 cellspacing=2 border=0 width="100%">
              <c:if test="${!(repBean.reportTypeSelect.selectedOptionValue eq constants.REPORT_TYPE_HISTOGRAM)}">
               <tr><td>
                  <table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
                  <tr>
                  <td colspan=2 class="bodyTextSmBoldGrey" align=center>Busy Hour / Stored Summary</td>
                  </tr>
                  <tr bgcolor="#FFFFFF">
                  <td class="bodyTextSm">
                  <c:out value="${repBean.busyHour.summaryText}"/>
      <c:if test="${repBean.busyHourFilterHandler.filterExpRowsCount > 0}">
                  <br>
          <c:forEach var="expRowStr" items="${repBean.busyHourFilterHandler.formattedFilterExprRowStrings}">
                  <c:out value="${expRowStr}"/>
          </c:forEach>
      </c:if>
                  </td>
                        </tr>
                  </table>
               </td></tr>
               </c:if>
               <tr><td>
                  <table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
                  <tr>
                     <td colspan=2 class="bodyTextSmBoldGrey" align=center>Group By</td>
                  </tr>
                  <tr bgcolor="#FFFFFF">
                     <td class="bodyTextSm"><c:out value="${repBean.groupBySummaryText}"/></td>
                  </tr>
                  </table>
               </td></tr>
              <c:if test="${!(repBean.reportTypeSelect.selectedOptionValue eq constants.REPORT_TYPE_HISTOGRAM)}">
               <tr>
               <td>
                  <table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
                  <tr>
                     <td colspan=2 class="bodyTextSmBoldGrey" align=center>Ranking</td>
                  </tr>
                  <tr bgcolor="#FFFFFF">
                     <td class="bodyTextSm"><c:out value="${repBean.ranking.summaryText}"/></td>
                  </tr>
                  </table>
               </td>
               </tr>
               <tr>
               <td>
                  <table cellpadding=2 cellspacing=1 border=0 bgcolor="CCCCCC" width="100%">
                  <tr>
                     <td colspan=2 class="bodyTextSmBoldGrey" align=center>Filtered N-High</td>
                  </tr>
                  <tr bgcolor="#FFFFFF">
                     <td class="bodyTextSm"><c:out value="${repBean.filteredNHigh.summaryText}"/></td>
                  </tr>
                  </table>
               </td>
               </tr>
               </c:if>
               </table>
            </td>
            </tr>
            </table>
         </td>
         </tr>
  </c:when>
  <c:otherwise>
         </tr>
         <tr><td>
            <table cellpadding=0 cellspacing=2 border=0 width="100%">
            <tr valign=top>
               <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
               <td width="99%" class="greyText">None Selected</td>
            </tr>
            </table>
         </td></tr>

  </c:otherwise>
</c:choose>
         </table>
      </td>
      </tr>
      </table>
   </td>
   </tr>


	</table>
</td>
<td width="99%">

	<table cellpadding=0 cellspacing=4 border=0 width="100%">
	<tr>
	<td>
		<table cellpadding=7 cellspacing=1 border=0 width="100%" bgcolor="#333300">
	<tr bgcolor="FFFFFF">
	<td align=center class="bodyText" nowrap>
		<br><br>
		<span class="bodyTextBold">You have deleted the report ( <c:out value="${openDeleteFormBean.selectedDoc}"/> )<br/>
		from folder <c:out value="${openDeleteFormBean.absoluteFolderPath}"/>.</span><br><br>
	</td>
	</tr>
	</table>

	</td>
	</tr>
	</table>

</tr>
</table>