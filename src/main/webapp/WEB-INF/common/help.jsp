<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<tiles:useAttribute name="helpTopic" id="helpTopic" classname="java.lang.String" ignore="true"/>
<%
  String helpDoc;
  if ("myprospect".equals(helpTopic)) {
    helpDoc = DeploymentProps.getMyProspectHelp();
  } else if ("enterprise".equals(helpTopic)) {
    helpDoc = DeploymentProps.getAdminToolHelpForWeb();
  } else {
    helpDoc = DeploymentProps.getWebHelp();
  }
%>
<h3>Help</h3>
<p>The <%= DeploymentProps.getProductName() %> help for this tab:
   <a href="<%= helpDoc %>" target="help"><%= helpDoc %></a></p>
