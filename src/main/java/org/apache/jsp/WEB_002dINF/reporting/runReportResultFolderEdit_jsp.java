/*
 * Writes an HTML fragment for choosing where report results are stored: a set button, a domain
 * select, a permissions table, a folder list and finally the domain value. _jspService uses the
 * same setup, write, error and release sequence as the notify page, with one Java step in the
 * middle that looks up a FolderSelect attribute in page scope. That lookup runs between two
 * writes. If it throws, the catch clears whatever is still buffered and hands the exception to
 * handlePageException.
 */
package org.apache.jsp.WEB_002dINF.reporting;

import com.jalnorex.prospect.web.struts.common.FolderSelect;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

public final class runReportResultFolderEdit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * No initializer or static block assigns this list, so it stays null.
   */
  private static java.util.List _jspx_dependants;



  public java.lang.Object getDependants() {
    // Returns the unassigned field, which is null.
    return _jspx_dependants;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Same context arguments as the notify page: session required, 8192-character buffer,
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      // The set button submits with runReqState set to folderSelect_view; the folderDomain select
      // submits the form on change.
      out.write("<table cellpadding=0 cellspacing=2 border=0>\n    <tr valign=top>\n        <td width=\"99%\" class=\"bodyTextBold\">Report results stored in:</td>\n        <td width=\"1%\" align=right><input type=image src=\"images/buttons/sage/set.gif\" width=42 height=18 border=0 onclick=\"this.form.runReqState.value='folderSelect_view';\"  alt=\"set\"></td>\n    </tr>\n    <tr>\n        <td colspan=2 class=\"bodyText\">\n    <table cellpadding=0 cellspacing=4 border=0>\n        <tr>\n            <td nowrap>\n                <html:select property=\"folderDomain\" onchange=\"this.form.submit();\">\n                    <html:optionsCollection property=\"folderDomains\"/>\n                </html:select>\n            </td>\n        </tr>\n\n    <c:if test=\"");
      // Compared against the literal 'public'; the permissions block follows.
      out.write("${RunReportForm.folderDomain == 'public'}");
      out.write("\">\n        <tr>\n            <td nowrap>\n                <table cellpadding=0 cellspacing=1 border=0 bgcolor=\"#999999\" width=\"100%\">\n                    <tr bgcolor=\"#CCCCCC\">\n                        <td class=\"chartHeader\" align=center>WITH THE FOLLOWING PERMISSIONS:</td>\n                    </tr>\n                </table>\n                <table cellpadding=0 cellspacing=1 border=0 bgcolor=\"#999999\" width=\"100%\">\n                    <tr bgcolor=\"#CCCCCC\">\n                        <td colspan=3>\n                            <table border=0><tr><td class=\"chartHeader\">[ <a href=\"\">edit permissions</a> ]</td></tr></table>\n                        </td>\n                    </tr>\n                    <tr bgcolor=\"#E5E5E5\">\n                        <td width=\"90%\">\n                            <table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n                                <tr>\n                                    <td class=\"chartHeader\"><a href=\"\" class=\"chartLink\">NAME</a></td>\n                                    <td align=right><img src=\"images/arrow_descend.gif\" width=15 height=12 border=0 alt=\"click to change to ascending order\"></td>\n");
      out.write("                                </tr>\n                            </table>\n                        </td>\n                        <td class=\"chartHeader\" align=center width=\"5%\"><a href=\"\" class=\"chartLink\">READ</a></td>\n                        <td class=\"chartHeader\" align=center width=\"5%\"><a href=\"\" class=\"chartLink\">WRITE</a></td>\n                    </tr>\n                    <tr bgcolor=\"#FFFFFF\">\n                        <td class=\"chartText\" nowrap>Default Umask</td>\n                        <td class=\"chartText\" nowrap align=center>X</td>\n                        <td class=\"chartText\" nowrap align=center>&nbsp;</td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n    </c:if>\n    <c:if test=\"");
      // The test accepts both 'public' and 'private', so the folder list appears in either domain.
      out.write("${(RunReportForm.folderDomain == 'public') or (RunReportForm.folderDomain == 'private')}");
      out.write("\">\n\n");
      // These c:set tags, which copy the form bean and its folderSelect into variables, are
      // written out as text.
      out.write("\n        <tr>\n            <td>\n                <c:set var=\"runReportFormBean\" value=\"");
      out.write("${RunReportForm}");
      out.write("\"/>\n                <c:set var=\"folderSelect\" value=\"");
      out.write("${runReportFormBean.folderSelect}");
      out.write("\"/>\n                ");
      // Typed handle for the bean. The lookup below only reads an existing attribute and never
      // creates one.
      FolderSelect folderSelect = null;
      // jsp:useBean with type only: the bean must already be in page scope
      synchronized (pageContext) {
        // Looks in page scope only, so an attribute of the same name in request or session scope
        // is not found.
        folderSelect = (FolderSelect) pageContext.getAttribute("folderSelect", javax.servlet.jsp.PageContext.PAGE_SCOPE);
        if (folderSelect == null) {
          // This exception reaches the catch block below. The remaining writes are skipped, the
          // buffer is cleared and handlePageException receives it.
          throw new java.lang.InstantiationException("bean folderSelect not found within scope");
        }
      }
      out.write("\n                <html:select property=\"folderSelect.selectedOptionValue\">\n                    <c:forEach var=\"option\" items=\"");
      out.write("${folderSelect.options}");
      // The option's value, selected marker and label each come from a per-option expression in
      // the forEach.
      out.write("\">\n                        <option value=\"<c:out value='");
      out.write("${option.value}");
      out.write("'/>\" <c:if test=\"");
      out.write("${folderSelect.selectedOptionValue == option.value}");
      out.write("\">selected</c:if>><c:out value=\"");
      // escapeXml=false on the label lets markup inside labels pass through unescaped.
      out.write("${option.label}");
      out.write("\" escapeXml=\"false\"/></option>\n                    </c:forEach>\n                </html:select>\n                <br>\n");
      out.write("\n            </td>\n        </tr>\n    </c:if>\n\n    </table>\n     <c:out value=\"");
      out.write("${RunReportForm.folderDomain}");
      // Closes the cell and outer table after the folderDomain output.
      out.write("\"/>\n        </td>\n    </tr>\n</table>");
    } catch (Throwable t) {
      // Same error path as the notify page: a SkipPageException is ignored, and anything else
      // clears the buffer and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
