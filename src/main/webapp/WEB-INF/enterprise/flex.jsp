<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- A Flex screen: its movie (not in the repository) calls the named service through the Flash gateway at
     /gateway, in this session --%>
<tiles:useAttribute name="flexService" id="flexService" classname="java.lang.String" ignore="true"/>
<%
  String service = request.getParameter("flexService");
  if (service == null) {
    service = flexService;
  }
  String movie = service == null ? "" : service.substring(service.lastIndexOf('.') + 1);
%>
<h3><%= movie %></h3>
<p>Its Flex client (the movie) is not in this repository: it calls <%= service %> through the Flash gateway,
   <c:out value='${ctx}'/>/gateway, in this session.</p>
