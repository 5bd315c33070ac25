/*
 * Writes a small fragment: an html:form posting to /ServerSelection.do, containing a select bound
 * to serverSelect.selectedOptionValue that submits the form whenever the choice changes. Options
 * come from mpBean.serverSelect.options, with one label swapped and the current selection marked.
 * The tag and expression text goes out literally. _jspService sets up a page context, writes the
 * template, and handles failure and release.
 */
package org.apache.jsp.WEB_002dINF.monitor;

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
import org.apache.jasper.runtime.JspSourceDependent;

public final class serverSelection_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Nothing here assigns it, so getDependants yields null.
   */
  private static List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    Object page = this;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext pageContext = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // No error page, a session required, an 8192-character buffer and autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // onchange submits the enclosing form, so choosing a server sends the request without a
      // separate button.
      out.write("<html:form action=\"/ServerSelection.do\">\n\t<td>\n\t\t<html:select property=\"serverSelect.selectedOptionValue\" onchange=\"this.form.submit();\">\n\t\t\t<c:forEach var=\"option\" items=\"");
      out.write("${mpBean.serverSelect.options}");
      out.write("\">\n\t\t\t\t<c:choose>\n\t\t\t\t\t<c:when test=\"");
      // The label Web Enterprise Server is displayed as Web E2E Server, and every other label is
      // shown unchanged through optionLabel.
      out.write("${option.label == 'Web Enterprise Server'}");
      out.write("\">\n       \t\t\t\t\t<c:set var=\"optionLabel\" value=\"Web E2E Server\"/>\n\t\t\t\t\t</c:when>\n\t\t\t\t\t<c:otherwise>\n       \t\t\t\t\t<c:set var=\"optionLabel\" value=\"");
      out.write("${option.label}");
      out.write("\"/>\n\t\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t<c:choose>\n\t\t\t\t\t<c:when test=\"");
      // An option gets the selected attribute when its value equals the current
      // selectedOptionValue, so the list reopens on the server already chosen.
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
    } catch (Throwable t) {
      // Clears buffered output and passes anything but SkipPageException to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on every path and releases the page context when a factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
