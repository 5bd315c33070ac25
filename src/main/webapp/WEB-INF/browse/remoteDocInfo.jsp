<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Extra information of a remote document (extraDocInfoBean) --%>
<c:set var="infoBean" value="${sessionScope.extraDocInfoBean}"/>
<h3>Document information</h3>
<table cellpadding="2" cellspacing="1" border="0">
<c:forEach var="entry" items="${infoBean.documentExtraInfo}">
  <tr><td class="bodyTextSmBold"><c:out value="${entry.key}"/></td><td><c:out value="${entry.value}"/></td></tr>
</c:forEach>
</table>
<p><a href="<c:out value='${ctx}'/>/Browse.do">back</a></p>
