

<script language="JavaScript" type="text/JavaScript">
    function jumpMenu(newLoc) {
    newPage = newLoc.options[newLoc.selectedIndex].value
        if (newPage != "") {
        window.location = newPage
        }
    } 
</script>

<html:hidden property="currentState" value="datetime"/>


<logic:messagesNotPresent>
    <a name="dts_override"></a>
</logic:messagesNotPresent>

<c:if test="${dts.enable}">


<c:set var="_dtsOptions">

    <table cellpadding="0" cellspacing="0" border="0" width="100%">
            <tr>
                <td class="bodyTextSm" nowrap="nowrap">
                <html:select property="dts.dateTimeTypeSelector.selectedOption" onchange="setScrollPosition(this.form, 'dts_override'); this.form.submit();">
                    <html:optionsCollection property="dts.dateTimeTypeSelector.options"/>
                </html:select>
            </td>
            <c:if test="${dts.startOfWeek.startOfWeekEnabled}">
                <td class="bodyTextSm" style="padding-left: 5px; padding-right: 5px;"
                    nowrap="nowrap">Start Of Week</td>                
                <td width="100%">
                <html:select property="dts.startOfWeek.select.selectedOptionValue">
                    <html:optionsCollection property="dts.startOfWeek.select.options"/>
                </html:select>
                </td>
            </c:if>
            </tr>
    </table>

</c:set>



<c:set var="_dates">

