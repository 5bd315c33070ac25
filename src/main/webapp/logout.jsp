<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<% session.invalidate(); %>
<html>
<head><title><%= DeploymentProps.getProductName() %></title></head>
<body>
<p>You are logged out. <a href="<c:out value='${ctx}'/>/index.jsp">log in again</a></p>
</body>
</html>
