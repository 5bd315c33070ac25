          <!-- SHOW NOTIFY HERE -->
                <br><br>
                <table cellpadding=0 cellspacing=4 border=0 width="500">
    <c:if test="${RunReportForm.notifyTransaction == 'true'}">
                    <tr>
                        <td align=center class="bodyTextBold">The following notification set up was successful.<br>A URL will be emailed to the specified recipients when the results are ready.</td>
                    </tr>
                    <tr>
                        <td class="bodyTextBold">&nbsp;</td>
                    </tr>
    </c:if>
                    <tr>
                        <td>
                            <table cellpadding=2 cellspacing=1 border=0 bgcolor="#CCCCCC" width="100%">
                                <tr bgcolor="#F0F0EC">
                                    <td>
    <c:choose>
        <c:when test="${RunReportForm.notifyUserMode == 'true'}">
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Notify the following user(s):</td>
                                                <td width="1%" align=right><input type=image src="images/buttons/sage/set.gif" onclick="this.form.runReqState.value='user_set';"  width=42 height=18 border=0 alt="set"></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText">
                                                    <html:text property="notifyMailList" size="50"/>

                                                </td>
                                            </tr>
                                        </table>
        </c:when>
        <c:otherwise>
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Notify the following user(s):</td>
                                                <td width="1%" align=right><c:if test="${RunReportForm.notifyTransaction == 'true'}"><input type=image src="images/buttons/sage/edit.gif"  onclick="this.form.runReqState.value='user_edit';" width=42 height=18 border=0 alt="edit"></c:if></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText"><c:out value="${RunReportForm.notifyMailListDisplay}"/></td>
                                            </tr>
                                        </table>
        </c:otherwise>
    </c:choose>
                                    </td>
                                </tr>
                            </table>
                        </td>
                    </tr>
                    <tr>
                        <td>
                            <table cellpadding=2 cellspacing=1 border=0 bgcolor="#CCCCCC" width="100%">
                                <tr bgcolor="#F0F0EC">
                                    <td>
    <c:choose>
        <c:when test="${RunReportForm.notifyViewMode == 'true'}">
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Default View:</td>
                                                <td width="1%" align=right><input type=image src="images/buttons/sage/set.gif"  onclick="this.form.runReqState.value='view_set';" width=42 height=18 border=0 alt="set"></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText">
                                                                            <table cellpadding=0 cellspacing=2 border=0>
                    		<tr>
		                        <td class="bodyTextSm" align=right>View Type:</td>
                        		<td>
                                    <html:select property="runViewTypeXML" onchange="this.form.submit();">
                                        <html:optionsCollection property="runViewTypeXMLs"/>
                                    </html:select>
                                </td>
                            </tr>
<c:if test="${runViewTypeXML ne ''}">
                            <tr>
                                <td class="bodyTextSm" align=right>Data Type:</td>
                                <td>
                                    <html:select property="runViewTypeXMLOutput" onchange="this.form.submit();">
                                        <html:optionsCollection property="runViewTypeXMLOutputs"/>
                                    </html:select>
                                </td>
                            </tr>
</c:if>


<c:if test="${(RunReportForm.runViewTypeXML == '1') and (RunReportForm.runViewTypeXMLOutput == '12')}">
                            <tr>
                                <td class="bodyTextSm" align=right>Chart Style:</td>
                                <td>
                                    <html:select property="chartType">
                                        <html:optionsCollection property="chartTypes"/>
                                    </html:select>
                                </td>
                            </tr>
</c:if>


<c:if test="${(RunReportForm.runViewTypeXML == '1') and ((RunReportForm.runViewTypeXMLOutput == '12') or (RunReportForm.runViewTypeXMLOutput == '13'))}">
                            <tr>
                                <td class="bodyTextSm" align=right>Chart Size:</td>
                                <td>
                                    <table cellpadding=0 cellspacing=2 border=0>
                                        <tr>
                                            <td><html:text property="runReportWidth" size="5"/></td>
                                            <td class="bodyTextSm" nowrap>(width)</td>
                                            <td nowrap class="bodyTextSm">X</td>
                                            <td><html:text property="runReportHeight" size="5"/></td>
                                            <td class="bodyTextSm">(height)</td>
                                        </tr>
                                    </table>
                                </td>
                            </tr>
