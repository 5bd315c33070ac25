/*
 * Renders a small HTML fragment that shows an edit-report link only when the reporting form and
 * the user's privileges allow it, and otherwise a non-breaking space. Each request first makes
 * sure an application-wide DeploymentProps bean exists. It then stores three page variables (ctx,
 * repBean and pvBean) with JSTL set tags, and finally evaluates a choose/when/otherwise block that
 * reads repBean and pvBean. Tag handlers come from pools that _jspInit creates and _jspDestroy
 * releases, so those two calls must bracket every service call. Each helper method returns true
 * when its tag asks to skip the rest of the page, and _jspService then returns at once.
 */
package org.apache.jsp.WEB_002dINF.reporting;

import com.jalnorex.common.util.DeploymentProps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.SetTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

public final class edit_005ffragment_jsp extends HttpJspBase
                   implements JspSourceDependent {

  /**
   * Holds the one included file this page depends on, returned by getDependants so the container
   * can treat an edit to that fragment as a change to this page.
   */
  private static List _jspx_dependants;
  static {
    _jspx_dependants = new ArrayList(1);
    _jspx_dependants.add("/WEB-INF/common/taglibs_fragment.jsp");
  }

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * One handler pool per distinct tag and attribute set: the set pool serves all three set tags,
   * and the out pool serves both out tags.
   */
  private TagHandlerPool _jstl_c_set_var_value_nobody;
  private TagHandlerPool _jstl_c_choose;
  private TagHandlerPool _jstl_c_when_test;
  private TagHandlerPool _jstl_c_out_value_nobody;
  private TagHandlerPool _jstl_c_otherwise;

  /**
   * Builds the pools from the servlet config. The helper methods call get on these fields, so this
   * must run before any request is served.
   */
  public void _jspInit() {
    _jstl_c_set_var_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jstl_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jstl_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jstl_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jstl_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pooled handler when the page is taken out of service; the pools must not be
   * used after this.
   */
  public void _jspDestroy() {
    _jstl_c_set_var_value_nobody.release();
    _jstl_c_choose.release();
    _jstl_c_when_test.release();
    _jstl_c_out_value_nobody.release();
    _jstl_c_otherwise.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    ServletContext application = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html");
      // Names the error page that handlePageException forwards failures to, asks for a session,
      // and uses an 8 KB auto-flushing buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"/WEB-INF/common/errorpage.jsp", true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n \n                 \n");
      // application-scoped DeploymentProps bean, created on first use
      synchronized (application) {
        DeploymentProps deploymentProps = null;
        deploymentProps = (DeploymentProps)_jspx_page_context.getAttribute("deploymentProps", PageContext.APPLICATION_SCOPE);
        if (deploymentProps == null){
          deploymentProps = new DeploymentProps();
          _jspx_page_context.setAttribute("deploymentProps", deploymentProps, PageContext.APPLICATION_SCOPE);
        }
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Order matters here, because repBean and pvBean must be set before the choose block reads
      // them. A true return means a tag's doEndTag returned SKIP_PAGE, and returning stops the
      // page without writing the rest.
      if (_jspx_meth_c_set_0(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\n');
      out.write('\n');
      if (_jspx_meth_c_set_1(_jspx_page_context))
        return;
      out.write('\n');
      if (_jspx_meth_c_set_2(_jspx_page_context))
        return;
      out.write('\n');
      out.write('\n');
      if (_jspx_meth_c_choose_0(_jspx_page_context))
        return;
      out.write('\n');
    } catch (Throwable t) {
      // A SkipPageException is a normal request to stop the page and is swallowed. Any other
      // failure discards the still-buffered output, so the error page does not start with a
      // partial fragment.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context is always handed back
      // to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Stores the request's context path in the page-scoped variable ctx. The handler is taken from
   * the pool, bound to this page with no parent, and handed back with reuse on both return paths.
   * The method returns true only when doEndTag asks to skip the page.
   */
  private boolean _jspx_meth_c_set_0(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();

    SetTag _jspx_th_c_set_0 = (SetTag) _jstl_c_set_var_value_nobody.get(SetTag.class);
    _jspx_th_c_set_0.setPageContext(_jspx_page_context);
    _jspx_th_c_set_0.setParent(null);
    _jspx_th_c_set_0.setVar("ctx");
    _jspx_th_c_set_0.setValue("${pageContext.request.contextPath}");
    _jspx_th_c_set_0.doStartTag();
    if (_jspx_th_c_set_0.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_0);
      return true;
    }
    _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_0);
    return false;
  }

  /**
   * Copies the ReportingForm attribute, found by the usual EL search of page, request, session and
   * application scope, into repBean. Pooling and return rules are the same as in
   * _jspx_meth_c_set_0. If no scope holds the attribute, the showEdit term in the when test reads
   * as false.
   */
  private boolean _jspx_meth_c_set_1(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();

    SetTag _jspx_th_c_set_1 = (SetTag) _jstl_c_set_var_value_nobody.get(SetTag.class);
    _jspx_th_c_set_1.setPageContext(_jspx_page_context);
    _jspx_th_c_set_1.setParent(null);
    _jspx_th_c_set_1.setVar("repBean");
    _jspx_th_c_set_1.setValue("${ReportingForm}");
    _jspx_th_c_set_1.doStartTag();
    if (_jspx_th_c_set_1.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_1);
      return true;
    }
    _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_1);
    return false;
  }

  /**
   * Copies the session attribute corePrivileges into pvBean. With no such session value, both
   * privilege checks in the when test read as false.
   */
  private boolean _jspx_meth_c_set_2(PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();

    SetTag _jspx_th_c_set_2 = (SetTag) _jstl_c_set_var_value_nobody.get(SetTag.class);
    _jspx_th_c_set_2.setPageContext(_jspx_page_context);
    _jspx_th_c_set_2.setParent(null);
    _jspx_th_c_set_2.setVar("pvBean");
    _jspx_th_c_set_2.setValue("${sessionScope.corePrivileges}");
    _jspx_th_c_set_2.doStartTag();
    if (_jspx_th_c_set_2.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_2);
      return true;
    }
    _jstl_c_set_var_value_nobody.reuse(_jspx_th_c_set_2);
    return false;
  }

  /**
   * Runs the when and otherwise children inside a single choose, whose ChooseTag parent lets only
   * one of them write its body. The do-while repeats only if doAfterBody returns EVAL_BODY_AGAIN,
   * and a child returning true ends the page straight away.
   */
  private boolean _jspx_meth_c_choose_0(PageContext _jspx_page_context)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();

    ChooseTag _jspx_th_c_choose_0 = (ChooseTag) _jstl_c_choose.get(ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent(null);
    int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      do {
        out.write('\n');
        out.write(' ');
        out.write(' ');
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write('\n');
        out.write(' ');
        out.write(' ');
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context))
          return true;
        out.write('\n');
        int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_choose.reuse(_jspx_th_c_choose_0);
      return true;
    }
    _jstl_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * Writes the edit link when the test holds. The reqState value is the operation request
   * parameter, then a '#', then the currentStep parameter: operation=save and currentStep=2 give
   * the href "/pweb/EditReportDef.do?reqState=save#2".
   */
  private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();

    WhenTag _jspx_th_c_when_0 = (WhenTag) _jstl_c_when_test.get(WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);
    // Example: showEdit true, dontShow never set (null, which ! turns into true) and
    // canEditWebReportDefinitions true make the test true, so the link is written. With showEdit
    // false, the otherwise branch runs instead.
    _jspx_th_c_when_0.setTest("${repBean.showEdit && !dontShow && (pvBean.canEditEnterpriseReportDefinitions || pvBean.canEditWebReportDefinitions)}");
    int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n    <a href=\"/pweb/EditReportDef.do?reqState=");
        if (_jspx_meth_c_out_0(_jspx_th_c_when_0, _jspx_page_context))
          return true;
        out.write('#');
        if (_jspx_meth_c_out_1(_jspx_th_c_when_0, _jspx_page_context))
          return true;
        out.write("\">\n    \t<img src=\"images/buttons/sage/edit.gif\" width=42 height=18 border=0 hspace=2 alt=\"edit\">\n    </a>\n  ");
        int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_when_test.reuse(_jspx_th_c_when_0);
      return true;
    }
    _jstl_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Writes the operation request parameter into the href, with the enclosing when tag as parent. A
   * missing parameter writes an empty string.
   */
  private boolean _jspx_meth_c_out_0(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_0 = (OutTag) _jstl_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) _jspx_th_c_when_0);
    _jspx_th_c_out_0.setValue("${param.operation}");
    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_out_value_nobody.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jstl_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }

  /**
   * Writes the currentStep parameter after the '#', with the same pooling and return rules as
   * _jspx_meth_c_out_0.
   */
  private boolean _jspx_meth_c_out_1(JspTag _jspx_th_c_when_0, PageContext _jspx_page_context)
          throws Throwable {
    _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_1 = (OutTag) _jstl_c_out_value_nobody.get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) _jspx_th_c_when_0);
    _jspx_th_c_out_1.setValue("${param.currentStep}");
    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_out_value_nobody.reuse(_jspx_th_c_out_1);
      return true;
    }
    _jstl_c_out_value_nobody.reuse(_jspx_th_c_out_1);
    return false;
  }

  /**
   * Chosen when the when test is false; writes a non-breaking space in place of the link.
   */
  private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_choose_0, PageContext _jspx_page_context)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();

    OtherwiseTag _jspx_th_c_otherwise_0 = (OtherwiseTag) _jstl_c_otherwise.get(OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag) _jspx_th_c_choose_0);
    int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n    &nbsp;\n  ");
        int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      _jstl_c_otherwise.reuse(_jspx_th_c_otherwise_0);
      return true;
    }
    _jstl_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

}
