/*
 * Writes the report viewer's chart settings panel as one HTML table. The panel holds view and
 * chart type drop-downs, entity and field multi-selects, an optional per-entity plot and axis
 * section for overlaid reports, size boxes, legend and hints checkboxes and an apply button.
 * _jspService does all of this in one pass, writing fixed text blocks in order. The html: and c:
 * tags and the ${...} expressions inside those blocks are written out as literal text, so this
 * method reads and tests no request data itself. getDependants reports two other fragment paths
 * held in a static list.
 */
package org.apache.jsp.WEB_002dINF.reportviewer;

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

/**
 * HttpJspBase routes each request to _jspService; the class keeps no per-request fields, so one
 * instance can serve concurrent requests.
 */
public final class chartSettings_005ffragment_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Shared by every instance and filled once when the class loads; holds the two
     * context-relative paths that getDependants returns.
     */
    private static List dependants;

    static {
        // Initial capacity 2 matches the two paths added next, so neither add needs a resize.
        dependants = new ArrayList(2);
        dependants.add("/WEB-INF/reportviewer/overlaidSettings_fragment.jsp");
        dependants.add("/WEB-INF/reportviewer/applyButton_fragment.jsp");
    }

    /**
     * Returns the static list itself rather than a copy, so a caller that modifies it changes the
     * answer for every later call and every instance.
     */
    public java.lang.Object getDependants() {
        return dependants;
    }

    /**
     * Writes the whole panel for one request: it obtains a page context, takes its writer and
     * emits the markup blocks in document order. On any failure it hands the error to the page
     * context, and it always releases the context at the end. The order of the writes is the order
     * of the HTML, so moving one breaks the table structure.
     */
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
            // The default factory supplies the page context and later takes it back; it is kept in
            // a local so the finally block can tell whether it was obtained.
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the writer is taken, so the content type is in place before any output.
            response.setContentType("text/html");
            // The arguments mean no error page URL, taking part in the HTTP session, an
            // 8192-character buffer and auto-flush on. Up to 8192 characters therefore stay unsent
            // and can still be cleared on error; output beyond that is flushed and can no longer
            // be withdrawn.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            // A second reference used by the catch block; it stays null if getPageContext throws,
            // which lets error handling be skipped.
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Saved so the catch block clears the same writer that the page wrote to.
            _jspx_out = out;

            // Opens the panel table and writes the View and Chart Type drop-downs. Their onchange
            // handlers call selectSubmit with 'viewType' and false, and with 'chartType' and the
            // string 'true', so the two selects pass different argument types.
            out.write("               <!--           \n                *************************************\n                *     ChartSettings_fragment.jsp       START *                                       \n                *************************************\n                -->\n                <table cellpadding=2 cellspacing=1 border=0  bgcolor=\"CCCCCC\">         \n                    <tr bgcolor=\"#F0F0EC\">\n                        <td class=\"bodyTextSmBold\">View:<br>\n                            <html:select styleClass=\"input200\" property=\"rvBean.reportChart.viewTypesSelect.selectedOptionValue\" onchange=\"selectSubmit(this.form, 'viewType', false);\">\n                                <html:optionsCollection property=\"rvBean.reportChart.viewTypesSelect.options\" value=\"value\" label=\"label\" />\n                            </html:select>\n                        </td>\n                    </tr>\n                    <tr bgcolor=\"#F0F0EC\">\n                        <td class=\"bodyTextSmBold\">Chart Type:<br>\n                          <html:select styleClass=\"input200\" property=\"rvBean.reportChart.chartTypesSelect.selectedOptionValue\" onchange=\"selectSubmit(this.form, 'chartType', 'true');\">\n");
            // The chart type options come from a c:forEach over the options list. The following
            // writes splice in each option's value, and a c:if that compares the selected value
            // with option.value adds the selected attribute.
            out.write("                            <c:forEach var=\"option\" items=\"");
            out.write("${rvForm.rvBean.reportChart.chartTypesSelect.options}");
            out.write("\">\n                            <option value=\"<c:out value='");
            out.write("${option.value}");
            out.write("'/>\" <c:if test=\"");
            out.write("${rvForm.rvBean.reportChart.chartTypesSelect.selectedOptionValue == option.value}");
            out.write("\">selected</c:if>><c:out value=\"");
            out.write("${option.label}");
            // Ends the chart type select and starts the Selected Entity(s) list, a multiple select
            // showing 5 rows. Its extra attributes come from selectLenthControl, written unescaped
            // inside the opening tag.
            out.write("\" escapeXml=\"false\"/></option>\n                            </c:forEach>                                             \n                          </html:select>\n                        </td>\n                    </tr>                                                                                                                                                      \n                    <tr bgcolor=\"#F0F0EC\">\n                      <td class=\"bodyTextSmBold\">Selected Entity(s):<br>\n                            <select <c:out value=\"");
            out.write("${rvForm.rvBean.selectLenthControl}");
            out.write("\" escapeXml=\"false\"/> name=\"rvBean.selectedEntitiesSelect.selectedOptionValues\" multiple=\"multiple\" size=\"5\">\n                              <c:forEach var=\"option\" items=\"");
            out.write("${rvForm.rvBean.selectedEntitiesSelect.options}");
            out.write("\">\n                                 <option value=\"<c:out value='");
            out.write("${option.value}");
            // Each entity option gets selected through an inner loop over the chosen values, with
            // one c:if per chosen value. With values A and B chosen, option A is marked once; a
            // value listed twice would write the attribute twice.
            out.write("'/>\" \n                                    <c:forEach var=\"selectedValue\" items=\"");
            out.write("${rvForm.rvBean.selectedEntitiesSelect.selectedOptionValues}");
            out.write("\">\n                                       <c:if test=\"");
            out.write("${selectedValue == option.value}");
            out.write("\">selected</c:if>\n                                    </c:forEach>\n                                    > <c:out value=\"");
            out.write("${option.label}");
            out.write("\" escapeXml=\"false\"/>\n                                 </option>\n                              </c:forEach>\n                            </select>    \n                      </td>\n                    </tr>\n                    <tr bgcolor=\"#F0F0EC\">\n                      <td name=\"selectedDataSeries\" class=\"bodyTextSmBold\">Selected Field(s):<br>\n                            <select <c:out value=\"");
            out.write("${rvForm.rvBean.reportChart.selectLenthControl}");
            // Selected Field(s) repeats the entity layout with the chart's own list and length
            // control, and adds an onchange call to FieldsSlectSubmit with 'chartFields'.
            out.write("\" escapeXml=\"false\"/> name=\"rvBean.reportChart.selectedFieldsSelect.selectedOptionValues\" multiple=\"multiple\" size=\"5\" onchange=\"FieldsSlectSubmit(this.form, 'chartFields', 'true');\"> \n                              <c:forEach var=\"option\" items=\"");
            out.write("${rvForm.rvBean.reportChart.selectedFieldsSelect.options}");
            out.write("\">\n                                 <option value=\"<c:out value='");
            out.write("${option.value}");
            out.write("'/>\" \n                                    <c:forEach var=\"selectedValue\" items=\"");
            out.write("${rvForm.rvBean.reportChart.selectedFieldsSelect.selectedOptionValues}");
            out.write("\">\n                                       <c:if test=\"");
            out.write("${selectedValue == option.value}");
            out.write("\">selected</c:if>\n                                    </c:forEach>\n                                    > <c:out value=\"");
            out.write("${option.label}");
            // The overlaid plot section that follows sits inside this c:if on
            // reportChart.overlaidReport; its closing tag is the first thing written in the
            // size-and-checkbox block further down.
            out.write("\" escapeXml=\"false\"/>\n                                 </option>                                                                                                                                                           \n                              </c:forEach>\n                            </select>                                                                                                                                                           \n                      </td>\n                    </tr>                                                                                                \n\n\n                   <c:if test=\"");
            out.write("${rvForm.rvBean.reportChart.overlaidReport}");
            out.write("\">\n                      ");
            // Header row of the overlaid section: the label of the charted entity, then column
            // titles for plot type and axis.
            out.write("\n       <tr bgcolor=\"#F0F0EC\">\n           <td class=\"bodyTextSm\">\n               <table cellpadding=0 cellspacing=2 border=0 align=\"left\">\n               <!-- 1 = chart by enity, 2 = chart by field -->\n                   <tr bgcolor=\"#F0F0EC\">\n                       <td class=\"bodyTextSmBold\" colspan=2>Overlaid on:</td>\n                       <td class=\"bodyTextSmBold\" colspan=2>&nbsp;<c:out value='");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.chartEntityLabel}");
            // itemIndex is reset to 0 in request scope before the entity loop and advanced once
            // per entity. It both numbers the form fields and indexes plotTypeAry and axisTypeAry.
            // With three overlaid entities the selects are named plotType0 to plotType2 and
            // axisType0 to axisType2.
            out.write("'/></td>\n                   </tr>\n                   <tr bgcolor=\"#F0F0EC\">\n                   </tr>\n                   <tr bgcolor=\"#F0F0EC\">                                                                           \n                       <td class=\"bodyTextSmBold\">&nbsp&nbsp&nbsp&nbsp</td>\n                       <td class=\"bodyTextSmBold\">PlotType:</td>\n                       <td>&nbsp;</td>                                                                                   \n                       <td class=\"bodyTextSmBold\">Axis:</td>\n                       <!-- <td class=\"bodyTextSmBold\">Color:</td> -->\n                   </tr>                                                                         \n                  \n                     <c:set var=\"itemIndex\" value=\"0\" scope=\"request\" />\n\n                     <c:forEach var=\"overlaidEntity\" items=\"");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.overlaidPlotEntity}");
            out.write("\">\n                        <tr bgcolor=\"#F0F0EC\">\n                            <td class=\"bodyTextSm\" colspan=4><c:out value=\"");
            out.write("${overlaidEntity}");
            out.write("\" escapeXml=\"false\"/></td>\n                        </tr>\n\n                        <tr bgcolor=\"#F0F0EC\">\n                            <td class=\"bodyTextSmBold\">&nbsp&nbsp&nbsp&nbsp</td>           \n                            <td class=\"bodyTextSm\">\n\n                           <select name=\"plotType<c:out value=\"");
            out.write("${itemIndex}");
            // plotIndex restarts at 0 for every entity and counts the plot types, so an option's
            // value is its position in plotTypeList. Selection, however, compares
            // plotTypeAry[itemIndex] with the type's own value. If the list holds X then Y and
            // plotTypeAry[itemIndex] equals Y, the option valued 1 is selected.
            out.write("\" escapeXml=\"false\"/>\">\n                               <c:set var=\"plotIndex\" value=\"0\" scope=\"request\" />\n                               <c:forEach var=\"plottype\" items=\"");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.plotTypeList}");
            out.write("\">\n                                    <c:choose>\n                                      <c:when test=\"");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.plotTypeAry[itemIndex] == plottype.value}");
            out.write("\">\n                                         <option selected value=\"<c:out value=\"");
            out.write("${plotIndex}");
            out.write("\" escapeXml=\"false\"/>\"><c:out value=\"");
            out.write("${plottype.label}");
            out.write("\" /></option>\n                                      </c:when>\n                                      <c:otherwise>\n                                         <option value=\"<c:out value=\"");
            out.write("${plotIndex}");
            out.write("\" escapeXml=\"false\"/>\"><c:out value=\"");
            out.write("${plottype.label}");
            // Advanced after each option, including the selected one, so positions stay in step
            // with the list.
            out.write("\" /></option>\n                                      </c:otherwise>\n                                    </c:choose>\n                                  <c:set var=\"plotIndex\" value=\"");
            out.write("${plotIndex + 1}");
            out.write("\" scope=\"request\" />           \n                               </c:forEach>\n                           </select>\n                                                                       \n                            </td>\n                            <td>&nbsp;</td>                                  \n                            <td class=\"bodyTextSm\">                                                                                  \n                           <select name=\"axisType<c:out value=\"");
            out.write("${itemIndex}");
            // The axis select follows the same scheme with axisIndex, axisTypeList and
            // axisTypeAry, and it also submits positions rather than axis values.
            out.write("\" escapeXml=\"false\"/>\">\n                            <c:set var=\"axisIndex\" value=\"0\" scope=\"request\" />\n                               <c:forEach var=\"axistype\" items=\"");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.axisTypeList}");
            out.write("\">\n                                    <c:choose>\n                                      <c:when test=\"");
            out.write("${rvForm.rvBean.reportChart.settings.overlaidInfo.axisTypeAry[itemIndex] == axistype.value}");
            out.write("\">\n                                         <option selected value=\"<c:out value=\"");
            out.write("${axisIndex}");
            out.write("\" escapeXml=\"false\"/>\"><c:out value=\"");
            out.write("${axistype.label}");
            out.write("\" /></option>\n                                      </c:when>\n                                      <c:otherwise>\n                                         <option value=\"<c:out value=\"");
            out.write("${axisIndex}");
            out.write("\" escapeXml=\"false\"/>\"><c:out value=\"");
            out.write("${axistype.label}");
            out.write("\" /></option>\n                                      </c:otherwise>\n                                    </c:choose>\n                                  <c:set var=\"axisIndex\" value=\"");
            out.write("${axisIndex + 1}");
            // Advanced at the end of each entity pass; because the counter lives in request scope,
            // it stays set after the loop for any later markup in the same request.
            out.write("\" scope=\"request\" />           \n                               </c:forEach>\n                            </select>                                         \n                            </td>\n                        </tr>\n                     \n                        <c:set var=\"itemIndex\" value=\"");
            out.write("${itemIndex + 1}");
            out.write("\" scope=\"request\" />           \n                          \n                     </c:forEach>\n\n               </table>                                                               \n           </td>                                                             \n       </tr>                                                                       \n         \n                              \n");
            // Closes the overlaid c:if, then writes the width and height boxes and the Show legend
            // checkbox bound to settings.legendStr. Each box takes at most 4 characters and is
            // checked on every key release by ensurePositiveIntegerIncludingZero.
            out.write("\n                   </c:if>\n  \n                   <tr bgcolor=\"#F0F0EC\">\n                        <td class=\"bodyTextSmBold\">\n                            Chart size:<br>\n                            Width:&nbsp; \n                            <html:text property=\"chartWidth\" maxlength=\"4\" size=\"4\" styleClass=\"input50\" onkeyup=\"ensurePositiveIntegerIncludingZero(this.form.chartWidth);\"/>\n                            Height:&nbsp;                             \n                            <html:text property=\"chartHeight\" maxlength=\"4\" size=\"4\" styleClass=\"input50\" onkeyup=\"ensurePositiveIntegerIncludingZero(this.form.chartHeight);\"/>\n                        </td>\n                    </tr>\n                    <tr bgcolor=\"#F0F0EC\">\n                        <td class=\"bodyTextSmBold\">                        \n                            <html:checkbox property=\"rvBean.reportChart.settings.legendStr\"/>\n                            Show legend                                                                 \n                        </td>                                                                                                                    \n");
            // Show hints checkbox, bound to settings.hintsStr alongside the legend flag.
            out.write("                    </tr>\n                    <tr bgcolor=\"#F0F0EC\">                                                             \n                        <td class=\"bodyTextSmBold\">                          \n                            <html:checkbox property=\"rvBean.reportChart.settings.hintsStr\"/>\n                            Show hints\n                        </td>                                                                     \n                    </tr>\n");
            out.write("                                                                                                                          \n\n                ");
            // Apply button: its click stores 'apply' in the form's reportSubmitBtn field before
            // the image input submits the form.
            out.write("                   <tr bgcolor=\"#F0F0EC\">\n                        <td align=center>\n                            <table cellpadding=0 cellspacing=2 border=0>\n                                <tr>\n                                    <td><html:image onclick=\"this.form.reportSubmitBtn.value='apply';\" src=\"images/buttons/sage/apply.gif\" border=\"0\" alt=\"apply\"/></td>\n<!--\n                                    <td><input type=\"image\" name=\"\" src=\"images/buttons/sage/newWindow.gif\" border=\"0\" \n                                     onclick=\"this.form.reportSubmitBtn.value='clone';openNewWindow('<c:out value='");
            out.write("${rvForm.rvBean.cloneUrl}");
            out.write("'/>', \n                                     '<c:out value='");
            out.write("${rvForm.rvBean.cloneWindowName}");
            out.write("'/>', '<c:out value='");
            out.write("${rvForm.rvBean.cloneWindowOption}");
            out.write("'/>');\" alt=\"view report in new window\"></td>\n-->\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>                              \n                                                                                                               \n");
            // Closes the panel table and writes the END marker comment that pairs with the START
            // marker at the top.
            out.write("\n                     \n \n                </table>\n               <!--           \n                *************************************\n                *     ChartSettings_fragment.jsp        END *                                       \n                *************************************\n                -->\n\n\n\n");
        } catch (Throwable t) {
            // SkipPageException means the page was stopped on purpose, so it is dropped without
            // clearing output or reporting.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                // Unflushed buffered output is discarded so the error handling does not follow a
                // half-written table; an unbuffered writer has nothing to clear.
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                // Passes the failure to the page context's error handling; when getPageContext
                // itself failed there is no context, and the throwable goes no further.
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            // Runs for every request once the factory was found, returning the page context for
            // reuse whether or not the writes succeeded.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
