/*
 * Writes the data cells of one report row, one td per column, to sit inside a row opened by the
 * including page. The markup loops over rvBean.columnList and skips hidden columns unless all
 * columns are shown. It aligns each cell by column type and fills it from rowData, which it reads
 * from scope without defining it.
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

public final class columnData_005ffragment_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Returns null: no other files are listed as sources of this page.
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

            out.write("\n                     <c:if test=\"");
            out.write("${not empty rvForm.rvBean.columnList}");
            out.write("\">                                                                                                              \n                          <c:forEach var=\"colName\" items=\"");
            out.write("${rvForm.rvBean.columnList}");
            out.write("\">\n                              <c:if test=\"");
            // A column is written when showAllColumns is true or the column's skip flag is false,
            // so skipped columns reappear only in show-all mode.
            out.write("${rvForm.rvBean.reportHTML.showAllColumns || (not colName.skip)}");
            out.write("\">\n\n                                 <c:choose>                                   \n                                     <c:when test=\"");
            // c:choose takes the first true test: string columns get the default left alignment,
            // date columns are centred and all others are right-aligned. A column flagged as both
            // string and date is treated as a string.
            out.write("${colName.stringType}");
            out.write("\">\n                                        <td nowrap class=reportText>\n                                     </c:when>\n                                     <c:when test=\"");
            out.write("${colName.dateType}");
            out.write("\">\n                                        <td align=center nowrap class=reportText>\n                                     </c:when>\n                                     <c:otherwise>\n                                        <td align=right nowrap class=reportText>\n                                     </c:otherwise>                        \n                                 </c:choose>                     \n\n                                    <c:if test=\"");
            // With no rowData the cell is still opened and closed, empty, so the row keeps one
            // cell per visible column.
            out.write("${not empty rowData}");
            out.write("\">\n                                         <c:out value=\"");
            // The value is looked up by the column's order, not its place in the loop, so hidden
            // columns do not shift the data. A column with order 3 shows dataList[3] even if it is
            // the first one written.
            out.write("${rowData.dataList[colName.order]}");
            out.write("\"/>\n                                    </c:if>                                                   \n                                 </td>\n                              </c:if>                                          \n                            </c:forEach>                                       \n                        </c:if> \n                          \n                                                                              \n");
        } catch (Throwable t) {
            // Deliberate page skips are ignored; other failures discard unflushed cells and go to
            // the page context's error handling, and the finally block returns the context.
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
