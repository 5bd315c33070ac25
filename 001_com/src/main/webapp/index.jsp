<%@ page import="com.jalnorex.prospect.web.struts.common.PreferencesBean" %>
<%-- Start page: the user's default tab from the preferences, else Reporting --%>
<%
  PreferencesBean prefs = (PreferencesBean) session.getAttribute("preferencesBean");
  String page0 = prefs == null ? null : prefs.getDefaultPage4General();
  if (page0 == null || page0.length() == 0) {
    page0 = "/Reporting";
  } else if (!page0.startsWith("/")) {
    page0 = "/" + page0;
  }
  response.sendRedirect(request.getContextPath() + page0 + ".do");
%>
