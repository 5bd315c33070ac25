<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<h3>Favorite page</h3>
<c:set var="ppBean" value="${sessionScope.preferencesBean}"/>
<c:choose>
  <c:when test="${not empty ppBean.favoritePage}">
    <p>Your favorite page: <a href="<c:out value='${ctx}'/>/FavoriteMyProspect.do"><c:out value="${ppBean.favoritePage}"/></a></p>
  </c:when>
  <c:otherwise>
    <p>No favorite page is set. Choose one on the <a href="<c:out value='${ctx}'/>/Preferences.do">Preferences</a> tab.</p>
  </c:otherwise>
</c:choose>
