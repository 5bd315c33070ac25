<%@ page import="com.jalnorex.prospect.web.common.util.JSPHelper" %>
<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Target of SmartRequestProcessor and of the "error" forward; the cause is request attribute "exception" --%>
<%
  Throwable failure = (Throwable) request.getAttribute("exception");
  if (failure == null) {
    failure = (Throwable) request.getAttribute("javax.servlet.error.exception");
  }
%>
<html>
<head><title><%= DeploymentProps.getProductName() %>: error</title></head>
<body>
<h3>The request could not be completed</h3>
<html:errors/>
<p><%= failure == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(failure.getMessage())) %></p>
<p><a href="<c:out value='${ctx}'/>/index.jsp">continue</a> |
   <a href="<%= JSPHelper.getRedirectURL(request, JSPHelper.JSPTimedRedirectAction.LOGOUT) %>">log out</a></p>
</body>
</html>
