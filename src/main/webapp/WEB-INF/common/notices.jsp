<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<h3><c:out value="${param.notice_link}"/></h3>
<div class="notice"><c:out value="${NoticesForm.notice}" escapeXml="false"/></div>
