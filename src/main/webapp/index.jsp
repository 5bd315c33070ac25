<%@ page import="com.jalnorex.prospect.web.struts.common.PreferencesBean" %>
<%-- Start page: the user's default tab from the preferences, else Reporting. A session not started yet
     (the first page after the login) goes through /login.do first, whose request processor starts it
     and loads the preferences, then comes back here. --%>
<%
  if (session.getAttribute("sessionInitialized") == null) {
    response.sendRedirect(request.getContextPath() + "/login.do");
    return;
  }
  PreferencesBean prefs = (PreferencesBean) session.getAttribute("preferencesBean");
  String page0 = prefs == null ? null : prefs.getDefaultPage4General();
  if (page0 == null || page0.length() == 0) {
    page0 = "/Reporting";
  } else if (!page0.startsWith("/")) {
    page0 = "/" + page0;
  }
  response.sendRedirect(request.getContextPath() + page0 + ".do");
%>
