/*
 * Writes an HTML table fragment listing the selected tasks. The fragment has no html or body
 * element. The header row holds an AUTHENTICATED cell, then one width-sized cell per
 * mpBean.headerArray entry. Each vpBean.selectedList entry becomes a row: a disabled checkbox
 * keyed by task id, then task id, job id and name. A server-name cell follows, but only when
 * mpBean.filterWord.server.dataSource.enterprise is true, and after it come type, owner, schedule
 * and status. The tags and expressions are sent as literal text. _jspService acquires a page
 * context, writes the chunks in order, and handles failure and release.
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

public final class selectedTasks_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Never assigned within this class, so getDependants returns null.
   */
  private static List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Executes once per request, writing only through the JspWriter taken from the page context.
   */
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
      // Same settings as a plain page: no error page, a session, an 8192-character buffer and
      // autoflush. A failure after 8192 characters have been flushed can only clear the unflushed
      // rest.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // The static chunks interleave with expression text in this exact order. Each chunk closes
      // the attribute or tag that the previous one opened.
      out.write("\n\t<tr valign=top>\n<td>\n\t<table cellpadding=0 cellspacing=1 border=0 bgcolor=\"#333300\" width=\"100%\">\n\n\t<tr bgcolor=\"#A7B693\"><!--A7B693-->\n\t<td>\n\t\t<table cellpadding=0 cellspacing=3 border=0 width=\"100%\">\n\t\t<tr>\n\t\t<td width=\"99%\" class=\"tableHeader\">Selected Tasks </td>\n\t\t<td align=right width=\"1%\">\n\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t<tr>\n        \t<td></td>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\t<tr>\n\t<td>\n\t\t<table cellpadding=1 cellspacing=1 border=0 bgcolor=\"#999999\" width=\"100%\">\n\n\t\t<tr bgcolor=\"#E5E5E5\">\n\t\t\t\n\t\t<td class=chartHeader noWrap>AUTHENTICATED</td>\n \n \t\t\t<c:if test=\"");
      out.write("${not empty mpBean.headerArray}");
      out.write("\">\n\t\t\t    <c:forEach var=\"list\" items=\"");
      out.write("${mpBean.headerArray}");
      out.write("\">\n\t\t\t\t\t<td width='<c:out value=\"");
      out.write("${list.percent}");
      out.write("\"/>'>\n\t\t\t\t\t\t<table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"chartHeader\" nowrap><c:out value=\"");
      out.write("${list.name}");
      out.write("\"/></td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\t\t\t\t\t</td>\n\t\t\t    </c:forEach>\n\t\t\t</c:if>\n          \n\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.selectedList}");
      // The loop variable taskList names one task per row. The checkbox value, task id, job id and
      // other cells all read from it.
      out.write("\">\n\t\t\t    <c:forEach var=\"taskList\" items=\"");
      out.write("${vpBean.selectedList}");
      out.write("\">\n\t\t\t      <tr bgcolor=\"#FFFFFF\">\n\n\t\t\t\t\t<c:choose>\n\t\t\t\t\t  <c:when test=\"");
      // A true authenticated flag adds checked. Both branches write a disabled checkbox, so the
      // box only displays the flag.
      out.write("${taskList.authenticated}");
      out.write("\">\n\t\t\t\t\t\t<td class=\"chartText\" bgcolor=\"#FFFFFF\"><input type=checkbox value='<c:out value=\"");
      out.write("${taskList.taskId}");
      out.write("\"/>' checked disabled/></td>\n\t\t\t\t\t  </c:when>\n\t\t\t\t\t  <c:otherwise>\n\t\t\t\t\t\t<td class=\"chartText\" bgcolor=\"#FFFFFF\"><input type=checkbox value='<c:out value=\"");
      out.write("${taskList.taskId}");
      out.write("\"/>' disabled/></td>\n\t\t\t\t\t  </c:otherwise>\n\t\t\t\t\t</c:choose>\n\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.taskId}");
      out.write("\"/></td>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.jobId}");
      out.write("\"/></td>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.name}");
      // The server-name cell exists only for the enterprise case. For example, a row that takes
      // the enterprise branch has nine cells instead of eight, so the header entries from
      // headerArray need to match that count for the columns to line up.
      out.write("\"/></td>\n\t\t\t      <c:if test=\"");
      out.write("${mpBean.filterWord.server.dataSource.enterprise}");
      out.write("\">\n\t\t\t      \t<td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.serverName}");
      out.write("\"/></td>\n\t\t\t      </c:if>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.type.name}");
      out.write("\"/></td>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.owner.name}");
      out.write("\"/></td>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.scheduleString}");
      out.write("\"/></td>\n\t\t\t      <td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${taskList.status.name}");
      // Ends the row and loop, then closes the nested tables and adds two line breaks.
      out.write("\"/></td>\n\t\t\t      </tr>\n\t\t\t    </c:forEach>\n\t\t\t</c:if>\n\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\t</td>\n\t</tr>\n\t</table>\n</td>\n</tr>\n</table>\n\n<br>\n<br>\n");
    } catch (Throwable t) {
      // Skips error handling for SkipPageException. Otherwise it discards buffered output before
      // handing the throwable to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Releases the page context whether or not the body threw, as long as a factory was
      // obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
