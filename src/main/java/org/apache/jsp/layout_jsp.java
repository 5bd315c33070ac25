/*
 * Renders the shared HTML page shell for the application. It writes a head with scripts and
 * no-cache tags, then exactly one body start tag whose onload handler depends on request and
 * session state, then the header, errors, body and footer Tiles slots. _jspService drives the
 * whole render in document order, writing literal markup and calling one private helper per tag.
 * Each helper borrows a handler from a pool kept per tag class and attribute set, runs it, and
 * hands it back; it returns true when the tag asks to skip the rest of the page, and every caller
 * then returns at once. The request-scoped flags isLongRunningOperation and scrollTo are set
 * before the head, steer several later branches, and are removed after the document ends. The
 * pools exist only between _jspInit and _jspDestroy, so _jspInit must run before any request.
 */
package org.apache.jsp;

import com.jalnorex.common.util.DeploymentProps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.BaseTag;
import org.apache.struts.taglib.html.ErrorsTag;
import org.apache.struts.taglib.html.HtmlTag;
import org.apache.struts.taglib.logic.MessagesNotPresentTag;
import org.apache.struts.taglib.logic.MessagesPresentTag;
import org.apache.struts.taglib.tiles.InsertTag;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.common.core.RemoveTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.SetTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;

/**
 * The container calls _jspService through HttpJspBase, and one instance serves concurrent
 * requests. For that reason, per-request state lives only in locals and in the PageContext, while
 * the pool fields below are shared by all requests.
 */
