<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<hr size="1">
<div class="footer">
  <%= DeploymentProps.getCopyrightTitle() %>
  <%= DeploymentProps.getExtendedCopyrightHTML() %>
  <%= DeploymentProps.getCopyrightNoticeHTML(DeploymentProps.COPYRIGHT) %>
  <%= DeploymentProps.getCopyrightNoticeHTML(DeploymentProps.LICENSE) %>
</div>
