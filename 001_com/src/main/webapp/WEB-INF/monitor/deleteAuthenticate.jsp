<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Delete of selected jobs or tasks: the owners' user name and password, then ViewStartAction --%>
<c:set var="vpBean" value="${sessionScope.viewPageBean}"/>
<h3>Delete</h3>
<html:form action="/ViewStart.do">
  <c:forEach var="item" items="${vpBean.selectedList}"><c:out value="${item}"/><br></c:forEach>
  <table>
    <tr><td>User name:</td><td><html:text property="userName"/></td></tr>
    <tr><td>Password:</td><td><html:password property="password"/></td></tr>
  </table>
  <html:hidden property="authenSubmitBtn" value="Delete"/>
  <input type="submit" value="delete"> <a href="<c:out value='${ctx}'/>/Monitor.do">cancel</a>
</html:form>
