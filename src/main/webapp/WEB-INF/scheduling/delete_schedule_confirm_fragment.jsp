
	
	<table cellpadding=0 cellspacing=5 border=0 width="100%">
<tr valign=top>
<td width="1%">
<table cellpadding=0 cellspacing=5 border=0 width="100%">
<tr valign=top>
<td width="1%">
	<table cellpadding=0 cellspacing=4 border=0 width=300>
		

<c:set var="esBean" value="${sessionScope.EditScheduleForm}"/>

<c:set var="reportGroupBean" value="${sessionScope.OpenReportingForm.reportGroup}"/>
<c:choose>
<c:when test="${reportGroupBean != null}">				
	<c:set var="displayTitle" value="Report Group Name"/>
	<c:set var="displayName" value="${reportGroupBean.name}"/>
	<c:set var="displayDescription" value="${reportGroupBean.description}"/>
</c:when>
<c:otherwise>
	<c:set var="displayTitle" value="Report Name"/>
	<c:set var="displayName" value="${sessionScope.OpenReportingForm.reportName}"/>
	<c:set var="displayDescription" value="${sessionScope.OpenReportingForm.description}"/>
</c:otherwise>
</c:choose>
	<table cellpadding=0 cellspacing=4 border=0 width=300>
    <c:if test="${not SaveScheduleForm.saved}">
	<tr>
	<td>
		<table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=5 border=0 width="100%">
			<tr>
			<td class="stepLabel" colspan=2>Schedule:</td>
			</tr>
			<tr>
			<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
			<c:if test="${esBean != null && !esBean.formReset}">
			    <td width="99%" class="bodyTextSm"><c:out value="${SaveScheduleForm.scheduleName}"/><br><br><c:out value="${SaveScheduleForm.scheduleDesc}"/></td>
			</c:if>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>
   </c:if>


	<tr>
	<td>
		<table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=5 border=0 width="100%">
			<tr>
			<td class="stepLabel" colspan=2><c:out value="${displayTitle}"/>:</td>
			</tr>
			<tr>
			<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
			<c:if test="${esBean != null && !esBean.formReset}">
			    <td width="99%" class="bodyTextSm"><c:out value="${displayName}"/></td>
			</c:if>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>


    <c:if test="${esBean != null && !esBean.formReset && esBean.timezoneSelect.timezoneSchedulingEnabled}">

		<tr>
		<td>
			<table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
			<tr bgcolor="#FFFFFF">
			<td>
				<table cellpadding=0 cellspacing=5 border=0 width="100%">
				<tr>
				<td class="stepLabel" colspan=2>Time Zone: </td>
				</tr>
				<tr>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
					<td width="99%" class="bodyTextSm"><c:out value="${esBean.timezoneSelect.select.selectedOptionValue}"/></td>
				</tr>
				</table>
			</tr>
			</table>
		</td>
		</tr>
		
   </c:if> 
   
                      
	<tr>
	<td>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Frequency To Run</td>
			</tr>
			<tr>
			<td>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%" class="bodyTextSm">

                <c:if test="${esBean != null && !esBean.formReset}">
                    <c:out value="${esBean.currentStartDate}"/><c:if test="${esBean.freqType eq 'Date range'}"> to <c:out value="${esBean.currentEndDate}"/></c:if>
                </c:if>                    
				
				<br>
            <c:if test="${esBean != null && !esBean.formReset}">
    			<c:if test="${esBean.selectedRunFreqType == 'Once' }">Once</c:if>
    
    			<c:if test="${esBean.selectedRunFreqType == 'Monthly' }">
    				Monthly on the <c:out value="${esBean.selectedRunFreqMonthDay}"/>
                    <c:out value="${esBean.selectedRunFreqMonthWeekDay}"/> of every
                    <c:out value="${esBean.selectedRunFreqMonthMonth}"/> month(s)
    			</c:if>
    
    			<c:if test="${esBean.selectedRunFreqType == 'Hourly' }">
    				Hourly every <c:out value="${esBean.selectedRunFreqHour}"/> hour(s)
    			</c:if>
    
    			<c:if test="${esBean.selectedRunFreqType == 'Sub Hourly' }">
    				Sub Hourly every <c:out value="${esBean.selectedRunFreqSubHour}"/> minutes
    			</c:if>
    
    			<c:if test="${esBean.selectedRunFreqType == 'Daily' }">
    				Daily every <c:out value="${esBean.selectedRunFreqDay}"/> day(s)
    			</c:if>
    			<c:if test="${esBean.selectedRunFreqType == 'Weekly' }">
    				Weekly on <c:out value="${esBean.selectedRunFreqWeekDay}"/>
    				every <c:out value="${esBean.selectedRunFreqWeek}"/> week(s)
    			</c:if>
                  <br>   Starting at <c:out value="${esBean.selectedHour}"/>:<c:out value="${esBean.selectedMinute}"/>:<c:out value="${esBean.selectedSecond}"/>&nbsp;<c:out value="${esBean.amPm}"/>
            </c:if>
				</td>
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
	<td>
		<table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=2 border=0 width="100%">
			<tr valign=top>
			<td class="stepLabel">Excluding</td>
			</tr>
			<tr>
			<td>
				<table cellpadding=0 cellspacing=2 border=0 width="100%">
				<tr valign=top>
				<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
				<td width="99%" class="bodyTextSm">

					<c:if test="${esBean.selectedRunFreqType == 'Hourly' || esBean.selectedRunFreqType == 'Daily' || (esBean.selectedRunFreqType == 'Monthly' && esBean.selectedRunFreqMonthWeekDay == 'Day')}">
						<c:out value="${esBean.weekDaysPrintOut}"/>
					</c:if><br>
						<c:out value="${esBean.holidaysPrintOut}"/>
				</td>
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
    <td>
        <table cellpadding=2 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
        <tr bgcolor="#FFFFFF">
        <td>
            <table cellpadding=0 cellspacing=2 border=0 width="100%">
            <tr valign=top>
            <td class="stepLabel">Date-Time Scope Override</td>
            </tr>
            <tr>
            <td>
                <c:set var="dts" value="${EditScheduleForm.dts}"/>
                

