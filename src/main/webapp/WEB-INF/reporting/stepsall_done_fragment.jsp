<%-- Every step of the report definition held as repBean, as summaries --%>
<table cellpadding=0 cellspacing=4 border=0 width="100%">
<%@ include file="/WEB-INF/reporting/report_name.jsp" %>
<%@ include file="/WEB-INF/reporting/step1_done.jsp" %>
<%@ include file="/WEB-INF/reporting/step2_done.jsp" %>
<%@ include file="/WEB-INF/reporting/step3_done.jsp" %>
<%@ include file="/WEB-INF/reporting/step4_done.jsp" %>
<c:choose>
  <c:when test="${repBean.filteringSelected}"><%@ include file="/WEB-INF/reporting/step5_done.jsp" %></c:when>
  <c:otherwise><jsp:include page="/WEB-INF/reporting/step5_none.jsp"/></c:otherwise>
</c:choose>
<%@ include file="/WEB-INF/reporting/stepOpt_done.jsp" %>
</table>
