/*
 * Writes the chart display area. It closes the cell it is placed in and opens a full-width white
 * cell holding Struts errors and one image per chart file name, followed by optional hint text. It
 * then closes that cell, its row and a table. It opens neither the row nor the table it closes, so
 * it only yields well-formed HTML inside a page that already opened them. _jspService writes all
 * of it in one pass, with the same page context setup and error handling as the settings panel.
 */
package org.apache.jsp.WEB_002dINF.reportviewer;

import java.io.IOException;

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

public final class chart_005ffragment_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Returns null: this page names no other files it depends on.
     */
    public java.lang.Object getDependants() {
        return null;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            // The leading </td> ends the cell of the enclosing layout before the chart cell
            // starts.
            out.write("\n          </td>\n            \n            <td bgcolor=\"#FFFFFF\" width=\"100%\" align=top valign=top>\n            \n\n<html:errors/>\n\n<table width=\"100%\" border=\"0\" cellspacing=\"5\">\n   <tr>\n      <td>\n          <c:if test=\"");
            out.write("${not empty rvForm.rvBean.reportChart.chartFileNames}");
            out.write("\">\n             <c:forEach var=\"fileName\" items=\"");
            out.write("${rvForm.rvBean.reportChart.chartFileNames}");
            out.write("\">\n              \n               <c:choose>                                                                                                                                                                                                 \n                   <c:when test=\"");
            // Chooses the image source per file. When settings.path is non-empty, the file name
            // follows /pweb/ directly; otherwise it is passed to /pweb/servlet/chart as the
            // filename parameter. For a file named c1.png that gives /pweb/c1.png or
            // /pweb/servlet/chart?filename=c1.png. The path value itself is only tested, never
            // written.
            out.write("${not empty rvForm.rvBean.reportChart.settings.path}");
            out.write("\">                                                                                                                                                           \n                      <img SRC=\"/pweb/<c:out value=\"");
            out.write("${fileName}");
            // Every image takes the same height and width from the chart settings, and its usemap
            // points at an anchor named after the file.
            out.write("\"/>\"        \n                       HEIGHT='<c:out value=\"");
            out.write("${rvForm.rvBean.reportChart.settings.height}");
            out.write("\"/>' \n                       WIDTH='<c:out value=\"");
            out.write("${rvForm.rvBean.reportChart.settings.width}");
            out.write("\"/>' \n                       usemap=\"#<c:out value=\"");
            out.write("${fileName}");
            out.write("\"/>\" \n                       BORDER='0'>\n                   </c:when>\n                   <c:otherwise>\n                      <img SRC=\"/pweb/servlet/chart?filename=<c:out value=\"");
            out.write("${fileName}");
            out.write("\"/>\"        \n                       HEIGHT='<c:out value=\"");
            out.write("${rvForm.rvBean.reportChart.settings.height}");
            out.write("\"/>' \n                       WIDTH='<c:out value=\"");
            out.write("${rvForm.rvBean.reportChart.settings.width}");
            out.write("\"/>' \n                       usemap=\"#<c:out value=\"");
            out.write("${fileName}");
            out.write("\"/>\" \n                       BORDER='0'>\n                   </c:otherwise>\n               </c:choose>                                                   \n              \n             </c:forEach>\n          </c:if>                                                           \n      </td>\n   </tr>                                                        \n</table>\n \n  <c:if test=\"");
            // Hint text is written only when settings.hints is true, and without escaping, so any
            // markup in chartReportHints is sent as HTML.
            out.write("${rvForm.rvBean.reportChart.settings.hints}");
            out.write("\">\n     <c:out value=\"");
            out.write("${rvForm.rvBean.chartReportHints}");
            out.write("\" escapeXml=\"false\"/>\n </c:if>      \n            \n            </td>\n        </tr>\n    </table>\n\n                                            \n\n");
        } catch (Throwable t) {
            // Same failure path as the settings panel: deliberate skips are ignored, while other
            // errors clear unflushed output and go to the page context.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
