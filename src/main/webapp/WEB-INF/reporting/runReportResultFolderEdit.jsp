<table cellpadding=0 cellspacing=2 border=0>
    <tr valign=top>
        <td width="99%" class="bodyTextBold">Report results stored in:</td>
        <td width="1%" align=right><input type=image src="images/buttons/sage/set.gif" width=42 height=18 border=0 onclick="this.form.runReqState.value='folderSelect_view';"  alt="set"></td>
    </tr>
    <tr>
        <td colspan=2 class="bodyText">
    <table cellpadding=0 cellspacing=4 border=0>
        <tr>
            <td nowrap>
                <html:select property="folderDomain" onchange="this.form.submit();">
                    <html:optionsCollection property="folderDomains"/>
                </html:select>
            </td>
        </tr>

    <c:if test="${RunReportForm.folderDomain == 'public'}">
        <tr>
            <td nowrap>
                <table cellpadding=0 cellspacing=1 border=0 bgcolor="#999999" width="100%">
                    <tr bgcolor="#CCCCCC">
                        <td class="chartHeader" align=center>WITH THE FOLLOWING PERMISSIONS:</td>
                    </tr>
                </table>
                <table cellpadding=0 cellspacing=1 border=0 bgcolor="#999999" width="100%">
                    <tr bgcolor="#CCCCCC">
                        <td colspan=3>
                            <table border=0><tr><td class="chartHeader">[ <a href="">edit permissions</a> ]</td></tr></table>
                        </td>
                    </tr>
                    <tr bgcolor="#E5E5E5">
                        <td width="90%">
                            <table cellpadding=0 cellspacing=0 border=0 width="100%">
                                <tr>
                                    <td class="chartHeader"><a href="" class="chartLink">NAME</a></td>
                                    <td align=right><img src="images/arrow_descend.gif" width=15 height=12 border=0 alt="click to change to ascending order"></td>
                                </tr>
                            </table>
                        </td>
                        <td class="chartHeader" align=center width="5%"><a href="" class="chartLink">READ</a></td>
                        <td class="chartHeader" align=center width="5%"><a href="" class="chartLink">WRITE</a></td>
                    </tr>
                    <tr bgcolor="#FFFFFF">
                        <td class="chartText" nowrap>Default Umask</td>
                        <td class="chartText" nowrap align=center>X</td>
                        <td class="chartText" nowrap align=center>&nbsp;</td>
                    </tr>
                </table>
            </td>
        </tr>
    </c:if>
    <c:if test="${(RunReportForm.folderDomain == 'public') or (RunReportForm.folderDomain == 'private')}">


        <tr>
            <td>
                <c:set var="runReportFormBean" value="${RunReportForm}"/>
                <c:set var="folderSelect" value="${runReportFormBean.folderSelect}"/>
                <jsp:useBean id="folderSelect" type="com.jalnorex.prospect.web.struts.common.FolderSelect" scope="page"/>
                <html:select property="folderSelect.selectedOptionValue">
                    <c:forEach var="option" items="${folderSelect.options}">
                        <option value="<c:out value='${option.value}'/>" <c:if test="${folderSelect.selectedOptionValue == option.value}">selected</c:if>><c:out value="${option.label}" escapeXml="false"/></option>
                    </c:forEach>
                </html:select>
                <br>

            </td>
        </tr>
    </c:if>

    </table>
     <c:out value="${RunReportForm.folderDomain}"/>
        </td>
    </tr>
</table>