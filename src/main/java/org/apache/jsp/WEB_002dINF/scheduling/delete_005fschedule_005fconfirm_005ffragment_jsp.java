/*
 * Streams a fixed HTML confirmation page after a schedule has been deleted. The left column
 * summarises the schedule: name, report or report group, time zone, run frequency, exclusions,
 * date-time scope override, results folder, auto-organize flag and automated export settings. The
 * right column names the deleted document and its folder. All content comes from the chained write
 * calls in _jspService, which runs the usual page lifecycle: obtain a page context from the
 * default factory, write through its buffered writer, hand any failure to the context, and release
 * the context in every case. The c: tags and ${...} expressions are plain string literals here, so
 * this class writes them as text and does not evaluate them.
 */
package org.apache.jsp.WEB_002dINF.scheduling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Page servlet whose only behaviour is _jspService. It also reports its source dependencies
 * through JspSourceDependent so the container can tell when the included fragments change.
 */
public final class delete_005fschedule_005fconfirm_005ffragment_jsp
extends HttpJspBase
implements JspSourceDependent {
    /**
     * Static, so one list is shared by every instance. It is filled once in the static block below
     * and is not changed afterwards.
     */
    private static List _jspx_dependants = new ArrayList(2);

    static {
        _jspx_dependants.add("/WEB-INF/scheduling/../scheduling/schedule_sidebar.jsp");
        _jspx_dependants.add("/WEB-INF/common/datetime_scope_override/datetime_scope_override.jsp");
    }

    /**
     * Returns the shared list itself rather than a copy, so a caller that modified it would change
     * what every instance reports.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Renders the whole page in one pass of ordered writes. Nothing depends on request parameters,
     * so every response has the same bytes apart from what the container adds.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        Object pageContext = null;
        Object session = null;
        Object application = null;
        JspWriter out = null;
        delete_005fschedule_005fconfirm_005ffragment_jsp page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // The factory is kept in a local so the finally block can release the page context
            // only when a factory was actually obtained.
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type is set before the page context and its writer exist, so it is in
            // place before any body bytes are buffered.
            response.setContentType("text/html");
            // No error page URL, a session is required, an 8192-byte buffer, and autoflush on.
            // Output larger than 8 KB is flushed as it fills, so the buffer clear in the catch
            // block can only discard whatever has not yet been flushed.
            _jspx_page_context = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            pageContext = _jspx_page_context;
            application = _jspx_page_context.getServletContext();
            // The returned config is not stored; only the session, application and writer taken
            // from the context are kept.
            _jspx_page_context.getServletConfig();
            session = _jspx_page_context.getSession();
            out = _jspx_page_context.getOut();
            _jspx_out = out;
            _jspx_out.write("\n\t\n\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td width=\"1%\">\n<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td width=\"1%\">\n\t<table cellpadding=0 cellspacing=4 border=0 width=300>\n\t\t");
            // Start of the inlined sidebar markup. It binds esBean to the session
            // EditScheduleForm; later sections test esBean for null and for formReset before
            // showing a value.
            _jspx_out.write("\n\n<c:set var=\"esBean\" value=\"");
            _jspx_out.write("${sessionScope.EditScheduleForm}");
            _jspx_out.write("\"/>\n\n<c:set var=\"reportGroupBean\" value=\"");
            _jspx_out.write("${sessionScope.OpenReportingForm.reportGroup}");
            // The emitted c:choose sets displayTitle, displayName and displayDescription. When a
            // report group is present in OpenReportingForm they come from the group; otherwise
            // they come from the form's own reportName and description. For example, a non-null
            // group gives the label "Report Group Name".
            _jspx_out.write("\"/>\n<c:choose>\n<c:when test=\"");
            _jspx_out.write("${reportGroupBean != null}");
            _jspx_out.write("\">\t\t\t\t\n\t<c:set var=\"displayTitle\" value=\"Report Group Name\"/>\n\t<c:set var=\"displayName\" value=\"");
            _jspx_out.write("${reportGroupBean.name}");
            _jspx_out.write("\"/>\n\t<c:set var=\"displayDescription\" value=\"");
            _jspx_out.write("${reportGroupBean.description}");
            _jspx_out.write("\"/>\n</c:when>\n<c:otherwise>\n\t<c:set var=\"displayTitle\" value=\"Report Name\"/>\n\t<c:set var=\"displayName\" value=\"");
            _jspx_out.write("${sessionScope.OpenReportingForm.reportName}");
            _jspx_out.write("\"/>\n\t<c:set var=\"displayDescription\" value=\"");
            _jspx_out.write("${sessionScope.OpenReportingForm.description}");
            // The Schedule block is wrapped in a test on SaveScheduleForm.saved, so in that markup
            // the block appears only while the schedule is not marked as saved.
            _jspx_out.write("\"/>\n</c:otherwise>\n</c:choose>\n\t<table cellpadding=0 cellspacing=4 border=0 width=300>\n    <c:if test=\"");
            _jspx_out.write("${not SaveScheduleForm.saved}");
            // Each summary block repeats one pattern: a grey 1-pixel-spaced border table, a
            // stepLabel heading row, and a row with a 15x1 spacer image followed by the value
            // cell.
            _jspx_out.write("\">\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Schedule:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${SaveScheduleForm.scheduleName}");
            _jspx_out.write("\"/><br><br><c:out value=\"");
            _jspx_out.write("${SaveScheduleForm.scheduleDesc}");
            _jspx_out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n   </c:if>\n\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2><c:out value=\"");
            _jspx_out.write("${displayTitle}");
            _jspx_out.write("\"/>:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${displayName}");
            _jspx_out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\n\n    <c:if test=\"");
            // The Time Zone block has the same esBean guard plus a third condition,
            // timezoneSchedulingEnabled. When time zone scheduling is off, the block is left out
            // entirely rather than shown empty.
            _jspx_out.write("${esBean != null && !esBean.formReset && esBean.timezoneSelect.timezoneSchedulingEnabled}");
            _jspx_out.write("\">\n\n\t\t<tr>\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"stepLabel\" colspan=2>Time Zone: </td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${esBean.timezoneSelect.select.selectedOptionValue}");
            _jspx_out.write("\"/></td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t\n   </c:if> \n   \n                      \n\t<tr>\n\t<td>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Frequency To Run</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n");
            // Date line of the Frequency block: the start date, with " to" and the end date
            // appended only when freqType equals 'Date range'.
            _jspx_out.write("\n                <c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n                    <c:out value=\"");
            _jspx_out.write("${esBean.currentStartDate}");
            _jspx_out.write("\"/><c:if test=\"");
            _jspx_out.write("${esBean.freqType eq 'Date range'}");
            _jspx_out.write("\"> to <c:out value=\"");
            _jspx_out.write("${esBean.currentEndDate}");
            _jspx_out.write("\"/></c:if>\n                </c:if>                    \n\t\t\t\t\n\t\t\t\t<br>\n            <c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n    \t\t\t<c:if test=\"");
            // One c:if per run frequency type, each compared to a literal string: Once, Monthly,
            // Hourly, Sub Hourly, Daily and Weekly. Only the branch whose literal matches
            // selectedRunFreqType prints. For example, 'Hourly' with selectedRunFreqHour 2 reads
            // "Hourly every 2 hour(s)".
            _jspx_out.write("${esBean.selectedRunFreqType == 'Once' }");
            _jspx_out.write("\">Once</c:if>\n    \n    \t\t\t<c:if test=\"");
            _jspx_out.write("${esBean.selectedRunFreqType == 'Monthly' }");
            _jspx_out.write("\">\n    \t\t\t\tMonthly on the <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqMonthDay}");
            _jspx_out.write("\"/>\n                    <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqMonthWeekDay}");
            _jspx_out.write("\"/> of every\n                    <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqMonthMonth}");
            _jspx_out.write("\"/> month(s)\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
            _jspx_out.write("${esBean.selectedRunFreqType == 'Hourly' }");
            _jspx_out.write("\">\n    \t\t\t\tHourly every <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqHour}");
            _jspx_out.write("\"/> hour(s)\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
            _jspx_out.write("${esBean.selectedRunFreqType == 'Sub Hourly' }");
            _jspx_out.write("\">\n    \t\t\t\tSub Hourly every <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqSubHour}");
            _jspx_out.write("\"/> minutes\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
            _jspx_out.write("${esBean.selectedRunFreqType == 'Daily' }");
            _jspx_out.write("\">\n    \t\t\t\tDaily every <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqDay}");
            _jspx_out.write("\"/> day(s)\n    \t\t\t</c:if>\n    \t\t\t<c:if test=\"");
            _jspx_out.write("${esBean.selectedRunFreqType == 'Weekly' }");
            _jspx_out.write("\">\n    \t\t\t\tWeekly on <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqWeekDay}");
            _jspx_out.write("\"/>\n    \t\t\t\tevery <c:out value=\"");
            _jspx_out.write("${esBean.selectedRunFreqWeek}");
            // The start time is assembled as hour:minute:second followed by a non-breaking space
            // and amPm. Each part is printed separately, so any zero padding must already be
            // present in the bean values.
            _jspx_out.write("\"/> week(s)\n    \t\t\t</c:if>\n                  <br>   Starting at <c:out value=\"");
            _jspx_out.write("${esBean.selectedHour}");
            _jspx_out.write("\"/>:<c:out value=\"");
            _jspx_out.write("${esBean.selectedMinute}");
            _jspx_out.write("\"/>:<c:out value=\"");
            _jspx_out.write("${esBean.selectedSecond}");
            _jspx_out.write("\"/>&nbsp;<c:out value=\"");
            _jspx_out.write("${esBean.amPm}");
            _jspx_out.write("\"/>\n            </c:if>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n\t<tr>\n\t<td>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Excluding</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\n\t\t\t\t\t<c:if test=\"");
            // The weekday exclusion list is printed only for Hourly, for Daily, or for Monthly
            // when selectedRunFreqMonthWeekDay is 'Day'. The holiday print-out after the break
            // sits outside this test, so a Weekly schedule shows holidays only. Unlike the blocks
            // above, this section has no esBean null or formReset guard.
            _jspx_out.write("${esBean.selectedRunFreqType == 'Hourly' || esBean.selectedRunFreqType == 'Daily' || (esBean.selectedRunFreqType == 'Monthly' && esBean.selectedRunFreqMonthWeekDay == 'Day')}");
            _jspx_out.write("\">\n\t\t\t\t\t\t<c:out value=\"");
            _jspx_out.write("${esBean.weekDaysPrintOut}");
            _jspx_out.write("\"/>\n\t\t\t\t\t</c:if><br>\n\t\t\t\t\t\t<c:out value=\"");
            _jspx_out.write("${esBean.holidaysPrintOut}");
            _jspx_out.write("\"/>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n    <tr>\n    <td>\n        <table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n        <tr bgcolor=\"#FFFFFF\">\n        <td>\n            <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n            <tr valign=top>\n            <td class=\"stepLabel\">Date-Time Scope Override</td>\n            </tr>\n            <tr>\n            <td>\n                <c:set var=\"dts\" value=\"");
            // dts is taken from EditScheduleForm directly rather than through esBean. It is the
            // variable the inlined date-time scope override markup below expects.
            _jspx_out.write("${EditScheduleForm.dts}");
            _jspx_out.write("\"/>\n                ");
            // Start of the inlined date-time scope override fragment. Its table appears only when
            // dts is both enabled and has a date-time selected.
            _jspx_out.write("\n\n<c:if test=\"");
            _jspx_out.write("${dts.enable && dts.dateTimeSelected}");
            // calendarView chooses between two layouts. Calendar view lists each entry of
            // allDateRanges, with its key in bold and its time slices comma-separated. The
            // relative view shows the number and period label, then the calendar filters and the
            // selected time slices.
            _jspx_out.write("\">\n\n    <table cellpadding=\"2\" cellspacing=\"1\" border=\"0\" bgcolor=\"#cccccc\" width=\"100%\">\n    <tr>\n    <td colspan=\"2\" class=\"bodyTextSmBoldGrey\" align=center>Selected Date-Times</td>\n\n    <c:choose>\n\n        <c:when test=\"");
            _jspx_out.write("${dts.calendarView}");
            _jspx_out.write("\">\n\n            <c:forEach var=\"_item\" items=\"");
            _jspx_out.write("${dts.allDateRanges}");
            _jspx_out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td nowrap class=\"bodyTextSm\" valign=top width=\"40%\">\n                    <span class=\"bodyTextBold\"><c:out value=\"");
            _jspx_out.write("${_item.key}");
            _jspx_out.write("\" /></span>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">\n                    <c:forEach var=\"_timeslice\" items=\"");
            _jspx_out.write("${_item.value}");
            // varStatus.last suppresses the separator after the final slice, so slices a, b and c
            // print as "a, b, c" with no trailing comma.
            _jspx_out.write("\" varStatus=\"_status\" >\n                        <c:out value=\"");
            _jspx_out.write("${_timeslice}");
            _jspx_out.write("\"/>\n                        <c:if test=\"");
            _jspx_out.write("${not _status.last}");
            _jspx_out.write("\">,&nbsp;</c:if>\n                    </c:forEach>\n                </td>\n            </tr>\n            </c:forEach>   \n            \n            <c:if test=\"");
            _jspx_out.write("${dts.startOfWeek.startOfWeekEnabled}");
            _jspx_out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=top width=\"40%\">\n                    Start Of Week:&nbsp;<c:out value=\"");
            _jspx_out.write("${dts.startOfWeek.select.selectedOptionLabel}");
            // The relative branch shows start-of-week, when enabled, inline under the period
            // label. The calendar branch gives it its own row with an empty right cell.
            _jspx_out.write("\"/>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">&nbsp;</td>\n            </tr>\n            </c:if>                     \n\n        </c:when>\n        \n\n        <c:otherwise>\n        \n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=\"top\" width=\"40%\">\n                <span class=\"bodyTextBold\">\n                    <c:out value=\"");
            _jspx_out.write("${dts.relativeNumber}");
            _jspx_out.write("\"/>&nbsp;\n                    <c:out value=\"");
            _jspx_out.write("${dts.relativePeriodLabel}");
            _jspx_out.write("\"/>\n                </span>\n\n                <c:if test=\"");
            _jspx_out.write("${dts.startOfWeek.startOfWeekEnabled}");
            _jspx_out.write("\">\n                <br>\n                Start Of Week:&nbsp; <c:out value=\"");
            _jspx_out.write("${dts.startOfWeek.select.selectedOptionLabel}");
            _jspx_out.write("\"/> \n                <br> \n                </c:if>\n                    \n                <c:out value=\"");
            _jspx_out.write("${dts.relativeCalFilter.holidaySelector.selectedOption}");
            _jspx_out.write("\"/>&nbsp;\n                <br><c:out value=\"");
            _jspx_out.write("${dts.relativeCalFilter.weekDaysPrintOut}");
            _jspx_out.write("\"/>&nbsp;\n                <br><c:out value=\"");
            _jspx_out.write("${dts.relativeCalFilter.extendedDaysPrintOut}");
            _jspx_out.write("\"/>\n                </td>\n\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">\n                <c:forEach var=\"_timeslice\" items=\"");
            _jspx_out.write("${dts.selectedTimeSlices}");
            _jspx_out.write("\" varStatus=\"_status\">\n                    <c:out value=\"");
            _jspx_out.write("${_timeslice}");
            _jspx_out.write("\"/>\n                    <c:if test=\"");
            _jspx_out.write("${not _status.last}");
            _jspx_out.write("\">,&nbsp;</c:if>\n                </c:forEach>\n                </td>\n            </tr>\n            \n        </c:otherwise>\n\n    </c:choose>\n\n    </td>\n    </tr>\n    </table>\n\n\n\n</c:if>\n\n\n\n");
            // Back in the main page after the override fragment. This write closes the override
            // cell and then writes the results folder block, which has the same esBean guard.
            _jspx_out.write("\n            </td>\n            </tr>\n            </table>\n        </tr>\n        </table>\n    </td>\n    </tr>\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Report Results Stored In:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\t\t\t    <c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n\t\t\t\t    <c:out value=\"");
            _jspx_out.write("${esBean.reportResultsFolderPath}");
            _jspx_out.write("\"/>\n\t\t\t\t</c:if>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Auto-organize Report Output:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${esBean.autoOrganize}");
            _jspx_out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n    <tr>\n    <td>\n        <c:set var=\"are\" value=\"");
            // are is bound from EditScheduleForm.automatedReportExport. The computed flag is true
            // only when the form is non-null and at least one of the email or auto-download
            // configurations is enabled. For example, email enabled with auto-download disabled
            // shows the export section with only its email part.
            _jspx_out.write("${EditScheduleForm.automatedReportExport}");
            _jspx_out.write("\" />\n        <c:set var=\"isAutomatedReportExportEnabled\"\n            value=\"");
            _jspx_out.write("${EditScheduleForm != null &&(are.emailNotifConf.enabled == true || are.autoDownloadConf.enabled == true)}");
            _jspx_out.write("\" />\n\n        <c:if test=\"");
            _jspx_out.write("${isAutomatedReportExportEnabled == true}");
            _jspx_out.write("\">\n        <table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n            <tr bgcolor=\"#FFFFFF\">\n                <td>\n                <c:if test=\"");
            _jspx_out.write("${esBean != null && !esBean.formReset}");
            _jspx_out.write("\">\n                <c:if test=\"");
            // Inside the export section, each half has two layers. The enabled flag of its
            // configuration decides whether the half appears. The separate autoDownloadEnabled or
            // emailNotifEnabled flag then decides between "yes" and "no" and whether the detail
            // rows follow.
            _jspx_out.write("${are.autoDownloadConf.enabled == true}");
            _jspx_out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td class=\"stepLabel\" colspan=2>Automated Report Export:</td>\n                        </tr>\n                    </table>\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td class=\"bodyTextSm\">AutoDownload: </td>\n                            <c:if test=\"");
            _jspx_out.write("${are.autoDownloadEnabled == true}");
            _jspx_out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">yes</td>\n                            </c:if>\n                            <c:if test=\"");
            _jspx_out.write("${are.autoDownloadEnabled == false}");
            _jspx_out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">no</td>\n                            </c:if>\n                        </tr>\n                    </table>\n                    <c:if test=\"");
            _jspx_out.write("${are.autoDownloadEnabled == true}");
            _jspx_out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">Report Result File Format:</td>                                  \n                            <td class=\"bodyTextSm\"><c:out value=\"");
            // Format, base directory and email address use escapeXml="false", so in that markup
            // these values are emitted without HTML escaping, unlike every other c:out on the
            // page.
            _jspx_out.write("${are.reportFileFormatSelect.selectedOptionValue}");
            _jspx_out.write("\" escapeXml=\"false\"/></td>\n                        </tr>\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">Base Directory:</td>                                 \n                            <td class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${are.autoDownloadConf.rootDestinationPath}");
            _jspx_out.write("\" escapeXml=\"false\"/></td>                                   \n                        </tr>\n                    </table>\n                    </c:if>\n               </c:if>\n                 \n               <c:if test=\"");
            _jspx_out.write("${are.emailNotifConf.enabled == true}");
            _jspx_out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td class=\"bodyTextSm\">E-Mail Notification: </td>\n                            <c:if test=\"");
            _jspx_out.write("${are.emailNotifEnabled == true}");
            _jspx_out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">yes</td>\n                            </c:if>\n                            <c:if test=\"");
            _jspx_out.write("${are.emailNotifEnabled == false}");
            _jspx_out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">no</td>\n                            </c:if>                                 \n                        </tr>\n                    </table>\n                    <c:if test=\"");
            _jspx_out.write("${are.emailNotifEnabled == true}");
            _jspx_out.write("\">                                        \n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">E-Mail To:</td>                                  \n                            <td class=\"bodyTextSm\"><c:out value=\"");
            _jspx_out.write("${are.emailNotifConf.userEmailAddress}");
            _jspx_out.write("\" escapeXml=\"false\"/></td>        \n                        </tr>\n                    </table>\n                    </c:if>\n                </c:if>\n                </c:if>\n                </td>\n            </tr>\n        </table>\n        </c:if>\n    </td>\n    </tr>\n\t");
            // End of the sidebar markup: the summary table and the left cell are closed, and the
            // 99% cell opens with a bordered box for the deletion message.
            _jspx_out.write("\n\t</table>\n</td>\n<td width=\"99%\">\n\n\t<table cellpadding=0 cellspacing=4 border=0 width=\"100%\">\n\t<tr>\n\t<td>\n\t\t<table cellpadding=7 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#333300\">\n\t<tr bgcolor=\"FFFFFF\">\n\t<td align=center class=\"bodyText\" nowrap>\n\t\t<br><br>\n\t\t<span class=\"bodyTextBold\">You have deleted the schedule ( <c:out value=\"");
            // Document name and folder path come from openDeleteFormBean, a different bean from
            // the one behind the summary. The summary therefore describes the session's edit form,
            // not necessarily the document just deleted.
            _jspx_out.write("${openDeleteFormBean.selectedDoc}");
            _jspx_out.write("\"/> )<br/>\n\t\tfrom folder <c:out value=\"");
            _jspx_out.write("${openDeleteFormBean.absoluteFolderPath}");
            _jspx_out.write("\"/>.</span><br><br>\n\t</td>\n\t</tr>\n\t</table>\n\n\t</td>\n\t</tr>\n\t</table>\n\n</tr>\n</table>");
        } catch (Throwable t) {
            // SkipPageException is ignored on purpose: it signals that output should stop, not
            // that an error occurred, so no error handling follows.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Clearing the unflushed buffer keeps partial page markup out of what the error
                // handler writes. A writer with a zero buffer size has nothing to clear.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                // If the failure happened before a page context existed, for example in
                // getPageContext itself, the throwable is not passed on and the method returns
                // normally.
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
