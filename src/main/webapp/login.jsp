<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- The container's login form (j_security_check, JAAS policy wmLdap), and the page
     SmartRequestProcessor returns to when the session cannot be set up --%>
<html>
<head><title><%= DeploymentProps.getProductName() %>: log in</title></head>
<body>
<h3><%= DeploymentProps.getProductName() %></h3>
<html:errors/>
<c:if test="${param.loginFailed == 'true'}"><p class="error">The user name or password is not valid.</p></c:if>
<c:if test="${sessionScope.noLoginUser != null}"><p class="error"><c:out value="${sessionScope.noLoginUser}"/></p></c:if>
<c:if test="${sessionScope.noPrivilegesAtLogin != null}"><p class="error"><c:out value="${sessionScope.noPrivilegesAtLogin}"/></p></c:if>
<c:if test="${sessionScope.initFailed != null}"><p class="error">The session could not be started.</p></c:if>
<c:choose>
  <c:when test="${pageContext.request.userPrincipal == null}">
    <form method="post" action="<c:out value='${ctx}'/>/j_security_check">
      <table>
        <tr><td>User name:</td><td><input type="text" name="j_username"></td></tr>
        <tr><td>Password:</td><td><input type="password" name="j_password"></td></tr>
        <tr><td></td><td><input type="submit" value="log in"></td></tr>
      </table>
    </form>
  </c:when>
  <c:otherwise>
    <p><a href="<c:out value='${ctx}'/>/logout.do">log out</a></p>
  </c:otherwise>
</c:choose>
</body>
</html>
