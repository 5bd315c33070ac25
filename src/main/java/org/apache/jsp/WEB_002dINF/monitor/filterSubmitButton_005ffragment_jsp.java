/*
 * Writes a fixed block of markup to the response: a hidden filterSubmitBtn field and three image
 * buttons whose onclick handlers set that field to 'SetAsDefault', 'Reset' or 'Search' before the
 * form submits. _jspService gets a PageContext from the default JspFactory, writes through that
 * context's buffered JspWriter, and releases the context in its finally block.
 */
package org.apache.jsp.WEB_002dINF.monitor;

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

public final class filterSubmitButton_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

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
      // The arguments mean no error page URL, a session is required, there is an 8192-character
      // buffer, and autoflush is on; buffering keeps output unsent until it fills, which is what
      // lets the catch block discard it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The whole body is one literal string, so the html:hidden and html:image tag text and the
      // onclick scripts reach the client exactly as written here.
      out.write("<html:hidden property=\"filterSubmitBtn\" value=\"noValue\"/> \n\n\t\t<table cellpadding=0 cellspacing=4 border=0>\n\t\t<tr>\n    <td><html:image onclick=\"this.form.filterSubmitBtn.value='SetAsDefault';\" src=\"images/buttons/sage/setAsDefault.gif\" border=\"0\" alt=\"set as default\"></html:image></td>\n    <td><html:image onclick=\"this.form.filterSubmitBtn.value='Reset';\" src=\"images/buttons/sage/reset.gif\" border=\"0\"  alt=\"reset\"></html:image></td>\n\t\t<td><html:image onclick=\"this.form.filterSubmitBtn.value='Search';\" src=\"images/buttons/sage/search.gif\" border=\"0\"  alt=\"search\"></html:image></td>\n\t\t</tr>\n\t\t</table>\n\n");
    } catch (Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so it is absorbed without any
      // error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Discards the partly written markup so error output does not follow a half-built table; a
        // zero buffer size means there is nothing held back to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // If getPageContext itself failed, pageContext is null and the throwable is dropped
        // without further handling.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the PageContext to the factory that issued
      // it; the factory null check covers a failure inside getDefaultFactory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
