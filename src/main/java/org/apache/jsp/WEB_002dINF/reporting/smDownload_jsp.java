/*
 * Serves an HTML dialog that queues a report download through ActiveX objects in the browser, with
 * request parameters and session values written into the page's script. _jspService builds plug-in
 * URLs from the request's server name and port and keeps one shared DeploymentProps in application
 * scope. It then runs two c:set tags and one c:out tag through helper methods, and each helper can
 * stop the page when its tag asks to skip the rest. toScriptValue and toScriptText turn server
 * values into script literals by escaping every character that is not an ASCII letter or digit.
 * The two tag handler pools exist only between _jspInit and _jspDestroy.
 */
package org.apache.jsp.WEB_002dINF.reporting;

import com.jalnorex.common.util.DeploymentProps;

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

/**
 * Page servlet on the Jasper runtime; getDependants reports the included taglib fragment so the
 * container can track it as a source of this page.
 */
public final class smDownload_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Filled once in the static block with the single taglib fragment path and returned as is by
   * getDependants.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(1);
    _jspx_dependants.add("/WEB-INF/common/taglibs_fragment.jsp");
  }

  /**
   * Hands out SetTag handlers to both c:set helpers; each helper gives its handler back with reuse
   * on either return path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_set_var_value;
  /**
   * Supplies the OutTag handler for _jspx_meth_c_out_0; the field is null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Turns a request parameter into a script literal: null becomes the bare word null, a boolean or
   * plain decimal number is written unquoted, and anything else becomes an escaped double-quoted
   * string.
   */
  private static String toScriptValue(String value) {
    if (value == null) {
      return "null";
    }
    String v = value.trim();
    // matches needs the whole string to fit the pattern: 42 and -3.5 pass unquoted, while .5, 1e5
    // and +1 fail and are quoted as text.
    if (v.equals("true") || v.equals("false") || v.matches("-?\\d+(\\.\\d+)?")) {
      return v;
    }
    return "\"" + toScriptText(value) + "\"";
  }

  /**
   * Builds the body of a double-quoted script string, with no quotes of its own. A null argument
   * goes through String.valueOf and comes out as the four letters null, so a missing value appears
   * as that text rather than as an empty string.
   */
  private static String toScriptText(Object value) {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Only ASCII letters and digits pass through, so no quote, backslash, angle bracket or
      // non-ASCII character reaches the output as itself.
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int p = hex.length(); p < 4; p++) {
          sb.append('0');
        }
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  /**
   * Runs once before any request and must precede _jspService, whose tag helpers take handlers
   * from both pools.
   */
  public void _jspInit() {
    _jspx_tagPool_c_set_var_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Returns pooled handlers at shutdown; if _jspInit never ran, the null pool fields would throw
   * NullPointerException here.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_set_var_value.release();
    _jspx_tagPool_c_out_value.release();
  }

  /**
   * Writes the whole dialog in one pass, and anything thrown after the page context exists ends up
   * in the catch block below.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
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
      // The content type is set before getPageContext so the writer it creates uses it. The
      // arguments ask for a session, an 8192-char buffer with auto flush, and errorpage.jsp as the
      // target for exceptions.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"/WEB-INF/common/errorpage.jsp", true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    out.write("<html>\n<head>\n<title>Jalnorex Downloader Dialog</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n");

	  // Server name and port come from the request, so the plug-in URLs point back at whatever
	  // host and port the browser used to reach this page.
	  String pathServer = request.getServerName();
	  String pathPort = String.valueOf(request.getServerPort());

	  // A browser on the server machine would send localhost, so the local machine's IP address is
	  // put in its place. getLocalHost can throw UnknownHostException, which the catch block sends
	  // to the error page.
	  if(pathServer.equals("localhost"))
	  {
	      pathServer = java.net.InetAddress.getLocalHost().getHostAddress();
	 }

	  String contextPath = "http://"+pathServer+":"+pathPort;
	  String contextPlugin = contextPath+"/pweb/plug-ins";
	  String contextDoc = contextPath+"/documents";
	  String contextCGI = contextPath+"/pweb/smd_proxy";

    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n \n                 \n");

			DeploymentProps props = null;
			// shared application-wide deployment properties, created once
			synchronized (application) {
				// Checking and creating under one lock on the ServletContext means two concurrent
				// first requests cannot both store a new DeploymentProps; the stored instance then
				// stays in application scope.
				props = (DeploymentProps) _jspx_page_context.getAttribute("deploymentProps", PageContext.APPLICATION_SCOPE);
				if (props == null) {
					props = new DeploymentProps();
					_jspx_page_context.setAttribute("deploymentProps", props, PageContext.APPLICATION_SCOPE);
				}
			}

    out.write('\n');
    out.write('\n');
    out.write('\n');

  // A true return means doEndTag answered SKIP_PAGE, so the rest of the page is not written; the
  // finally block still releases the page context.
  if (_jspx_meth_c_set_0(_jspx_page_context))
	return;
  out.write("\n\n");

  // Copies the session's monitorPageBean into page-scope mpBean, which the c:out below reads, so
  // this call has to come before it.
  if (_jspx_meth_c_set_1(_jspx_page_context))
	return;
  out.write("\n\n<script language=\"JavaScript\">\n/*******************************************************************************\n * Center the download window on the screen at load time\n ******************************************************************************/\nvar xMax = 320, yMax=250; // default\nwindow.resizeTo(xMax,yMax);\n\nxMax = (screen.width-xMax)/2;\nyMax = (screen.height-yMax)/2;\n\nwindow.moveTo (xMax,yMax) \t// moves window to x,y coordinates\n</script>\n\n</head>\n<!-- put a small delay on the onLoad so the page has a chance to redraw itself-->\n<body onLoad='setTimeout(\"download()\", 500)' bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"7\" topmargin=\"7\" marginwidth=\"7\" marginheight=\"7\" link=\"#333399\">\n\n<OBJECT ID=\"macros\"\nCLASSID=\"CLSID:7596840A-1918-4427-A352-14D1A403424E\"\nCODEBASE=\"");
      // Each CODEBASE gets contextPlugin followed by a CAB name, so the browser fetches the three
      // controls from this same server.
      out.print(contextPlugin);
      out.write("/WM_Macro.CAB#version=2,1,0,0\">\n</OBJECT>\n\n<OBJECT ID=\"gSmDownloader\"\nCLASSID=\"CLSID:DE6F18CA-E84D-42DF-B55A-179C4F965EB6\"\nCODEBASE=\"");
      out.print(contextPlugin);
      out.write("/WebSMDownloader.CAB#version=2,1,0,0\">\n</OBJECT>\n\n<OBJECT ID=\"gSmdGetter\"\nCLASSID=\"CLSID:155B6BAC-D7B1-4414-9755-F1EE0BBCA578\"\nCODEBASE=\"");
      out.print(contextPlugin);
      out.write("/WebSMDownloader.CAB#version=2,1,0,0\">\n</OBJECT>\n\n<script language=\"JavaScript\">\n\nvar smClientPreInstall;\nvar usingPreInstall = false;\nvar CURRENT_VERSION = \"2.1.0.0\";\n\nvar gSmInitialized;\nvar gSmdConnection; \n\nvar gJobId = ");
      // Each parameter lands as a bare literal or a quoted string: jobId=291 writes var gJobId =
      // 291;, and a missing jobId writes var gJobId = null;.
      out.print(toScriptValue(request.getParameter("jobId")));
      out.write("; //291\nvar gTaskId = ");
      out.print(toScriptValue(request.getParameter("taskId")));
      out.write("; //4080\n\nvar isGroupDownload = ");
      // Without an isGroup parameter the script gets null, which is falsy, so download() takes the
      // single-report branch with gTaskId; isGroup=true sends gJobId to downloadReportGroup
      // instead.
      out.print(toScriptValue(request.getParameter("isGroup")));
      out.write(";\n\n\n/*   Output types:\n *     Excel 1\n *     Log   2\n *     Map   3\n *     Raw   4\n *\n *******************/\n\nvar gOutput = ");
      // dt picks one of the output types listed in the script comment that follows. dt=2 also
      // makes downloadReport set isGroupDownload, after which only a forced resetDownloadWindow
      // closes the window.
      out.print(toScriptValue(request.getParameter("dt")));
      out.write(";\n\n\n/*   EADownload Groupby\n *     DwnLd_Default       1\n *     DwnLd_Individual    2\n *     DwnLd_EaServerGroup 3\n *     DwnLd_EaReportGroup 4\n ***************************/\n\nvar gGroupby = 1;\n\ngSmdGetter.SetDownloader(gSmDownloader);\n\n/*******************************************************************************\n *\n * download()\n *\n * Downloads the file specified in the request parameter \"procId\" using the Status\n * Monitor Downloader ActiveX object. This actually gets Queued in the SMD which\n * is or will be running as a separate process on a user's machine.\n *\n ******************************************************************************/\nfunction download() {\n    if (!isActiveXEnabled()) {\n        alert(\"ActiveX not enabled - check your Internet settings\");\n        window.close();\n        return;\n    }\n/*    var isSmdInstalling = '");
      // The c:out output lands between the single quotes of isSmdInstalling, and that statement
      // sits inside a script block comment in the written page.
      if (_jspx_meth_c_out_0(_jspx_page_context))
	return;
      out.write("' ;\n    if (isSmdInstalling == \"true\") {\n        alert(\"ActiveX object installation complete. Click OK, close this page, and proceed to download again.\");\n        window.close();\n        return;\n    }*/ \n    if (!gSmdGetter) {\n        alert(\"Could not load the WebSMDownloader ActiveX plug-in\");\n        window.close();\n        return;\n    }\n    if (!initializeSmd()) {\n        alert(\"Could not initialize the WebSMDownloader ActiveX plug-in\");\n        window.close();\n        return;\n    }\n    if (isGroupDownload) {\n        downloadReportGroup(gJobId);\n    } else {\n        downloadReport(gTaskId);\n    }\n }\n\n/******************************************************************************\n *\n *   isActiveXEnabled()\n *\n *   Checks if ActiveX is enabled in the browser for download.\n *\n *****************************************************************************/\n\nfunction isActiveXEnabled() {\n    try {\n        // Checking to see if we can simply create an instance of\n        // InternetExplorer which should be there if we get to this\n");
      out.write("        // point.  An object error is thrown if the operation is not supported\n        var bogus = new ActiveXObject(\"InternetExplorer.Application\");        \n    } catch (e) {\n        return false;\n    }\n    return true;\n}\n\n/*******************************************************************************\n *\n * initializeSmd()\n *\n * Checks to see if we've already initialized the Status Monitor Downloader and\n * it's corresponding connection. If not, goes ahead and does the initialization\n * so we can use the SMD for downloading.\n *\n ******************************************************************************/\n\nfunction initializeSmd() {\n    try {\n// alert(\"In initializeSmd, initializing SMD...\");\n// alert(\"In initializeSmd, is gSmdGetter null? \" + (gSmdGetter == null));\n// alert(\"In initializeSmd, is gSmDownloader null? \" + (gSmDownloader == null));\n\t\t\t if (!gSmInitialized) {\n// alert(\"In initializeSmd, setting up profile...\");\n                 Name = \"");
      // These values go between double quotes that are already written around them, hence
      // toScriptText rather than toScriptValue. A missing session attribute is written as the text
      // null.
      out.print(toScriptText(session.getAttribute("profileName")) );
      out.write("\";\n                UID = \"");
      out.print(toScriptText(session.getAttribute("grUsername")) );
      out.write("\";\n                PWD = \"");
      out.print(toScriptText(session.getAttribute("grPassword")) );
      out.write("\";\n                RemoteHost = \"");
      out.print(toScriptText(session.getAttribute("remoteHost")) );
      out.write("\";\n                RemotePort = \"");
      out.print(toScriptText(session.getAttribute("remotePort")) );
      out.write("\";\n                MachineName = \"");
      // getRemoteHost returns a host name, or the client's IP address when the container does not
      // resolve names, and it is escaped the same way as the session values.
      out.print(toScriptText(request.getRemoteHost()));
      out.write("\";\n                ConnectionTimeout = 15;\n                ReceiveTimeout = 15;\n                SendTimeout = 15;\n                IsCurrent = true;\n// alert(\"In initializeSmd, initializing and creating connection...\");\n                gSmdConnection = gSmDownloader.WebInit(\n\t\t\t\t\t\t\tName, \n\t\t\t\t\t\t\tUID, \n\t\t\t\t\t\t\tPWD, \n\t\t\t\t\t\t\tRemoteHost, \n\t\t\t\t\t\t\tRemotePort, \n\t\t\t\t\t\t\tConnectionTimeout, \n\t\t\t\t\t\t\tReceiveTimeout, \n\t\t\t\t\t\t\tSendTimeout, \n\t\t\t\t\t\t\tIsCurrent,\n\t\t\t\t\t\t\tMachineName); \n// alert(\"In initializeSmd, connection created...\");\n\t\t\t\t\t\t\t\n                if(gSmdConnection == null) \n\t\t\t\t\t{\n\t\t\t\t\t\talert(\"Downloader plug-in could not initialize connection\");\n\t\t\t\t\t\tgSmDownloader = null;\n\t\t\t\t\t\treturn false;\n                    } // if\n\t\t\t gSmInitialized = true;\n\t\t\t } // if\n    } // try\n    catch (e) {\n        alert(\"Plug-in initialization ERROR: \"+ e.name + \", \" + e.message);\n        return false;\n    } // catch\n    return true;\n}\n\n/*******************************************************************************\n * downloadReport(procId)\n");
      out.write(" *\n * Downloads the specified procId using the SMD. The SMD downloadReport call is\n * used as follows:\n *    downloadReport <taskid>, <conn obj>, <Output Type>, <EADownload Type>\n *\n * where:\n *   Output types:\n *     Excel 1\n *     Log   2\n *     Map   3\n *     Raw   4\n *\n *   EADownload Groupby\n *     DwnLd_Default       1\n *     DwnLd_Individual    2\n *     DwnLd_EaServerGroup 3\n *     DwnLd_EaReport 4\n *\n ******************************************************************************/\nfunction downloadReport(taskId) {\n    //alert(\"Requesting SMD Task download for [\"+taskId+\",\"+gOutput+\"]...\");\n    // <hack> hack for log file to close dialog\n    if (gOutput == 2) isGroupDownload = true;\n    // </hack>\n    gSmDownloader.DownloadReport(taskId, gSmdConnection, gOutput, gGroupby);\n    MM_showHideLayers('finding','','hide','complete','','show');\n}\n\n/*******************************************************************************\n *\n * downloadReportGroup(procId)\n *\n * Downloads the specified procId using the SMD. The SMD downloadReportGroup call is\n");
      out.write(" * used as follows:\n *    downloadReportGroup <taskid>, <conn obj>, <Output Type>, <EADownload Type>\n *\n * where:\n *   Output types:\n *     Excel 1\n *     Log   2\n *     Map   3\n *     Raw   4\n *\n *   EADownload Groupby\n *     DwnLd_Default       1\n *     DwnLd_Individual    2\n *     DwnLd_EaServerGroup 3\n *     DwnLd_EaReportGroup 4\n *\n ******************************************************************************/\nfunction downloadReportGroup(jobId) {\n    //alert(\"Requesting SMD group download for [\"+jobId+\",\"+gOutput+\"]...\");\n    gSmDownloader.DownloadReportGroup(jobId, gSmdConnection, gOutput, gGroupby);\n    MM_showHideLayers('finding','','hide','complete','','show');\n\n}\n\n/*******************************************************************************\n *\n * MM_findObj(n, d)\n *\n * Finds an object in the DOM.\n *\n ******************************************************************************/\nfunction MM_findObj(n, d) { //v4.0\n  var p,i,x;  if(!d) d=document; if((p=n.indexOf(\"?\"))>0&&parent.frames.length) {\n    d=parent.frames[n.substring(p+1)].document; n=n.substring(0,p);}\n");
      out.write("  if(!(x=d[n])&&d.all) x=d.all[n]; for (i=0;!x&&i<d.forms.length;i++) x=d.forms[i][n];\n  for(i=0;!x&&d.layers&&i<d.layers.length;i++) x=MM_findObj(n,d.layers[i].document);\n  if(!x && document.getElementById) x=document.getElementById(n); return x;\n}\n\n/*******************************************************************************\n *\n * MM_showHideLayers()\n *\n * Switches which layer is visible/hidden.\n *\n ******************************************************************************/\nfunction MM_showHideLayers() { //v3.0\n  var i,p,v,obj,args=MM_showHideLayers.arguments;\n  for (i=0; i<(args.length-2); i+=3) if ((obj=MM_findObj(args[i]))!=null) { v=args[i+2];\n    if (obj.style) { obj=obj.style; v=(v=='show')?'visible':(v='hide')?'hidden':v; }\n    obj.visibility=v; }\n}\n\n/*******************************************************************************\n *\n * resetDownloadWindow()\n *\n * Resets this download window's state. Intent is to be used by parent window\n * to figure out if it's ok to do another download.\n *\n ******************************************************************************/\n");
      out.write("function resetDownloadWindow(force) {\n    if (!isGroupDownload || force) {\n        window.close();\n    } \n}\n\n</script>\n<SCRIPT LANGUAGE=\"VBScript\">\nSub gSmDownloader_DisplayFile(sFilename)\n    dim wsh\n    set wsh = createobject(\"WScript.Shell\")\n    wsh.run \"Notepad \" & sFilename,1\n    set wsh = nothing\n    call resetDownloadWindow()\nEnd Sub\n\nSub gSmDownloader_InformationalMsg(sMsg)\n\tif sMsg = \"Done\" then \n        call resetDownloadWindow(true)\n\telse\n\t    msgbox sMsg,,\"ProspectWeb\"\n\t    if sMsg = \"Download Complete\" then\n\t        call resetDownloadWindow(true)\n\t    end if\n\tend if\nEnd Sub\n\nSub gSmDownloader_CriticalError(lErrNumber, sErrDescription, sTaskID)\n    msgbox sErrDescription,,\"ProspectWeb - ERROR\"\n    call resetDownloadWindow()\nEnd Sub\n</SCRIPT>\n<div id=\"finding\" style=\"position:absolute; left:50px; top:160px; width:200px; height:100px; z-index:4\"><div align=center class=\"text\" nowrap>Locating Prospect Info...</div></div>\n<div id=\"starting\" style=\"position:absolute; left:40px; top:160px; width:200px; height:100px; z-index:3; visibility: hidden\"><div align=center>Starting Excel...</div></div>\n");
      out.write("<div id=\"macros\" style=\"position:absolute; left:40px; top:160px; width:200px; height:100px; z-index:2; visibility: hidden\"><div align=center>Invoking Macros...</div></div>\n<div id=\"complete\" style=\"position:absolute; left:40px; top:160px; width:230px; height:100px; z-index:1; visibility: hidden\"><div align=center>Item Queued for Download...</div></div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"#333399\">\n  <tr>\n\t  <td>\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\">\n\t\t  <tr>\n\t\t\t<td bgcolor=\"#A4BBE8\" align=\"center\" class=\"cellHdrText\">Action Initiated</td>\n\t\t  </tr>\n                  <tr>\n                    <td bgcolor=\"#FFFFFF\" align='center'>\n        \t\t<table width=\"100%\" border=\"0\" cellspacing=\"1\" cellpadding=\"2\">\n                            <tr>\n                                <td align='center'><img src=\"/pweb/images/jalnorex.gif\" width=\"100\" height=\"100\" border=\"0\"></td>\n                            </tr>\n                            <tr>\n                                <td align=\"center\" class=\"cellText\" nowrap><pre>                          </pre></td>\n");
      out.write("                            </tr>\n                        </table>\n                    </td>\n                  </tr>\n\t\t</table>\n\t  </td>\n  </tr>\n</table>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag asked to stop, so it is dropped without touching the output
      // or calling the error page.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clears buffered but unsent output so the error page starts clean. Anything already
        // flushed from the 8192-char buffer has gone to the client and stays there.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // handlePageException passes the throwable to errorpage.jsp, the error page named in
        // getPageContext.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped tag, so the page context
      // always goes back to the factory that issued it.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Sets page-scope ctx to the request's context path and returns true only when doEndTag asks to
   * skip the rest of the page.
   */
  private boolean _jspx_meth_c_set_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:set
    org.apache.taglibs.standard.tag.el.core.SetTag _jspx_th_c_set_0 = (org.apache.taglibs.standard.tag.el.core.SetTag) _jspx_tagPool_c_set_var_value.get(org.apache.taglibs.standard.tag.el.core.SetTag.class);
    _jspx_th_c_set_0.setPageContext(_jspx_page_context);
    // The parent is null because the tag is not nested inside another tag on this page.
    _jspx_th_c_set_0.setParent(null);
    _jspx_th_c_set_0.setVar("ctx");
    // The expression is passed as a string, and the tag evaluates it, not this method.
    _jspx_th_c_set_0.setValue("${pageContext.request.contextPath}");
    _jspx_th_c_set_0.doStartTag();
    // Both return paths hand the handler back with reuse before leaving; an exception thrown by
    // the tag skips reuse and goes up to _jspService.
    if (_jspx_th_c_set_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_set_var_value.reuse(_jspx_th_c_set_0);
      return true;
    }
    _jspx_tagPool_c_set_var_value.reuse(_jspx_th_c_set_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_c_set_0, but it sets mpBean from the session-scope monitorPageBean,
   * and a true result again stops the page.
   */
  private boolean _jspx_meth_c_set_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:set
    org.apache.taglibs.standard.tag.el.core.SetTag _jspx_th_c_set_1 = (org.apache.taglibs.standard.tag.el.core.SetTag) _jspx_tagPool_c_set_var_value.get(org.apache.taglibs.standard.tag.el.core.SetTag.class);
    _jspx_th_c_set_1.setPageContext(_jspx_page_context);
    _jspx_th_c_set_1.setParent(null);
    _jspx_th_c_set_1.setVar("mpBean");
    _jspx_th_c_set_1.setValue("${sessionScope.monitorPageBean}");
    _jspx_th_c_set_1.doStartTag();
    if (_jspx_th_c_set_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_set_var_value.reuse(_jspx_th_c_set_1);
      return true;
    }
    _jspx_tagPool_c_set_var_value.reuse(_jspx_th_c_set_1);
    return false;
  }

  /**
   * Writes mpBean.smdInstalling to the current page writer. The bean comes from
   * _jspx_meth_c_set_1, so that call must run first, and a true result means the page stops here.
   */
  private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    // c:out escapes XML special characters by default, so the value is written with entities for
    // characters such as < and &.
    _jspx_th_c_out_0.setValue("${mpBean.smdInstalling}");
    _jspx_th_c_out_0.doStartTag();
    // The handler goes back to the pool on both paths, just as in the two c:set helpers.
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jspx_tagPool_c_out_value.reuse(_jspx_th_c_out_0);
    return false;
  }
}
