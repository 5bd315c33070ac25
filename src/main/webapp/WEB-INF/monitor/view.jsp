<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%-- What a view action on selected jobs or tasks produced (viewPageBean) --%>
<c:set var="vpBean" value="${sessionScope.viewPageBean}" scope="request"/>
<c:set var="mpBean" value="${sessionScope.monitorPageBean}" scope="request"/>
<h3><c:out value="${mpBean.actionHeader}"/></h3>
<c:choose>
  <c:when test="${vpBean.monitorType == 'tasks'}"><%@ include file="/WEB-INF/monitor/selectedTasks_fragment.jsp" %></c:when>
  <c:otherwise><%@ include file="/WEB-INF/monitor/selectedJobs_fragment.jsp" %></c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/monitor/reportDetails_fragment.jsp" %>
<pre><c:out value="${vpBean.outputString}"/></pre>
<c:if test="${not empty vpBean.urlString}"><p><a href="<c:out value='${vpBean.urlString}'/>" target="new">open</a></p></c:if>
<p><a href="<c:out value='${ctx}'/>/Monitor.do">back</a></p>
