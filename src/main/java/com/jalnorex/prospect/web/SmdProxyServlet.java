/*
 * Proxies browser requests to a remote dataserver over a Messenger connection kept in the HTTP
 * session. GET and POST both reach processRequest, which dispatches on the cmd parameter: connect
 * logs in or reuses a connection, send forwards the raw request body and returns the reply, check
 * probes the connection, and disconnect closes it and invalidates the session. Login stores the
 * "messenger" and "server" session attributes that send and check depend on, so connect must come
 * first. Errors, and the success of connect and check, are written as ERROR or RESPONSE elements.
 */
package com.jalnorex.prospect.web;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.ipc.SystemQuery;
import com.jalnorex.common.ipc.UserQuery;
import com.jalnorex.common.logging.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class SmdProxyServlet extends HttpServlet {
  static Logger _log = LogHelper.getLogger(SmdProxyServlet.class);

  public SmdProxyServlet() {
    super();
  }

  /**
   * Initializes the servlet.
   *
   */
  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
  }

  /**
   * Destroys the servlet.
   */
  @Override
  public void destroy() {
  }

  /**
   * Escapes the message for XML so quotes or angle brackets in an exception text cannot break the
   * attribute; the writer is closed afterwards, so any later output is lost.
   */
  protected void sendError(HttpServletResponse response, String message) throws IOException {
    PrintWriter out = response.getWriter();
    out.println(new StringBuffer().append("<ERROR message=\"").append(StringEscapeUtils.escapeXml(message)).append("\"/>").toString());
    out.close();
  }

  protected void sendOk(HttpServletResponse response) throws IOException {
    PrintWriter out = response.getWriter();
    out.println("<RESPONSE message=\"OK\"/>");
    out.close();
  }

  /**
   * Opens a new connection, sends a login query built from user and pwd, and reads one reply whose
   * content is not inspected; only an exception counts as failure.
   */
  protected void processLogin(HttpServletRequest request, HttpServletResponse response) throws IOException {
    Messenger m = null;

    // Read parms
    String user = request.getParameter("user");
    String pwd = request.getParameter("pwd");
    String host = request.getParameter("host");
    String portText = request.getParameter("port");

    // The real password never reaches the log; a fixed mask takes its place.
    _log.info(new StringBuffer().append("SmdProxyServlet::processLogin(user='")
    .append(user).append("', pwd='")
    .append("****").append("', host='")
    .append(host).append("', port='")
    .append(portText).append("')")
    .toString());

    int port = 0;

    // All four parameters are required; a missing one yields an error response and leaves the
    // session untouched.
    if (user == null || pwd == null || host == null || portText == null) {
      String errMsg = "SmdProxyServlet::login() - error: Connection doesn't exist. To create one pass user, pwd, host, and port";
      _log.error(errMsg);
      sendError(response, errMsg);
      return;
    } else {
      // Parsed outside the try, so a non-numeric port throws NumberFormatException out of this
      // method instead of producing an ERROR element.
      port = Integer.parseInt(portText);

      try {
        if (_log.isDebugEnabled()) _log.debug("Logging info was passed. Creating connection and logging in.");
        m = new Messenger(host, port);
        m.send(UserQuery.createLogin(user, pwd).toString());
        m.readAsString();
      } catch (Exception me) {
        // A connection that failed during login is closed here rather than stored, so a failed
        // login does not change the session attributes.
        if (m != null) Messenger.close(m);
        sendError(response, me.getMessage());
        return;
      }
    }

    // store the connection so we can re-use it later
    HttpSession ses = request.getSession();
    ses.setAttribute("messenger", m);
    // The port is rebuilt from the parsed int, e.g. host "db1" with port "07000" is stored as
    // "db1:7000"; processConnect compares its request values against this string.
    ses.setAttribute("server", new StringBuffer().append(host).append(":").append(port).toString());
    sendOk(response);
  }

  /**
   * Dispatches the request on its cmd parameter.
   */
  protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();

    // Determine action
    String cmd = request.getParameter("cmd");

    if (_log.isDebugEnabled()) _log.debug(new StringBuffer().append("request: '").append(cmd).append("'").toString());

    // A missing or unknown cmd gets the HTML usage page instead of an XML-style reply.
    if (cmd == null) printUsage(out);
    else if (cmd.equals("send")) processSend(request, response);
    else if (cmd.equals("connect")) processConnect(request, response);
    else if (cmd.equals("check")) processCheck(request, response);
    else if (cmd.equals("disconnect")) processDisconnect(request, response);
    else printUsage(out);
    }

  /**
   * Forwards the request body to the remote dataserver over the session's connection
   * and writes the reply to the response.
   *
   * @param  request   a ServletRequest object that contains the request the client has made of the servlet
   * @param  response  a ServletResponse object that contains the response the servlet returns to the client
   */
  protected void processSend(HttpServletRequest request, HttpServletResponse response)
       throws ServletException, IOException {
    // getSession(false) avoids creating an empty session, so a client that never connected gets
    // "Login first".
    HttpSession ses = request.getSession(false);
    PrintWriter responseOutputStream = response.getWriter();
    Messenger m = null;

    if (ses == null) {
      sendError(response, "Login first");
      return;
    } else {
      // found an existing session - try to use the existing connection
      if (_log.isDebugEnabled()) _log.debug("using connection from existing session");

      m = (Messenger) ses.getAttribute("messenger");

      if (m == null) {
        sendError(response, "No Connection. Please re-login.");
        return;
      }
    }

    try {
      InputStream requestInputStream = request.getInputStream();
      int bytesRead = 0;
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream os = new ByteArrayOutputStream();

      // Each read returns at most 1024 bytes, so a 2500-byte body needs at least three reads
      // before read reports end of stream with -1.
      while ((bytesRead = requestInputStream.read(buffer)) != -1) {
        os.write(buffer, 0, bytesRead);
        os.flush();
      }

      // toString decodes the bytes with the platform default charset, not the request's declared
      // encoding.
      String outgoing = os.toString();
      os.close();

      if (_log.isDebugEnabled()) _log.debug(new StringBuffer().append("OUTGOING:\n").append(outgoing).toString());

      m.send(outgoing);

      String incoming = m.readAsString();

      if (_log.isDebugEnabled()) _log.debug(new StringBuffer().append("INCOMING:\n").append(incoming).toString());

      // The dataserver's reply goes to the client unchanged, without an enclosing RESPONSE
      // element.
      responseOutputStream.println(incoming);
      if (_log.isDebugEnabled()) _log.debug("done forwarding incoming message");
    } catch (Exception e) {
      _log.error("Could not proxy request stream", e);
      sendError(response, e.getMessage());
    } finally {
      responseOutputStream.close();
    }
  }

  /**
   * Reuses the session's connection only when its stored "server" equals the request's host and
   * port joined by a colon; otherwise it logs in again.
   */
  protected void processConnect(HttpServletRequest request, HttpServletResponse response)
       throws ServletException, IOException {
    // check if session exists
    HttpSession ses = request.getSession(false);
    Messenger m = null;

    if (ses == null) {  // no session
      processLogin(request, response);
      return;
    } else {  // found an existing session - see if the connection info matches
      String server = (String) ses.getAttribute("server");

      if (server == null) processLogin(request, response);
      else {
        String host = request.getParameter("host");
        String port = request.getParameter("port");

        // A missing host or port appends the text "null", so e.g. "db1:null" never matches and the
        // stored connection is closed before processLogin rejects the missing parameter.
        if (!server.equals(new StringBuffer().append(host).append(":").append(port).toString())) {
          // connection info doesn't match - re-login.
          m = (Messenger) ses.getAttribute("messenger");

          if (m != null) Messenger.close(m);

          processLogin(request, response);
        } else sendOk(response);
      }
    }
  }

  /**
   * Sends a SystemQuery and reads its reply to test that the stored connection still answers; the
   * reply is only logged.
   */
  protected void processCheck(HttpServletRequest request, HttpServletResponse response)
       throws ServletException, IOException {
    HttpSession ses = request.getSession(false);

    if (ses == null) {
      sendError(response, "No session");
      return;
    } else {
      // found an existing session - try to use the existing connection
      _log.debug("checking for a messenger");

      Messenger m = (Messenger) ses.getAttribute("messenger");

      if (m == null) {
        sendError(response, "No connection");
        return;
      } else try {
        m.send(new SystemQuery().toString());

        String resp = m.readAsString();

        if (_log.isDebugEnabled()) _log.debug(new StringBuffer().append("got reply from server: ").append(resp).toString());
      } catch (Exception e) {
        sendError(response, e.getMessage());
      }

      sendOk(response);
    }
  }

  protected void processDisconnect(HttpServletRequest request, HttpServletResponse response)
       throws ServletException, IOException {
    // getSession(false) means a request without a session does nothing here and gets an empty
    // body.
    HttpSession ses = request.getSession(false);
    _log.info("SmdProxyServlet: disconnecting from remote dataserver");

    if (ses != null) {
      Messenger m = (Messenger) ses.getAttribute("messenger");
      Messenger.close(m);

      // Invalidating drops both the "messenger" and "server" attributes, so the next connect finds
      // no session and starts with a fresh login.
      ses.invalidate();
    }
  }

  /**
   * Writes a fixed HTML fragment and closes the writer, so nothing else reaches the response.
   */
  protected void printUsage(PrintWriter out) {
    out.println("<head>");
    out.println("<title>SMD Proxy Servlet</title>");
    out.println("</head>");
    out.println("<body>");
    out.println("<h2>Internal Flow Error: you probably typed in this URL yourself, and that's not very useful. Go to <a href=\"/\">pweb</a></h2><br>");
    out.println("</body>");
    out.println("</html>");
    out.close();
  }

  /**
   * Calls processRequest
   */
  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    processRequest(request, response);
  }

  /**
   * Calls processRequest
   */
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    processRequest(request, response);
  }

  /**
   * Returns a short description of the servlet.
   */
  @Override
  public String getServletInfo() {
    return "Status Monitor Downloader Servlet Proxy";
  }
}
