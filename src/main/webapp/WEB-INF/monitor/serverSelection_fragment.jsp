<html:form action="/ServerSelection.do">
	<td>
		<html:select property="serverSelect.selectedOptionValue" onchange="this.form.submit();">
			<c:forEach var="option" items="${mpBean.serverSelect.options}">
				<c:choose>
					<c:when test="${option.label == 'Web Enterprise Server'}">
       					<c:set var="optionLabel" value="Web E2E Server"/>
					</c:when>
					<c:otherwise>
       					<c:set var="optionLabel" value="${option.label}"/>
					</c:otherwise>
				</c:choose>
				<c:choose>
					<c:when test="${option.value == mpBean.serverSelect.selectedOptionValue}">
						<option selected value="<c:out value='${option.value}'/>">
							<c:out value="${optionLabel}" /></option>
					</c:when>
					<c:otherwise>
						<option value="<c:out value='${option.value}'/>">
							<c:out value="${optionLabel}" /></option>
					</c:otherwise>
				</c:choose>
			</c:forEach>
		</html:select>
	</td>
</html:form>