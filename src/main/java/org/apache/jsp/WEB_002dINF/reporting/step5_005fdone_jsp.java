/*
 * Writes the step 5 (Filtering) summary row of the reporting page as an HTML table-row fragment,
 * built like step4_005fdone_jsp. One _jspService call obtains a PageContext, sets the content
 * type, writes fixed markup through the buffered JspWriter and includes edit_fragment.jsp once
 * inside a c:when block. The markup lays out three sub-tables for instance, attribute and traffic
 * filters, each with a None Selected fallback, inside an outer choice that can show a single None
 * Selected row instead. Failure handling and page context release match the step 4 page.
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
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * No instance fields; per-request state lives in _jspService locals.
 */
public  final  class step5_005fdone_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Never assigned in this class, so getDependants returns null.
   */
  private static List _jspx_dependants;

  public  step5_005fdone_jsp() {
  }

  public  Object  getDependants() {
    return _jspx_dependants;
  }

  /**
   * Every write passes a fixed string, so tag and expression text goes to the writer as written.
   * Only the include depends on the request, through its character encoding and what
   * edit_fragment.jsp produces.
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
      // Same settings as step 4: no error page, session needed, and an 8192-character buffer with
      // autoFlush. Larger output is flushed and committed before the catch block could clear it.
      pageContext = factory.getPageContext(this, request, response,
                        null, true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // Stays null if anything before it throws, which the catch block checks before clearing.
      out =  pageContext.getOut();
      out.write("\t<tr>\n\t<td><a name=\"step5\"></a>\n\t\t");
      out.write("\n\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\" bgcolor=\"#CCCCCC\">\n\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t<td>\n\t\t\t");
      out.write("\n\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\" bgcolor=\"#FFFFFF\">\n\t\t\t<tr valign=top>\n\t\t\t<td class=\"stepLabel\">Step 5: Filtering</td>\n\t\t\t<td align=\"right\">\n<c:choose>\n  <c:when test=\"");
      // Unlike step 4, this test joins the selection flag and the freeze check in one expression.
      // The c:otherwise branch written below holds a non-breaking space, so the right-hand cell
      // has content in that branch.
      out.write("${repBean.filteringSelected && !(repBean.state.stateFreezeEditReportActions)}");
      out.write("\">\n    ");
      // Same include pattern as step 4, with the query operation=filtering&currentStep=step5.
      // Passing false keeps the included output in this page's buffer without flushing.
      JspRuntimeLibrary.include(request, response,  "edit_fragment.jsp" + "?" + JspRuntimeLibrary.URLEncode( "operation" , request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode( "filtering" , request.getCharacterEncoding()) +'&'+ JspRuntimeLibrary.URLEncode( "currentStep" , request.getCharacterEncoding()) + "=" + JspRuntimeLibrary.URLEncode( "step5" , request.getCharacterEncoding()), out, false);
      out.write("\n  </c:when>\n  <c:otherwise>\n    &nbsp;\n  </c:otherwise>\n</c:choose>\n\t\t\t</td>\n\t\t\t</tr>\n<c:choose>\n  <c:when test=\"");
      // As EL, this expression is true only when each handler is null or has nothing set: no
      // active-instances or scenario flag on the instance handler, and a filterExpRowsCount of 0
      // on both the attribute and traffic handlers. For example, one attribute row with the others
      // empty makes it false and selects the three sub-tables.
      out.write("${(repBean.instanceFilterHandler == null || (!repBean.instanceFilterHandler.activeInstancesFilter && !repBean.instanceFilterHandler.scenarioFilter)) && (repBean.attributeFilterHandler == null || repBean.attributeFilterHandler.filterExpRowsCount == 0) && (repBean.trafficFilterHandler == null || repBean.trafficFilterHandler.filterExpRowsCount == 0)}");
      out.write("\">\n\t\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<table cellpadding=0 cellspacing=2 border=0 width=\"100%\">\n\t\t\t\t<tr valign=top>\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\" class=\"greyText\">None Selected</td>\n\t\t\t\t</tr>\n\t\t\t\t</table>\n\t\t\t</td>\n\t\t\t</tr>\n  </c:when>\n  <c:otherwise>\n\t\t\t<tr>\n\t\t\t<td colspan=2>\n\t\t\t\t");
      out.write("\n\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 width=\"100%\">\n\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Instance Filters</td>\n\t\t\t\t\t</tr>\n\n    <c:choose>\n      <c:when test=\"");
      // Within this c:choose the active-instances test comes first, so when both it and
      // scenarioFilter are true only Only Active Instances is chosen.
      out.write("${repBean.instanceFilterHandler.activeInstancesFilter}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\">Only Active Instances</td>\n\t\t\t\t\t</tr>\n      </c:when>\n      <c:when test=\"");
      out.write("${repBean.instanceFilterHandler.scenarioFilter}");
      out.write("\">\n                    <tr bgcolor=\"#FFFFFF\">\n                    <td class=\"bodyTextSm\"><c:out value=\"Scenario: ");
      out.write("${repBean.instanceFilterHandler.scenarioSelect.selectedOptionLabel}");
      out.write("\"/></td>\n                    </tr>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"greyText\">None Selected</td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n            \n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\n\n\t\t\t\t\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Attribute Filters</td>\n\t\t\t\t\t</tr>\n    <c:choose>\n      <c:when test=\"");
      // The attribute and traffic blocks share one shape: a count above 0 selects a loop over the
      // formatted row strings, one table row per string, and otherwise None Selected.
      out.write("${repBean.attributeFilterHandler.filterExpRowsCount > 0}");
      out.write("\">\n        <c:forEach var=\"expRowStr\" items=\"");
      out.write("${repBean.attributeFilterHandler.formattedFilterExprRowStrings}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${expRowStr}");
      out.write("\"/></td>\n\t\t\t\t\t</tr>\n        </c:forEach>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"greyText\">None Selected</td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t<tr valign=top tr bgcolor=\"#FFFFFF\">\n\t\t\t\t<td width=\"1%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n\t\t\t\t<td width=\"99%\">\n\t\t\t\t\t");
      out.write("\n\t\t\t\t\t<table cellpadding=2 cellspacing=1 border=0 bgcolor=\"CCCCCC\" width=\"100%\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=2 class=\"bodyTextSmBoldGrey\" align=center>Traffic Filters</td>\n\t\t\t\t\t</tr>\n    <c:choose>\n      <c:when test=\"");
      out.write("${repBean.trafficFilterHandler.filterExpRowsCount > 0}");
      out.write("\">\n        <c:forEach var=\"expRowStr\" items=\"");
      out.write("${repBean.trafficFilterHandler.formattedFilterExprRowStrings}");
      out.write("\">\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"bodyTextSm\"><c:out value=\"");
      out.write("${expRowStr}");
      out.write("\"/></td>\n\t\t\t\t\t</tr>\n        </c:forEach>\n      </c:when>\n      <c:otherwise>\n\t\t\t\t\t<tr bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<td class=\"greyText\">None Selected</td>\n\t\t\t\t\t</tr>\n      </c:otherwise>\n    </c:choose>\n\t\t\t\t\t</table>\n\t\t\t\t\t");
      out.write("\n\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t\n\t\t\t\t</table>\n\t\t\t\t");
      out.write("\n\t\t\t</td>\n\t\t\t</tr>\n  </c:otherwise>\n</c:choose>\n\t\t\t</table>\n\t\t\t");
      out.write("\n\t\t</tr>\n\t\t</table>\n\t\t");
      out.write("\n\t</td>\n\t</tr>");
    } catch (Throwable t) {
      // SkipPageException is dropped without clearing or handling. Any other throwable discards
      // what is still buffered and goes to handlePageException when a page context exists.
      if (!(t instanceof SkipPageException)) {
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      }
    } finally {
      // Releases the page context on both success and failure once a factory has been obtained.
      if (factory != null) factory.releasePageContext(pageContext);
    }
  }
}