</c:if>


                            <tr>
                                <td class="bodyTextSm">&nbsp;</td>
                                <td>
                                    <table cellpadding=0 cellspacing=2 border=0>
                                        <tr>
                                            <td><html:checkbox property="runReportNewWindow"/></td>
                                            <td nowrap class="bodyTextSm">Show in a new window</td>
                                        </tr>
                                    </table>
                                </td>
                            </tr>
                        </table>

                                                </td>
                                            </tr>
                                        </table>
        </c:when>
        <c:otherwise>
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <input type=hidden name="type" value="notify">
                                            <input type=hidden name="view" value="edit">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Default View:</td>
                                                <td width="1%" align=right><c:if test="${RunReportForm.notifyTransaction == 'true'}"><input type=image src="images/buttons/sage/edit.gif"  onclick="this.form.runReqState.value='view_edit';" width=42 height=18 border=0 alt="edit"></c:if></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText"><c:out value="${RunReportForm.viewSettingsDisplay}"/></td>
                                            </tr>
                                        </table>
        </c:otherwise>
    </c:choose>
                                    </td>
                                </tr>
                            </table>
                        </td>
                    </tr>
                    <tr>
                        <td>
                            <table cellpadding=2 cellspacing=1 border=0 bgcolor="#CCCCCC" width="100%">
                                <tr bgcolor="#F0F0EC">
                                    <td>
    <c:choose>
        <c:when test="${RunReportForm.notifyLocationMode == 'true'}">
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <input type=hidden name="type" value="notify">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Report results stored in:</td>
                                                <td width="1%" align=right><input type=image src="images/buttons/sage/set.gif"  onclick="this.form.runReqState.value='location_set';" width=42 height=18 border=0 alt="set"></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText">
                                                    <table cellpadding=0 cellspacing=4 border=0>
                                                        <tr>
                                                            <td>
                                                                <select>
                                                                    <option>Private Domain</option>
                                                                    <option>Public Domain</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;Corporate</option>
                                                                    <option selected>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Graphs</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Traffic</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Blocking</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH Dropped Calls</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Traffic</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Blocking</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell SDCCH Dropped Calls</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell Handover</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell Outage</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH n-Worst Cells</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Cell TCH n-Best Cells</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;BSS Cell TCH Traffic</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Location Area Paging</option>
                                                                    <option>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Processor Load</option>
                                                                </select>
                                                            </td>
                                                        </tr>
                                                        <tr>
                                                            <td>
                                                                <select multiple class="input350" size=10>
                                                                    <option>Cell TCH Traffic</option>
                                                                    <option>Cell TCH Blocking</option>
                                                                    <option>Cell TCH Dropped Calls</option>
                                                                    <option>Cell SDCCH Traffic</option>
                                                                    <option>Cell SDCCH Blocking</option>
                                                                    <option>Cell SDCCH Dropped Calls</option>
                                                                    <option>Cell Handover</option>
                                                                    <option>Cell Outage</option>
                                                                    <option>Cell TCH n-Worst Cells</option>
                                                                    <option>Cell TCH n-Best Cells</option>
                                                                    <option>BSS Cell TCH Traffic</option>
                                                                    <option>Location Area Paging</option>
                                                                    <option>Processor Load</option>
                                                                </select>
                                                            </td>
                                                        </tr>
                                                    </table>
                                                </td>
                                            </tr>
                                        </table>
        </c:when>
        <c:otherwise>
                                        <table cellpadding=0 cellspacing=2 border=0 width="100%">
                                            <tr valign=top>
                                                <td width="99%" class="bodyTextBold">Report results stored in:</td>
                                                <td width="1%" align=right><c:if test="${RunReportForm.notifyTransaction == 'true'}"><input type=image src="images/buttons/sage/edit.gif" onclick="this.form.runReqState.value='location_edit';" width=42 height=18 border=0 alt="edit"></c:if></td>
                                            </tr>
                                            <tr>
                                                <td colspan=2 class="bodyText">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/private area/NW region/somewhere/</td>
                                            </tr>
                                        </table>
        </c:otherwise>
    </c:choose>
                                    </td>
                                </tr>
                            </table>
                        </td>
                    </tr>
    <c:if test="${RunReportForm.notifyTransaction == 'true'}">

                    <tr>
                        <td align=center>
                            <table cellpadding=0 cellspacing=4 border=0>
                                <tr>
                                    <td><input type=image src="images/buttons/sage/submit.gif" onclick="this.form.runReqState.value='notify_apply';" width=54 height=18 border=0 alt="submit"></td>
                                    <td><input type=image src="images/buttons/sage/cancel.gif" onclick="this.form.runReqState.value='notify_cancel';" width=54 height=18 border=0 alt="cancel"></td>
                                </tr>
                            </table>
                        </td>
                    </tr>
    </c:if>
                </table>
                <br><br>
