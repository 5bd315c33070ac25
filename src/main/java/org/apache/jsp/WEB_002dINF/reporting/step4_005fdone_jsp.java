/*
 * Writes the step 4 (Date-Time Selection) summary row of a reporting page as an HTML table-row
 * fragment. Its single _jspService call gets a PageContext from the default JspFactory and sets
 * the content type. It then sends fixed markup through the page's buffered JspWriter, pausing once
 * to include edit_fragment.jsp with an operation and step query. A throwable other than
 * SkipPageException clears what is still buffered and is passed to the page context's handler. The
 * finally block returns the context to the factory whenever a factory was obtained.
 */
package org.apache.jsp.WEB_002dINF.reporting;

import java.io.IOException;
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
 * Holds no instance fields, so all per-request state lives in the locals of _jspService.
 */
public  final  class step4_005fdone_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Backs getDependants; nothing in this class assigns it, so it stays null.
   */
  private static List _jspx_dependants;

  public  step4_005fdone_jsp() {
  }

  /**
   * Part of JspSourceDependent, through which the JSP container asks which other files this page
   * depends on; here it returns the static field above, which is null.
   */
  public  Object  getDependants() {
    return _jspx_dependants;
  }

  /**
   * Order matters: the content type is set before any output, and the writer comes from the page
   * context so all output shares one buffer. The include is given that same writer so its text
   * lands in sequence with the surrounding markup.
   */
  public  void  _jspService(HttpServletRequest request, HttpServletResponse response)
        throws  IOException, ServletException {

    JspFactory  factory = null;
    Object page = this;
    PageContext pageContext = null;
    JspWriter out = null;

    try  {
      factory = JspFactory.getDefaultFactory();
      // Set before getPageContext and before any write, since headers can no longer change once
      // the response is committed.
      response.setContentType("text/html");
      // Arguments are no error page URL, a session needed, an 8192-character buffer and autoFlush
      // on. Output past 8192 characters is therefore flushed, committing the response, rather than
      // raising an overflow, and after such a flush the catch block can clear only the part still
      // buffered.
      pageContext = factory.getPageContext(this, request, response,
                        null, true, 8192, true);
      // These return values are not kept, and nothing later in the method reads them.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // Taken only after getPageContext succeeds; if anything earlier throws, out stays null and
      // the catch block skips clearing.
      out =  pageContext.getOut();
      // Each write passes a fixed string, so the <c:...> tags and ${...} expressions reach the
      // writer exactly as written; the include call is the only output that depends on the
      // request.
      out.write("\t<tr>\n\t<td><a name=\"step4\"></a>\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 4: Date-Time Selection</td>\n<c:choose>\n <c:when test=\"");
      out.write("${repBean.dateTimeSelected}");
      out.write("\">\n\t\t\t<td align=right>\n\t\t\t<c:if test=\"");
      out.write("${!(repBean.state.stateFreezeEditReportActions)}");
      out.write("\">\n\t\t\t\t");
      // Includes edit_fragment.jsp with the query operation=datetime&currentStep=step4. Both names
      // and values are URL-encoded using the request's character encoding. Passing false for flush
      // lets the fragment's output join this page's buffer instead of committing the response
      // first.
      JspRuntimeLibrary.include(request, response,  "edit_fragment.jsp" + "?" + JspRuntimeLibrary.URLEncode( "operation" , request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode( "datetime" , request.getCharacterEncoding()) +'&'+ JspRuntimeLibrary.URLEncode( "currentStep" , request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode( "step4" , request.getCharacterEncoding()), out, false);
      // The included fragment's output sits between the opening text of the c:if block written
      // just before the include and this closing text.
      out.write("\n\t\t\t</c:if>\n            </td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Selected Date-Times</td>\n\n\t<c:choose>\n\t  <c:when test=\"");
      out.write("${repBean.calendarView}");
      out.write("\">\n\n\t\t\t\t\t</tr>\n\t\t\t\t\t<c:forEach var=\"item\" items=\"");
      out.write("${repBean.allDateRanges}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td nowrap class=\"bodyTextSm\" valign=top width=\"1%\">\n\t\t\t\t\t\t<span class=\"bodyTextBold\"><c:out value=\"");
      out.write("${item.key}");
      out.write("\" /></span>\n\t\t\t\t\t\t</td>\n");
      out.write("\n                    <td class=\"bodyTextSm\" valign=top width=\"99%\">\n                        <c:forEach var=\"timeslice\" items=\"");
      out.write("${item.value}");
      out.write("\" varStatus=\"status\" >\n                            <c:out value=\"");
      out.write("${timeslice}");
      out.write("\"/>\n                            <c:if test=\"");
      out.write("${not status.last}");
      out.write("\">\n                                  ,&nbsp;\n                            </c:if>\n                        </c:forEach>\n\n\t\t\t\t\t</tr>\n\t\t\t\t\t</c:forEach>\n\n\t\t\t\t\t<c:if test=\"");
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
      out.write("${repBean.relativeCalFilter.holidaySelector.selectedOption}");
      out.write("\"/>&nbsp;\n                    <br><c:out value=\"");
      out.write("${repBean.relativeCalFilter.weekDaysPrintOut}");
      out.write("\"/>&nbsp;\n                    <br><c:out value=\"");
      out.write("${repBean.relativeCalFilter.extendedDaysPrintOut}");
      out.write("\"/></td>\n\n                    <td class=\"bodyTextSm\" valign=top width=\"99%\">\n                    <c:forEach var=\"timeslice\" items=\"");
      out.write("${repBean.selectedTimeSlices}");
      out.write("\" varStatus=\"status\" >\n                        <c:out value=\"");
      out.write("${timeslice}");
      out.write("\"/>\n                        <c:if test=\"");
      out.write("${not status.last}");
      out.write("\">\n                              ,&nbsp;\n                        </c:if>\n                    </c:forEach>\n                    </td> </tr>\n\n\t  </c:otherwise>\n\t</c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n  </c:when>\n  <c:otherwise>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n  </c:otherwise>\n</c:choose>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n");
    } catch (Throwable t) {
      // A SkipPageException leaves the buffer as is and is not passed on; only the finally block
      // still runs.
      if (!(t instanceof SkipPageException)) {
        // out is null when the failure came before getOut, and a zero buffer size means output
        // went straight through with nothing left to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // When getPageContext itself failed there is no context, so the handler call is skipped.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context goes back to the factory at the end of
      // every request in which a factory was set.
      if (factory != null) factory.releasePageContext(pageContext);
    }
  }
}
