/*
 * A servlet that answers each request by writing one fixed block of HTML: a server selection form
 * and a report-name search form, wrapped in a conditional on the bean's advancedSearch flag. The
 * static list names the two included fragment pages so the container can track them as
 * dependencies. _jspService obtains a page context, writes the markup, and always releases the
 * context in its finally block.
 */
package org.apache.jsp.WEB_002dINF.monitor;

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

public final class simpleSearch_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the paths of the two included fragment pages; it is filled once in the static block and
   * never changed afterwards.
   */
  private static List _jspx_dependants;

  static {
    // The capacity of 2 matches the two paths added below.
    _jspx_dependants = new ArrayList(2);
    _jspx_dependants.add("/WEB-INF/monitor/serverSelection_fragment.jsp");
    _jspx_dependants.add("/WEB-INF/monitor/filterSubmitButton_fragment.jsp");
  }

  /**
   * Returns the shared list itself rather than a copy, so callers see the same object on every
   * call.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Handles every request the same way: request and response are used only to build the page
   * context, and no parameter changes the written text.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    Object page = this;
    Object session  = null;
    Object application = null;
    JspWriter out = null;
    Object config = null;
    PageContext pageContext = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the writer is obtained through the page context, since the
      // response writer takes its encoding from it.
      response.setContentType("text/html");
      // Passes no error page URL, requests a session, and asks for an 8192-character output buffer
      // with autoflush on, so output beyond that size is flushed instead of raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      // The application, config and session values are fetched but not read again in this method.
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Every write below sends a constant string, so each response carries identical markup in
      // this order.
      out.write("<c:if test=\"");
      out.write("${not mpBean.filterWord.advancedSearch}");
      out.write("\">\n\n<table cellpadding=0 cellspacing=5 border=0 width=\"100%\">\n<tr valign=top>\n<td align=center>\n\t<table cellpadding=3 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#999980\">\n\t<tr bgcolor=\"#F0F0EC\">\n\t<td align=center>\n\t\t<table cellpadding=0 cellspacing=3 border=0>\n\t\t<tr>\n\t\t<td class=\"bodyTextSmBold\">Select a Server:</td>\n\n\n");
      out.write("<html:form action=\"/ServerSelection.do\">\n\t<td>\n\t\t<html:select property=\"serverSelect.selectedOptionValue\" onchange=\"this.form.submit();\">\n\t\t\t<c:forEach var=\"option\" items=\"");
      out.write("${mpBean.serverSelect.options}");
      out.write("\">\n\t\t\t\t<c:choose>\n\t\t\t\t\t<c:when test=\"");
      out.write("${option.label == 'Web Enterprise Server'}");
      out.write("\">\n       \t\t\t\t\t<c:set var=\"optionLabel\" value=\"Web E2E Server\"/>\n\t\t\t\t\t</c:when>\n\t\t\t\t\t<c:otherwise>\n       \t\t\t\t\t<c:set var=\"optionLabel\" value=\"");
      out.write("${option.label}");
      out.write("\"/>\n\t\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t<c:choose>\n\t\t\t\t\t<c:when test=\"");
      out.write("${option.value == mpBean.serverSelect.selectedOptionValue}");
      out.write("\">\n\t\t\t\t\t\t<option selected value=\"<c:out value='");
      out.write("${option.value}");
      out.write("'/>\">\n\t\t\t\t\t\t\t<c:out value=\"");
      out.write("${optionLabel}");
      out.write("\" /></option>\n\t\t\t\t\t</c:when>\n\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t<option value=\"<c:out value='");
      out.write("${option.value}");
      out.write("'/>\">\n\t\t\t\t\t\t\t<c:out value=\"");
      out.write("${optionLabel}");
      out.write("\" /></option>\n\t\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t</c:forEach>\n\t\t</html:select>\n\t</td>\n</html:form>");
      out.write(" \n\n<html:form action=\"/FilterSelection.do\">\n\t\t<td class=\"bodyTextSmBold\" nowrap align=right>Report Name:</td>\n\t\t\t<td><html:text property=\"nameMatchStr\"  styleClass=\"input200\" onkeydown=\"reportNameSubmit(1);\"/></td>\n\t\t\t<td class=\"bodyTextSmBold\" align=center>[ <html:link forward=\"advancedSearch\" styleClass=\"chartLink\">advanced search</html:link> ]</td>\n\t\t\t\t\t\t\t</tr>\n\t\t</table>\n\n\t\t<table cellpadding=0 cellspacing=1 border=0>\n\t\t<tr>\n\t\t<td align=center>\n\t\t\t<table cellpadding=0 cellspacing=1 border=0>\n\t\t\t<tr>\n\t\t\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\n");
      out.write("<html:hidden property=\"filterSubmitBtn\" value=\"noValue\"/> \n\n\t\t<table cellpadding=0 cellspacing=4 border=0>\n\t\t<tr>\n    <td><html:image onclick=\"this.form.filterSubmitBtn.value='SetAsDefault';\" src=\"images/buttons/sage/setAsDefault.gif\" border=\"0\" alt=\"set as default\"></html:image></td>\n    <td><html:image onclick=\"this.form.filterSubmitBtn.value='Reset';\" src=\"images/buttons/sage/reset.gif\" border=\"0\"  alt=\"reset\"></html:image></td>\n\t\t<td><html:image onclick=\"this.form.filterSubmitBtn.value='Search';\" src=\"images/buttons/sage/search.gif\" border=\"0\"  alt=\"search\"></html:image></td>\n\t\t</tr>\n\t\t</table>\n\n");
      out.write(" \n\n\t</td>\n\t</tr>\n\t\t</table>\n</td>\n</tr>\n</html:form>  \n\n</c:if>\n\n");
    } catch (Throwable t) {
      // SkipPageException is ignored here, so a skipped page ends quietly without error handling
      // or buffer clearing.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards unflushed output so that the error handling does not mix with half-written
        // markup; a zero buffer size means nothing is held back to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Passes the throwable to the page context's error handling; if the context was never
        // created, the throwable is dropped silently.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so each page context obtained above is handed back to the
      // factory exactly once.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
