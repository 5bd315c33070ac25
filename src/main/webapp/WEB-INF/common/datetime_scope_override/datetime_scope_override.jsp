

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