<c:if test="${dts.enable && dts.dateTimeSelected}">

    <table cellpadding="2" cellspacing="1" border="0" bgcolor="#cccccc" width="100%">
    <tr>
    <td colspan="2" class="bodyTextSmBoldGrey" align=center>Selected Date-Times</td>

    <c:choose>

        <c:when test="${dts.calendarView}">

            <c:forEach var="_item" items="${dts.allDateRanges}">
            <tr bgcolor="#ffffff">
                <td nowrap class="bodyTextSm" valign=top width="40%">
                    <span class="bodyTextBold"><c:out value="${_item.key}" /></span>
                </td>
                <td class="bodyTextSm" valign=top width="60%">
                    <c:forEach var="_timeslice" items="${_item.value}" varStatus="_status" >
                        <c:out value="${_timeslice}"/>
                        <c:if test="${not _status.last}">,&nbsp;</c:if>
                    </c:forEach>
                </td>
            </tr>
            </c:forEach>   
            
            <c:if test="${dts.startOfWeek.startOfWeekEnabled}">
            <tr bgcolor="#ffffff">
                <td class="bodyTextSm" valign=top width="40%">
                    Start Of Week:&nbsp;<c:out value="${dts.startOfWeek.select.selectedOptionLabel}"/>
                </td>
                <td class="bodyTextSm" valign=top width="60%">&nbsp;</td>
            </tr>
            </c:if>                     

        </c:when>
        

        <c:otherwise>
        
            <tr bgcolor="#ffffff">
                <td class="bodyTextSm" valign="top" width="40%">
                <span class="bodyTextBold">
                    <c:out value="${dts.relativeNumber}"/>&nbsp;
                    <c:out value="${dts.relativePeriodLabel}"/>
                </span>

                <c:if test="${dts.startOfWeek.startOfWeekEnabled}">
                <br>
                Start Of Week:&nbsp; <c:out value="${dts.startOfWeek.select.selectedOptionLabel}"/> 
                <br> 
                </c:if>
                    
                <c:out value="${dts.relativeCalFilter.holidaySelector.selectedOption}"/>&nbsp;
                <br><c:out value="${dts.relativeCalFilter.weekDaysPrintOut}"/>&nbsp;
                <br><c:out value="${dts.relativeCalFilter.extendedDaysPrintOut}"/>
                </td>

                <td class="bodyTextSm" valign=top width="60%">
                <c:forEach var="_timeslice" items="${dts.selectedTimeSlices}" varStatus="_status">
                    <c:out value="${_timeslice}"/>
                    <c:if test="${not _status.last}">,&nbsp;</c:if>
                </c:forEach>
                </td>
            </tr>
            
        </c:otherwise>

    </c:choose>

    </td>
    </tr>
    </table>



