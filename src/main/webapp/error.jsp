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
<%-- an action that answers with sendError (DownloadFile, UploadFileExternal) gives only the message --%>
<% Object message = failure != null ? failure.getMessage() : request.getAttribute("javax.servlet.error.message"); %>
<p><%= message == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(message)) %></p>
<p><a href="<c:out value='${ctx}'/>/index.jsp">continue</a> |
   <a href="<%= JSPHelper.getRedirectURL(request, JSPHelper.JSPTimedRedirectAction.LOGOUT) %>">log out</a></p>
</body>
</html>
