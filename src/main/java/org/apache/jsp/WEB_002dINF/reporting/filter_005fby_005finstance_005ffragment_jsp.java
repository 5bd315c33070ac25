/*
 * Renders an HTML table fragment that lets the user filter a report by instance, using a form
 * object kept in the session under ReportingForm. The request enters _jspService, which sets up
 * the page context, makes sure one DeploymentProps object exists in application scope, and stores
 * ctx and reportingForm as page variables through two c:set helpers. It then runs one c:choose:
 * when the form's dataSourceName is exactly 'Enterprise', it writes a fixed "All instances
 * included" row; otherwise it writes two auto-submitting checkboxes and a scenario drop-down,
 * which is editable only while scenarioFilter is true and disabled otherwise. Each helper borrows
 * a tag handler from a per-instance pool, configures and runs it, and gives it back. A helper
 * returns true when its tag asked to skip the rest of the page, and every caller passes that
 * result straight up so rendering stops at once.
 */
package org.apache.jsp.WEB_002dINF.reporting;

/**
 * Servlet for this page; the container calls _jspInit before serving, _jspService per request, and
 * _jspDestroy once at the end, so the pools below exist only between the first and last of these.
 */
public final class filter_005fby_005finstance_005ffragment_jsp extends org.apache.jasper.runtime.HttpJspBase
  implements org.apache.jasper.runtime.JspSourceDependent
{
  /**
   * Pages this one depends on, filled with its single entry by the static initializer at the
   * bottom of the class; the capacity of 1 matches that count.
   */
  private static java.util.List _jspx_dependants = new java.util.ArrayList(1);
  /**
   * Handler pools, one per tag name and attribute set, shared by all requests to this instance;
   * both c:set calls draw from this first pool, and both c:choose, both c:when and both
   * optionsCollection tags share their pools the same way.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_set_var_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_choose;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_when_test;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_otherwise;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_optionsCollection_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_property_disabled;
  /**
   * Class objects for the tag handlers, filled lazily by class$ the first time each pool is asked
   * for a handler; the fill is unsynchronized, so two threads may both load a class, and both
   * store the class that Class.forName returns.
   */
  static java.lang.Class class$org$apache$taglibs$standard$tag$el$core$SetTag;
  static java.lang.Class class$org$apache$taglibs$standard$tag$common$core$ChooseTag;
  static java.lang.Class class$org$apache$taglibs$standard$tag$el$core$WhenTag;
  static java.lang.Class class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag;
  static java.lang.Class class$org$apache$struts$taglib$html$CheckboxTag;
  static java.lang.Class class$org$apache$taglibs$standard$tag$el$core$OutTag;
  static java.lang.Class class$org$apache$struts$taglib$html$SelectTag;
  static java.lang.Class class$org$apache$struts$taglib$html$OptionsCollectionTag;

  /**
   * Returns the shared static list itself, so callers see the same object on every call.
   */
  public java.lang.Object getDependants()
  {
    return _jspx_dependants; }

  /**
   * Must run before any request is served: every tag helper calls get on one of these pools, and a
   * pool left null would throw a NullPointerException there.
   */
  public void _jspInit() {
    this._jspx_tagPool_c_set_var_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_choose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_when_test = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_otherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_checkbox_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_select_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_optionsCollection_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._jspx_tagPool_html_select_property_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by every pool; after this the pools must not be used again, because
   * _jspInit is the only place that creates them.
   */
  public void _jspDestroy() {
    this._jspx_tagPool_c_set_var_value_nobody.release();
    this._jspx_tagPool_c_choose.release();
    this._jspx_tagPool_c_when_test.release();
    this._jspx_tagPool_c_otherwise.release();
    this._jspx_tagPool_html_checkbox_property_onclick.release();
    this._jspx_tagPool_c_out_value_nobody.release();
    this._jspx_tagPool_html_select_property_onchange.release();
    this._jspx_tagPool_html_optionsCollection_property_nobody.release();
    this._jspx_tagPool_html_select_property_disabled.release();
  }

  /**
   * Writes the whole fragment for one request, delegating each tag to a _jspx_meth_ helper and
   * stopping early whenever a helper returns true.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;

    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try
    {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Arguments: errors go to /WEB-INF/common/errorpage.jsp, a session is required so getSession
      // below returns one, and output is buffered in 8192 characters with auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, "/WEB-INF/common/errorpage.jsp", true, 8192, true);

      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Writing the int 10 emits one newline character; these writes and the string literals copy
      // the template's whitespace and markup unchanged.
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write("\n\n\n\n\n\n\n\n");
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write(10);
      out.write("\n \n                 \n");
      // Locking on the servlet context makes the look-up and the create-and-store a single step,
      // so concurrent first requests can't each install their own DeploymentProps; scope 4 is
      // application scope, so one object serves all pages and requests.
      synchronized (application) {
        com.jalnorex.common.util.DeploymentProps deploymentProps = (com.jalnorex.common.util.DeploymentProps)pageContext.getAttribute("deploymentProps", 4);
        if (deploymentProps == null) {
          deploymentProps = new com.jalnorex.common.util.DeploymentProps();
          pageContext.setAttribute("deploymentProps", deploymentProps, 4);
        }
      }
      out.write(10);
      out.write(10);
      out.write(10);
      // Each helper returns true only when its tag's doEndTag returned SKIP_PAGE; returning here
      // leaves the table unwritten, while the finally block still releases the page context.
      if (_jspx_meth_c_set_0(_jspx_page_context))
        return;
      out.write(10);
      out.write(10);
      // Copies the session attribute ReportingForm into the page variable reportingForm read by
      // the tests below; if the session holds no such attribute the variable is null, the
      // Enterprise test compares null with a string, and that is false, so the otherwise branch
      // runs.
      if (_jspx_meth_c_set_1(_jspx_page_context))
        return;
      out.write("\n\n\t\t\t\t");
      // Opens a table whose single cell spans five columns; everything the choose block writes
      // lands inside that cell.
      out.write("\n\t\t\t\t<table cellpadding=3 cellspacing=1 border=0 bgcolor=\"#F0F0EC\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t<td colspan=5 bgcolor=\"#F0F0EC\" align=\"center\">\n\n\t\t\t\t\t");
      if (_jspx_meth_c_choose_0(_jspx_page_context))
        return;
      // Closing tags are written only when no tag asked to skip the page, since any such request
      // returned earlier.
      out.write("\n\n\t\t\t\t</td>\n\t\t\t\t</tr> \t\t\t\t\n\t\t\t\t</table>\n");
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // A buffer size of 0 means the writer is unbuffered, so there is nothing to clear.
        if ((out != null) && (out.getBufferSize() != 0))
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t); 
      }
    }
    finally
    {
      // Runs on every path, including early returns from skipped tags, so the page context always
      // goes back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context); 
    }
  }

  /**
   * Stores the request's context path in the page variable ctx, the default scope of c:set;
   * returns true only when the tag ends with SKIP_PAGE (5).
   */
  private boolean _jspx_meth_c_set_0(javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable { javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    // The ternary loads the handler class once through class$ and caches it in the static field;
    // later calls reuse the cached Class.
    org.apache.taglibs.standard.tag.el.core.SetTag _jspx_th_c_set_0 = (org.apache.taglibs.standard.tag.el.core.SetTag)this._jspx_tagPool_c_set_var_value_nobody.get(class$org$apache$taglibs$standard$tag$el$core$SetTag == null ? (class$org$apache$taglibs$standard$tag$el$core$SetTag = class$("org.apache.taglibs.standard.tag.el.core.SetTag")) : class$org$apache$taglibs$standard$tag$el$core$SetTag);

    _jspx_th_c_set_0.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag with no enclosing handler.
    _jspx_th_c_set_0.setParent(null);

    _jspx_th_c_set_0.setVar("ctx");

    _jspx_th_c_set_0.setValue("${pageContext.request.contextPath}");
    // The start result is ignored because this tag has no body to evaluate.
    int _jspx_eval_c_set_0 = _jspx_th_c_set_0.doStartTag();
    if (_jspx_th_c_set_0.doEndTag() == 5) {
      // The handler goes back to the pool on both return paths so later requests can reuse it; an
      // exception thrown by doStartTag or doEndTag skips the reuse call.
      this._jspx_tagPool_c_set_var_value_nobody.reuse(_jspx_th_c_set_0);
      return true;
    }
    this._jspx_tagPool_c_set_var_value_nobody.reuse(_jspx_th_c_set_0);
    return false; }

  /**
   * Same pattern as the ctx helper, but reads the ReportingForm session attribute into the page
   * variable reportingForm, drawing from the same c:set pool.
   */
  private boolean _jspx_meth_c_set_1(javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.SetTag _jspx_th_c_set_1 = (org.apache.taglibs.standard.tag.el.core.SetTag)this._jspx_tagPool_c_set_var_value_nobody.get(class$org$apache$taglibs$standard$tag$el$core$SetTag == null ? (class$org$apache$taglibs$standard$tag$el$core$SetTag = class$("org.apache.taglibs.standard.tag.el.core.SetTag")) : class$org$apache$taglibs$standard$tag$el$core$SetTag);

    _jspx_th_c_set_1.setPageContext(_jspx_page_context);
    _jspx_th_c_set_1.setParent(null);

    _jspx_th_c_set_1.setVar("reportingForm");

    _jspx_th_c_set_1.setValue("${sessionScope.ReportingForm}");
    int _jspx_eval_c_set_1 = _jspx_th_c_set_1.doStartTag();
    if (_jspx_th_c_set_1.doEndTag() == 5) {
      this._jspx_tagPool_c_set_var_value_nobody.reuse(_jspx_th_c_set_1);
      return true;
    }
    this._jspx_tagPool_c_set_var_value_nobody.reuse(_jspx_th_c_set_1);
    return false; }

  /**
   * Runs the outer choice: a non-zero doStartTag result means evaluate the body, and the loop
   * repeats while doAfterBody returns 2 (EVAL_BODY_AGAIN); the when branch is tried before the
   * otherwise branch.
   */
  private boolean _jspx_meth_c_choose_0(javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag)this._jspx_tagPool_c_choose.get(class$org$apache$taglibs$standard$tag$common$core$ChooseTag == null ? (class$org$apache$taglibs$standard$tag$common$core$ChooseTag = class$("org.apache.taglibs.standard.tag.common.core.ChooseTag")) : class$org$apache$taglibs$standard$tag$common$core$ChooseTag);

    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent(null);
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != 0)
      do {
        out.write("\n  \t\t\t\t\t\t");
        // Both children get the choose handler as their parent, which they consult to learn
        // whether an earlier sibling already matched, so at most one branch writes output.
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n  \t\t\t\t\t\t");
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
      }
      while (_jspx_th_c_choose_0.doAfterBody() == 2);
    if (_jspx_th_c_choose_0.doEndTag() == 5) {
      this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
      return true;
    }
    this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false; }

  /**
   * Renders the fixed "All instances included" row when the data source is the Enterprise one.
   */
  private boolean _jspx_meth_c_when_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_0 = (org.apache.taglibs.standard.tag.el.core.WhenTag)this._jspx_tagPool_c_when_test.get(class$org$apache$taglibs$standard$tag$el$core$WhenTag == null ? (class$org$apache$taglibs$standard$tag$el$core$WhenTag = class$("org.apache.taglibs.standard.tag.el.core.WhenTag")) : class$org$apache$taglibs$standard$tag$el$core$WhenTag);

    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_choose_0);

    // The eq comparison is case-sensitive string equality: "Enterprise" gives true and shows the
    // fixed row, while "enterprise" or any other name gives false and leaves the work to the
    // otherwise branch.
    _jspx_th_c_when_0.setTest("${reportingForm.dataSourceName eq 'Enterprise'}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != 0)
      do {
        out.write("\n                  \t\t\t<tr valign=top>\n\t\t\t\t                <td width=\"100%\" align=\"center\" class=\"bodyTextSm\">All instances included</td>\t\t                \n\t\t\t\t            </tr>\n  \t\t\t\t\t\t");
      }
      while (_jspx_th_c_when_0.doAfterBody() == 2);
    if (_jspx_th_c_when_0.doEndTag() == 5) {
      this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
      return true;
    }
    this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false; }

  /**
   * Builds the filter row: an "Only Active Instances" checkbox in the right-aligned left cell, a
   * 15-pixel spacer cell, and the "Use Scenario" checkbox followed by the scenario drop-down in
   * the left-aligned right cell.
   */
  private boolean _jspx_meth_c_otherwise_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag)this._jspx_tagPool_c_otherwise.get(class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag == null ? (class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag = class$("org.apache.taglibs.standard.tag.common.core.OtherwiseTag")) : class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag);

    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != 0)
      do {
        out.write("\n       \t\t\t\t\t\t<tr>\n                                <td width=\"49%\" class=\"bodyTextSm\" align=\"right\">\n                                    ");
        // Each nested helper receives this otherwise handler as parent; a true result means the
        // page was skipped, so this method returns before calling the remaining helpers.
        if (_jspx_meth_html_checkbox_0(_jspx_th_c_otherwise_0, _jspx_page_context))
          return true;
        out.write("\n                                </td>\n                                <td width=\"2%\"><img src=\"images/clear.gif\" border=0 width=15 height=1></td>\n                                <td width=\"49%\" class=\"bodyTextSm\" align=\"left\">\n                                    ");
        if (_jspx_meth_html_checkbox_1(_jspx_th_c_otherwise_0, _jspx_page_context))
          return true;
        out.write("\n                                    ");
        if (_jspx_meth_c_choose_1(_jspx_th_c_otherwise_0, _jspx_page_context))
          return true;
        out.write("\n                                </td>\n                            </tr>\n  \t\t\t\t\t\t");
      }
      while (_jspx_th_c_otherwise_0.doAfterBody() == 2);
    if (_jspx_th_c_otherwise_0.doEndTag() == 5) {
      this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
      return true;
    }
    this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false; }

  /**
   * Writes a checkbox bound by the nested property path
   * instanceFilterHandler.activeInstancesFilter, so it is checked or unchecked according to that
   * value.
   */
  private boolean _jspx_meth_html_checkbox_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_otherwise_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag)this._jspx_tagPool_html_checkbox_property_onclick.get(class$org$apache$struts$taglib$html$CheckboxTag == null ? (class$org$apache$struts$taglib$html$CheckboxTag = class$("org.apache.struts.taglib.html.CheckboxTag")) : class$org$apache$struts$taglib$html$CheckboxTag);

    _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_otherwise_0);

    _jspx_th_html_checkbox_0.setProperty("instanceFilterHandler.activeInstancesFilter");

    // Clicking calls setScrollPosition with the form and 'step5', then submits, so every toggle
    // posts the form back; that script function must exist on the page that shows this fragment.
    _jspx_th_html_checkbox_0.setOnclick("setScrollPosition(this.form, 'step5'); submit()");
    int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
    // A start result of 0 skips the body, 1 writes it straight to the current writer, and any
    // other value (buffered) pushes a BodyContent so the tag captures the body as its label text.
    if (_jspx_eval_html_checkbox_0 != 0) {
      if (_jspx_eval_html_checkbox_0 != 1) {
        // After pushBody, pageContext.getOut returns the new BodyContent, which is why the nested
        // c:out helper, fetching its writer from the page context, writes into the checkbox's
        // buffer instead of the page.
        out = _jspx_page_context.pushBody();
        _jspx_th_html_checkbox_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
        _jspx_th_html_checkbox_0.doInitBody();
      }
      do {
        if (_jspx_meth_c_out_0(_jspx_th_html_checkbox_0, _jspx_page_context))
          return true;
      }
      while (_jspx_th_html_checkbox_0.doAfterBody() == 2);
      if (_jspx_eval_html_checkbox_0 != 1) {
        // popBody restores the previous writer, so text after the checkbox goes to the page again.
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_checkbox_0.doEndTag() == 5) {
      this._jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_0);
      return true;
    }
    this._jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_0);
    return false; }

  /**
   * Writes the checkbox's label; c:out escapes XML characters by default, and this literal has
   * none, so it appears unchanged.
   */
  private boolean _jspx_meth_c_out_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_checkbox_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag)this._jspx_tagPool_c_out_value_nobody.get(class$org$apache$taglibs$standard$tag$el$core$OutTag == null ? (class$org$apache$taglibs$standard$tag$el$core$OutTag = class$("org.apache.taglibs.standard.tag.el.core.OutTag")) : class$org$apache$taglibs$standard$tag$el$core$OutTag);

    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_html_checkbox_0);

    _jspx_th_c_out_0.setValue("Only Active Instances");
    int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
    // doStartTag already wrote the text, so only the end result is checked here, for SKIP_PAGE.
    if (_jspx_th_c_out_0.doEndTag() == 5) {
      this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false; }

  /**
   * Same body handling as the first checkbox, bound to instanceFilterHandler.scenarioFilter; the
   * same onclick posts the form, which is how turning the scenario filter on or off reaches the
   * server.
   */
  private boolean _jspx_meth_html_checkbox_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_otherwise_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_1 = (org.apache.struts.taglib.html.CheckboxTag)this._jspx_tagPool_html_checkbox_property_onclick.get(class$org$apache$struts$taglib$html$CheckboxTag == null ? (class$org$apache$struts$taglib$html$CheckboxTag = class$("org.apache.struts.taglib.html.CheckboxTag")) : class$org$apache$struts$taglib$html$CheckboxTag);

    _jspx_th_html_checkbox_1.setPageContext(_jspx_page_context);
    _jspx_th_html_checkbox_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_otherwise_0);

    _jspx_th_html_checkbox_1.setProperty("instanceFilterHandler.scenarioFilter");

    _jspx_th_html_checkbox_1.setOnclick("setScrollPosition(this.form, 'step5'); submit()");
    int _jspx_eval_html_checkbox_1 = _jspx_th_html_checkbox_1.doStartTag();
    if (_jspx_eval_html_checkbox_1 != 0) {
      if (_jspx_eval_html_checkbox_1 != 1) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_checkbox_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
        _jspx_th_html_checkbox_1.doInitBody();
      }
      do {
        if (_jspx_meth_c_out_1(_jspx_th_html_checkbox_1, _jspx_page_context))
          return true;
      }
      while (_jspx_th_html_checkbox_1.doAfterBody() == 2);
      if (_jspx_eval_html_checkbox_1 != 1) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_checkbox_1.doEndTag() == 5) {
      this._jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_1);
      return true;
    }
    this._jspx_tagPool_html_checkbox_property_onclick.reuse(_jspx_th_html_checkbox_1);
    return false; }

  /**
   * Writes the label "Use Scenario" into the second checkbox's body, escaped in the same way as
   * the first label.
   */
  private boolean _jspx_meth_c_out_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_checkbox_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = (org.apache.taglibs.standard.tag.el.core.OutTag)this._jspx_tagPool_c_out_value_nobody.get(class$org$apache$taglibs$standard$tag$el$core$OutTag == null ? (class$org$apache$taglibs$standard$tag$el$core$OutTag = class$("org.apache.taglibs.standard.tag.el.core.OutTag")) : class$org$apache$taglibs$standard$tag$el$core$OutTag);

    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_html_checkbox_1);

    _jspx_th_c_out_1.setValue("Use Scenario");
    int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == 5) {
      this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
      return true;
    }
    this._jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false; }

  /**
   * Chooses which scenario drop-down to draw: an editable one when the scenario filter is on, a
   * disabled one otherwise.
   */
  private boolean _jspx_meth_c_choose_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_otherwise_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_1 = (org.apache.taglibs.standard.tag.common.core.ChooseTag)this._jspx_tagPool_c_choose.get(class$org$apache$taglibs$standard$tag$common$core$ChooseTag == null ? (class$org$apache$taglibs$standard$tag$common$core$ChooseTag = class$("org.apache.taglibs.standard.tag.common.core.ChooseTag")) : class$org$apache$taglibs$standard$tag$common$core$ChooseTag);

    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_otherwise_0);
    int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != 0)
      do {
        out.write("\n                                       ");
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n                                       ");
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context))
          return true;
        out.write("\n                                    ");
      }
      while (_jspx_th_c_choose_1.doAfterBody() == 2);
    if (_jspx_th_c_choose_1.doEndTag() == 5) {
      this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
      return true;
    }
    this._jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);
    return false; }

  /**
   * Writes the editable drop-down when the form's scenarioFilter is true.
   */
  private boolean _jspx_meth_c_when_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_1 = (org.apache.taglibs.standard.tag.el.core.WhenTag)this._jspx_tagPool_c_when_test.get(class$org$apache$taglibs$standard$tag$el$core$WhenTag == null ? (class$org$apache$taglibs$standard$tag$el$core$WhenTag = class$("org.apache.taglibs.standard.tag.el.core.WhenTag")) : class$org$apache$taglibs$standard$tag$el$core$WhenTag);

    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_choose_1);

    // The expression is coerced to a boolean: true selects this branch, while false or a null
    // value (for example when no form is in the session) falls through to the otherwise branch.
    _jspx_th_c_when_1.setTest("${reportingForm.instanceFilterHandler.scenarioFilter}");
    int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != 0)
      do {
        out.write("\n                                           ");
        if (_jspx_meth_html_select_0(_jspx_th_c_when_1, _jspx_page_context))
          return true;
        out.write("\n                                       ");
      }
      while (_jspx_th_c_when_1.doAfterBody() == 2);
    if (_jspx_th_c_when_1.doEndTag() == 5) {
      this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
      return true;
    }
    this._jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
    return false; }

  /**
   * Writes a select bound to instanceFilterHandler.scenarioSelect.selectedOptionValue; the option
   * whose value equals that property is marked selected.
   */
  private boolean _jspx_meth_html_select_0(javax.servlet.jsp.tagext.JspTag _jspx_th_c_when_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag)this._jspx_tagPool_html_select_property_onchange.get(class$org$apache$struts$taglib$html$SelectTag == null ? (class$org$apache$struts$taglib$html$SelectTag = class$("org.apache.struts.taglib.html.SelectTag")) : class$org$apache$struts$taglib$html$SelectTag);

    _jspx_th_html_select_0.setPageContext(_jspx_page_context);
    _jspx_th_html_select_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_when_1);

    _jspx_th_html_select_0.setProperty("instanceFilterHandler.scenarioSelect.selectedOptionValue");

    // Changing the selection records the scroll position under 'step5' and submits the form at
    // once, like the checkboxes.
    _jspx_th_html_select_0.setOnchange("setScrollPosition(this.form, 'step5'); submit()");
    int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
    if (_jspx_eval_html_select_0 != 0) {
      // Same body buffering as the checkboxes, so the option elements written by the nested helper
      // are collected into the select's body content.
      if (_jspx_eval_html_select_0 != 1) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
        _jspx_th_html_select_0.doInitBody();
      }
      do {
        out.write("\n                                               ");
        if (_jspx_meth_html_optionsCollection_0(_jspx_th_html_select_0, _jspx_page_context))
          return true;
        out.write("\n                                           ");
      }
      while (_jspx_th_html_select_0.doAfterBody() == 2);
      if (_jspx_eval_html_select_0 != 1) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_0.doEndTag() == 5) {
      this._jspx_tagPool_html_select_property_onchange.reuse(_jspx_th_html_select_0);
      return true;
    }
    this._jspx_tagPool_html_select_property_onchange.reuse(_jspx_th_html_select_0);
    return false; }

  /**
   * Writes one option per entry of instanceFilterHandler.scenarioSelect.options; it finds its
   * enclosing select through the page context, so it only works while that select tag is running.
   */
  private boolean _jspx_meth_html_optionsCollection_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_0, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.OptionsCollectionTag _jspx_th_html_optionsCollection_0 = (org.apache.struts.taglib.html.OptionsCollectionTag)this._jspx_tagPool_html_optionsCollection_property_nobody.get(class$org$apache$struts$taglib$html$OptionsCollectionTag == null ? (class$org$apache$struts$taglib$html$OptionsCollectionTag = class$("org.apache.struts.taglib.html.OptionsCollectionTag")) : class$org$apache$struts$taglib$html$OptionsCollectionTag);

    _jspx_th_html_optionsCollection_0.setPageContext(_jspx_page_context);
    _jspx_th_html_optionsCollection_0.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_html_select_0);

    _jspx_th_html_optionsCollection_0.setProperty("instanceFilterHandler.scenarioSelect.options");
    int _jspx_eval_html_optionsCollection_0 = _jspx_th_html_optionsCollection_0.doStartTag();
    // The options are written during doStartTag; the end result is checked only for SKIP_PAGE.
    if (_jspx_th_html_optionsCollection_0.doEndTag() == 5) {
      this._jspx_tagPool_html_optionsCollection_property_nobody.reuse(_jspx_th_html_optionsCollection_0);
      return true;
    }
    this._jspx_tagPool_html_optionsCollection_property_nobody.reuse(_jspx_th_html_optionsCollection_0);
    return false; }

  /**
   * Runs when the scenario filter is off and writes the disabled drop-down.
   */
  private boolean _jspx_meth_c_otherwise_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_choose_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable
  {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_1 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag)this._jspx_tagPool_c_otherwise.get(class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag == null ? (class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag = class$("org.apache.taglibs.standard.tag.common.core.OtherwiseTag")) : class$org$apache$taglibs$standard$tag$common$core$OtherwiseTag);

    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_choose_1);
    int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != 0)
      do {
        out.write("\n                                           ");
        if (_jspx_meth_html_select_1(_jspx_th_c_otherwise_1, _jspx_page_context))
          return true;
        out.write("\n                                       ");
      }
      while (_jspx_th_c_otherwise_1.doAfterBody() == 2);
    if (_jspx_th_c_otherwise_1.doEndTag() == 5) {
      this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
      return true;
    }
    this._jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
    return false; }

  /**
   * Same binding and option list as the editable drop-down, so the current choice stays visible,
   * but the field can't be changed and has no onchange handler.
   */
  private boolean _jspx_meth_html_select_1(javax.servlet.jsp.tagext.JspTag _jspx_th_c_otherwise_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag)this._jspx_tagPool_html_select_property_disabled.get(class$org$apache$struts$taglib$html$SelectTag == null ? (class$org$apache$struts$taglib$html$SelectTag = class$("org.apache.struts.taglib.html.SelectTag")) : class$org$apache$struts$taglib$html$SelectTag);

    _jspx_th_html_select_1.setPageContext(_jspx_page_context);
    _jspx_th_html_select_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_c_otherwise_1);

    _jspx_th_html_select_1.setProperty("instanceFilterHandler.scenarioSelect.selectedOptionValue");

    // Browsers do not submit disabled fields, so while the scenario filter is off the form post
    // carries no value for selectedOptionValue.
    _jspx_th_html_select_1.setDisabled(true);
    int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
    if (_jspx_eval_html_select_1 != 0) {
      if (_jspx_eval_html_select_1 != 1) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent)out);
        _jspx_th_html_select_1.doInitBody();
      }
      do {
        out.write("\n                                               ");
        if (_jspx_meth_html_optionsCollection_1(_jspx_th_html_select_1, _jspx_page_context))
          return true;
        out.write("\n                                           ");
      }
      while (_jspx_th_html_select_1.doAfterBody() == 2);
      if (_jspx_eval_html_select_1 != 1) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_select_1.doEndTag() == 5) {
      this._jspx_tagPool_html_select_property_disabled.reuse(_jspx_th_html_select_1);
      return true;
    }
    this._jspx_tagPool_html_select_property_disabled.reuse(_jspx_th_html_select_1);
    return false; }

  /**
   * Fills the disabled select from the same options collection, so both drop-downs list the same
   * choices.
   */
  private boolean _jspx_meth_html_optionsCollection_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_select_1, javax.servlet.jsp.PageContext _jspx_page_context) throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    org.apache.struts.taglib.html.OptionsCollectionTag _jspx_th_html_optionsCollection_1 = (org.apache.struts.taglib.html.OptionsCollectionTag)this._jspx_tagPool_html_optionsCollection_property_nobody.get(class$org$apache$struts$taglib$html$OptionsCollectionTag == null ? (class$org$apache$struts$taglib$html$OptionsCollectionTag = class$("org.apache.struts.taglib.html.OptionsCollectionTag")) : class$org$apache$struts$taglib$html$OptionsCollectionTag);

    _jspx_th_html_optionsCollection_1.setPageContext(_jspx_page_context);
    _jspx_th_html_optionsCollection_1.setParent((javax.servlet.jsp.tagext.Tag)_jspx_th_html_select_1);

    _jspx_th_html_optionsCollection_1.setProperty("instanceFilterHandler.scenarioSelect.options");
    int _jspx_eval_html_optionsCollection_1 = _jspx_th_html_optionsCollection_1.doStartTag();
    if (_jspx_th_html_optionsCollection_1.doEndTag() == 5) {
      this._jspx_tagPool_html_optionsCollection_property_nobody.reuse(_jspx_th_html_optionsCollection_1);
      return true;
    }
    this._jspx_tagPool_html_optionsCollection_property_nobody.reuse(_jspx_th_html_optionsCollection_1);
    return false; }


  // Loads a tag handler class by name, reporting a missing class as NoClassDefFoundError.
  static java.lang.Class class$(java.lang.String className) {
    java.lang.Class loadedClass;
    try {
      // Loads the class with the class loader of this page class.
      loadedClass = java.lang.Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      // The cause is attached so the original ClassNotFoundException stays visible in the stack
      // trace; the error is unchecked, so the callers' ternaries need no try block.
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
    return loadedClass; } 
  /**
   * Records the shared taglib fragment as the one page this one depends on, so the container can
   * check it for changes through getDependants.
   */
  static
  {
    _jspx_dependants.add("/WEB-INF/common/taglibs_fragment.jsp");
  }
}
