/*
 * Renders the monitor jobs table: a title bar with a refresh button, a top view selector with
 * delete and paging controls, a header row of sort links, one row per job on the current page,
 * then a bottom view selector and a second paging form. _jspService gets a PageContext from the
 * default JspFactory, writes every piece in sequence through its 8192-character buffered
 * JspWriter, and releases the context in finally. The static list names four fragment pages whose
 * markup appears inline in those writes, and getDependants hands that list to the container. The
 * JSTL and Struts tag text and the ${...} expressions are all written as literal strings.
 */
package org.apache.jsp.WEB_002dINF.monitor;

import java.io.IOException;
import java.util.ArrayList;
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

public final class jobsListBody_005ffragment_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragment pages whose content is inlined below; returning them through
   * getDependants lets the container tell when any of those sources changes.
   */
  private static List _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four paths added next; adding more paths only makes
    // the list grow.
    _jspx_dependants = new ArrayList(4);
    _jspx_dependants.add("/WEB-INF/monitor/viewActionTop_fragment.jsp");
    _jspx_dependants.add("/WEB-INF/monitor/pagingButtonTop_fragment.jsp");
    _jspx_dependants.add("/WEB-INF/monitor/viewActionDown_fragment.jsp");
    _jspx_dependants.add("/WEB-INF/monitor/pagingButtonDown_fragment.jsp");
  }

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
      // No error page URL, session required, 8192-character buffer, autoflush on; the buffer is
      // what allows the catch block to discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      // The c:if opened here is closed only by the final write in the try block, so everything
      // written in between sits inside it; reordering or splitting writes must keep that pairing
      // intact.
      out.write("<c:if test=\"");
      out.write("${mpBean.filterAppled}");
      // Opens the html:form that posts to /ViewDispatch.do. The hidden actionType, viewSelection
      // and NewWindowCreated fields carry which control was used. The form is closed only after
      // the bottom view selector, so the top controls, the headers and every job checkbox submit
      // together.
      out.write("\">\n\n   <tr valign=top>\n<td>\n   <table cellpadding=0 cellspacing=1 border=0 bgcolor=\"#333300\" width=\"100%\">\n   <tr bgcolor=\"#A7B693\"><!--A7B693-->\n\n\n<html:form action=\"/ViewDispatch.do\">\n\n<html:hidden property=\"actionType\" value=\"noValue\"/> \n<html:hidden property=\"viewSelection\" value=\"noValue\"/> \n<html:hidden property=\"NewWindowCreated\" value=\"N\"/> \n\n   <td>\n      <table cellpadding=0 cellspacing=3 border=0 width=\"100%\">\n      <tr>\n      <td width=\"99%\" class=\"tableHeader\">Monitor Jobs </td>\n      <td align=right width=\"1%\">\n         <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" >\n         <tr>\n           <td><html:image onclick=\"this.form.actionType.value='Refresh';\" src=\"images/buttons/sage/refresh.gif\" border=\"0\"  alt=\"refresh\"></html:image></td>\n         </tr>\n         </table>\n      </td>\n      </tr>\n      </table>\n   </td>\n   </tr>\n   <tr>\n   <td>\n      <table cellpadding=2 cellspacing=1 border=0 bgcolor=\"#999999\" width=\"100%\">\n\n");
      // Top action bar, matching viewActionTop_fragment.jsp. Its colspan is columnCount + 1, the
      // extra column being the checkbox column; for example, a columnCount of 9 gives colspan 10,
      // which equals the checkbox cell plus the nine data cells in each job row.
      out.write("\n\t\t<tr bgcolor=\"#CCCCCC\">\n\t\t<td class=\"chartHeader\" colspan=\"<c:out value='");
      out.write("${mpBean.columnCount + 1}");
      // On change, the select sets actionType to 'View' and viewSelection to 'Top' and then calls
      // doSubmit, so choosing an option submits at once without a button.
      out.write("'/>\">\n\t\t\t<table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t<tr>\n        \t\t<td><html:link action=\"/Monitor.do?Monitor=monitor_help\"> <img src=\"images/buttons/gray/miniHelp.gif\" border=\"0\"  alt=\"what is this about?\"></img></html:link></td>\n\t\t\t\t<td>\n\n        <html:hidden property=\"smdInstalling\" value=\"false\"/>\n    \t<html:select styleClass=\"input200\" \n                     property=\"viewActionTopSelect.selectedOptionValue\" \n                     onchange=\"this.form.actionType.value='View';this.form.viewSelection.value='Top';doSubmit(this.form);\">\n                     \n\t\t\t<c:forEach var=\"option\" items=\"");
      out.write("${mpBean.viewActionTopSelect.options}");
      out.write("\">\n\t             <option value=\"<c:out value='");
      out.write("${option.value}");
      out.write("'/>\" <c:if test=\"");
      out.write("${mpBean.viewActionTopSelect.selectedOptionValue == option.value}");
      out.write("\">selected</c:if>>\n                         <c:out value=\"");
      out.write("${option.label}");
      // The delete image input sets actionType to 'Delete'; the terminate button is inside an HTML
      // comment, so the browser never shows it.
      out.write("\" escapeXml=\"false\"/>\n                 </option>\n\t\t\t</c:forEach>                                    \t   \t\n            \n    \t</html:select>\n\n\t\t\t\t</td>\n\n\t\t\t<td align=right>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t<td>&nbsp;&nbsp;&nbsp;</td>\n        \t<td ><input type=\"image\" name=\"\" src=\"images/buttons/gray/delete.gif\" border=\"0\" onclick=\"this.form.actionType.value='Delete';\" alt=\"delete\"></td>\n<!--\n        \t<td><input type=\"image\" name=\"\" src=\"images/buttons/gray/terminate.gif\" border=\"0\" onclick=\"this.form.actionType.value='Terminate';\" alt=\"terminate\"></td>\n-->\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\n");
      out.write(' ');
      out.write('\n');
      out.write('\n');
      // Top paging controls, matching pagingButtonTop_fragment.jsp. Each button sets actionType to
      // 'Paging', pagingSubmitBtnTop to 'LeftArrow', 'Go' or 'RightArrow', and viewSelection to
      // 'Top'. The page number box accepts at most 4 characters and passes 1 to enterSubmit to
      // identify itself as the top box.
      out.write("\n<html:hidden property=\"pagingSubmitBtnTop\" value=\"noValue\" /> \n\n\t\t\t<td align=right>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n        \t\t<td><html:image  onclick=\"this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='LeftArrow';this.form.viewSelection.value='Top';\" src=\"images/buttons/gray/smallArrowLeft.gif\" border=\"0\"  alt=\"last page\"></html:image></td>\n\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"bodyText\">page</td>\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t<td><html:text property=\"currentPageNumTop\" onkeydown=\"enterSubmit(1);\" onkeyup=\"ensurePositiveIntegerIncludingZero(this.form.currentPageNumTop);\" maxlength=\"4\" size=\"4\"/></td>\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t<td class=\"bodyText\"> of  <c:out value=\"");
      out.write("${mpBean.pageObj.numberOfPages}");
      out.write("\"/></td>\n\t\t\t\t\t<td>&nbsp;</td>\n        \t\t\t<td><html:image onclick=\"this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='Go';this.form.viewSelection.value='Top';\" src=\"images/buttons/gray/go.gif\" border=\"0\"  alt=\"go\"></html:image></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td>&nbsp;</td>\n        \t\t<td><html:image onclick=\"this.form.actionType.value='Paging';this.form.pagingSubmitBtnTop.value='RightArrow';this.form.viewSelection.value='Top';\" src=\"images/buttons/gray/smallArrowRight.gif\" border=\"0\"  alt=\"next page\"></html:image></td>\n\t\t\t\t</table>\n\t\t\t</td>\n\n");
      // The select-all checkbox calls checkAll(). itemIndex is a request-scoped counter set to 0
      // just before the header loop, so it starts from zero on each render.
      out.write(" \n         </tr>\n         </table>\n      </td>\n      </tr>\n      <tr bgcolor=\"#E5E5E5\">\n      <td class=\"chartHeader\" width=\"1%\" bgcolor=\"#CCCCCC\"><input type=checkbox alt=\"select all\" onclick=\"checkAll();\" name=\"checkboxAll\"></td>\n\n       <c:set var=\"itemIndex\" value=\"0\" scope=\"request\" />\n        \n       <c:forEach var=\"list\" items=\"");
      out.write("${mpBean.headerArray}");
      out.write("\">\n         <td width='<c:out value=\"");
      out.write("${list.percent}");
      out.write("\"/>'>\n            <table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n            <tr>\n                <td class=\"chartHeader\" nowrap><a href=\"/pweb/SortingSelection.do?SortingField=<c:out value=\"");
      out.write("${list.property}");
      out.write("\"/>\" \n                    class=\"chartLink\"><c:out value=\"");
      out.write("${list.name}");
      out.write("\"/></a>\n                </td>\n               <c:if test=\"");
      // The sort arrow is drawn only on the header whose zero-based position equals
      // sortingColumnIndex; with sortingColumnIndex 2, the arrow lands on the third header.
      out.write("${mpBean.filterWord.sortingObj.sortingColumnIndex == itemIndex}");
      out.write("\">\n                  <td align=right><img src='<c:out value=\"");
      out.write("${mpBean.filterWord.sortingObj.printArrow}");
      out.write("\"/>' width=9 height=10 border=0></td>\n               </c:if>\n            </tr>\n            </table>\n         </td>\n           \n         <c:set var=\"itemIndex\" value=\"");
      // The increment has to stay at the end of the loop body, so that the test above always
      // compares the position of the current header, not the next one.
      out.write("${itemIndex + 1}");
      out.write("\" scope=\"request\" />\n       </c:forEach>                                                             \n\n      \n      <c:if test=\"");
      // Job rows are written only when the current page's item list is non-empty; otherwise the
      // table ends straight after the header row.
      out.write("${not empty mpBean.pageObj.itemList4Page}");
      out.write("\">\n          <c:forEach var=\"jobsList\" items=\"");
      out.write("${mpBean.pageObj.itemList4Page}");
      // Each row's checkbox is named selectedItems and carries the jobId, so checked jobs post as
      // repeated selectedItems values. The value of jobsList.disabled is inserted as raw attribute
      // text inside the input tag.
      out.write("\">\n            <tr bgcolor=\"#FFFFFF\">\n            <td class=\"chartText\" bgcolor=\"#CCCCCC\"><input type=\"checkbox\" name=\"selectedItems\" <c:out value=\"");
      out.write("${jobsList.disabled}");
      out.write("\"/> value=\"<c:out value=\"");
      out.write("${jobsList.jobId}");
      // Every data cell in the row takes its background colour from the same tdColor value, so one
      // value colours the whole row apart from the grey checkbox cell.
      out.write("\"/>\" onclick=\"checkOne();\"></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.jobId}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.taskNo}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.name}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.type.name}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.owner.name}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.scheduleString}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.endedString}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      out.write("\"/>' nowrap><c:out value=\"");
      out.write("${jobsList.status.name}");
      out.write("\"/></td>\n            <td class=\"chartText\" bgcolor='<c:out value=\"");
      out.write("${jobsList.tdColor}");
      // The status message cell alone has no nowrap, so only this column wraps long text.
      out.write("\"/>' ><c:out value=\"");
      out.write("${jobsList.statusMessage}");
      out.write("\"/></td>\n            </tr>\n          </c:forEach>\n      </c:if>\n                                               \n ");
      out.write('\n');
      // Bottom action bar, matching viewActionDown_fragment.jsp. It mirrors the top bar but binds
      // viewActionDownSelect and sets viewSelection to 'Down', so the dispatcher can tell which
      // selector changed.
      out.write("\n\t\t<tr bgcolor=\"#CCCCCC\">\n\t\t<td class=\"chartHeader\" colspan=\"<c:out value='");
      out.write("${mpBean.columnCount + 1}");
      out.write("'/>\">\n\t\t\t<table cellpadding=0 cellspacing=0 border=0 width=\"100%\">\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t<tr>\n        \t\t<td><html:link action=\"/Monitor.do?Monitor=monitor_help\"> <img src=\"images/buttons/gray/miniHelp.gif\" border=\"0\"  alt=\"what is this about?\"></img></html:link></td>\n\t\t\t\t<td>\n\n    \t<html:select styleClass=\"input200\" \n    \t\tproperty=\"viewActionDownSelect.selectedOptionValue\" \n    \t\tonchange=\"this.form.actionType.value='View';this.form.viewSelection.value='Down';doSubmit(this.form);\">\n                     \n\t\t\t<c:forEach var=\"option\" items=\"");
      out.write("${mpBean.viewActionDownSelect.options}");
      out.write("\">\n\t             <option value=\"<c:out value='");
      out.write("${option.value}");
      out.write("'/>\" <c:if test=\"");
      out.write("${mpBean.viewActionDownSelect.selectedOptionValue == option.value}");
      out.write("\">selected</c:if>>\n                         <c:out value=\"");
      out.write("${option.label}");
      out.write("\" escapeXml=\"false\"/>\n                 </option>\n\t\t\t</c:forEach>                                    \t   \t\n            \n    \t</html:select>\n\n\t\t\t\t</td>\n\n\t\t\t<td align=right>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t<td>&nbsp;&nbsp;&nbsp;</td>\n        \t<td ><input type=\"image\" name=\"\" src=\"images/buttons/gray/delete.gif\" border=\"0\" onclick=\"this.form.actionType.value='Delete';\" alt=\"delete\"></td>\n<!--\n        \t<td><input type=\"image\" name=\"\" src=\"images/buttons/gray/terminate.gif\" border=\"0\" onclick=\"this.form.actionType.value='Terminate';\" alt=\"terminate\"></td>\n-->\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\n");
      // Closes the ViewDispatch form; the bottom paging controls that follow belong to a separate
      // form.
      out.write("                                                  \n                                                                                                  \n</html:form>\n                                                                 \n                                                                                                      \n");
      // A second form posts to /PagingSelection.do and sets only pagingSubmitBtnDown, never
      // actionType or viewSelection. Its page number box uses currentPageNumDown and passes 2 to
      // enterSubmit. Because this is a separate form, checked selectedItems are not sent with
      // bottom paging requests.
      out.write("\n<html:form action=\"/PagingSelection.do\">\n\n\t\t\t<td align=right>\n\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t<html:hidden property=\"pagingSubmitBtnDown\" value=\"noValue\" /> \n        \t\t<td><html:image  onclick=\"this.form.pagingSubmitBtnDown.value='LeftArrow';\" src=\"images/buttons/gray/smallArrowLeft.gif\" border=\"0\"  alt=\"last page\"></html:image></td>\n\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t<td>\n\t\t\t\t\t<table cellpadding=0 cellspacing=0 border=0>\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"bodyText\">page</td>\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t<td><html:text property=\"currentPageNumDown\" onkeydown=\"enterSubmit(2);\" onkeyup=\"ensurePositiveIntegerIncludingZero(this.form.currentPageNumDown);\"  maxlength=\"4\" size=\"4\"/></td>\n\t\t\t\t\t<td>&nbsp;</td>\n\t\t\t\t\t<td class=\"bodyText\"> of  <c:out value=\"");
      out.write("${mpBean.pageObj.numberOfPages}");
      out.write("\"/></td>\n\t\t\t\t\t<td>&nbsp;</td>\n        \t\t\t<td><html:image onclick=\"this.form.pagingSubmitBtnDown.value='Go';\" src=\"images/buttons/gray/go.gif\" border=\"0\"  alt=\"go\"></html:image></td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td>&nbsp;</td>\n        \t\t<td><html:image onclick=\"this.form.pagingSubmitBtnDown.value='RightArrow';\" src=\"images/buttons/gray/smallArrowRight.gif\" border=\"0\"  alt=\"next page\"></html:image></td>\n\t\t\t\t</table>\n\t\t\t</td>\n\n</html:form>");
      // Closes the remaining nested tables and the c:if that was opened at the start of the
      // output.
      out.write(" \n\n\n         </tr>\n         </table>\n      </td>\n      </tr>\n\n      </table>\n   </td>\n   </tr>\n   </table>\n</td>\n</tr>\n</table>\n</c:if>\n");
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop to rendering and is absorbed without any error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing the buffer drops the partly written table, so error output does not follow it.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // A null pageContext means setup failed before any output was written, and in that case
        // the throwable is dropped.
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Runs on every exit from the method, returning the PageContext to the factory that issued
      // it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
