/*
 * Renders the HTML for an opened schedule as a two-column table. The left column is a sidebar
 * summarising the schedule, and the right column holds a fixed message inviting the user to delete
 * or edit it. _jspService sets up a page context, writes one fixed string after another to its
 * writer, and releases the context in a finally block. Each write sends a constant string, and the
 * method reads no request data or bean values itself, so any tag or ${...} text inside the strings
 * reaches the response exactly as written. The static dependants list is shared by all instances
 * and is only read through getDependants.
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
 * HttpJspBase routes each request to _jspService. Implementing JspSourceDependent lets the
 * container ask which other page files this output relies on.
 */
public final class open_005fschedule_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {


  /**
   * Static, so one list serves every instance. It is raw-typed and holds String paths, filled once
   * in the static block before any instance can call getDependants.
   */
  private static List _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two paths added below, so the list never has to grow.
    _jspx_dependants = new ArrayList(2);
    // The path keeps its "../scheduling" segment, which leads back into the same directory, so it
    // names the schedule sidebar page by a roundabout route.
    _jspx_dependants.add("/WEB-INF/scheduling/../scheduling/schedule_sidebar.jsp");
    _jspx_dependants.add("/WEB-INF/common/datetime_scope_override/datetime_scope_override.jsp");
  }

  /**
   * Returns the shared list itself rather than a copy. A caller that changed it would change what
   * every instance reports.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Handles one request from start to finish: it obtains the page context and writer, streams the
   * markup, routes any failure to the page context, and always returns the context to the factory.
   */
  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
      throws IOException, ServletException {
    // These start as null so that catch and finally can tell how far setup got. For example, if
    // getPageContext throws, _jspx_page_context is still null and no error handling or meaningful
    // release is attempted on it.
    JspFactory _jspxFactory = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type has to be set before the writer is obtained and anything is written,
      // because once output is committed the header can no longer change. No charset is named
      // here.
      response.setContentType("text/html");
      // The arguments are this servlet, the request and response, no error page URL, a session
      // required (one is created if absent), an 8192-byte buffer, and autoFlush true. With
      // autoFlush true, a full buffer is flushed to the client rather than raising an overflow
      // error.
      final PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      // pageContext is declared inside the try block, so it is copied to the outer variable that
      // catch and finally can reach.
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      // The original writer is kept separately so that the catch block can restore it before
      // clearing the buffer.
      _jspx_out = out;

      // Opens the outer layout table. The 1% cell holds the sidebar, and the 99% cell near the end
      // holds the message.
      out.write("<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td width=\"1%\">\n    ");
      // Sets esBean from the session's EditScheduleForm. Most sections below test it for null and
      // for formReset before showing any values.
      out.write("\n\n<c:set var=\"esBean\" value=\"");
      out.write("${sessionScope.EditScheduleForm}");
      out.write("\"/>\n\n<c:set var=\"reportGroupBean\" value=\"");
      out.write("${sessionScope.OpenReportingForm.reportGroup}");
      // The choose block picks the labels once. With a report group present, the title is "Report
      // Group Name" and the name and description come from the group. Otherwise they come from
      // OpenReportingForm's reportName and description.
      out.write("\"/>\n<c:choose>\n<c:when test=\"");
      out.write("${reportGroupBean != null}");
      out.write("\">\t\t\t\t\n\t<c:set var=\"displayTitle\" value=\"Report Group Name\"/>\n\t<c:set var=\"displayName\" value=\"");
      out.write("${reportGroupBean.name}");
      out.write("\"/>\n\t<c:set var=\"displayDescription\" value=\"");
      out.write("${reportGroupBean.description}");
      out.write("\"/>\n</c:when>\n<c:otherwise>\n\t<c:set var=\"displayTitle\" value=\"Report Name\"/>\n\t<c:set var=\"displayName\" value=\"");
      out.write("${sessionScope.OpenReportingForm.reportName}");
      out.write("\"/>\n\t<c:set var=\"displayDescription\" value=\"");
      out.write("${sessionScope.OpenReportingForm.description}");
      // The "Schedule:" box is wrapped in a test of SaveScheduleForm.saved, so it appears only
      // while that flag is false.
      out.write("\"/>\n</c:otherwise>\n</c:choose>\n\t<table cellpadding=0 cellspacing=4 border=0 width=300>\n    <c:if test=\"");
      out.write("${not SaveScheduleForm.saved}");
      out.write("\">\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Schedule:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
      // This guard recurs in most sections. When esBean is null or formReset is true, the box
      // still draws its label and spacer image but leaves out the value cell.
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      out.write("${SaveScheduleForm.scheduleName}");
      out.write("\"/><br><br><c:out value=\"");
      out.write("${SaveScheduleForm.scheduleDesc}");
      // The title box shows whichever displayTitle the choose block set earlier, followed by a
      // colon.
      out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n   </c:if>\n\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2><c:out value=\"");
      out.write("${displayTitle}");
      out.write("\"/>:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      out.write("${displayName}");
      out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\n\n    <c:if test=\"");
      // The Time Zone box needs three things: a bean, no reset, and timezone scheduling enabled on
      // the bean's timezoneSelect. If any one fails, the whole row is left out, not just its
      // value.
      out.write("${esBean != null && !esBean.formReset && esBean.timezoneSelect.timezoneSchedulingEnabled}");
      out.write("\">\n\n\t\t<tr>\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t<td class=\"stepLabel\" colspan=2>Time Zone: </td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      out.write("${esBean.timezoneSelect.select.selectedOptionValue}");
      out.write("\"/></td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t\n   </c:if> \n   \n                      \n\t<tr>\n\t<td>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Frequency To Run</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n");
      out.write("\n                <c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n                    <c:out value=\"");
      // The start date is always shown under the guard. The end date is added after " to " only
      // when freqType equals 'Date range'.
      out.write("${esBean.currentStartDate}");
      out.write("\"/><c:if test=\"");
      out.write("${esBean.freqType eq 'Date range'}");
      out.write("\"> to <c:out value=\"");
      out.write("${esBean.currentEndDate}");
      out.write("\"/></c:if>\n                </c:if>                    \n\t\t\t\t\n\t\t\t\t<br>\n            <c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n    \t\t\t<c:if test=\"");
      // Each frequency type has its own independent test, so a selectedRunFreqType matching none
      // of the six strings prints no frequency line. For example, 'Weekly' with
      // selectedRunFreqWeekDay Monday and selectedRunFreqWeek 2 reads "Weekly on Monday every 2
      // week(s)".
      out.write("${esBean.selectedRunFreqType == 'Once' }");
      out.write("\">Once</c:if>\n    \n    \t\t\t<c:if test=\"");
      out.write("${esBean.selectedRunFreqType == 'Monthly' }");
      // The monthly text joins the month day, the week day and the month interval. For example,
      // values 1, Day and 3 would read "Monthly on the 1 Day of every 3 month(s)".
      out.write("\">\n    \t\t\t\tMonthly on the <c:out value=\"");
      out.write("${esBean.selectedRunFreqMonthDay}");
      out.write("\"/>\n                    <c:out value=\"");
      out.write("${esBean.selectedRunFreqMonthWeekDay}");
      out.write("\"/> of every\n                    <c:out value=\"");
      out.write("${esBean.selectedRunFreqMonthMonth}");
      out.write("\"/> month(s)\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
      out.write("${esBean.selectedRunFreqType == 'Hourly' }");
      out.write("\">\n    \t\t\t\tHourly every <c:out value=\"");
      out.write("${esBean.selectedRunFreqHour}");
      out.write("\"/> hour(s)\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
      // The sub-hourly interval is shown in minutes, while the hourly branch above states its
      // interval in hours.
      out.write("${esBean.selectedRunFreqType == 'Sub Hourly' }");
      out.write("\">\n    \t\t\t\tSub Hourly every <c:out value=\"");
      out.write("${esBean.selectedRunFreqSubHour}");
      out.write("\"/> minutes\n    \t\t\t</c:if>\n    \n    \t\t\t<c:if test=\"");
      out.write("${esBean.selectedRunFreqType == 'Daily' }");
      out.write("\">\n    \t\t\t\tDaily every <c:out value=\"");
      out.write("${esBean.selectedRunFreqDay}");
      out.write("\"/> day(s)\n    \t\t\t</c:if>\n    \t\t\t<c:if test=\"");
      out.write("${esBean.selectedRunFreqType == 'Weekly' }");
      out.write("\">\n    \t\t\t\tWeekly on <c:out value=\"");
      out.write("${esBean.selectedRunFreqWeekDay}");
      out.write("\"/>\n    \t\t\t\tevery <c:out value=\"");
      out.write("${esBean.selectedRunFreqWeek}");
      // The start time joins hour, minute and second with colons, then a non-breaking space and
      // amPm. For example, 9, 30, 00 and PM print "Starting at 9:30:00 PM". This line appears
      // whatever the frequency type is, as long as the guard holds.
      out.write("\"/> week(s)\n    \t\t\t</c:if>\n                  <br>   Starting at <c:out value=\"");
      out.write("${esBean.selectedHour}");
      out.write("\"/>:<c:out value=\"");
      out.write("${esBean.selectedMinute}");
      out.write("\"/>:<c:out value=\"");
      out.write("${esBean.selectedSecond}");
      out.write("\"/>&nbsp;<c:out value=\"");
      out.write("${esBean.amPm}");
      out.write("\"/>\n            </c:if>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n\t<tr>\n\t<td>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Excluding</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\n\t\t\t\t\t<c:if test=\"");
      // The weekday exclusions show only for Hourly, Daily, or Monthly with
      // selectedRunFreqMonthWeekDay equal to 'Day'. The holidays line after the br is printed
      // unconditionally. Neither part of the Excluding box tests esBean for null or formReset.
      out.write("${esBean.selectedRunFreqType == 'Hourly' || esBean.selectedRunFreqType == 'Daily' || (esBean.selectedRunFreqType == 'Monthly' && esBean.selectedRunFreqMonthWeekDay == 'Day')}");
      out.write("\">\n\t\t\t\t\t\t<c:out value=\"");
      out.write("${esBean.weekDaysPrintOut}");
      out.write("\"/>\n\t\t\t\t\t</c:if><br>\n\t\t\t\t\t\t<c:out value=\"");
      out.write("${esBean.holidaysPrintOut}");
      out.write("\"/>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n    <tr>\n    <td>\n        <table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n        <tr bgcolor=\"#FFFFFF\">\n        <td>\n            <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n            <tr valign=top>\n            <td class=\"stepLabel\">Date-Time Scope Override</td>\n            </tr>\n            <tr>\n            <td>\n                <c:set var=\"dts\" value=\"");
      // dts is taken from EditScheduleForm without the sessionScope prefix, so expression lookup
      // searches page, request, session and application scopes in that order.
      out.write("${EditScheduleForm.dts}");
      out.write("\"/>\n                ");
      out.write("\n\n<c:if test=\"");
      // The Selected Date-Times table appears only when dts is both enabled and has a date-time
      // selected. Otherwise the override box stays empty apart from its label.
      out.write("${dts.enable && dts.dateTimeSelected}");
      out.write("\">\n\n    <table cellpadding=\"2\" cellspacing=\"1\" border=\"0\" bgcolor=\"#cccccc\" width=\"100%\">\n    <tr>\n    <td colspan=\"2\" class=\"bodyTextSmBoldGrey\" align=center>Selected Date-Times</td>\n\n    <c:choose>\n\n        <c:when test=\"");
      // The calendar view lists explicit date ranges. The other branch describes a relative
      // period.
      out.write("${dts.calendarView}");
      out.write("\">\n\n            <c:forEach var=\"_item\" items=\"");
      // allDateRanges is iterated as entries: each key becomes a bold label, and each value is a
      // collection of time slices on the same row.
      out.write("${dts.allDateRanges}");
      out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td nowrap class=\"bodyTextSm\" valign=top width=\"40%\">\n                    <span class=\"bodyTextBold\"><c:out value=\"");
      out.write("${_item.key}");
      out.write("\" /></span>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">\n                    <c:forEach var=\"_timeslice\" items=\"");
      out.write("${_item.value}");
      out.write("\" varStatus=\"_status\" >\n                        <c:out value=\"");
      out.write("${_timeslice}");
      out.write("\"/>\n                        <c:if test=\"");
      // varStatus.last suppresses the separator after the final slice, so slices A, B and C print
      // as "A,&nbsp;B,&nbsp;C" with no trailing comma.
      out.write("${not _status.last}");
      out.write("\">,&nbsp;</c:if>\n                    </c:forEach>\n                </td>\n            </tr>\n            </c:forEach>   \n            \n            <c:if test=\"");
      // The start of week row is added only when startOfWeekEnabled is set, and it shows the
      // option's label rather than its value.
      out.write("${dts.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=top width=\"40%\">\n                    Start Of Week:&nbsp;<c:out value=\"");
      out.write("${dts.startOfWeek.select.selectedOptionLabel}");
      out.write("\"/>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">&nbsp;</td>\n            </tr>\n            </c:if>                     \n\n        </c:when>\n        \n\n        <c:otherwise>\n        \n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=\"top\" width=\"40%\">\n                <span class=\"bodyTextBold\">\n                    <c:out value=\"");
      // The relative branch prints the number and period label together. For example,
      // relativeNumber 7 with a label of Days reads "7 Days", followed by the holiday selection,
      // weekday and extended-day printouts.
      out.write("${dts.relativeNumber}");
      out.write("\"/>&nbsp;\n                    <c:out value=\"");
      out.write("${dts.relativePeriodLabel}");
      out.write("\"/>\n                </span>\n\n                <c:if test=\"");
      out.write("${dts.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n                <br>\n                Start Of Week:&nbsp; <c:out value=\"");
      out.write("${dts.startOfWeek.select.selectedOptionLabel}");
      out.write("\"/> \n                <br> \n                </c:if>\n                    \n                <c:out value=\"");
      out.write("${dts.relativeCalFilter.holidaySelector.selectedOption}");
      out.write("\"/>&nbsp;\n                <br><c:out value=\"");
      out.write("${dts.relativeCalFilter.weekDaysPrintOut}");
      out.write("\"/>&nbsp;\n                <br><c:out value=\"");
      out.write("${dts.relativeCalFilter.extendedDaysPrintOut}");
      out.write("\"/>\n                </td>\n\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">\n                <c:forEach var=\"_timeslice\" items=\"");
      // The relative branch takes its slices from selectedTimeSlices, not from a map, and uses the
      // same last-item rule to separate them.
      out.write("${dts.selectedTimeSlices}");
      out.write("\" varStatus=\"_status\">\n                    <c:out value=\"");
      out.write("${_timeslice}");
      out.write("\"/>\n                    <c:if test=\"");
      out.write("${not _status.last}");
      out.write("\">,&nbsp;</c:if>\n                </c:forEach>\n                </td>\n            </tr>\n            \n        </c:otherwise>\n\n    </c:choose>\n\n    </td>\n    </tr>\n    </table>\n\n\n\n</c:if>\n\n\n\n");
      out.write("\n            </td>\n            </tr>\n            </table>\n        </tr>\n        </table>\n    </td>\n    </tr>\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Report Results Stored In:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\t\t\t    <c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n\t\t\t\t    <c:out value=\"");
      // The results folder path is shown only under the bean-and-not-reset guard, but the label
      // cell is always present.
      out.write("${esBean.reportResultsFolderPath}");
      out.write("\"/>\n\t\t\t\t</c:if>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\n\t<tr>\n\t<td>\n\t\t<table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td class=\"stepLabel\" colspan=2>Auto-organize Report Output:</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t<c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n\t\t\t    <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      // The autoOrganize value is printed exactly as the bean gives it, with no yes or no mapping,
      // unlike the export flags below.
      out.write("${esBean.autoOrganize}");
      out.write("\"/></td>\n\t\t\t</c:if>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n    \n    <tr>\n    <td>\n        <c:set var=\"are\" value=\"");
      // are is looked up the same way as dts, through EditScheduleForm in any scope.
      out.write("${EditScheduleForm.automatedReportExport}");
      out.write("\" />\n        <c:set var=\"isAutomatedReportExportEnabled\"\n            value=\"");
      // The export box is drawn when EditScheduleForm exists and either the auto-download or the
      // email-notification configuration is enabled. For example, auto-download disabled and email
      // enabled still gives true.
      out.write("${EditScheduleForm != null &&(are.emailNotifConf.enabled == true || are.autoDownloadConf.enabled == true)}");
      out.write("\" />\n\n        <c:if test=\"");
      out.write("${isAutomatedReportExportEnabled == true}");
      out.write("\">\n        <table cellpadding=0 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n            <tr bgcolor=\"#FFFFFF\">\n                <td>\n                <c:if test=\"");
      out.write("${esBean != null && !esBean.formReset}");
      out.write("\">\n                <c:if test=\"");
      // The configuration's enabled flag decides whether the auto-download rows appear at all.
      // are.autoDownloadEnabled then picks yes or no. They are separate properties and can differ.
      out.write("${are.autoDownloadConf.enabled == true}");
      out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td class=\"stepLabel\" colspan=2>Automated Report Export:</td>\n                        </tr>\n                    </table>\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td class=\"bodyTextSm\">AutoDownload: </td>\n                            <c:if test=\"");
      // Two opposite equality tests are used instead of choose/otherwise. A value that is neither
      // true nor false would print no yes or no cell.
      out.write("${are.autoDownloadEnabled == true}");
      out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">yes</td>\n                            </c:if>\n                            <c:if test=\"");
      out.write("${are.autoDownloadEnabled == false}");
      out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">no</td>\n                            </c:if>\n                        </tr>\n                    </table>\n                    <c:if test=\"");
      // The file format and base directory rows appear only when auto-download is switched on for
      // this schedule, not merely configured.
      out.write("${are.autoDownloadEnabled == true}");
      out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">Report Result File Format:</td>                                  \n                            <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${are.reportFileFormatSelect.selectedOptionValue}");
      out.write("\" escapeXml=\"false\"/></td>\n                        </tr>\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">Base Directory:</td>                                 \n                            <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${are.autoDownloadConf.rootDestinationPath}");
      out.write("\"/></td>                                   \n                        </tr>\n                    </table>\n                    </c:if>\n               </c:if>\n                 \n               <c:if test=\"");
      // The email section follows the same pattern as auto-download. The conf enabled flag shows
      // the row, and emailNotifEnabled picks yes or no and shows the recipient address.
      out.write("${are.emailNotifConf.enabled == true}");
      out.write("\">\n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td class=\"bodyTextSm\">E-Mail Notification: </td>\n                            <c:if test=\"");
      out.write("${are.emailNotifEnabled == true}");
      out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">yes</td>\n                            </c:if>\n                            <c:if test=\"");
      out.write("${are.emailNotifEnabled == false}");
      out.write("\">\n                            <td class=\"bodyTextSm\" align=\"right\">no</td>\n                            </c:if>                                 \n                        </tr>\n                    </table>\n                    <c:if test=\"");
      out.write("${are.emailNotifEnabled == true}");
      out.write("\">                                        \n                    <table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n                        <tr>\n                            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                            <td style=\"padding-left: 5px;\" class=\"bodyTextSm\">E-Mail To:</td>                                  \n                            <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${are.emailNotifConf.userEmailAddress}");
      out.write("\"/></td>        \n                        </tr>\n                    </table>\n                    </c:if>\n                </c:if>\n                </c:if>\n                </td>\n            </tr>\n        </table>\n        </c:if>\n    </td>\n    </tr>\n\t");
      out.write('\n');
      // Closes the sidebar with the two button images, then fills the 99% cell with the fixed
      // prompt to delete or edit the opened schedule, and closes the outer table.
      out.write("\n\t\t\t<tr>\n\t<td align=center nowrap><img src=\"images/buttons/blue/deleteSchedule.gif\" width=102 height=18 border=0  hspace=4 alt=\"edit schedule\"><img src=\"images/buttons/blue/editSchedule.gif\" width=102 height=18 border=0 alt=\"edit schedule\"></td>\n\t</tr>\n\t\t\t\t</table><br>\n</td>\n<td width=\"99%\">\n\t<table cellpadding=0 cellspacing=4 border=0 width=\"100%\">\n\t<tr>\n\t<td>\n\t\t<table cellpadding=7 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"FFFFFF\">\n\t\t<td class=\"bodyText\" align=center>\n\t\t<br><br>You have opened a schedule and may delete or edit it now.<br><br>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\t</table>\n</td>\n</tr>\n</table>\n\n");
    } catch (final Throwable t) {
      // SkipPageException signals a deliberate stop to page processing, so it skips the clearing
      // and error handling below.
      if (!(t instanceof SkipPageException)) {
        // Points out back at the writer saved during setup, so the buffer that gets cleared
        // belongs to that writer.
        out = _jspx_out;
        // Discards buffered output that has not yet been sent, so error handling does not add to a
        // half-rendered page. A buffer size of 0 means nothing is held back and there is nothing
        // to clear.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        // The exception is passed to the page context only when setup got far enough to create
        // one.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // The release runs on success and on failure alike, returning the page context obtained at
      // setup to the factory it came from.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }
}
