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
