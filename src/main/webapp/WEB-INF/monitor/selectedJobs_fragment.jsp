
	<tr valign=top>
<td>
	<table cellpadding=0 cellspacing=1 border=0 bgcolor="#333300" width="100%">

	<tr bgcolor="#A7B693"><!--A7B693-->
	<td>
		<table cellpadding=0 cellspacing=3 border=0 width="100%">
		<tr>
		<td width="99%" class="tableHeader">Selected Jobs </td>
		<td align=right width="1%">
			<table cellpadding=0 cellspacing=0 border=0>
			<tr>
        	<td></td>
			</tr>
			</table>
		</td>
		</tr>
		</table>
	</td>
	</tr>
	<tr>
	<td>
		<table cellpadding=1 cellspacing=1 border=0 bgcolor="#999999" width="100%">

		<tr bgcolor="#E5E5E5">
			
		<td class=chartHeader noWrap>AUTHENTICATED</td>
 
 			<c:if test="${not empty mpBean.headerArray}">
			    <c:forEach var="list" items="${mpBean.headerArray}">
					<td width='<c:out value="${list.percent}"/>'>
						<table cellpadding=0 cellspacing=0 border=0 width="100%">
						<tr>
						<td class="chartHeader" nowrap><c:out value="${list.name}"/></td>
						</tr>
						</table>
					</td>
			    </c:forEach>
			</c:if>
          
			<c:if test="${not empty vpBean.selectedList}">
			    <c:forEach var="jobsList" items="${vpBean.selectedList}">
			      <tr bgcolor="#FFFFFF">
					<c:choose>
					  <c:when test="${jobsList.authenticated}">
						<td class="chartText" bgcolor="#FFFFFF"><input type=checkbox value='<c:out value="${jobsList.jobId}"/>' checked disabled/></td>
					  </c:when>
					  <c:otherwise>
						<td class="chartText" bgcolor="#FFFFFF"><input type=checkbox value='<c:out value="${jobsList.jobId}"/>' disabled/></td>
					  </c:otherwise>
					</c:choose>
				  <td class="chartText" nowrap><c:out value="${jobsList.jobId}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.taskNo}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.name}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.type.name}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.owner.name}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.scheduleString}"/></td>
				  <td class="chartText" nowrap><c:out value="${jobsList.status.name}"/></td>
			      </tr>
			    </c:forEach>
			</c:if>

			</table>
		</td>
		</tr>
			</tr>
			</table>
		</td>
		</tr>
		</table>
	</td>
	</tr>
	</table>
</td>
</tr>
</table>

<br>
<br>
