<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- Shown by the layout while a long running operation (a report run) goes on --%>
<table width="100%" height="300"><tr><td align="center" valign="middle">
  <img src="<c:out value='${ctx}'/>/<%= DeploymentProps.getPleaseWaitImage() %>"
       width="<%= DeploymentProps.getPleaseWaitWidth() %>" height="<%= DeploymentProps.getPleaseWaitHeight() %>" alt="">
  <p class="bodyTextBold">
    <c:choose>
      <c:when test="${requestScope.LONG_RUNNING_OPERATION_CUSTOM_MESSAGE != null}"><c:out value="${requestScope.LONG_RUNNING_OPERATION_CUSTOM_MESSAGE}"/></c:when>
      <c:otherwise><c:out value="${constants.LONG_RUNNING_OPERATION_DEFAULT_MESSAGE}"/></c:otherwise>
    </c:choose>
  </p>
</td></tr></table>
