<%@ page import="com.jalnorex.common.util.DeploymentProps" %><html>
<head>
<title><%= DeploymentProps.getProductName() %></title>
<meta http-equiv="Content-Type" content="text/html; charset=iso-8859-1">
<link rel="stylesheet" href="/pweb/css/styles.css" type="text/css">
</head>

<body bgcolor="#FFFFFF" text="#000000" leftmargin="7" topmargin="7" marginwidth="7" marginheight="7" link="#333399">

<c:if test="${not empty vpBean.taskInfo }">

<table width="100%" border="0" cellspacing="0" cellpadding="0" bgcolor="#FFCC99" >
  <tr>
	  <td>
		<table width="100%" border="0" cellspacing="1" cellpadding="2">
		  <tr>
			<td align="center" class="chartHeader">Status for 
				<c:if test="${not empty vpBean.jobTaskId }">
					<c:if test="${not empty vpBean.jobId }">
						job <c:out value="${vpBean.jobId}"/>, 
					</c:if>
				</c:if>
				task <c:out value="${vpBean.taskId}"/>
			</td>
		  </tr>
		  <tr>
			<td bgcolor="#FFFFFF" align="center">
			  <table border="0" cellspacing="1" cellpadding="0">
				<tr>
				  <td align="right" class="cellText" nowrap>Task ID:</td>
					<c:if test="${not empty vpBean.taskInfo.taskId }">
						<td class="chartText" nowrap><c:out value="${vpBean.taskInfo.taskId}"/></td>
					</c:if>
				</tr>
				<tr>
				  <td align="right" class="cellText" nowrap>Start Time:</td>
					<c:if test="${not empty vpBean.taskInfo.startTimeStr }">
						<td class="chartText" nowrap><c:out value="${vpBean.taskInfo.startTimeStr}"/></td>
					</c:if>
				</tr>
				<tr>
				  <td align="right" class="cellText" nowrap>Finished Time:</td>
					<c:if test="${not empty vpBean.taskInfo.startTimeStr }">
						<td class="chartText" nowrap><c:out value="${vpBean.taskInfo.finishTimeStr}"/></td>
					</c:if>
				</tr>
				<tr>
				  <td align="right" class="cellText" nowrap>Status Message:</td>
					<c:if test="${not empty vpBean.taskInfo.statusMessage }">
						<td class="chartText" nowrap><c:out value="${vpBean.taskInfo.statusMessage}"/></td>
					</c:if>
				</tr>

			  </table>
			  </td>
		  </tr>
		</table>
	  </td>
  </tr>
</table>
	
<p class="chartText" align="center"><a href="javascript:window.close()" class="chartLink">close window</a></p>

</c:if>

</body>
</html>
