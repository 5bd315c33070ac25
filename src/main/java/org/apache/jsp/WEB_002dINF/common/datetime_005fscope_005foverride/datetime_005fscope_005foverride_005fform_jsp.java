/*
 * Serves a request by writing one fixed block of HTML, script and tag text to the response.
 * _jspService gets a page context from the default JspFactory, writes the strings in order through
 * that context's JspWriter, and releases the context in finally once a factory was obtained. The
 * text is a form fragment for a date-time scope override: an enable checkbox, option selectors,
 * calendar or relative date inputs, and rows of time slices whose tags refer to dts properties.
 * The tag and ${...} text goes to the writer as literal characters, so no request data changes the
 * output. getDependants reports the single fragment path held in the static list.
 */
package org.apache.jsp.WEB_002dINF.common.datetime_005fscope_005foverride;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * Jasper page class; the container calls _jspService once per request through HttpJspBase.
 */
public final class datetime_005fscope_005foverride_005fform_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of pages this one depends on, shared by all instances and filled once in the static
   * initializer.
   */
  private static List _jspx_dependants;

  static {
    // Capacity 1 matches the single path added next.
    _jspx_dependants = new ArrayList(1);
    _jspx_dependants.add("/WEB-INF/common/datetime_scope_override/report_time_slice_fragment.jsp");
  }

  /**
   * Returns the static list itself, so every caller gets the same object.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Writes the whole page body for one request; output depends on no request parameter or
   * attribute.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Every local starts as null so the catch and finally blocks can tell how far setup got before
    // a failure.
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
      // Set before the page context and writer exist, so the header is fixed before any body byte
      // can be committed.
      response.setContentType("text/html");
      // Arguments: no error page URL, session required, an 8192-byte buffer and auto-flush on.
      // Once more than 8192 characters are written, the buffer flushes and the response is
      // committed, so a later error can only clear what is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can go back to this first writer.
      _jspx_out = out;

      // The emitted jumpMenu script sends the browser to the selected option's value, and stays on
      // the page when that value is the empty string.
      out.write("\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\n    function jumpMenu(newLoc) {\n    newPage = newLoc.options[newLoc.selectedIndex].value\n        if (newPage != \"\") {\n        window.location = newPage\n        }\n    } \n</script>\n\n");
      out.write("<html:hidden property=\"currentState\" value=\"datetime\"/>\n");
      // The dts_override anchor is the name every setScrollPosition call in this text passes, so
      // the page can return to this section after a submit.
      out.write("\n\n<logic:messagesNotPresent>\n    <a name=\"dts_override\"></a>\n</logic:messagesNotPresent>\n\n");
      // The ${dts.enable} text is written literally here; this method evaluates no expression or
      // condition.
      out.write("<c:if test=\"");
      out.write("${dts.enable}");
      out.write("\">\n\n");
      // The _dtsOptions text holds the date type selector, whose onchange saves the scroll spot
      // and submits the form, plus an optional start-of-week selector.
      out.write("\n<c:set var=\"_dtsOptions\">\n\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n            <tr>\n                <td class=\"bodyTextSm\" nowrap=\"nowrap\">\n                <html:select property=\"dts.dateTimeTypeSelector.selectedOption\" onchange=\"setScrollPosition(this.form, 'dts_override'); this.form.submit();\">\n                    <html:optionsCollection property=\"dts.dateTimeTypeSelector.options\"/>\n                </html:select>\n            </td>\n            <c:if test=\"");
      out.write("${dts.startOfWeek.startOfWeekEnabled}");
      out.write("\">\n                <td class=\"bodyTextSm\" style=\"padding-left: 5px; padding-right: 5px;\"\n                    nowrap=\"nowrap\">Start Of Week</td>                \n                <td width=\"100%\">\n                <html:select property=\"dts.startOfWeek.select.selectedOptionValue\">\n                    <html:optionsCollection property=\"dts.startOfWeek.select.options\"/>\n                </html:select>\n                </td>\n            </c:if>\n            </tr>\n    </table>\n\n</c:set>\n");
      out.write("\n");
      out.write("\n");
      // The _dates text branches on whether the selected date type option equals 'Calendar'; the
      // other branch is the relative "Last N" form.
      out.write("\n<c:set var=\"_dates\">\n\n<c:choose>\n\n    <c:when test=\"");
      out.write("${'Calendar' eq dts.dateTimeTypeSelector.selectedOption}");
      // The hidden fields carry the relative filter values through a calendar-mode submit, where
      // their checkboxes are not shown.
      out.write("\">\n    \n    <!-- Save values of filters -->\n    <html:hidden property=\"dts.relativeCalFilter.inclMon\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclTue\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclWed\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclThu\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclFri\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclSat\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclSun\" />\n    <html:hidden property=\"dts.relativeCalFilter.inclCurrent\" />\n    <html:hidden property=\"dts.relativeCalFilter.extendedDateRange\" /> \n    \n    <tr>\n        <th class=\"bodyTextSmBold main\" colspan=\"3\">Date(s) To Select</th>\n    </tr>\n    \n    <tr>\n    <td class=\"main\" colspan=\"3\">\n    \n        <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\">        \n        <tr>\n            <td colspan=\"6\">\n                <html:select property=\"dts.dateEntryTypeSelector.selectedOption\" \n                        onchange=\"setScrollPosition(this.form, 'dts_override'); submit()\">\n");
      // Start date entry in mm/dd/yy with a calendar popup button; its onClick returns false so
      // the image input does not submit the form.
      out.write("    \n                    <html:optionsCollection property=\"dts.dateEntryTypeSelector.options\"/>\n                </html:select>\n            </td>\n        </tr>\n\n        <tr>\n            <td class=\"bodyTextSm\">(mm/dd/yy)</td>\n            <td><html:text property=\"dts.currentStartDate\" styleId=\"dtsCurrentStartDate\" \n                    styleClass=\"input75\"/></td>\n            <td>\n                <input type=\"image\" NAME=\"dtstart\" ID=\"dtstart\" align=\"middle\"\n                       border=\"0\" src=\"images/buttons/sage/cal.gif\" alt=\"Set start date\"\n                       onClick=\"cal1.selectAsId('dtsCurrentStartDate','dtstart','MM/dd/yy'); return false;\"\n                 />\n            </td>\n            <c:if test=\"");
      out.write("${dts.dateRangeSelected}");
      // The end date fields appear only for a date range. The hidden deleteDate input starts empty
      // and is filled by a row's delete button just before it submits.
      out.write("\">\n            <td class=\"bodyTextBold\">-</td>\n            <td><html:text property=\"dts.currentEndDate\" styleId=\"dtsCurrentEndDate\" styleClass=\"input75\"/></td>\n            <td>\n                <input type=\"image\" NAME=\"dtend\" ID=\"dtend\" src=\"images/buttons/sage/cal.gif\" align=\"middle\"\n                       border=\"0\" alt=\"Set end date\"\n                       onClick=\"cal1.selectAsId('dtsCurrentEndDate','dtend','MM/dd/yy'); return false;\" \n                />\n            </td>\n            </c:if>\n        </tr>\n        </table>        \n        \n        \n    </td>\n    </tr>\n    \n    <tr>\n        <td class=\"main\" colspan=\"3\">\n            <html:image page=\"/images/buttons/sage/addWithArrow.gif\"  border=\"0\"\n                property=\"addDtsDate\" alt=\"add\"\n                onclick=\"setScrollPosition(this.form, 'dts_override');\"/>\n        </td>\n    </tr>\n    \n    <tr>\n        <th class=\"main bodyTextSmBold\" colspan=\"3\">Selected Date-Times</th>\n    </tr> \n    \n    <input type=\"hidden\" name=\"deleteDate\" id=\"deleteDate\" value=\"\"/>\n");
      // Loops over allDateRanges as map entries: key is the date label, value is the list of time
      // slices for that date.
      out.write("    <c:forEach var=\"_dateRange\" items=\"");
      out.write("${dts.dateTimeScopeBean.allDateRanges}");
      out.write("\" >\n    <tr bgcolor=\"#F0F0EC\">\n        <td class=\"main selectedDateTimes bodyTextBold\" width=\"40%\" valign=\"top\"\n            ><c:out value=\"");
      out.write("${_dateRange.key}");
      out.write("\"/></td>\n        <td class=\"main selectedDateTimes bodyText\" width=\"30%\" valign=\"top\">\n            <c:forEach var=\"slices\" items=\"");
      out.write("${_dateRange.value}");
      out.write("\" varStatus=\"status\">\n                <c:out value=\"");
      out.write("${slices}");
      // Puts a comma and a space between slices but not after the last; for slices A, B and C the
      // text is "A,&nbsp;B,&nbsp;C".
      out.write("\"/>\n                <c:if test=\"");
      out.write("${not status.last}");
      // The delete button copies this row's key into deleteDate, so the submit names which date
      // range to drop.
      out.write("\">,&nbsp;</c:if>\n            </c:forEach>\n        </td>\n        <td class=\"main selectedDateTimes\" width=\"30%\" valign=\"top\">\n            <input type=\"image\" name=\"deleteDtsDate\" src=\"images/buttons/sage/delete.gif\"\n                width=\"54\" height=\"18\" border=\"0\" alt=\"delete\"\n                onclick=\"setScrollPosition(this.form, 'dts_override'); getElement('deleteDate').value='<c:out value=\"");
      out.write("${_dateRange.key}");
      // Relative branch: a number, a period selector and an include-current checkbox, followed by
      // a hidden rstCalFilter set to true.
      out.write("\"/>';\"\n                /></td>\n    </tr>\n    </c:forEach>\n    \n    \n    </c:when>\n    \n    <c:otherwise>\n    \n    <tr>\n        <th class=\"main bodyTextSmBold\" colspan=\"3\">Dates To Apply</th>\n    </tr>\n    <tr>\n        <td class=\"main\" colspan=\"3\">\n        \n            <table cellpadding=\"1\" cellspacing=\"0\" border=\"0\">\n            <tr>\n                <td class=\"bodyTextSm\">Last</td>\n    \n                <td><html:text property=\"dts.relativeNumber\" styleClass=\"input30\"/></td>\n                <td>\n                    <html:select property=\"dts.relativePeriodSelect.selectedOptionValue\">\n                        <html:optionsCollection property=\"dts.relativePeriodSelect.options\"/>\n                    </html:select>\n                </td>\n                <td align=\"right\"><html:checkbox property=\"dts.relativeCalFilter.inclCurrent\"/></td>\n                <td class=\"bodyTextSm\">Include current</td>\n            </tr>\n            </table>\n            \n            <html:hidden property=\"dts.rstCalFilter\" value=\"true\"/>\n            <table cellpadding=\"0\" cellspacing=\"4\" border=\"0\">\n");
      // One checkbox per weekday, Monday through Sunday, each bound to its own relativeCalFilter
      // property.
      out.write("            <tr>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclMon\"/></td>\n                <td class=\"bodyTextSm\">Mon</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclTue\"/></td>\n                <td class=\"bodyTextSm\">Tue</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclWed\"/></td>\n                <td class=\"bodyTextSm\">Wed</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclThu\"/></td>\n                <td class=\"bodyTextSm\">Thu</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclFri\"/></td>\n                <td class=\"bodyTextSm\">Fri</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclSat\"/></td>\n                <td class=\"bodyTextSm\">Sat</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.inclSun\"/></td>\n                <td class=\"bodyTextSm\">Sun</td>\n            </tr>\n");
      // Holiday selector and extend-date-range checkbox; this closes the _dates text and the
      // enable condition around it.
      out.write("            </table>\n            \n            <table cellpadding=\"0\" cellspacing=\"1\" border=\"0\">            \n            <tr>\n                <td>\n                    <html:select property=\"dts.relativeCalFilter.holidaySelector.selectedOption\">\n                        <html:optionsCollection property=\"dts.relativeCalFilter.holidaySelector.options\"/>\n                    </html:select>\n                </td>\n                <td>&nbsp;</td>\n                <td bgcolor=\"666666\"><html:img page=\"/images/clear.gif\" border=\"0\" width=\"1\" height=\"18\"/></td>\n                <td>&nbsp;</td>\n                <td align=right><html:checkbox property=\"dts.relativeCalFilter.extendedDateRange\"/></td>\n                <td class=\"bodyTextSm\">Extend Date Range</td>\n            </tr>\n            </table>\n\n        </td>\n    </tr>\n    </c:otherwise>   \n</c:choose>\n\n</c:set>\n");
      out.write("\n");
      out.write("\n</c:if>\n\n");
      // The visible enable checkbox clicks the hidden enableDtsButton submit, so toggling it
      // submits the form with that button's name.
      out.write("\n<table id=\"dtsMainTable\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n<tr>\n<td>\n    <table border=\"0\" cellpadding=\"0\" cellspacing=\"5\" width=\"100%\">\n    <tr>\n        <td class=\"stepLabelHot\" width=\"100%\">\n            Date-Time Scope Override:\n        </td>\n        <td>\n            <html:checkbox property=\"dts.enable\" onclick=\"getElement('enableDtsButton').click()\"/>\n            ");
      out.write("\n            <html:submit property=\"enableDtsButton\" styleId=\"enableDtsButton\" \n                style=\"display:none;\">enable</html:submit>\n        </td>\n    </tr>\n    \n    <c:choose>\n    <c:when test=\"");
      out.write("${dts.enable}");
      // The form always sends a top-level rstCalFilter: true in the enabled branch and false in
      // the otherwise branch below.
      out.write("\">\n    <input type=\"hidden\" name=\"rstCalFilter\" value=\"true\" />\n    <tr>\n        <td width=\"100%\" style=\"padding-left: 20px;\" colspan=\"2\">\n            <c:out value=\"");
      // escapeXml is false so the markup stored in _dtsOptions is emitted as tags, not as escaped
      // text.
      out.write("${_dtsOptions}");
      out.write("\" escapeXml=\"false\"/>\n        </td>\n    </tr>\n    \n    <tr>\n        <td width=\"100%\" style=\"padding-left: 20px;\" colspan=\"2\">\n            <table id=\"dts\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n                <tr>\n                    <th class=\"main bodyTextSmBold\" colspan=\"3\"\n                        >Times To Apply To Date(s)</th>\n                </tr>\n                <tr bgcolor=\"#f0f0ec\">\n                <td class=\"main\" colspan=\"3\">\n                    ");
      // Start and end time selectors, each split into an hour and a sub-hour select, then an add
      // button for the time slice.
      out.write("\n\n\n<table border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n<tr>\n<td>\n    \n\n    <table border=\"0\" cellpadding=\"1\" cellspacing=\"0\" width=\"100%\">\n    <tr>\n    \n    <td>\n    <html:select property=\"dts.currentStartHour.selectedOption\">\n        <html:optionsCollection property=\"dts.currentStartHour.options\" />\n    </html:select>\n    </td>\n    \n    <td class=\"bodyTextBold\">:</td>\n    \n    <td>\n    <html:select property=\"dts.currentStartSubHour.selectedOption\">\n        <html:optionsCollection property=\"dts.currentStartSubHour.options\" />\n    </html:select>\n    </td>\n    \n    <td class=\"bodyTextBold\">-</td>\n    \n    <td>\n    <html:select property=\"dts.currentEndHour.selectedOption\">\n        <html:optionsCollection property=\"dts.currentEndHour.options\"/>\n    </html:select>\n    </td>\n    \n    <td class=\"bodyTextBold\">:</td>\n    \n    <td>\n    <html:select property=\"dts.currentEndSubHour.selectedOption\">\n        <html:optionsCollection property=\"dts.currentEndSubHour.options\"/>\n    </html:select>\n    </td>\n    \n    <td valign=\"middle\">\n");
      out.write("    <html:image page=\"/images/buttons/sage/add.gif\" border=\"0\" alt=\"add\"\n        property=\"addDtsTimeSliceButton\" onclick=\"setScrollPosition(this.form, 'dts_override')\"\n        style=\"padding: 0 0 0 0; margin: 0 0 0 5px;\" align=\"middle\"/>\n    </td>\n\n    </tr>\n\n\n\n    \n    <c:if test=\"");
      out.write("${dts.hasSelectedTimeSlices}");
      // deleteSlice works like deleteDate: each slice's delete button writes that slice's text
      // into it before submitting.
      out.write("\">\n    <input type=\"hidden\" name=\"deleteSlice\" id=\"deleteSlice\" value=\"\"/>\n    <tr>\n    <td class=\"bodyTextBold\" valign=\"middle\" align=\"center\" colspan=\"8\">\n        <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n        <c:forEach var=\"_timeslice\" items=\"");
      out.write("${dts.selectedTimeSlices}");
      out.write("\" >\n            <tr>\n            <td class=\"bodyTextBold\"><c:out value=\"");
      out.write("${_timeslice}");
      out.write("\" /></td>\n            <td>\n                <input type=\"image\" name=\"delDtsTimeSliceButton\" \n                    src=\"images/buttons/sage/delete.gif\"\n                    width=\"54\" height=\"18\" border=\"0\" alt=\"delete\"\n                    style=\"margin: 0 0 0 10px;\" align=\"middle\"\n                    onclick=\"setScrollPosition(this.form, 'dts_override'); getElement('deleteSlice').value='<c:out value=\"");
      out.write("${_timeslice}");
      out.write("\"/>';\" />\n            </td>\n            </tr>\n        </c:forEach>\n        </table>\n    </td>\n    </tr>\n    </c:if>\n    \n\n\n    <c:if test=\"");
      out.write("${dts.calendarView}");
      // The applicability selector is offered only in calendar view; the table then closes.
      out.write("\">\n    <tr>\n    <td class=\"bodyText=\" valign=\"middle\" align=\"center\" colspan=\"8\"\n        style=\"padding-top: 5px;\">\n        <html:select property=\"dts.timeSliceApplicabilitySelector.selectedOption\">\n            <html:optionsCollection property=\"dts.timeSliceApplicabilitySelector.options\"/>\n        </html:select>\n    </td>\n    </tr>\n    </c:if>    \n    \n\n    </table>\n    \n</td>\n</tr>\n</table>\n\n\n\n\n");
      out.write("\n                </td>\n                </tr>\n                \n                <c:out value=\"");
      // The _dates text built earlier goes here, below the time slice row, again unescaped.
      out.write("${_dates}");
      out.write("\" escapeXml=\"false\"/>\n            \n            </table>\n        </td>\n    </tr>\n    </c:when>\n    <c:otherwise>\n        <input type=\"hidden\" name=\"rstCalFilter\" value=\"false\" />\n    </c:otherwise>\n    </c:choose>   \n    </table>\n\n</td>\n</tr>\n</table>");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it gets no error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Drops output still in the buffer so error content does not follow a half-written page; a
        // buffer size of 0 means nothing is held to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Hands the throwable to the page context for error processing; with no page context it is
        // silently dropped.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, success or failure.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
