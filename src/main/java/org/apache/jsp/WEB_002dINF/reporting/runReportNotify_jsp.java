/*
 * Renders, on each request, a fixed HTML fragment for a report-notification panel: a confirmation
 * banner, then three bordered boxes for recipients, default view and result location, then submit
 * and cancel buttons. _jspService gets a PageContext from the default JspFactory, writes the
 * fragment through the page's JspWriter in one fixed sequence of write calls, and releases the
 * context in a finally block. The JSTL and Struts tag markup and the ${...} expressions are part
 * of the written string literals. This method sends them out as text and does no branching of its
 * own. getDependants reports one WEB-INF page to the container for dependency tracking.
 */
package org.apache.jsp.WEB_002dINF.reporting;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * Servlet class for the page: HttpJspBase routes service calls into _jspService, and
 * JspSourceDependent lets the container ask which files this page depends on.
 */
public final class runReportNotify_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of files the container tracks for this page; filled once by the static block and shared
   * by all instances.
   */
  private static java.util.List _jspx_dependants;

  static {
    // Initial capacity 1 matches the single entry added next.
    _jspx_dependants = new java.util.ArrayList(1);
    // Context-relative path under WEB-INF; listing it here is what ties this page to that file for
    // the container.
    _jspx_dependants.add("/WEB-INF/reporting/runReportDefaultView.jsp");
  }

  public java.lang.Object getDependants() {
    // Returns the shared static list itself, so every caller sees the same object.
    return _jspx_dependants;
  }

  /**
   * Any Throwable from the writes is caught below; only what handlePageException or
   * releasePageContext throw can leave this method.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Declared before the try so the catch and finally blocks can reach them; a null value there
    // means setup never got that far.
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    java.lang.Object page = this;
    // Keeps the page's original writer so the catch block can restore it into out before clearing
    // the buffer.
    javax.servlet.jsp.JspWriter _jspx_out = null;


    try {
      // If no default factory is available, getPageContext below fails, and the finally block
      // skips the release because the factory is still null.
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // Set before the page context and writer exist, so the header is in place before any body
      // output.
      response.setContentType("text/html");
      // No error page URL, a session required, an 8192-character buffer and autoflush on. Output
      // longer than the buffer is flushed to the client as it is written rather than raising an
      // overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      // The results of these three calls are discarded; because the context was requested with a
      // session, one already exists for the request by this point.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // Every write below goes through this buffered writer rather than straight to the response.
      out = pageContext.getOut();
      _jspx_out = out;
      // Opens the 500-pixel outer table and the first c:if tag. The test attribute is split across
      // writes so each ${...} expression sits in its own literal.
      out.write("          <!-- SHOW NOTIFY HERE -->\n                <br><br>\n                <table cellpadding=0 cellspacing=4 border=0 width=\"500\">\n    <c:if test=\"");
      // The expression text is written verbatim; nothing in this method evaluates it.
      out.write("${RunReportForm.notifyTransaction == 'true'}");
      // Writes the success message rows, closes that c:if, and opens the first bordered box, whose
      // c:choose selects between editable and read-only recipient markup.
      out.write("\">\n                    <tr>\n                        <td align=center class=\"bodyTextBold\">The following notification set up was successful.<br>A URL will be emailed to the specified recipients when the results are ready.</td>\n                    </tr>\n                    <tr>\n                        <td class=\"bodyTextBold\">&nbsp;</td>\n                    </tr>\n    </c:if>\n                    <tr>\n                        <td>\n                            <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"#CCCCCC\" width=\"100%\">\n                                <tr bgcolor=\"#F0F0EC\">\n                                    <td>\n    <c:choose>\n        <c:when test=\"");
      out.write("${RunReportForm.notifyUserMode == 'true'}");
      // Editable recipients branch: an image button that puts user_set into the form's runReqState
      // field and submits, plus an html:text tag bound to notifyMailList.
      out.write("\">\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Notify the following user(s):</td>\n                                                <td width=\"1%\" align=right><input type=image src=\"images/buttons/sage/set.gif\" onclick=\"this.form.runReqState.value='user_set';\"  width=42 height=18 border=0 alt=\"set\"></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\">\n                                                    <html:text property=\"notifyMailList\" size=\"50\"/>\n");
      // Read-only recipients branch; its edit button is itself wrapped in another c:if on
      // notifyTransaction.
      out.write("\n                                                </td>\n                                            </tr>\n                                        </table>\n        </c:when>\n        <c:otherwise>\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Notify the following user(s):</td>\n                                                <td width=\"1%\" align=right><c:if test=\"");
      out.write("${RunReportForm.notifyTransaction == 'true'}");
      // The edit button submits with runReqState set to user_edit; the following c:out shows
      // notifyMailListDisplay.
      out.write("\"><input type=image src=\"images/buttons/sage/edit.gif\"  onclick=\"this.form.runReqState.value='user_edit';\" width=42 height=18 border=0 alt=\"edit\"></c:if></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\"><c:out value=\"");
      out.write("${RunReportForm.notifyMailListDisplay}");
      // Closes the recipients box and opens the default-view box with its own c:choose.
      out.write("\"/></td>\n                                            </tr>\n                                        </table>\n        </c:otherwise>\n    </c:choose>\n                                    </td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n                    <tr>\n                        <td>\n                            <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"#CCCCCC\" width=\"100%\">\n                                <tr bgcolor=\"#F0F0EC\">\n                                    <td>\n    <c:choose>\n        <c:when test=\"");
      out.write("${RunReportForm.notifyViewMode == 'true'}");
      // Editable view branch: a set button submitting view_set, then a nested table of view
      // settings begins.
      out.write("\">\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Default View:</td>\n                                                <td width=\"1%\" align=right><input type=image src=\"images/buttons/sage/set.gif\"  onclick=\"this.form.runReqState.value='view_set';\" width=42 height=18 border=0 alt=\"set\"></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\">\n                                                    ");
      // The View Type select submits the form whenever it changes, so the rows after it can
      // reflect the new choice on the next render.
      out.write("                        <table cellpadding=0 cellspacing=2 border=0>\n                    \t\t<tr>\n\t\t                        <td class=\"bodyTextSm\" align=right>View Type:</td>\n                        \t\t<td>\n                                    <html:select property=\"runViewTypeXML\" onchange=\"this.form.submit();\">\n                                        <html:optionsCollection property=\"runViewTypeXMLs\"/>\n                                    </html:select>\n                                </td>\n                            </tr>\n<c:if test=\"");
      // Unlike the other tests, this one names runViewTypeXML without the RunReportForm prefix.
      out.write("${runViewTypeXML ne ''}");
      // Data Type select, which also submits on change.
      out.write("\">\n                            <tr>\n                                <td class=\"bodyTextSm\" align=right>Data Type:</td>\n                                <td>\n                                    <html:select property=\"runViewTypeXMLOutput\" onchange=\"this.form.submit();\">\n                                        <html:optionsCollection property=\"runViewTypeXMLOutputs\"/>\n                                    </html:select>\n                                </td>\n                            </tr>\n</c:if>\n\n");
      out.write("\n<c:if test=\"");
      // Compares against the string literals '1' and '12'. Both must match for the Chart Style
      // row.
      out.write("${(RunReportForm.runViewTypeXML == '1') and (RunReportForm.runViewTypeXMLOutput == '12')}");
      out.write("\">\n                            <tr>\n                                <td class=\"bodyTextSm\" align=right>Chart Style:</td>\n                                <td>\n                                    <html:select property=\"chartType\">\n                                        <html:optionsCollection property=\"chartTypes\"/>\n                                    </html:select>\n                                </td>\n                            </tr>\n</c:if>\n\n");
      out.write("\n<c:if test=\"");
      // Accepts output '12' or '13' with the same view type, so every case that shows Chart Style
      // also shows Chart Size, plus '13' alone.
      out.write("${(RunReportForm.runViewTypeXML == '1') and ((RunReportForm.runViewTypeXMLOutput == '12') or (RunReportForm.runViewTypeXMLOutput == '13'))}");
      // Width and height text fields, each five characters wide, then the start of the row for the
      // new-window option.
      out.write("\">\n                            <tr>\n                                <td class=\"bodyTextSm\" align=right>Chart Size:</td>\n                                <td>\n                                    <table cellpadding=0 cellspacing=2 border=0>\n                                        <tr>\n                                            <td><html:text property=\"runReportWidth\" size=\"5\"/></td>\n                                            <td class=\"bodyTextSm\" nowrap>(width)</td>\n                                            <td nowrap class=\"bodyTextSm\">X</td>\n                                            <td><html:text property=\"runReportHeight\" size=\"5\"/></td>\n                                            <td class=\"bodyTextSm\">(height)</td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n</c:if>\n\n\n                            <tr>\n                                <td class=\"bodyTextSm\">&nbsp;</td>\n                                <td>\n");
      // The new-window checkbox row is written after the c:if blocks and sits outside them; the
      // settings table closes here.
      out.write("                                    <table cellpadding=0 cellspacing=2 border=0>\n                                        <tr>\n                                            <td><html:checkbox property=\"runReportNewWindow\"/></td>\n                                            <td nowrap class=\"bodyTextSm\">Show in a new window</td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                        </table>\n");
      // Read-only view branch. Its hidden type=notify and view=edit inputs sit inside the table,
      // so they are posted along with the form.
      out.write("\n                                                </td>\n                                            </tr>\n                                        </table>\n        </c:when>\n        <c:otherwise>\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <input type=hidden name=\"type\" value=\"notify\">\n                                            <input type=hidden name=\"view\" value=\"edit\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Default View:</td>\n                                                <td width=\"1%\" align=right><c:if test=\"");
      out.write("${RunReportForm.notifyTransaction == 'true'}");
      // The edit button submits view_edit; the c:out then shows viewSettingsDisplay.
      out.write("\"><input type=image src=\"images/buttons/sage/edit.gif\"  onclick=\"this.form.runReqState.value='view_edit';\" width=42 height=18 border=0 alt=\"edit\"></c:if></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\"><c:out value=\"");
      out.write("${RunReportForm.viewSettingsDisplay}");
      // Closes the view box and opens the location box with its c:choose.
      out.write("\"/></td>\n                                            </tr>\n                                        </table>\n        </c:otherwise>\n    </c:choose>\n                                    </td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n                    <tr>\n                        <td>\n                            <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"#CCCCCC\" width=\"100%\">\n                                <tr bgcolor=\"#F0F0EC\">\n                                    <td>\n    <c:choose>\n        <c:when test=\"");
      out.write("${RunReportForm.notifyLocationMode == 'true'}");
      // Editable location branch: a set button submitting location_set and a hidden type=notify
      // input. The two select elements that follow have no name attribute, so browsers do not
      // submit their values.
      out.write("\">\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <input type=hidden name=\"type\" value=\"notify\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Report results stored in:</td>\n                                                <td width=\"1%\" align=right><input type=image src=\"images/buttons/sage/set.gif\"  onclick=\"this.form.runReqState.value='location_set';\" width=42 height=18 border=0 alt=\"set\"></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\">\n                                                    <table cellpadding=0 cellspacing=4 border=0>\n                                                        <tr>\n                                                            <td>\n                                                                <select>\n");
      // A fixed option list indented with non-breaking spaces to show nesting; Graphs is the
      // preselected entry.
      out.write("                                                                    <option>Private Domain</option>\n                                                                    <option>Public Domain</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;Corporate</option>\n                                                                    <option selected>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Graphs</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Traffic</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Blocking</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Dropped Calls</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Traffic</option>\n");
      out.write("                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Blocking</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Dropped Calls</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell Handover</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell Outage</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH n-Worst Cells</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH n-Best Cells</option>\n");
      // The second select allows multiple choices and shows ten rows at once.
      out.write("                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;BSS Cell TCH Traffic</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Location Area Paging</option>\n                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Processor Load</option>\n                                                                </select>\n                                                            </td>\n                                                        </tr>\n                                                        <tr>\n                                                            <td>\n                                                                <select multiple class=\"input350\" size=10>\n                                                                    <option>Cell TCH Traffic</option>\n");
      out.write("                                                                    <option>Cell TCH Blocking</option>\n                                                                    <option>Cell TCH Dropped Calls</option>\n                                                                    <option>Cell SDCCH Traffic</option>\n                                                                    <option>Cell SDCCH Blocking</option>\n                                                                    <option>Cell SDCCH Dropped Calls</option>\n                                                                    <option>Cell Handover</option>\n                                                                    <option>Cell Outage</option>\n                                                                    <option>Cell TCH n-Worst Cells</option>\n                                                                    <option>Cell TCH n-Best Cells</option>\n                                                                    <option>BSS Cell TCH Traffic</option>\n");
      // Read-only location branch header.
      out.write("                                                                    <option>Location Area Paging</option>\n                                                                    <option>Processor Load</option>\n                                                                </select>\n                                                            </td>\n                                                        </tr>\n                                                    </table>\n                                                </td>\n                                            </tr>\n                                        </table>\n        </c:when>\n        <c:otherwise>\n                                        <table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n                                            <tr valign=top>\n                                                <td width=\"99%\" class=\"bodyTextBold\">Report results stored in:</td>\n                                                <td width=\"1%\" align=right><c:if test=\"");
      out.write("${RunReportForm.notifyTransaction == 'true'}");
      // The edit button submits location_edit. The displayed path is a fixed string in the literal
      // and is not read from the form.
      out.write("\"><input type=image src=\"images/buttons/sage/edit.gif\" onclick=\"this.form.runReqState.value='location_edit';\" width=42 height=18 border=0 alt=\"edit\"></c:if></td>\n                                            </tr>\n                                            <tr>\n                                                <td colspan=2 class=\"bodyText\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/private area/NW region/somewhere/</td>\n                                            </tr>\n                                        </table>\n        </c:otherwise>\n    </c:choose>\n                                    </td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n    <c:if test=\"");
      // This last test decides whether the submit and cancel row is present.
      out.write("${RunReportForm.notifyTransaction == 'true'}");
      // The submit and cancel buttons set runReqState to notify_apply or notify_cancel before
      // submitting; after them the outer table closes.
      out.write("\">\n\n                    <tr>\n                        <td align=center>\n                            <table cellpadding=0 cellspacing=4 border=0>\n                                <tr>\n                                    <td><input type=image src=\"images/buttons/sage/submit.gif\" onclick=\"this.form.runReqState.value='notify_apply';\" width=54 height=18 border=0 alt=\"submit\"></td>\n                                    <td><input type=image src=\"images/buttons/sage/cancel.gif\" onclick=\"this.form.runReqState.value='notify_cancel';\" width=54 height=18 border=0 alt=\"cancel\"></td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n    </c:if>\n                </table>\n                <br><br>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page with no cleanup or error handling; every other Throwable
      // takes the error path.
      if (!(t instanceof SkipPageException)){
        // Restores the original writer in case out was reassigned during output.
        out = _jspx_out;
        // Discards output still held in the buffer so a partial fragment does not precede the
        // error handling. Content already autoflushed cannot be recalled.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // When setup failed before a PageContext existed, no handler runs and the method returns
        // normally.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Returns the context to the factory on every path, including when handlePageException
      // throws.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
