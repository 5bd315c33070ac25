<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<h3>Welcome to <%= DeploymentProps.getProductName() %> <%= DeploymentProps.getReleaseNumber() %></h3>
<p><%= DeploymentProps.getCompanyName() %></p>
