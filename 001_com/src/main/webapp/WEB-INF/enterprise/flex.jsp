<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- A Flex screen: its movie calls the named service through the Flash gateway at /gateway,
     in this session --%>
<tiles:useAttribute name="flexService" id="flexService" classname="java.lang.String" ignore="true"/>
<%
  String service = request.getParameter("flexService");
  if (service == null) {
    service = flexService;
  }
  String movie = service == null ? "" : service.substring(service.lastIndexOf('.') + 1);
%>
<h3><%= movie %></h3>
<object type="application/x-shockwave-flash" data="<c:out value='${ctx}'/>/flex/<%= movie %>.swf" width="100%" height="600">
  <param name="movie" value="<c:out value='${ctx}'/>/flex/<%= movie %>.swf">
  <param name="flashvars" value="gatewayUrl=<c:out value='${ctx}'/>/gateway&amp;service=<%= service %>">
</object>
