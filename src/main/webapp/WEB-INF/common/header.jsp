<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Product line, the tabs of the session's TabsBean and the items of the selected tab --%>
<table width="100%" cellpadding="4" cellspacing="0" border="0" class="header">
<tr>
  <td class="productName"><%= DeploymentProps.getCompanyName() %> <%= DeploymentProps.getProductName() %></td>
  <td align="right" class="bodyTextSm">
    <c:out value="${pageContext.request.remoteUser}"/> |
    <a href="<c:out value='${ctx}'/>/logout.do">log out</a>
  </td>
</tr>
</table>
<c:set var="tabsBean" value="${sessionScope.TabsBean}"/>
<c:if test="${tabsBean != null}">
<table cellpadding="4" cellspacing="0" border="0" class="tabs">
<tr>
<c:forEach var="tab" items="${tabsBean.tabs}">
  <td class="tab">
    <c:choose>
      <c:when test="${tab == tabsBean.selectedTab}"><b><c:out value="${tab.tabName}"/></b></c:when>
      <c:otherwise><a href="<c:out value='${ctx}${tab.tabURL}'/>"><c:out value="${tab.tabName}"/></a></c:otherwise>
    </c:choose>
  </td>
</c:forEach>
</tr>
</table>
<c:set var="selectedTab" value="${tabsBean.selectedTab}"/>
<c:if test="${selectedTab != null && not empty selectedTab.tabItems}">
<table cellpadding="3" cellspacing="0" border="0" class="subtabs">
<tr>
<c:forEach var="item" items="${selectedTab.tabItems}">
  <td class="subtab">
    <c:choose>
      <c:when test="${!item.enabled}"><c:out value="${item.tabItemId}"/></c:when>
      <c:when test="${item.selected}"><b><c:out value="${item.tabItemId}"/></b></c:when>
      <c:otherwise><a href="<c:out value='${ctx}${selectedTab.tabURL}?${selectedTab.tabId}=${item.noSpaceTabItemName}'/>"><c:out value="${item.tabItemId}"/></a></c:otherwise>
    </c:choose>
  </td>
</c:forEach>
</tr>
</table>
</c:if>
</c:if>
