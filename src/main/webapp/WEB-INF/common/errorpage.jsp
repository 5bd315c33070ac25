<%@ page isErrorPage="true" %>
<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<h3>An error occurred</h3>
<p><%= exception == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(exception.getMessage())) %></p>
<p><a href="<c:out value='${ctx}'/>/index.jsp">continue</a></p>