<c:choose>

    <c:when test="${'Calendar' eq dts.dateTimeTypeSelector.selectedOption}">
    
    <!-- Save values of filters -->
    <html:hidden property="dts.relativeCalFilter.inclMon" />
    <html:hidden property="dts.relativeCalFilter.inclTue" />
    <html:hidden property="dts.relativeCalFilter.inclWed" />
    <html:hidden property="dts.relativeCalFilter.inclThu" />
    <html:hidden property="dts.relativeCalFilter.inclFri" />
    <html:hidden property="dts.relativeCalFilter.inclSat" />
    <html:hidden property="dts.relativeCalFilter.inclSun" />
    <html:hidden property="dts.relativeCalFilter.inclCurrent" />
    <html:hidden property="dts.relativeCalFilter.extendedDateRange" /> 
    
    <tr>
        <th class="bodyTextSmBold main" colspan="3">Date(s) To Select</th>
    </tr>
    
    <tr>
    <td class="main" colspan="3">
    
        <table border="0" cellpadding="4" cellspacing="0">        
        <tr>
            <td colspan="6">
                <html:select property="dts.dateEntryTypeSelector.selectedOption" 
                        onchange="setScrollPosition(this.form, 'dts_override'); submit()">
    
                    <html:optionsCollection property="dts.dateEntryTypeSelector.options"/>
                </html:select>
            </td>
        </tr>

        <tr>
            <td class="bodyTextSm">(mm/dd/yy)</td>
            <td><html:text property="dts.currentStartDate" styleId="dtsCurrentStartDate" 
                    styleClass="input75"/></td>
            <td>
                <input type="image" NAME="dtstart" ID="dtstart" align="middle"
                       border="0" src="images/buttons/sage/cal.gif" alt="Set start date"
                       onClick="cal1.selectAsId('dtsCurrentStartDate','dtstart','MM/dd/yy'); return false;"
                 />
            </td>
            <c:if test="${dts.dateRangeSelected}">
            <td class="bodyTextBold">-</td>
            <td><html:text property="dts.currentEndDate" styleId="dtsCurrentEndDate" styleClass="input75"/></td>
            <td>
                <input type="image" NAME="dtend" ID="dtend" src="images/buttons/sage/cal.gif" align="middle"
                       border="0" alt="Set end date"
                       onClick="cal1.selectAsId('dtsCurrentEndDate','dtend','MM/dd/yy'); return false;" 
                />
            </td>
            </c:if>
        </tr>
        </table>        
        
        
    </td>
    </tr>
    
    <tr>
        <td class="main" colspan="3">
            <html:image page="/images/buttons/sage/addWithArrow.gif"  border="0"
                property="addDtsDate" alt="add"
                onclick="setScrollPosition(this.form, 'dts_override');"/>
        </td>
    </tr>
    
    <tr>
        <th class="main bodyTextSmBold" colspan="3">Selected Date-Times</th>
    </tr> 
    
    <input type="hidden" name="deleteDate" id="deleteDate" value=""/>
    <c:forEach var="_dateRange" items="${dts.dateTimeScopeBean.allDateRanges}" >
    <tr bgcolor="#F0F0EC">
        <td class="main selectedDateTimes bodyTextBold" width="40%" valign="top"
            ><c:out value="${_dateRange.key}"/></td>
        <td class="main selectedDateTimes bodyText" width="30%" valign="top">
            <c:forEach var="slices" items="${_dateRange.value}" varStatus="status">
                <c:out value="${slices}"/>
                <c:if test="${not status.last}">,&nbsp;</c:if>
            </c:forEach>
        </td>
        <td class="main selectedDateTimes" width="30%" valign="top">
            <input type="image" name="deleteDtsDate" src="images/buttons/sage/delete.gif"
                width="54" height="18" border="0" alt="delete"
                onclick="setScrollPosition(this.form, 'dts_override'); getElement('deleteDate').value='<c:out value="${_dateRange.key}"/>';"
                /></td>
    </tr>
    </c:forEach>
    
    
    </c:when>
    
    <c:otherwise>
    
    <tr>
        <th class="main bodyTextSmBold" colspan="3">Dates To Apply</th>
    </tr>
    <tr>
        <td class="main" colspan="3">
        
            <table cellpadding="1" cellspacing="0" border="0">
            <tr>
                <td class="bodyTextSm">Last</td>
    
                <td><html:text property="dts.relativeNumber" styleClass="input30"/></td>
                <td>
                    <html:select property="dts.relativePeriodSelect.selectedOptionValue">
                        <html:optionsCollection property="dts.relativePeriodSelect.options"/>
                    </html:select>
                </td>
                <td align="right"><html:checkbox property="dts.relativeCalFilter.inclCurrent"/></td>
                <td class="bodyTextSm">Include current</td>
            </tr>
            </table>
            
            <html:hidden property="dts.rstCalFilter" value="true"/>
            <table cellpadding="0" cellspacing="4" border="0">
            <tr>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclMon"/></td>
                <td class="bodyTextSm">Mon</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclTue"/></td>
                <td class="bodyTextSm">Tue</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclWed"/></td>
                <td class="bodyTextSm">Wed</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclThu"/></td>
                <td class="bodyTextSm">Thu</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclFri"/></td>
                <td class="bodyTextSm">Fri</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclSat"/></td>
                <td class="bodyTextSm">Sat</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.inclSun"/></td>
                <td class="bodyTextSm">Sun</td>
            </tr>
            </table>
            
            <table cellpadding="0" cellspacing="1" border="0">            
            <tr>
                <td>
                    <html:select property="dts.relativeCalFilter.holidaySelector.selectedOption">
                        <html:optionsCollection property="dts.relativeCalFilter.holidaySelector.options"/>
                    </html:select>
                </td>
                <td>&nbsp;</td>
                <td bgcolor="666666"><html:img page="/images/clear.gif" border="0" width="1" height="18"/></td>
                <td>&nbsp;</td>
                <td align=right><html:checkbox property="dts.relativeCalFilter.extendedDateRange"/></td>
                <td class="bodyTextSm">Extend Date Range</td>
            </tr>
            </table>

        </td>
    </tr>
    </c:otherwise>   
</c:choose>

</c:set>


</c:if>


