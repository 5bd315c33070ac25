/*
 * Writes one HTML page showing the status of a task. The product name from
 * DeploymentProps.getProductName fills the title. Everything else is fixed table markup, and its
 * c:if and c:out tags and ${vpBean...} expressions reach the response as plain characters, not
 * evaluated here. _jspService gets a page context from the default JspFactory and writes through
 * that context's buffered JspWriter. Any throwable other than SkipPageException goes to the page
 * context, and the finally block releases the context whenever a factory was obtained.
 */
package org.apache.jsp.WEB_002dINF.monitor;

import com.jalnorex.common.util.DeploymentProps;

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

public final class reportDetails_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * This private static field is never assigned in this class, so getDependants returns null.
   */
  private static List _jspx_dependants;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once per request. All output goes through the page context's writer, so the catch block
   * can discard whatever is still buffered when a write fails.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    Object page = this;
    JspWriter out = null;
    // Keeps the page writer for the catch block. It stays null if setup fails before getOut, and
    // the catch block tests for that.
    JspWriter _jspx_out = null;
    PageContext pageContext = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session, an 8192-character buffer and
      // autoflush. A page longer than 8192 characters is flushed to the client in pieces, and
      // flushed text cannot be cleared later.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<html>\n<head>\n<title>");
      // print converts the value with String.valueOf, so a null product name appears as the word
      // null in the title.
      out.print(DeploymentProps.getProductName());
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<link rel=\"stylesheet\" href=\"/pweb/css/styles.css\" type=\"text/css\">\n</head>\n\n<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"7\" topmargin=\"7\" marginwidth=\"7\" marginheight=\"7\" link=\"#333399\">\n\n<c:if test=\"");
      // This expression is written as literal text inside the test attribute, so the client
      // receives the expression itself and not its value.
      out.write("${not empty vpBean.taskInfo }");
      out.write("\">\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"#FFCC99\" >\n  <tr>\n\t  <td>\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\">\n\t\t  <tr>\n\t\t\t<td align=\"center\" class=\"chartHeader\">Status for \n\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.jobTaskId }");
      out.write("\">\n\t\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.jobId }");
      out.write("\">\n\t\t\t\t\t\tjob <c:out value=\"");
      out.write("${vpBean.jobId}");
      out.write("\"/>, \n\t\t\t\t\t</c:if>\n\t\t\t\t</c:if>\n\t\t\t\ttask <c:out value=\"");
      out.write("${vpBean.taskId}");
      out.write("\"/>\n\t\t\t</td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t<td bgcolor=\"#FFFFFF\" align=\"center\">\n\t\t\t  <table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t  <td align=\"right\" class=\"cellText\" nowrap>Task ID:</td>\n\t\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.taskInfo.taskId }");
      out.write("\">\n\t\t\t\t\t\t<td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${vpBean.taskInfo.taskId}");
      out.write("\"/></td>\n\t\t\t\t\t</c:if>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t  <td align=\"right\" class=\"cellText\" nowrap>Start Time:</td>\n\t\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.taskInfo.startTimeStr }");
      out.write("\">\n\t\t\t\t\t\t<td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${vpBean.taskInfo.startTimeStr}");
      out.write("\"/></td>\n\t\t\t\t\t</c:if>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t  <td align=\"right\" class=\"cellText\" nowrap>Finished Time:</td>\n\t\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.taskInfo.startTimeStr }");
      out.write("\">\n\t\t\t\t\t\t<td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${vpBean.taskInfo.finishTimeStr}");
      out.write("\"/></td>\n\t\t\t\t\t</c:if>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t  <td align=\"right\" class=\"cellText\" nowrap>Status Message:</td>\n\t\t\t\t\t<c:if test=\"");
      out.write("${not empty vpBean.taskInfo.statusMessage }");
      out.write("\">\n\t\t\t\t\t\t<td class=\"chartText\" nowrap><c:out value=\"");
      out.write("${vpBean.taskInfo.statusMessage}");
      out.write("\"/></td>\n\t\t\t\t\t</c:if>\n\t\t\t\t</tr>\n\n\t\t\t  </table>\n\t\t\t  </td>\n\t\t  </tr>\n\t\t</table>\n\t  </td>\n  </tr>\n</table>\n\t\n<p class=\"chartText\" align=\"center\"><a href=\"javascript:window.close()\" class=\"chartLink\">close window</a></p>\n\n</c:if>\n\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable first clears unflushed
      // output, so a half-written page is not mixed with the error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means an unbuffered writer, which has nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // pageContext is null only when getPageContext failed. In that case this block drops the
        // throwable.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, and ends this request's use of the page context.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
