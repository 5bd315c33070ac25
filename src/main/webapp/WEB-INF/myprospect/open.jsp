<%@ include file="/WEB-INF/common/taglibs_fragment.jsp" %>
<%@ page import="java.util.Iterator, com.jalnorex.prospect.enterprise.api.myProspectClient.Section, com.jalnorex.prospect.web.struts.myprospect.OpenMyProspectForm" %>
<%-- An open page: its sections, each linking to the section's report result in the report viewer --%>
<c:set var="openForm" value="${sessionScope.OpenMyProspectForm}"/>
<html:form action="/OpenMyProspect.do">
<h3><c:out value="${openForm.myPage.name}"/></h3>
<p><c:out value="${openForm.myPage.description}"/></p>
<input type="submit" name="refreshPageButton.x" value="refresh">
<c:if test="${openForm.writable}"><input type="submit" name="editPageButton.x" value="edit page"></c:if>
<table cellpadding="3" cellspacing="1" border="0" width="100%">
<%
  OpenMyProspectForm openForm = (OpenMyProspectForm) session.getAttribute("OpenMyProspectForm");
  if (openForm != null && openForm.getSections() != null) {
    for (Iterator it = openForm.getSections().values().iterator(); it.hasNext();) {
      Section section = (Section) it.next();
%>
  <tr class="sectionHeader"><td><b><%= section.getName() %></b> (<%= section.getResultName() %>, <%= section.getFriendlyChanged() %>)
    <a href="<c:out value='${ctx}'/>/ReportViewer.do?Source=MyProspect&ReportType=UnKnown&reportResultId=<%= openForm.getResultId(section.getResultId()) %>&sectionName=<%= section.getName() %>&overrideViewSettings=<%= section.getOverrideViewSettings() %>" target="new">view</a>
    <input type="submit" name="collapseButton.x" value="<%= section.getOrdinal() %>" title="collapse or expand"></td></tr>
  <% if (section.getSectionMessage() != null) { %><tr><td><%= section.getSectionMessage() %></td></tr><% } %>
<%
    }
  }
%>
</table>
</html:form>