<table id="dtsMainTable" border="0" cellpadding="0" cellspacing="0" width="100%">
<tr>
<td>
    <table border="0" cellpadding="0" cellspacing="5" width="100%">
    <tr>
        <td class="stepLabelHot" width="100%">
            Date-Time Scope Override:
        </td>
        <td>
            <html:checkbox property="dts.enable" onclick="getElement('enableDtsButton').click()"/>
            
            <html:submit property="enableDtsButton" styleId="enableDtsButton" 
                style="display:none;">enable</html:submit>
        </td>
    </tr>
    
    <c:choose>
    <c:when test="${dts.enable}">
    <input type="hidden" name="rstCalFilter" value="true" />
    <tr>
        <td width="100%" style="padding-left: 20px;" colspan="2">
            <c:out value="${_dtsOptions}" escapeXml="false"/>
        </td>
    </tr>
    
    <tr>
        <td width="100%" style="padding-left: 20px;" colspan="2">
            <table id="dts" cellpadding="4" cellspacing="0" width="100%">
                <tr>
                    <th class="main bodyTextSmBold" colspan="3"
                        >Times To Apply To Date(s)</th>
                </tr>
                <tr bgcolor="#f0f0ec">
                <td class="main" colspan="3">
                    


<table border="0" cellpadding="4" cellspacing="0">
<tr>
<td>
    

    <table border="0" cellpadding="1" cellspacing="0" width="100%">
    <tr>
    
    <td>
    <html:select property="dts.currentStartHour.selectedOption">
        <html:optionsCollection property="dts.currentStartHour.options" />
    </html:select>
    </td>
    
    <td class="bodyTextBold">:</td>
    
    <td>
    <html:select property="dts.currentStartSubHour.selectedOption">
        <html:optionsCollection property="dts.currentStartSubHour.options" />
    </html:select>
    </td>
    
    <td class="bodyTextBold">-</td>
    
    <td>
    <html:select property="dts.currentEndHour.selectedOption">
        <html:optionsCollection property="dts.currentEndHour.options"/>
    </html:select>
    </td>
    
    <td class="bodyTextBold">:</td>
    
    <td>
    <html:select property="dts.currentEndSubHour.selectedOption">
        <html:optionsCollection property="dts.currentEndSubHour.options"/>
    </html:select>
    </td>
    
    <td valign="middle">
    <html:image page="/images/buttons/sage/add.gif" border="0" alt="add"
        property="addDtsTimeSliceButton" onclick="setScrollPosition(this.form, 'dts_override')"
        style="padding: 0 0 0 0; margin: 0 0 0 5px;" align="middle"/>
    </td>

    </tr>



    
    <c:if test="${dts.hasSelectedTimeSlices}">
    <input type="hidden" name="deleteSlice" id="deleteSlice" value=""/>
    <tr>
    <td class="bodyTextBold" valign="middle" align="center" colspan="8">
        <table border="0" cellpadding="0" cellspacing="0">
        <c:forEach var="_timeslice" items="${dts.selectedTimeSlices}" >
            <tr>
            <td class="bodyTextBold"><c:out value="${_timeslice}" /></td>
            <td>
                <input type="image" name="delDtsTimeSliceButton" 
                    src="images/buttons/sage/delete.gif"
                    width="54" height="18" border="0" alt="delete"
                    style="margin: 0 0 0 10px;" align="middle"
                    onclick="setScrollPosition(this.form, 'dts_override'); getElement('deleteSlice').value='<c:out value="${_timeslice}"/>';" />
            </td>
            </tr>
        </c:forEach>
        </table>
    </td>
    </tr>
    </c:if>
    


    <c:if test="${dts.calendarView}">
    <tr>
    <td class="bodyText=" valign="middle" align="center" colspan="8"
        style="padding-top: 5px;">
        <html:select property="dts.timeSliceApplicabilitySelector.selectedOption">
            <html:optionsCollection property="dts.timeSliceApplicabilitySelector.options"/>
        </html:select>
    </td>
    </tr>
    </c:if>    
    

    </table>
    
</td>
</tr>
</table>





                </td>
                </tr>
                
                <c:out value="${_dates}" escapeXml="false"/>
            
            </table>
        </td>
    </tr>
    </c:when>
    <c:otherwise>
        <input type="hidden" name="rstCalFilter" value="false" />
    </c:otherwise>
    </c:choose>   
    </table>

</td>
</tr>
</table>