public final class layout_jsp extends HttpJspBase
    implements JspSourceDependent {

    /**
     * Paths of statically included files, filled once by the static initializer and returned by
     * getDependants.
     */
    private static List _jspx_dependants;
    /**
     * Pool for c:set tags that have only var and value, so values go to page scope. c_set_0 uses
     * it for ctx and c_set_4 uses it for mpBean.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody;
    /**
     * Pool for c:set tags with an explicit scope. c_set_1, c_set_2 and c_set_3 use it to write
     * request-scope variables.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale;
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody;
    /**
     * Pool for c:out with the default escaping, shared by c_out_0 and by c_out_2 through c_out_7.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fif_0026_005ftest;
    /**
     * Separate pool for the one c:out that sets escapeXml, which is c_out_1. Handlers are pooled
     * by attribute set, so this tag cannot share the pool above.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fchoose;
    /**
     * Shared by all three c:when helpers. Because each helper hands its handler back before the
     * next runs, the pool rarely needs more than one instance at a time.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fmessagesPresent;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fotherwise;
    /**
     * Used three times in sequence for the header, body and footer inserts.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody;

    static {
        // Capacity one matches the single path added on the next line.
        _jspx_dependants = new ArrayList(1);
        _jspx_dependants.add("/WEB-INF/common/taglibs_fragment.jsp");
    }

    /**
     * Returns the static list itself, so callers must not modify it, or every later call would see
     * the change.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Creates every pool from this servlet's configuration. Each helper uses its pool without a
     * null check, so a request that arrives before this runs would fail on the first tag.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fchoose = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fmessagesPresent = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fotherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases the pooled handlers when the page is taken out of service, one call per pool
     * created in _jspInit. A pool added there needs a matching release here.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.release();
        _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale.release();
        _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.release();
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fchoose.release();
        _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.release();
        _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.release();
        _005fjspx_005ftagPool_005flogic_005fmessagesPresent.release();
        _005fjspx_005ftagPool_005fc_005fotherwise.release();
        _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.release();
        _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.release();
    }

    /**
     * Renders one response. It prepares the page context and the no-cache headers, makes sure the
     * shared DeploymentProps exists, and computes the flag variables. It then writes the html
     * element and its contents, and finally clears the request flags. Whenever a helper returns
     * true, a tag has ended the page, so this method returns without writing anything further; the
     * finally block still runs.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        Object page = null;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        Object _jspx_resource_injector = null;
        Object _jspx_souveniers = null;
        page = this;
        JspWriter out = null;
        PageContext pageContext = null;
        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type must be set before output is committed, because headers cannot
            // change once the buffer has been flushed to the client.
            response.setContentType("text/html");
            // The first argument names the error page that uncaught failures are sent to. The
            // first true makes the page take part in a session, so the session fetched below is
            // available. 8192 is the output buffer size, and the last true flushes the buffer
            // automatically when it fills instead of failing.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "/WEB-INF/common/errorpage.jsp", true, 8192, true);
            _jspx_page_context = pageContext;
            ServletContext application = pageContext.getServletContext();
            pageContext.getServletConfig();
            HttpSession session = pageContext.getSession();
            _jspx_out = out = pageContext.getOut();

            // Together these three headers ask HTTP/1.1 and HTTP/1.0 clients and proxies not to
            // cache the response. An Expires date of 0 is the epoch, which is always in the past.
            response.setHeader("Cache-Control", "no-cache");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", 0);

            // These writes emit only whitespace ahead of the html element. Removing them changes
            // the markup but not the behaviour.
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n\n\n\n\n\n\n\n"); out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n \n                 \n");
                    // Lookup and creation both happen while holding a lock on the ServletContext.
                    // If two first requests reach this point together, only one creates and stores
                    // a DeploymentProps, and the other finds that stored attribute instead of
                    // replacing it.
                    DeploymentProps deploymentProps = null;
            synchronized (application) {
                deploymentProps = (DeploymentProps)pageContext.getAttribute("deploymentProps", PageContext.APPLICATION_SCOPE);
                if (deploymentProps == null){
                    deploymentProps = new DeploymentProps();
                    pageContext.setAttribute("deploymentProps", deploymentProps, PageContext.APPLICATION_SCOPE);
                }
            }
            out.write('\n');
            out.write('\n');
            out.write('\n');
            // Stores the context path as ctx; c_out_0 later uses it to prefix the common.js URL.
            // Like every helper call below, a true result means the tag ended the page.
            if (_jspx_meth_c_set_0(pageContext))
                return;
            out.write('\n');
            out.write('\n');
            out.write('\n');
            // isLongRunningOperation must be set before the head is written, because c_if_0,
            // c_if_2, c_when_1 and c_if_3 all test it.
            if (_jspx_meth_c_set_1(pageContext))
                return;
            out.write('\n');
            // scrollTo is read by c_if_1 and c_when_2, and it is removed from request scope again
            // after the html element ends.
            if (_jspx_meth_c_set_2(pageContext))
                return;
            out.write('\n');
            out.write('\n');
            // The html tag wraps the whole document, including the trailing head block written
            // after the body. Setting locale to true makes the Struts tag derive the lang
            // attribute from the current locale.
            HtmlTag _jspx_th_html_005fhtml_005f0 = (HtmlTag) _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale.get(HtmlTag.class);
            _jspx_th_html_005fhtml_005f0.setPageContext(_jspx_page_context);
            _jspx_th_html_005fhtml_005f0.setParent(null);
            _jspx_th_html_005fhtml_005f0.setLocale(true);
            int _jspx_eval_html_005fhtml_005f0 = _jspx_th_html_005fhtml_005f0.doStartTag();
            // The loop runs the body once and repeats it only when doAfterBody returns 2, the
            // value of EVAL_BODY_AGAIN. Any other result ends it, which is the usual case for this
            // tag.
            if (_jspx_eval_html_005fhtml_005f0 != Tag.SKIP_BODY) {
                do {
                    out.write("\n\n<head>\n\n<meta http-equiv=\"expires\" content=0>\n<meta http-equiv=\"no-cache\"> \n\n");
                    // This optional session attribute is printed as-is, without escaping, so
                    // whatever text is stored there lands verbatim inside the head. Nothing is
                    // written when the attribute is absent.
                    if (session.getAttribute("metatag") != null)
                        out.println(session.getAttribute("metatag"));
                    // The title comes from a static DeploymentProps method rather than from the
                    // instance stored in application scope above.
                    out.write("\n<title>"); out.print(DeploymentProps.getProductName()); out.write("</title>\n");
                    // html:base is written inside the head, so the page-relative URLs that follow,
                    // such as css/styles.css, resolve against the base it writes rather than
                    // against the request path.
                    if (_jspx_meth_html_base_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("\n\n<link rel=\"stylesheet\" href=\"css/styles.css\" type=\"text/css\">\n<link rel=\"stylesheet\" href=\"css/sortabletable.css\" type=\"text/css\">\n<script src=\"javascript/Validate.js\"></script>\n<script src=\"javascript/Scroll.js\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"javascript/CheckboxToggler.js\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
                    // common.js is loaded through the context path in ctx, unlike the other
                    // scripts, which use relative paths. A context path of /app gives
                    // /app/javascript/common.js; a root deployment has an empty context path and
                    // gives /javascript/common.js.
                    if (_jspx_meth_c_out_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("/javascript/common.js\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"javascript/CommonAlert.js\"></script>\n<script src=\"javascript/OpenWindow.js\"></script>\n\n");
                    // Each of the three conditionals below adds head content only when its flag is
                    // set. None of them opens the body.
                    if (_jspx_meth_c_if_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write('\n');
                    if (_jspx_meth_c_if_1(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write('\n');
                    out.write('\n');
                    // The meta refresh appears only for a long-running operation, so a normal page
                    // never reloads itself.
                    if (_jspx_meth_c_if_2(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("\n\n</head>\n\n");
                    // mpBean must be stored before c_choose_0 runs, because the first branch there
                    // tests it.
                    if (_jspx_meth_c_set_4(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write('\n');
                    out.write('\n');
                    // Writes the single body start tag; the choice among its variants is explained
                    // in c_choose_0.
                    if (_jspx_meth_c_choose_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write(' ');
                    out.write('\n');
                    out.write('\n');
                    // The header, errors, body and footer slots are written in this order. The
                    // errors and the body tile sit inside the centered region.
                    if (_jspx_meth_tiles_insert_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("\n\n<!--START BODY-->\n<center>\n\n");
                    // Struts error messages are written above the body tile, so they appear before
                    // the page content.
                    if (_jspx_meth_html_errors_0(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write('\n');
                    if (_jspx_meth_tiles_insert_1(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("\n\n</center>\n<!--END BODY-->\n");
                    // The footer lies outside the centered region, after the END BODY marker.
                    if (_jspx_meth_tiles_insert_2(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write('\n');
                    out.write('\n');
                    out.write('\n');
                    // Closes the finishedPage div that c_when_1 opened. Both test the same flag,
                    // so the div tags stay balanced only as long as that flag does not change
                    // between the two calls.
                    if (_jspx_meth_c_if_3(_jspx_th_html_005fhtml_005f0, _jspx_page_context))
                        return;
                    out.write("\n\n</body>\n\n<!-- Prevent caching in IE 5.0 per MS Knowledge Base article 222064 -->\n<HEAD>\n<META HTTP-EQUIV=\"PRAGMA\" CONTENT=\"NO-CACHE\">\n</HEAD>\n\n\n");
                    int evalDoAfterBody = _jspx_th_html_005fhtml_005f0.doAfterBody();
                    if (evalDoAfterBody != 2)
                        break;
                } while (true);
            }
            // If the html tag's end asks to skip the page, the method returns before the flag
            // removals below. The handler goes back to its pool on both paths.
            if (_jspx_th_html_005fhtml_005f0.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale.reuse(_jspx_th_html_005fhtml_005f0);
                return;
            }
            _005fjspx_005ftagPool_005fhtml_005fhtml_005flocale.reuse(_jspx_th_html_005fhtml_005f0);
            out.write('\n');
            out.write('\n');
            // The request flags are removed once the document is done, so anything that runs later
            // in the same request does not see stale values. Removing an attribute that was never
            // set does nothing.
            if (_jspx_meth_c_remove_0(_jspx_page_context))
                return;
            out.write('\n');
            if (_jspx_meth_c_remove_1(_jspx_page_context))
                return;
            out.write('\n');
        } catch (Throwable t) {
            // SkipPageException means a tag ended the page on purpose, so it is swallowed without
            // any error handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // Clears output that is still buffered so the error page does not follow
                // half-written markup. Anything already flushed to the client, for example after
                // the 8192 buffer filled, cannot be taken back.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                // Passes the failure to the page context, which dispatches to the error page named
                // when the context was created.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // The page context is always returned to the factory: after normal completion, after
            // an early return for SKIP_PAGE, and after an exception.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Evaluates the context-path expression and stores the result as ctx in page scope, because no
     * scope is given. For a request to /app/reports/list.do, ctx is /app. Like every helper here,
     * it returns true only when the tag's end result is SKIP_PAGE.
     */
    private boolean _jspx_meth_c_set_0(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f0 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f0.setParent(null);
        _jspx_th_c_005fset_005f0.setVar("ctx");
        _jspx_th_c_005fset_005f0.setValue("${pageContext.request.contextPath}");
        _jspx_th_c_005fset_005f0.doStartTag();
        // The handler goes back to its pool on both paths before returning, so no pooled instance
        // is lost. The same pattern ends every helper below.
        if (_jspx_th_c_005fset_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f0);
        return false;
    }

    /**
     * Stores a Boolean in request scope. It is true when the request attribute named by
     * constants.LONG_RUNNING_OPERATION exists, whatever that attribute's value is, and false when
     * the attribute is absent.
     */
    private boolean _jspx_meth_c_set_1(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f1 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f1.setParent(null);
        _jspx_th_c_005fset_005f1.setVar("isLongRunningOperation");
        // If constants does not resolve in EL, the bracket key is null and the lookup yields null,
        // so the flag comes out false.
        _jspx_th_c_005fset_005f1.setValue("${requestScope[constants.LONG_RUNNING_OPERATION] != null}");
        _jspx_th_c_005fset_005f1.setScope("request");
        _jspx_th_c_005fset_005f1.doStartTag();
        if (_jspx_th_c_005fset_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f1);
        return false;
    }

    /**
     * Copies the request attribute named by constants.USER_DOCUMENTS_SCROLLTO into request scope
     * as scrollTo. When that attribute is missing, the value is null and scrollTo stays unset,
     * which turns off both scroll branches.
     */
    private boolean _jspx_meth_c_set_2(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f2 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f2.setParent(null);
        _jspx_th_c_005fset_005f2.setVar("scrollTo");
        _jspx_th_c_005fset_005f2.setValue("${requestScope[constants.USER_DOCUMENTS_SCROLLTO]}");
        _jspx_th_c_005fset_005f2.setScope("request");
        _jspx_th_c_005fset_005f2.doStartTag();
        if (_jspx_th_c_005fset_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f2);
        return false;
    }

    /**
     * Writes the Struts base element as a child of the html tag. No attributes are set here, so
     * the tag's defaults decide the href it writes.
     */
    private boolean _jspx_meth_html_base_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // html:base
        BaseTag _jspx_th_html_005fbase_005f0 = (BaseTag) _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody.get(BaseTag.class);
        _jspx_th_html_005fbase_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005fbase_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_html_005fbase_005f0.doStartTag();
        if (_jspx_th_html_005fbase_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody.reuse(_jspx_th_html_005fbase_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005fbase_005fnobody.reuse(_jspx_th_html_005fbase_005f0);
        return false;
    }

    /**
     * Prints ctx with the default XML escaping, directly inside the src attribute of the common.js
     * script element.
     */
    private boolean _jspx_meth_c_out_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f0 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_c_005fout_005f0.setValue("${ctx}");
        _jspx_th_c_005fout_005f0.doStartTag();
        if (_jspx_th_c_005fout_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
        return false;
    }

    /**
     * Only when the flag is true, this writes CSS that positions both layers, with finishedPage
     * hidden. It also writes showPleaseWait, which shows pleaseWaitPage and hides finishedPage
     * through whichever of document.layers, document.all or getElementById the browser supports
     * first. The body variant from c_when_1 calls that function on load.
     */
    private boolean _jspx_meth_c_if_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:if
        IfTag _jspx_th_c_005fif_005f0 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        // The test compares the stored Boolean with true. A missing variable counts as not true,
        // so the body is skipped.
        _jspx_th_c_005fif_005f0.setTest("${isLongRunningOperation == true}");
        int _jspx_eval_c_005fif_005f0 = _jspx_th_c_005fif_005f0.doStartTag();
        if (_jspx_eval_c_005fif_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n<style>\n#pleaseWaitPage { position: absolute; }\n#finishedPage { position: absolute; visibility: hidden; }\n</style>\n<script language=\"JavaScript\">\n<!--\n\tfunction showPleaseWait() {\n\t\tif (document.layers) {\n\t\t\tdocument.layers['pleaseWaitPage'].visibility = 'show';\n\t\t\tdocument.layers['finishedPage'].visibility = 'hide';\n\t\t}\n\t\telse if (document.all) {\n\t\t\tdocument.all['pleaseWaitPage'].style.visibility = 'visible';\n\t\t\tdocument.all['finishedPage'].style.visibility = 'hidden';\n\t\t}\n\t\telse if (document.getElementById) {\n\t\t\tdocument.getElementById('pleaseWaitPage').style.visibility = 'visible';\n\t\t\tdocument.getElementById('finishedPage').style.visibility = 'hidden';\n\t\t}\n\t}\n-->\n</script>\n");

                int evalDoAfterBody = _jspx_th_c_005fif_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
        return false;
    }

    /**
     * When scrollTo is set, this defines scrollWindow, which scrolls to x 0 and the y value
     * printed by c_out_1. For a scrollTo of 350, the script reads window.scroll(0,350). The
     * function is called on load only by the body variant from c_when_2 when no messages are
     * present.
     */
    private boolean _jspx_meth_c_if_1(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:if
        IfTag _jspx_th_c_005fif_005f1 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f1.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_c_005fif_005f1.setTest("${scrollTo != null}");
        int _jspx_eval_c_005fif_005f1 = _jspx_th_c_005fif_005f1.doStartTag();
        if (_jspx_eval_c_005fif_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n<script language=\"JavaScript\">\n<!--\n\tfunction scrollWindow() {\n\t\twindow.scroll(0,");
                // If the child returns true, this method returns true at once, skipping its own
                // end-tag handling, and the callers unwind in turn.
                if (_jspx_meth_c_out_1(_jspx_th_c_005fif_005f1, _jspx_page_context))
                    return true;
                out.write(");\n\t}\n-->\n</script>\n");
                int evalDoAfterBody = _jspx_th_c_005fif_005f1.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f1);
        return false;
    }

    /**
     * Prints scrollTo with escapeXml set to false, so the stored value goes into the script
     * exactly as it is. The script is only valid when that value is a plain number.
     */
    private boolean _jspx_meth_c_out_1(JspTag _jspx_th_c_005fif_005f1, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f1 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f1.setParent((Tag) _jspx_th_c_005fif_005f1);
        _jspx_th_c_005fout_005f1.setValue("${scrollTo}");
        _jspx_th_c_005fout_005f1.setEscapeXml("false");
        _jspx_th_c_005fout_005f1.doStartTag();
        if (_jspx_th_c_005fout_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody.reuse(_jspx_th_c_005fout_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fescapeXml_005fnobody.reuse(_jspx_th_c_005fout_005f1);
        return false;
    }

    /**
     * For a long-running operation, this stores the run form's redirect URL in request scope and
     * then writes a meta refresh that loads that URL after 3 seconds. If runReportForm or its URL
     * is missing, redirectUrl stays unset and the refresh target is empty.
     */
    private boolean _jspx_meth_c_if_2(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:if
        IfTag _jspx_th_c_005fif_005f2 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f2.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_c_005fif_005f2.setTest("${isLongRunningOperation == true}");
        int _jspx_eval_c_005fif_005f2 = _jspx_th_c_005fif_005f2.doStartTag();
        if (_jspx_eval_c_005fif_005f2 != Tag.SKIP_BODY) {
            do {
                out.write('\n');
                // The set has to happen before c_out_2 reads redirectUrl in the same body.
                if (_jspx_meth_c_set_3(_jspx_th_c_005fif_005f2, _jspx_page_context))
                    return true;
                out.write("\n<meta http-equiv=\"refresh\" content=\"3;url=");
                if (_jspx_meth_c_out_2(_jspx_th_c_005fif_005f2, _jspx_page_context))
                    return true;
                out.write("\">\n");
                int evalDoAfterBody = _jspx_th_c_005fif_005f2.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f2);
        return false;
    }

    /**
     * Reads reportRunInProgressRedirectUrl from the runReportForm session attribute. EL gives
     * null, instead of failing, when the form is absent.
     */
    private boolean _jspx_meth_c_set_3(JspTag _jspx_th_c_005fif_005f2, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f3 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f3.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f3.setParent((Tag) _jspx_th_c_005fif_005f2);
        _jspx_th_c_005fset_005f3.setVar("redirectUrl");
        _jspx_th_c_005fset_005f3.setValue("${sessionScope.runReportForm.reportRunInProgressRedirectUrl}");
        _jspx_th_c_005fset_005f3.setScope("request");
        _jspx_th_c_005fset_005f3.doStartTag();
        if (_jspx_th_c_005fset_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f3);
        return false;
    }

    /**
     * Prints redirectUrl with XML escaping, so a query such as a=1&b=2 is written as a=1&amp;b=2
     * inside the content attribute.
     */
    private boolean _jspx_meth_c_out_2(JspTag _jspx_th_c_005fif_005f2, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f2 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f2.setParent((Tag) _jspx_th_c_005fif_005f2);
        _jspx_th_c_005fout_005f2.setValue("${redirectUrl}");
        _jspx_th_c_005fout_005f2.doStartTag();
        if (_jspx_th_c_005fout_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
        return false;
    }

    /**
     * Copies the monitorPageBean session attribute into page scope as mpBean, so c_when_0 and its
     * c:out children all read the same reference.
     */
    private boolean _jspx_meth_c_set_4(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f4 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f4.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f4.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_c_005fset_005f4.setVar("mpBean");
        _jspx_th_c_005fset_005f4.setValue("${sessionScope.monitorPageBean}");
        _jspx_th_c_005fset_005f4.doStartTag();
        if (_jspx_th_c_005fset_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_0026_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f4);
        return false;
    }

    /**
     * Writes exactly one body start tag: c:choose runs only the first when whose test is true, or
     * the otherwise when none is. The priority is new window first, then please-wait, then scroll
     * target, then the default. Because the branches are checked in this order, a long-running
     * request that also has showNewWindow set gets the new-window body, while c_if_3 still writes
     * a closing div.
     */
    private boolean _jspx_meth_c_choose_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) _jspx_page_context.getRequest();
        javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) _jspx_page_context.getResponse();
        // c:choose
        ChooseTag _jspx_th_c_005fchoose_005f0 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
        _jspx_th_c_005fchoose_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fchoose_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        int _jspx_eval_c_005fchoose_005f0 = _jspx_th_c_005fchoose_005f0.doStartTag();
        if (_jspx_eval_c_005fchoose_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n    ");
                if (_jspx_meth_c_when_0(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write("\n    ");
                if (_jspx_meth_c_when_1(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write("\n\t");
                if (_jspx_meth_c_when_2(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write("\n    ");
                if (_jspx_meth_c_otherwise_0(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write('\n');
                int evalDoAfterBody = _jspx_th_c_005fchoose_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fchoose_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
        return false;
    }

    /**
     * When mpBean exists and showNewWindow is true, the body onload calls openWindow. The URL,
     * name and options are quoted, the view action is unquoted, and the id list is quoted. For
     * windowURL x.do, name w, option o, viewAction 1 and idListStr 2,3, the handler becomes
     * openWindow('x.do', 'w', 'o', 1, '2,3') with a line break before the fourth argument.
     */
    private boolean _jspx_meth_c_when_0(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:when
        WhenTag _jspx_th_c_005fwhen_005f0 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f0.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        // The null check comes first, so showNewWindow is read only when there is a bean.
        _jspx_th_c_005fwhen_005f0.setTest("${mpBean != null && mpBean.showNewWindow}");
        int _jspx_eval_c_005fwhen_005f0 = _jspx_th_c_005fwhen_005f0.doStartTag();
        if (_jspx_eval_c_005fwhen_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n        <body onload=\"openWindow('");
                if (_jspx_meth_c_out_3(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write("', '");
                if (_jspx_meth_c_out_4(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write("', '");
                if (_jspx_meth_c_out_5(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write("',\n            ");
                // viewAction is written without quotes, so its text becomes a JavaScript
                // expression in the call, not a string.
                if (_jspx_meth_c_out_6(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write(',');
                out.write(' ');
                out.write('\'');
                if (_jspx_meth_c_out_7(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write("')\" bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>  \n    ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
        return false;
    }

    /**
     * First openWindow argument: the bean's window URL, XML-escaped by default.
     */
    private boolean _jspx_meth_c_out_3(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f3 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f3.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f3.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        _jspx_th_c_005fout_005f3.setValue("${mpBean.windowURL}");
        _jspx_th_c_005fout_005f3.doStartTag();
        if (_jspx_th_c_005fout_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
        return false;
    }

    /**
     * Second argument: the window name.
     */
    private boolean _jspx_meth_c_out_4(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f4 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f4.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f4.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        _jspx_th_c_005fout_005f4.setValue("${mpBean.windowName}");
        _jspx_th_c_005fout_005f4.doStartTag();
        if (_jspx_th_c_005fout_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
        return false;
    }

    /**
     * Third argument: the window option string.
     */
    private boolean _jspx_meth_c_out_5(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f5 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f5.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f5.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        _jspx_th_c_005fout_005f5.setValue("${mpBean.windowOption}");
        _jspx_th_c_005fout_005f5.doStartTag();
        if (_jspx_th_c_005fout_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f5);
        return false;
    }

    /**
     * Fourth argument, printed escaped but placed outside quotes by the caller.
     */
    private boolean _jspx_meth_c_out_6(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f6 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f6.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f6.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        _jspx_th_c_005fout_005f6.setValue("${mpBean.viewAction}");
        _jspx_th_c_005fout_005f6.doStartTag();
        if (_jspx_th_c_005fout_005f6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f6);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f6);
        return false;
    }

    /**
     * Last argument: the id list string, quoted by the caller.
     */
    private boolean _jspx_meth_c_out_7(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f7 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f7.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f7.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        _jspx_th_c_005fout_005f7.setValue("${mpBean.idListStr}");
        _jspx_th_c_005fout_005f7.doStartTag();
        if (_jspx_th_c_005fout_005f7.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f7);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f7);
        return false;
    }

    /**
     * For a long-running operation, this opens the body with showPleaseWait on load and writes the
     * pleaseWaitPage div with the please-wait fragment inside it. It then opens finishedPage,
     * which c_if_3 closes after the footer, so the header, errors, body and footer all sit inside
     * finishedPage.
     */
    private boolean _jspx_meth_c_when_1(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) _jspx_page_context.getRequest();
        javax.servlet.http.HttpServletResponse response = (javax.servlet.http.HttpServletResponse) _jspx_page_context.getResponse();
        // c:when
        WhenTag _jspx_th_c_005fwhen_005f1 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f1.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        _jspx_th_c_005fwhen_005f1.setTest("${isLongRunningOperation == true}");
        int _jspx_eval_c_005fwhen_005f1 = _jspx_th_c_005fwhen_005f1.doStartTag();
        if (_jspx_eval_c_005fwhen_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n        <body onload=\"showPleaseWait()\" bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>  \n        <div id=\"pleaseWaitPage\">\n\t\t");
                // Includes the fragment at request time into the same writer. The false argument
                // means the buffer is not flushed before the include.
                JspRuntimeLibrary.include(request, response, "/WEB-INF/common/pleasewait/pleaseWait_fragment.jsp", out, false);
                out.write("\n        </div>\n        <div id=\"finishedPage\">\n    ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f1.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
        return false;
    }

    /**
     * For a scroll target, this picks between two body tags depending on whether Struts messages
     * are present. With no messages, the page scrolls to the saved position on load; with
     * messages, it scrolls to the top, where c_html_errors_0 writes them.
     */
    private boolean _jspx_meth_c_when_2(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:when
        WhenTag _jspx_th_c_005fwhen_005f2 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f2.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        _jspx_th_c_005fwhen_005f2.setTest("${scrollTo != null}");
        int _jspx_eval_c_005fwhen_005f2 = _jspx_th_c_005fwhen_005f2.doStartTag();
        if (_jspx_eval_c_005fwhen_005f2 != Tag.SKIP_BODY) {
            do {
                out.write("\n        ");
                if (_jspx_meth_logic_messagesNotPresent_0(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                    return true;
                out.write("\n        ");
                if (_jspx_meth_logic_messagesPresent_0(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                    return true;
                out.write("\n    ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f2.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f2);
        return false;
    }

    /**
     * Writes its body only when the message check finds nothing. It is the complement of
     * messagesPresent with the same default attributes, so exactly one of the two writes a body
     * tag.
     */
    private boolean _jspx_meth_logic_messagesNotPresent_0(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // logic:messagesNotPresent
        MessagesNotPresentTag _jspx_th_logic_005fmessagesNotPresent_005f0 = (MessagesNotPresentTag) _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.get(MessagesNotPresentTag.class);
        _jspx_th_logic_005fmessagesNotPresent_005f0.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fmessagesNotPresent_005f0.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        int _jspx_eval_logic_005fmessagesNotPresent_005f0 = _jspx_th_logic_005fmessagesNotPresent_005f0.doStartTag();
        if (_jspx_eval_logic_005fmessagesNotPresent_005f0 != Tag.SKIP_BODY) {
            do {
                // scrollWindow is defined only when scrollTo is set, which holds here because this
                // branch itself requires scrollTo.
                out.write("\n    \t<body onload=\"scrollWindow()\" bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>\n        ");
                int evalDoAfterBody = _jspx_th_logic_005fmessagesNotPresent_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fmessagesNotPresent_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.reuse(_jspx_th_logic_005fmessagesNotPresent_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.reuse(_jspx_th_logic_005fmessagesNotPresent_005f0);
        return false;
    }

    /**
     * When messages are present, writes the body that scrolls to the top on load, ignoring
     * scrollTo.
     */
    private boolean _jspx_meth_logic_messagesPresent_0(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // logic:messagesPresent
        MessagesPresentTag _jspx_th_logic_005fmessagesPresent_005f0 = (MessagesPresentTag) _005fjspx_005ftagPool_005flogic_005fmessagesPresent.get(MessagesPresentTag.class);
        _jspx_th_logic_005fmessagesPresent_005f0.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fmessagesPresent_005f0.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        int _jspx_eval_logic_005fmessagesPresent_005f0 = _jspx_th_logic_005fmessagesPresent_005f0.doStartTag();
        if (_jspx_eval_logic_005fmessagesPresent_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n    \t    <body onload=\"window.scroll(0,0)\" bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>\n        ");
                int evalDoAfterBody = _jspx_th_logic_005fmessagesPresent_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fmessagesPresent_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005flogic_005fmessagesPresent.reuse(_jspx_th_logic_005fmessagesPresent_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005flogic_005fmessagesPresent.reuse(_jspx_th_logic_005fmessagesPresent_005f0);
        return false;
    }

    /**
     * Fallback when no earlier branch matched. It writes a plain body when there are no messages,
     * or one that scrolls to the top when there are.
     */
    private boolean _jspx_meth_c_otherwise_0(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f0 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f0.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        int _jspx_eval_c_005fotherwise_005f0 = _jspx_th_c_005fotherwise_005f0.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n        ");
                if (_jspx_meth_logic_messagesNotPresent_1(_jspx_th_c_005fotherwise_005f0, _jspx_page_context))
                    return true;
                out.write("\n        ");
                if (_jspx_meth_logic_messagesPresent_1(_jspx_th_c_005fotherwise_005f0, _jspx_page_context))
                    return true;
                out.write("\n    ");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f0.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
        return false;
    }

    private boolean _jspx_meth_logic_messagesNotPresent_1(JspTag _jspx_th_c_005fotherwise_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // logic:messagesNotPresent
        MessagesNotPresentTag _jspx_th_logic_005fmessagesNotPresent_005f1 = (MessagesNotPresentTag) _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.get(MessagesNotPresentTag.class);
        _jspx_th_logic_005fmessagesNotPresent_005f1.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fmessagesNotPresent_005f1.setParent((Tag) _jspx_th_c_005fotherwise_005f0);
        int _jspx_eval_logic_005fmessagesNotPresent_005f1 = _jspx_th_logic_005fmessagesNotPresent_005f1.doStartTag();
        if (_jspx_eval_logic_005fmessagesNotPresent_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n            <body bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>  \n        ");
                int evalDoAfterBody = _jspx_th_logic_005fmessagesNotPresent_005f1.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fmessagesNotPresent_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.reuse(_jspx_th_logic_005fmessagesNotPresent_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005flogic_005fmessagesNotPresent.reuse(_jspx_th_logic_005fmessagesNotPresent_005f1);
        return false;
    }

    private boolean _jspx_meth_logic_messagesPresent_1(JspTag _jspx_th_c_005fotherwise_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // logic:messagesPresent
        MessagesPresentTag _jspx_th_logic_005fmessagesPresent_005f1 = (MessagesPresentTag) _005fjspx_005ftagPool_005flogic_005fmessagesPresent.get(MessagesPresentTag.class);
        _jspx_th_logic_005fmessagesPresent_005f1.setPageContext(_jspx_page_context);
        _jspx_th_logic_005fmessagesPresent_005f1.setParent((Tag) _jspx_th_c_005fotherwise_005f0);
        int _jspx_eval_logic_005fmessagesPresent_005f1 = _jspx_th_logic_005fmessagesPresent_005f1.doStartTag();
        if (_jspx_eval_logic_005fmessagesPresent_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n            <body onload=\"window.scroll(0,0)\" bgcolor=\"FFFFFF\" topmargin=0 leftmargin=0 marginheight=0 marginwidth=0>  \n        ");
                int evalDoAfterBody = _jspx_th_logic_005fmessagesPresent_005f1.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_005fmessagesPresent_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005flogic_005fmessagesPresent.reuse(_jspx_th_logic_005fmessagesPresent_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005flogic_005fmessagesPresent.reuse(_jspx_th_logic_005fmessagesPresent_005f1);
        return false;
    }

    /**
     * Inserts the Tiles attribute named header from the current definition. This layout assumes
     * the definition supplies header, body and footer.
     */
    private boolean _jspx_meth_tiles_insert_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // tiles:insert
        InsertTag _jspx_th_tiles_005finsert_005f0 = (InsertTag) _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.get(InsertTag.class);
        _jspx_th_tiles_005finsert_005f0.setPageContext(_jspx_page_context);
        _jspx_th_tiles_005finsert_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_tiles_005finsert_005f0.setAttribute("header");
        _jspx_th_tiles_005finsert_005f0.doStartTag();
        if (_jspx_th_tiles_005finsert_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f0);
        return false;
    }

    /**
     * Writes the queued Struts error messages; the tag writes nothing when there are none.
     */
    private boolean _jspx_meth_html_errors_0(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // html:errors
        ErrorsTag _jspx_th_html_005ferrors_005f0 = (ErrorsTag) _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody.get(ErrorsTag.class);
        _jspx_th_html_005ferrors_005f0.setPageContext(_jspx_page_context);
        _jspx_th_html_005ferrors_005f0.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_html_005ferrors_005f0.doStartTag();
        if (_jspx_th_html_005ferrors_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody.reuse(_jspx_th_html_005ferrors_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fhtml_005ferrors_005fnobody.reuse(_jspx_th_html_005ferrors_005f0);
        return false;
    }

    /**
     * Inserts the body attribute, the main page content, between the errors and the end of the
     * centered region.
     */
    private boolean _jspx_meth_tiles_insert_1(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // tiles:insert
        InsertTag _jspx_th_tiles_005finsert_005f1 = (InsertTag) _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.get(InsertTag.class);
        _jspx_th_tiles_005finsert_005f1.setPageContext(_jspx_page_context);
        _jspx_th_tiles_005finsert_005f1.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_tiles_005finsert_005f1.setAttribute("body");
        _jspx_th_tiles_005finsert_005f1.doStartTag();
        if (_jspx_th_tiles_005finsert_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f1);
        return false;
    }

    /**
     * Inserts the footer after the centered region closes.
     */
    private boolean _jspx_meth_tiles_insert_2(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // tiles:insert
        InsertTag _jspx_th_tiles_005finsert_005f2 = (InsertTag) _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.get(InsertTag.class);
        _jspx_th_tiles_005finsert_005f2.setPageContext(_jspx_page_context);
        _jspx_th_tiles_005finsert_005f2.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_tiles_005finsert_005f2.setAttribute("footer");
        _jspx_th_tiles_005finsert_005f2.doStartTag();
        if (_jspx_th_tiles_005finsert_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005ftiles_005finsert_0026_005fattribute_005fnobody.reuse(_jspx_th_tiles_005finsert_005f2);
        return false;
    }

    /**
     * Writes the closing div for finishedPage under the same flag test that c_when_1 used to open
     * it.
     */
    private boolean _jspx_meth_c_if_3(JspTag _jspx_th_html_005fhtml_005f0, PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:if
        IfTag _jspx_th_c_005fif_005f3 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f3.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f3.setParent((Tag) _jspx_th_html_005fhtml_005f0);
        _jspx_th_c_005fif_005f3.setTest("${isLongRunningOperation == true}");
        int _jspx_eval_c_005fif_005f3 = _jspx_th_c_005fif_005f3.doStartTag();
        if (_jspx_eval_c_005fif_005f3 != Tag.SKIP_BODY) {
            do {
                out.write("\n        </div>\n");
                int evalDoAfterBody = _jspx_th_c_005fif_005f3.doAfterBody();
                if (evalDoAfterBody != 2)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f3);
        return false;
    }

    /**
     * Removes scrollTo from request scope only; an attribute of the same name in page or session
     * scope is left as it is.
     */
    private boolean _jspx_meth_c_remove_0(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:remove
        RemoveTag _jspx_th_c_005fremove_005f0 = (RemoveTag) _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.get(RemoveTag.class);
        _jspx_th_c_005fremove_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fremove_005f0.setParent(null);
        _jspx_th_c_005fremove_005f0.setVar("scrollTo");
        _jspx_th_c_005fremove_005f0.setScope("request");
        _jspx_th_c_005fremove_005f0.doStartTag();
        if (_jspx_th_c_005fremove_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.reuse(_jspx_th_c_005fremove_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.reuse(_jspx_th_c_005fremove_005f0);
        return false;
    }

    /**
     * Removes the long-running flag from request scope, so it does not carry over to anything
     * rendered later in the same request.
     */
    private boolean _jspx_meth_c_remove_1(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        // c:remove
        RemoveTag _jspx_th_c_005fremove_005f1 = (RemoveTag) _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.get(RemoveTag.class);
        _jspx_th_c_005fremove_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fremove_005f1.setParent(null);
        _jspx_th_c_005fremove_005f1.setVar("isLongRunningOperation");
        _jspx_th_c_005fremove_005f1.setScope("request");
        _jspx_th_c_005fremove_005f1.doStartTag();
        if (_jspx_th_c_005fremove_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.reuse(_jspx_th_c_005fremove_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fremove_0026_005fvar_005fscope_005fnobody.reuse(_jspx_th_c_005fremove_005f1);
        return false;
    }
}
