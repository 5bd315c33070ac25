/*
 * Serves a request by writing a fixed block of markup and tag text that summarizes a date-time
 * scope override, using a page context from the default JspFactory and releasing it in finally.
 * The text describes a table shown when dts.enable and dts.dateTimeSelected hold: in calendar view
 * it lists each date range with its time slices and the start of week; otherwise it shows the
 * relative number and period, filters and selected slices. As in the form page, the ${...} text is
 * written literally and nothing in the request changes it.
 */
package org.apache.jsp.WEB_002dINF.common.datetime_005fscope_005foverride;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class datetime_005fscope_005foverride_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * No initializer assigns this field, so getDependants returns null.
   */
  private static List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // No error page URL, session required, 8192-byte buffer with auto-flush, as the form page
      // uses.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Writes one newline as a single char before the main text.
      out.write('\n');
      out.write("\n<c:if test=\"");
      // The condition text joins two flags, so the summary table is meant to show only when both
      // are true.
      out.write("${dts.enable && dts.dateTimeSelected}");
      out.write("\">\n\n    <table cellpadding=\"2\" cellspacing=\"1\" border=\"0\" bgcolor=\"#cccccc\" width=\"100%\">\n    <tr>\n    <td colspan=\"2\" class=\"bodyTextSmBoldGrey\" align=center>Selected Date-Times</td>\n\n");
      out.write("    <c:choose>\n\n        <c:when test=\"");
      out.write("${dts.calendarView}");
      // Calendar view loops over allDateRanges entries, with the date label in the left cell and
      // its slices in the right.
      out.write("\">\n\n            <c:forEach var=\"_item\" items=\"");
      out.write("${dts.allDateRanges}");
      out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td nowrap class=\"bodyTextSm\" valign=top width=\"40%\">\n                    <span class=\"bodyTextBold\"><c:out value=\"");
      out.write("${_item.key}");
      out.write("\" /></span>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">\n                    <c:forEach var=\"_timeslice\" items=\"");
      out.write("${_item.value}");
      out.write("\" varStatus=\"_status\" >\n                        <c:out value=\"");
      out.write("${_timeslice}");
      out.write("\"/>\n                        <c:if test=\"");
      // Comma and space between slices, none after the last one.
      out.write("${not _status.last}");
      out.write("\">,&nbsp;</c:if>\n                    </c:forEach>\n                </td>\n            </tr>\n            </c:forEach>   \n            \n            <c:if test=\"");
      out.write("${dts.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=top width=\"40%\">\n                    Start Of Week:&nbsp;<c:out value=\"");
      out.write("${dts.startOfWeek.select.selectedOptionLabel}");
      out.write("\"/>\n                </td>\n                <td class=\"bodyTextSm\" valign=top width=\"60%\">&nbsp;</td>\n            </tr>\n            </c:if>                     \n\n");
      out.write("        </c:when>\n        \n\n");
      // Relative view: left cell gives "number period", the optional start of week, the holiday
      // choice, the weekday and extended-days printouts, each on its own line.
      out.write("        <c:otherwise>\n        \n            <tr bgcolor=\"#ffffff\">\n                <td class=\"bodyTextSm\" valign=\"top\" width=\"40%\">\n                <span class=\"bodyTextBold\">\n                    <c:out value=\"");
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
      // Right cell lists the selected time slices, joined by the same comma rule.
      out.write("${dts.selectedTimeSlices}");
      out.write("\" varStatus=\"_status\">\n                    <c:out value=\"");
      out.write("${_timeslice}");
      out.write("\"/>\n                    <c:if test=\"");
      out.write("${not _status.last}");
      out.write("\">,&nbsp;</c:if>\n                </c:forEach>\n                </td>\n            </tr>\n            \n        </c:otherwise>\n\n    </c:choose>\n\n    </td>\n    </tr>\n    </table>\n\n\n\n</c:if>\n\n\n\n");
    } catch (Throwable t) {
      // Skips error handling for SkipPageException, which marks an intended stop.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clears whatever output is still buffered before error handling; an unbuffered writer has
        // nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Frees the page context whether the body finished or threw.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
