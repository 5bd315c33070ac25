<%@ taglib uri="http://java.sun.com/jstl/core" prefix="c" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ page import="com.jalnorex.common.util.DeploymentProps" %>
<jsp:useBean id="deploymentProps" class="com.jalnorex.common.util.DeploymentProps" scope="application"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
