<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Delete of selected jobs or tasks (DeleteAuthenticateAction): the items, whether their owner has
     signed in, and the sign-in of the next owner (or of the server's administrator) --%>
<c:set var="vpBean" value="${sessionScope.viewPageBean}"/>
<h3>Delete</h3>
<html:form action="/DeleteAuthenticate.do">
  <table cellpadding="2" cellspacing="1" border="1">
    <tr><td>signed in</td><td>job</td><td>task</td><td>name</td><td>owner</td></tr>
    <c:forEach var="item" items="${vpBean.selectedList}">
      <tr><td><c:if test="${item.authenticated}">yes</c:if></td><td><c:out value="${item.jobId}"/></td>
        <td><c:catch><c:out value="${item.taskId}"/></c:catch></td><td><c:out value="${item.name}"/></td><td><c:out value="${item.owner.name}"/></td></tr>
    </c:forEach>
  </table>
  <p>Sign in as <c:out value="${vpBean.authenUserName}"/> (or as the server's administrator):</p>
  <table>
    <tr><td>User name:</td><td><html:text property="userName"/></td></tr>
    <tr><td>Password:</td><td><html:password property="password" redisplay="false"/></td></tr>
  </table>
  <input type="hidden" name="authenSubmitBtn" value="Login">
  <input type="submit" value="delete"> <a href="<c:out value='${ctx}'/>/Monitor.do">cancel</a>
</html:form>