</c:if>




            </td>
            </tr>
            </table>
        </tr>
        </table>
    </td>
    </tr>

	<tr>
	<td>
		<table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=5 border=0 width="100%">
			<tr>
			<td class="stepLabel" colspan=2>Report Results Stored In:</td>
			</tr>
			<tr>
			<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
			<td width="99%" class="bodyTextSm">
			    <c:if test="${esBean != null && !esBean.formReset}">
				    <c:out value="${esBean.reportResultsFolderPath}"/>
				</c:if>
			</td>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>

	<tr>
	<td>
		<table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
		<tr bgcolor="#FFFFFF">
		<td>
			<table cellpadding=0 cellspacing=5 border=0 width="100%">
			<tr>
			<td class="stepLabel" colspan=2>Auto-organize Report Output:</td>
			</tr>
			<tr>
			<td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
			<c:if test="${esBean != null && !esBean.formReset}">
			    <td width="99%" class="bodyTextSm"><c:out value="${esBean.autoOrganize}"/></td>
			</c:if>
			</tr>
			</table>
		</tr>
		</table>
	</td>
	</tr>
    
    <tr>
    <td>
        <c:set var="are" value="${EditScheduleForm.automatedReportExport}" />
        <c:set var="isAutomatedReportExportEnabled"
            value="${EditScheduleForm != null &&(are.emailNotifConf.enabled == true || are.autoDownloadConf.enabled == true)}" />

        <c:if test="${isAutomatedReportExportEnabled == true}">
        <table cellpadding=0 cellspacing=1 border=0 width="100%" bgcolor="#CCCCCC">
            <tr bgcolor="#FFFFFF">
                <td>
                <c:if test="${esBean != null && !esBean.formReset}">
                <c:if test="${are.autoDownloadConf.enabled == true}">
                    <table cellpadding=0 cellspacing=5 border=0 width="100%">
                        <tr>
                            <td class="stepLabel" colspan=2>Automated Report Export:</td>
                        </tr>
                    </table>
                    <table cellpadding=0 cellspacing=5 border=0 width="100%">
                        <tr>
                            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
                            <td class="bodyTextSm">AutoDownload: </td>
                            <c:if test="${are.autoDownloadEnabled == true}">
                            <td class="bodyTextSm" align="right">yes</td>
                            </c:if>
                            <c:if test="${are.autoDownloadEnabled == false}">
                            <td class="bodyTextSm" align="right">no</td>
                            </c:if>
                        </tr>
                    </table>
                    <c:if test="${are.autoDownloadEnabled == true}">
                    <table cellpadding=0 cellspacing=5 border=0 width="100%">
                        <tr>
                            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
                            <td style="padding-left: 5px;" class="bodyTextSm">Report Result File Format:</td>                                  
                            <td class="bodyTextSm"><c:out value="${are.reportFileFormatSelect.selectedOptionValue}" escapeXml="false"/></td>
                        </tr>
                        <tr>
                            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
                            <td style="padding-left: 5px;" class="bodyTextSm">Base Directory:</td>                                 
                            <td class="bodyTextSm"><c:out value="${are.autoDownloadConf.rootDestinationPath}" escapeXml="false"/></td>                                   
                        </tr>
                    </table>
                    </c:if>
               </c:if>
                 
               <c:if test="${are.emailNotifConf.enabled == true}">
                    <table cellpadding=0 cellspacing=5 border=0 width="100%">
                        <tr>
                            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
                            <td class="bodyTextSm">E-Mail Notification: </td>
                            <c:if test="${are.emailNotifEnabled == true}">
                            <td class="bodyTextSm" align="right">yes</td>
                            </c:if>
                            <c:if test="${are.emailNotifEnabled == false}">
                            <td class="bodyTextSm" align="right">no</td>
                            </c:if>                                 
                        </tr>
                    </table>
                    <c:if test="${are.emailNotifEnabled == true}">                                        
                    <table cellpadding=0 cellspacing=5 border=0 width="100%">
                        <tr>
                            <td width="1%"><img src="images/clear.gif" border=0 width=15 height=1></td>
                            <td style="padding-left: 5px;" class="bodyTextSm">E-Mail To:</td>                                  
                            <td class="bodyTextSm"><c:out value="${are.emailNotifConf.userEmailAddress}" escapeXml="false"/></td>        
                        </tr>
                    </table>
                    </c:if>
                </c:if>
                </c:if>
                </td>
            </tr>
        </table>
        </c:if>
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
		<span class="bodyTextBold">You have deleted the schedule ( <c:out value="${openDeleteFormBean.selectedDoc}"/> )<br/>
		from folder <c:out value="${openDeleteFormBean.absoluteFolderPath}"/>.</span><br><br>
	</td>
	</tr>
	</table>

	</td>
	</tr>
	</table>

</tr>
</table>