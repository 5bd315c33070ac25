/*
 * Writes a fixed step 5 (Filtering) row for a reporting page that shows only None Selected, with
 * no conditions, expressions or includes. _jspService obtains a PageContext, sets the content type
 * and writes the markup in many short pieces through the buffered JspWriter. Failures and page
 * context release follow the same pattern as the step 5 summary page.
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
import org.apache.jasper.runtime.JspSourceDependent;

public  final  class step5_005fnone_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Never assigned here, so getDependants returns null.
   */
  private static List _jspx_dependants;

  public  step5_005fnone_jsp() {
  }

  public  Object  getDependants() {
    return _jspx_dependants;
  }

  /**
   * Output is the same for every request; the request and response are used only to set the
   * content type and to build the page context and writer.
   */
  public  void  _jspService(HttpServletRequest request, HttpServletResponse response)
        throws  IOException, ServletException {

    JspFactory  factory = null;
    Object page = this;
    PageContext pageContext = null;
    JspWriter out = null;

    try  {
      factory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // No error page, session needed, and an 8192-character buffer with autoFlush; this page's
      // fixed output is well under that size, so autoFlush never triggers before the method
      // returns.
      pageContext = factory.getPageContext(this, request, response,
                        null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out =  pageContext.getOut();
      // Indentation and tags go out as separate writes, but together they form one contiguous
      // table-row fragment; the writes can be split or merged as long as their order is kept.
      out.write("\t<tr>\n");
      out.write("\t");
      out.write("<td>\n");
      out.write("\t\t");
      out.write("<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n");
      out.write("\t\t");
      out.write("<tr bgcolor=\"#FFFFFF\">\n");
      out.write("\t\t");
      out.write("<td>\n");
      out.write("\t\t\t");
      out.write("<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n");
      out.write("\t\t\t");
      out.write("<tr valign=top>\n");
      out.write("\t\t\t");
      out.write("<td class=\"stepLabel\">Step 5: Filtering");
      out.write("</td>\n");
      out.write("\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t");
      out.write("<tr>\n");
      out.write("\t\t\t");
      out.write("<td>\n");
      out.write("\t\t\t\t");
      out.write("<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n");
      out.write("\t\t\t\t");
      out.write("<tr valign=top>\n");
      out.write("\t\t\t\t");
      out.write("<td width=\"1%\">");
      out.write("<img src=\"images/clear.gif\" border=0 width=15 height=1>");
      out.write("</td>\n");
      out.write("\t\t\t\t");
      out.write("<td width=\"99%\" class=\"greyText\">None Selected");
      out.write("</td>\n");
      out.write("\t\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t\t");
      out.write("</table>\n");
      out.write("\t\t\t");
      out.write("</td>\n");
      out.write("\t\t\t");
      out.write("</tr>\n");
      out.write("\t\t\t");
      out.write("</table>\n");
      out.write("\t\t");
      out.write("</tr>\n");
      out.write("\t\t");
      out.write("</table>\n");
      out.write("\t");
      out.write("</td>\n");
      out.write("\t");
      out.write("</tr>\n");
    } catch (Throwable t) {
      // SkipPageException is dropped; any other throwable clears what is still buffered and goes
      // to handlePageException if a page context was created.
      if (!(t instanceof SkipPageException)) {
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs whether or not the body threw, returning the page context to the factory.
      if (factory != null) factory.releasePageContext(pageContext);
    }
  }
}
