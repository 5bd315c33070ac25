/*
 * Renders the view shown after a report has been deleted. The left column summarizes each wizard
 * step of the open report, and the right column states which document was removed from which
 * folder. _jspService gets a page context and its buffered writer, then writes the markup in a
 * fixed sequence of text chunks; the chunks carry tag and expression text that names fields of
 * repBean and openDeleteFormBean. At six points it performs a request-time include of
 * edit_fragment.jsp, whose query string names an operation and a step. The static dependency list
 * exposes the eight fragment sources the page is assembled from, and the page context is released
 * after every request.
 */
package org.apache.jsp.WEB_002dINF.reporting;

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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Unchecked and raw-type warnings are silenced because _jspx_dependants is declared as a raw List.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public final class delete_005freport_005fconfirm_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  // Holds the paths of the eight fragment sources, and the initial capacity of 8 matches the
  // number of adds below. Because the field is static, one list is shared by every instance of the
  // class.
  private static List _jspx_dependants = new ArrayList<>(8);

  static {
    // Insertion order is the order getDependants reports, and each path is added once. A fragment
    // missing from this list gives no way to tell through getDependants that its source changed.
    _jspx_dependants.add("/WEB-INF/reporting/stepsall_done_fragment.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/report_name.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/step1_done.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/step2_done.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/step3_done.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/step4_done.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/step5_done.jsp");
    _jspx_dependants.add("/WEB-INF/reporting/stepOpt_done.jsp");
  }

  // Returns the shared static list itself, not a copy. A caller that modifies the result therefore
  // changes what every later call sees.
  public Object getDependants() {
    return _jspx_dependants;
  }

  // Writes the whole fragment for one request. It declares IOException and ServletException, but
  // every Throwable raised in the body is caught inside. Any failure other than a skip is passed
  // to the page context, which decides how it is reported.
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Declared null outside the try so that the finally block can tell whether the factory was
    // ever obtained.
    JspFactory _jspxFactory = null;
    JspWriter out = null;
    // Keeps the original writer so the catch block can restore it, since out is the variable that
    // all later writes go through.
    JspWriter _jspx_out = null;
    // Stays null if getPageContext fails, and the catch block checks it before calling
    // handlePageException.
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context hands out its writer, so it applies to the
      // response the writer feeds.
      response.setContentType("text/html");
      // The arguments mean: no error page URL, a session is required, an 8192-character buffer,
      // and auto-flush on. With auto-flush, output past 8192 characters is sent to the client as
      // the buffer fills, instead of raising an overflow.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // All markup goes through this buffered JspWriter rather than the response's writer. Each
      // include below is passed the same writer so that its output lands in sequence with the
      // surrounding text.
      out = pageContext.getOut();
      _jspx_out = out;

      // Chunks must stay in this order. Tables opened in one write are closed only in later
      // writes, ending with the last write before the catch. Moving, dropping or reordering a
      // chunk breaks the HTML nesting.
      out.write("\n\t");
      out.write("\n");
      // Opens the two-column layout. The left cell holds a 300-wide table with one row per wizard
      // section. The right cell, 99% wide and written at the end, holds the deletion message.
      out.write("\t<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td width=\"1%\">\n<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td width=\"1%\">\n\t<table cellpadding=0 cellspacing=4 border=0 width=300>\n\t\t");
      // The emitted c:set names repBean as the session's OpenReportingForm. All section text that
      // follows refers to repBean, so this chunk must precede them.
      out.write("<c:set var=\"repBean\" value=\"");
      out.write("${sessionScope.OpenReportingForm}");
      out.write("\"/>");
      out.write("\n");
      // dontShow is given request scope, while the repBean c:set above carries no scope attribute.
      out.write("<c:set var=\"dontShow\" value=\"true\" scope=\"request\"/>\n");
      out.write("\n");
      // Report Name section: the emitted choose shows reportName with its description below it
      // when the name is non-empty, and otherwise a grey "None Selected" cell.
      out.write("\t<tr>\n\t<td><a name=\"step1\"></a>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Report Name:</td>\n\t\t\t<td align=right>&nbsp;<!--a href=\"report.jsp<? if ($_SESSION['reportMode'] == \"run\") echo \"?chart=edit\"; ?>\"><img src=\"images/buttons/sage/edit.gif\" width=42 height=18 border=0 hspace=2 alt=\"edit\"></a--></td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n<c:choose>\n  <c:when test=\"");
      out.write("${not empty repBean.reportName}");
      out.write("\">\t\t\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\t\t\t\t\t<c:out value=\"");
      out.write("${repBean.reportName}");
      out.write("\"/><br><br>\n\t\t\t\t\t<c:out value=\"");
      out.write("${repBean.description}");
      out.write("\"/>\n\t\t\t\t</td>\n  </c:when>\n  <c:otherwise>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>");
      out.write('\n');
      // Step 1 header row; its right-hand cell is where the edit-link include output lands.
      out.write("\n\t<tr>\n\t<td><a name=\"step1\"></a>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 1: DataSource Selection</td>\n\n\n\t\t\t<td align=right>\n<c:choose>\n<c:when test=\"");
      out.write("${repBean.dataSourceStepSelected && !(repBean.state.stateFreezeEditReportActions)}");
      // The closing quote and bracket of the when tag are written as single characters so that the
      // tag is complete before the included text starts.
      out.write('"');
      out.write('>');
      // The include builds edit_fragment.jsp?operation=reptype&currentStep=step1. The file name
      // has no '?', so indexOf returns -1; the test -1 > 0 fails and '?' is chosen. Names and
      // values are URL-encoded with the request's character encoding. The final argument false
      // means the buffered text above is not flushed before the included output is appended.
      out.write('\n');
      // Edit link for this step, with the operation and step passed as request parameters
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("reptype", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("step1", request.getCharacterEncoding())).toString(), out,
          false);
      // Two alternative row layouts follow. With the edit link, the header row is closed and the
      // body spans two columns. Otherwise the header row is closed and a single-column body row is
      // opened.
      out.write("\n\t\t\t</td>\n            </tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n  </c:when>\n  <c:otherwise>\n            </tr>\n\t\t\t<tr>\n\t\t\t<td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n<c:choose>\n  <c:when test=\"");
      out.write("${not empty repBean.dataSourceName}");
      out.write("\">\n\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\">\n\t\t\t\t\t<c:choose>\n  \t\t\t\t\t\t<c:when test=\"");
      // A data source named 'Enterprise' is shown under the label E2E. Any other non-empty name is
      // shown as it is, followed by the selected report type label.
      out.write("${repBean.dataSourceName eq 'Enterprise'}");
      out.write("\">\n\t\t\t\t\t\t\t&nbsp;<c:out value=\"E2E\"/>\n  \t\t\t\t\t\t</c:when>\n  \t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t&nbsp;<c:out value=\"");
      out.write("${repBean.dataSourceName}");
      out.write("\"/>\n  \t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t</c:choose>\n                \t&nbsp; <span class=\"greyTextSm\">Report Type:</span> <c:out value=\"");
      out.write("${repBean.reportTypeSelect.selectedOptionLabel}");
      out.write("\" escapeXml=\"false\"/>\n\t\t\t\t</td>\n  </c:when>\n  <c:otherwise>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>");
      out.write('\n');
      out.write("\t<tr>\n\t<td><c:choose><c:when test=\"");
      // The step2 anchor sits inside a when on entitySelected. The other steps write their anchors
      // unconditionally.
      out.write("${repBean.entitySelected}");
      out.write("\"><a name=\"step2\"></a></c:when></c:choose>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 2: Focal Entity Type</td>\n\t\t\t<td align=\"right\">\n<c:choose>\n  <c:when test=\"");
      out.write("${repBean.entitySelected && !(repBean.state.stateFreezeEditReportActions)}");
      out.write('"');
      out.write('>');
      out.write('\n');
      // Same URL pattern as step 1; it resolves to
      // edit_fragment.jsp?operation=focalenttype&currentStep=step2.
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("focalenttype", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("step2", request.getCharacterEncoding())).toString(), out,
          false);
      out.write("\n\t\t\t</td>\n            </tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n  </c:when>\n  <c:otherwise>\n            </tr>\n\t\t\t<tr>\n\t\t\t<td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n<c:choose>\n  <c:when test=\"");
      // The focal entity cell shows selectedFocalEntityName, or "None Selected" when that name is
      // empty.
      out.write("${not empty repBean.selectedFocalEntityName}");
      out.write("\">\n                <td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      out.write("${repBean.selectedFocalEntityName}");
      out.write("\"/></td>\n  </c:when>\n  <c:otherwise>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>");
      out.write('\n');
      // Step 3 wraps its edit link in a c:if rather than a c:choose, so the body row below has the
      // same two-column layout whether or not the link appears.
      out.write("\t<tr>\n\t<td><a name=\"step3\"></a>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t\t<td class=\"stepLabel\">Step 3: Field Selections</td>\n\t\t\t\t<td align=\"right\">\n<c:if test=\"");
      out.write("${repBean.fieldSelected && !(repBean.state.stateFreezeEditReportActions)}");
      out.write('"');
      out.write('>');
      out.write('\n');
      // Resolves to edit_fragment.jsp?operation=fieldselect&currentStep=step3.
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("fieldselect", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("step3", request.getCharacterEncoding())).toString(), out,
          false);
      out.write("\n</c:if>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td colspan=2>\n\t\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t\t\t<tr valign=top>\n\t\t\t\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\t\t\t\t\t\t\n<c:choose>\n  <c:when test=\"");
      // The field selections are summarized by the single string oneLineEntryForFields, with "None
      // Selected" when it is empty.
      out.write("${not empty repBean.oneLineEntryForFields}");
      out.write("\">\n\t\t\t\t\t\t\t<td width=\"99%\" class=\"bodyTextSm\"><c:out value=\"");
      out.write("${repBean.oneLineEntryForFields}");
      out.write("\"/></td>\n  </c:when>\n  <c:otherwise>\n  \t\t\t\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\n\n\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\t");
      out.write('\n');
      // In step 4, the dateTimeSelected test wraps the whole body. The freeze check is a separate
      // nested c:if that surrounds only the edit link.
      out.write("\t<tr>\n\t<td><a name=\"step4\"></a>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 4: Date-Time Selection</td>\n<c:choose>\n <c:when test=\"");
      out.write("${repBean.dateTimeSelected}");
      out.write("\">\n\t\t\t<td align=right>\n\t\t\t<c:if test=\"");
      out.write("${!(repBean.state.stateFreezeEditReportActions)}");
      out.write("\">\n\t\t\t\t");
      // Resolves to edit_fragment.jsp?operation=datetime&currentStep=step4.
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("datetime", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("step4", request.getCharacterEncoding())).toString(), out,
          false);
      out.write("\n\t\t\t</c:if>\n            </td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Selected Date-Times</td>\n\n\t<c:choose>\n\t  <c:when test=\"");
      // Chooses between two display modes. Calendar view lists allDateRanges as key/value entries,
      // each key with its own time slices. The other mode shows a relative period (number plus
      // label), then holiday, weekday and extended-day text, then selectedTimeSlices.
      out.write("${repBean.calendarView}");
      out.write("\">\n\n\t\t\t\t\t</tr>\n\t\t\t\t\t<c:forEach var=\"item\" items=\"");
      out.write("${repBean.allDateRanges}");
      // Each date-range entry becomes one row: the key in bold in a narrow cell, and its slices in
      // the wide cell.
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td nowrap class=\"bodyTextSm\" valign=top width=\"1%\">\n\t\t\t\t\t\t<span class=\"bodyTextBold\"><c:out value=\"");
      out.write("${item.key}");
      out.write("\" /></span>\n\t\t\t\t\t\t</td>\n");
      out.write("\n                    <td class=\"bodyTextSm\" valign=top width=\"99%\">\n                        <c:forEach var=\"timeslice\" items=\"");
      out.write("${item.value}");
      out.write("\" varStatus=\"status\" >\n                            <c:out value=\"");
      out.write("${timeslice}");
      out.write("\"/>\n                            <c:if test=\"");
      // status.last suppresses the separator after the final slice. Slices A, B and C therefore
      // print as "A, B, C" with no trailing comma.
      out.write("${not status.last}");
      out.write("\">\n                                  ,&nbsp;\n                            </c:if>\n                        </c:forEach>\n\n\t\t\t\t\t</tr>\n\t\t\t\t\t</c:forEach>\n\n\t\t\t\t\t<c:if test=\"");
      // The start-of-week line appears in both modes when startOfWeekEnabled is set. In calendar
      // view it gets its own row after the ranges; in relative view it is a line inside the first
      // cell.
      out.write("${repBean.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n\t\t\t\t\t   <tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t   <td nowrap class=\"bodyTextSm\" valign=top width=\"1%\">\n\t\t\t\t\t\t  Start Of Week:&nbsp; <c:out value=\"");
      out.write("${repBean.startOfWeek.select.selectedOptionLabel}");
      out.write("\"/>\n\t\t\t\t\t\t</td>\n\t\t\n\t\t\t\t\t\t<td class=\"bodyTextSm\" valign=top width=\"99%\">\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t &nbsp;                                                        \n\t\t\t\t\t\t</td>                           \n\t\t\t\t\t   </tr>\n\t\t\t\t\t</c:if>\n\n\n\t  </c:when>\n\t  <c:otherwise>\n\n\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\" valign=top width=\"1%\"><span class=\"bodyTextBold\">\n                    <c:out value=\"");
      out.write("${repBean.relativeNumber}");
      out.write("\"/>&nbsp;\n                    <c:out value=\"");
      out.write("${repBean.relativePeriodLabel}");
      out.write("\"/>\n                    </span>\n\n\t\t\t\t\t<c:if test=\"");
      out.write("${repBean.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n\t\t\t\t\t\t<br>\n\t\t\t\t\t\tStart Of Week:&nbsp; <c:out value=\"");
      out.write("${repBean.startOfWeek.select.selectedOptionLabel}");
      out.write("\"/> \n\t\t\t\t\t\t<br>\t\n\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\n                    <c:out value=\"");
      // Relative mode prints the selected holiday option, weekday printout and extended-day
      // printout on separate lines under the period.
      out.write("${repBean.relativeCalFilter.holidaySelector.selectedOption}");
      out.write("\"/>&nbsp;\n                    <br><c:out value=\"");
      out.write("${repBean.relativeCalFilter.weekDaysPrintOut}");
      out.write("\"/>&nbsp;\n                    <br><c:out value=\"");
      out.write("${repBean.relativeCalFilter.extendedDaysPrintOut}");
      out.write("\"/></td>\n\n                    <td class=\"bodyTextSm\" valign=top width=\"99%\">\n                    <c:forEach var=\"timeslice\" items=\"");
      // Uses the same last-item separator rule as calendar view, applied to selectedTimeSlices.
      out.write("${repBean.selectedTimeSlices}");
      out.write("\" varStatus=\"status\" >\n                        <c:out value=\"");
      out.write("${timeslice}");
      out.write("\"/>\n                        <c:if test=\"");
      out.write("${not status.last}");
      out.write("\">\n                              ,&nbsp;\n                        </c:if>\n                    </c:forEach>\n                    </td> </tr>\n\n\t  </c:otherwise>\n\t</c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n  </c:when>\n  <c:otherwise>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n");
      out.write('\n');
      out.write("\t<tr>\n\t<td><a name=\"step5\"></a>\n\t\t");
      out.write("\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t");
      out.write("\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\" bgcolor=\"#FFFFFF\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 5: Filtering</td>\n\t\t\t<td align=\"right\">\n<c:choose>\n  <c:when test=\"");
      // The step 5 edit link is tied to filteringSelected and an unfrozen state. Otherwise the
      // cell holds a non-breaking space so that the header row keeps its shape.
      out.write("${repBean.filteringSelected && !(repBean.state.stateFreezeEditReportActions)}");
      out.write("\">\n    ");
      // Resolves to edit_fragment.jsp?operation=filtering&currentStep=step5.
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("filtering", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("step5", request.getCharacterEncoding())).toString(), out,
          false);
      out.write("\n  </c:when>\n  <c:otherwise>\n    &nbsp;\n  </c:otherwise>\n</c:choose>\n\t\t\t</td>\n\t\t\t</tr>\n<c:choose>\n  <c:when test=\"");
      // "None Selected" is chosen only when all three filter kinds are empty. That means the
      // instance handler is null or not limited to active entities, and both the attribute and
      // traffic handlers are null or have zero rows. Each null check precedes the property read,
      // so a missing handler counts as empty. Example: an attribute handler with 2 rows makes the
      // test false, and all three filter tables are shown.
      out.write("${(repBean.instanceFilterHandler == null || !repBean.instanceFilterHandler.activeEntitiesFilter) && (repBean.attributeFilterHandler == null || repBean.attributeFilterHandler.filterExpRowsCount == 0) && (repBean.trafficFilterHandler == null || repBean.trafficFilterHandler.filterExpRowsCount == 0)}");
      out.write("\">\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n  </c:when>\n  <c:otherwise>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n\t\t\t\t");
      out.write("\n\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\">\n\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Instance Filters</td>\n\t\t\t\t\t</tr>\n\n    <c:choose>\n      <c:when test=\"");
      // The instance filter shows "Only Active Instances" or "All instances". Its table appears
      // whenever any filter kind is set, even when only attribute or traffic rows exist.
      out.write("${repBean.instanceFilterHandler.activeEntitiesFilter}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"Only Active Instances\"/></td>\n\t\t\t\t\t</tr>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"All instances\"/></td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\n\n\t\t\t\t\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Attribute Filters</td>\n\t\t\t\t\t</tr>\n    <c:choose>\n      <c:when test=\"");
      // Each formatted expression row becomes its own table row. A count of 0 falls back to "None
      // Selected" within this table.
      out.write("${repBean.attributeFilterHandler.filterExpRowsCount > 0}");
      out.write("\">\n        <c:forEach var=\"expRowStr\" items=\"");
      out.write("${repBean.attributeFilterHandler.formattedFilterExprRowStrings}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${expRowStr}");
      out.write("\"/></td>\n\t\t\t\t\t</tr>\n        </c:forEach>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"greyText\">None Selected</td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Traffic Filters</td>\n\t\t\t\t\t</tr>\n    <c:choose>\n      <c:when test=\"");
      // Traffic filters follow the same count-then-list rule as attribute filters, using the
      // traffic handler's rows.
      out.write("${repBean.trafficFilterHandler.filterExpRowsCount > 0}");
      out.write("\">\n        <c:forEach var=\"expRowStr\" items=\"");
      out.write("${repBean.trafficFilterHandler.formattedFilterExprRowStrings}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${expRowStr}");
      out.write("\"/></td>\n\t\t\t\t\t</tr>\n        </c:forEach>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"greyText\">None Selected</td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t");
      out.write("\n\t\t\t</td>\n\t\t\t</tr>\n  </c:otherwise>\n</c:choose>\n\t\t\t</table>\n\t\t\t");
      out.write("\n\t\t</tr>\n\t\t</table>\n\t\t");
      out.write("\n\t</td>\n\t</tr>");
      out.write('\n');
      // The optional section uses optionsSelected to decide between the summary tables and "None
      // Selected". The freeze check, as in step 4, wraps only the edit link.
      out.write("   <tr>\n   <td><a name=\"opt\"></a>\n      <table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n      <tr bgcolor=\"#FFFFFF\">\n      <td>\n         <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n         <tr valign=top>\n         <td class=\"stepLabel\">Optional: Extended Functions</td>\n<c:choose>\n <c:when test=\"");
      out.write("${repBean.optionsSelected}");
      out.write("\">\n         <td align=\"right\">\n   <c:if test=\"");
      out.write("${!(repBean.state.stateFreezeEditReportActions)}");
      out.write("\">\n    ");
      // Resolves to edit_fragment.jsp?operation=optional&currentStep=opt. The step value is opt
      // rather than a stepN name, matching the opt anchor above.
      JspRuntimeLibrary.include(request, response,
          new StringBuffer().append("edit_fragment.jsp")
          .append("edit_fragment.jsp".indexOf('?') > 0 ? '&' : '?')
          .append(JspRuntimeLibrary.URLEncode("operation", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("optional", request.getCharacterEncoding())).append("&")
          .append(JspRuntimeLibrary.URLEncode("currentStep", request.getCharacterEncoding())).append("=")
          .append(JspRuntimeLibrary.URLEncode("opt", request.getCharacterEncoding())).toString(), out, false);
      out.write("\n    </c:if>\n          </td>\n            </tr>\n         <tr>\n         <td colspan=2>\n            <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n            <tr valign=top>\n            <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n            <td width=\"99%\">\n               <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n              <c:if test=\"");
      // The Busy Hour table, and the Ranking and Filtered N-High tables further down, are left out
      // when the report type's value equals the histogram constant. Group By is shown for every
      // type.
      out.write("${!(repBean.reportTypeSelect.selectedOptionValue eq constants.REPORT_TYPE_HISTOGRAM)}");
      out.write("\">\n               <tr><td>\n                  <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n                  <tr>\n                  <td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Busy Hour / Stored Summary</td>\n                  </tr>\n                  <tr bgcolor=\"#FFFFFF\">\n                  <td class=\"bodyTextSm\">\n                  <c:out value=\"");
      out.write("${repBean.busyHour.summaryText}");
      out.write("\"/>\n      <c:if test=\"");
      // Busy-hour filter rows are appended below the summary text only when there is at least one.
      // They are written one after another with no separator between them.
      out.write("${repBean.busyHourFilterHandler.filterExpRowsCount > 0}");
      out.write("\">\n                  <br>\n          <c:forEach var=\"expRowStr\" items=\"");
      out.write("${repBean.busyHourFilterHandler.formattedFilterExprRowStrings}");
      out.write("\">\n                  <c:out value=\"");
      out.write("${expRowStr}");
      out.write("\"/>\n          </c:forEach>\n      </c:if>\n                  </td>\n                        </tr>\n                  </table>\n               </td></tr>\n               </c:if>\n               <tr><td>\n                  <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n                  <tr>\n                     <td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Group By</td>\n                  </tr>\n                  <tr bgcolor=\"#FFFFFF\">\n                     <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${repBean.groupBySummaryText}");
      out.write("\"/></td>\n                  </tr>\n                  </table>\n               </td></tr>\n              <c:if test=\"");
      out.write("${!(repBean.reportTypeSelect.selectedOptionValue eq constants.REPORT_TYPE_HISTOGRAM)}");
      out.write("\">\n               <tr>\n               <td>\n                  <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n                  <tr>\n                     <td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Ranking</td>\n                  </tr>\n                  <tr bgcolor=\"#FFFFFF\">\n                     <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${repBean.ranking.summaryText}");
      out.write("\"/></td>\n                  </tr>\n                  </table>\n               </td>\n               </tr>\n               <tr>\n               <td>\n                  <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n                  <tr>\n                     <td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Filtered N-High</td>\n                  </tr>\n                  <tr bgcolor=\"#FFFFFF\">\n                     <td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${repBean.filteredNHigh.summaryText}");
      out.write("\"/></td>\n                  </tr>\n                  </table>\n               </td>\n               </tr>\n               </c:if>\n               </table>\n            </td>\n            </tr>\n            </table>\n         </td>\n         </tr>\n  </c:when>\n  <c:otherwise>\n         </tr>\n         <tr><td>\n            <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n            <tr valign=top>\n               <td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n               <td width=\"99%\" class=\"greyText\">None Selected</td>\n            </tr>\n            </table>\n         </td></tr>\n\n  </c:otherwise>\n</c:choose>\n         </table>\n      </td>\n      </tr>\n      </table>\n   </td>\n   </tr>\n");
      out.write('\n');
      // Right-hand cell: the deletion message naming openDeleteFormBean's selectedDoc and
      // absoluteFolderPath. Its closing tags end the layout tables opened at the start.
      out.write("\n\t</table>\n</td>\n<td width=\"99%\">\n\n\t<table cellpadding=0 cellspacing=4 border=0 width=\"100%\">\n\t<tr>\n\t<td>\n\t\t<table cellpadding=7 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#333300\">\n\t<tr bgcolor=\"FFFFFF\">\n\t<td align=center class=\"bodyText\" nowrap>\n\t\t<br><br>\n\t\t<span class=\"bodyTextBold\">You have deleted the report ( <c:out value=\"");
      out.write("${openDeleteFormBean.selectedDoc}");
      out.write("\"/> )<br/>\n\t\tfrom folder <c:out value=\"");
      out.write("${openDeleteFormBean.absoluteFolderPath}");
      out.write("\"/>.</span><br><br>\n\t</td>\n\t</tr>\n\t</table>\n\n\t</td>\n\t</tr>\n\t</table>\n\n</tr>\n</table>");
    } catch (Throwable t) {
      // A SkipPageException ends the page without further handling. Anything else discards the
      // remaining buffered output and is passed to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // With an 8192 buffer, the size check passes and the buffer is cleared. Output already
        // sent by auto-flush has reached the client and cannot be taken back.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException needs the page context, so this step is skipped when getPageContext
        // itself failed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs whether or not the body failed, returning the page context to the factory. The guard
      // covers the case where getDefaultFactory was never reached or failed.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }
}
