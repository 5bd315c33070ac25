               <!--           
                *************************************
                *     ChartSettings_fragment.jsp       START *                                       
                *************************************
                -->
                <table cellpadding=2 cellspacing=1 border=0  bgcolor="CCCCCC">         
                    <tr bgcolor="#F0F0EC">
                        <td class="bodyTextSmBold">View:<br>
                            <html:select styleClass="input200" property="rvBean.reportChart.viewTypesSelect.selectedOptionValue" onchange="selectSubmit(this.form, 'viewType', false);">
                                <html:optionsCollection property="rvBean.reportChart.viewTypesSelect.options" value="value" label="label" />
                            </html:select>
                        </td>
                    </tr>
                    <tr bgcolor="#F0F0EC">
                        <td class="bodyTextSmBold">Chart Type:<br>
                          <html:select styleClass="input200" property="rvBean.reportChart.chartTypesSelect.selectedOptionValue" onchange="selectSubmit(this.form, 'chartType', 'true');">
                            <c:forEach var="option" items="${rvForm.rvBean.reportChart.chartTypesSelect.options}">
                            <option value="<c:out value='${option.value}'/>" <c:if test="${rvForm.rvBean.reportChart.chartTypesSelect.selectedOptionValue == option.value}">selected</c:if>><c:out value="${option.label}" escapeXml="false"/></option>
                            </c:forEach>                                             
                          </html:select>
                        </td>
                    </tr>                                                                                                                                                      
                    <tr bgcolor="#F0F0EC">
                      <td class="bodyTextSmBold">Selected Entity(s):<br>
                            <select <c:out value="${rvForm.rvBean.selectLenthControl}" escapeXml="false"/> name="rvBean.selectedEntitiesSelect.selectedOptionValues" multiple="multiple" size="5">
                              <c:forEach var="option" items="${rvForm.rvBean.selectedEntitiesSelect.options}">
                                 <option value="<c:out value='${option.value}'/>" 
                                    <c:forEach var="selectedValue" items="${rvForm.rvBean.selectedEntitiesSelect.selectedOptionValues}">
                                       <c:if test="${selectedValue == option.value}">selected</c:if>
                                    </c:forEach>
                                    > <c:out value="${option.label}" escapeXml="false"/>
                                 </option>
                              </c:forEach>
                            </select>    
                      </td>
                    </tr>
                    <tr bgcolor="#F0F0EC">
                      <td name="selectedDataSeries" class="bodyTextSmBold">Selected Field(s):<br>
                            <select <c:out value="${rvForm.rvBean.reportChart.selectLenthControl}" escapeXml="false"/> name="rvBean.reportChart.selectedFieldsSelect.selectedOptionValues" multiple="multiple" size="5" onchange="FieldsSlectSubmit(this.form, 'chartFields', 'true');"> 
                              <c:forEach var="option" items="${rvForm.rvBean.reportChart.selectedFieldsSelect.options}">
                                 <option value="<c:out value='${option.value}'/>" 
                                    <c:forEach var="selectedValue" items="${rvForm.rvBean.reportChart.selectedFieldsSelect.selectedOptionValues}">
                                       <c:if test="${selectedValue == option.value}">selected</c:if>
                                    </c:forEach>
                                    > <c:out value="${option.label}" escapeXml="false"/>
                                 </option>                                                                                                                                                           
                              </c:forEach>
                            </select>                                                                                                                                                           
                      </td>
                    </tr>                                                                                                


                   <c:if test="${rvForm.rvBean.reportChart.overlaidReport}">
                      
       <tr bgcolor="#F0F0EC">
           <td class="bodyTextSm">
               <table cellpadding=0 cellspacing=2 border=0 align="left">
               <!-- 1 = chart by enity, 2 = chart by field -->
                   <tr bgcolor="#F0F0EC">
                       <td class="bodyTextSmBold" colspan=2>Overlaid on:</td>
                       <td class="bodyTextSmBold" colspan=2>&nbsp;<c:out value='${rvForm.rvBean.reportChart.settings.overlaidInfo.chartEntityLabel}'/></td>
                   </tr>
                   <tr bgcolor="#F0F0EC">
                   </tr>
                   <tr bgcolor="#F0F0EC">                                                                           
                       <td class="bodyTextSmBold">&nbsp&nbsp&nbsp&nbsp</td>
                       <td class="bodyTextSmBold">PlotType:</td>
                       <td>&nbsp;</td>                                                                                   
                       <td class="bodyTextSmBold">Axis:</td>
                       <!-- <td class="bodyTextSmBold">Color:</td> -->
                   </tr>                                                                         
                  
                     <c:set var="itemIndex" value="0" scope="request" />

                     <c:forEach var="overlaidEntity" items="${rvForm.rvBean.reportChart.settings.overlaidInfo.overlaidPlotEntity}">
                        <tr bgcolor="#F0F0EC">
                            <td class="bodyTextSm" colspan=4><c:out value="${overlaidEntity}" escapeXml="false"/></td>
                        </tr>

                        <tr bgcolor="#F0F0EC">
                            <td class="bodyTextSmBold">&nbsp&nbsp&nbsp&nbsp</td>           
                            <td class="bodyTextSm">

                           <select name="plotType<c:out value="${itemIndex}" escapeXml="false"/>">
                               <c:set var="plotIndex" value="0" scope="request" />
                               <c:forEach var="plottype" items="${rvForm.rvBean.reportChart.settings.overlaidInfo.plotTypeList}">
                                    <c:choose>
                                      <c:when test="${rvForm.rvBean.reportChart.settings.overlaidInfo.plotTypeAry[itemIndex] == plottype.value}">
                                         <option selected value="<c:out value="${plotIndex}" escapeXml="false"/>"><c:out value="${plottype.label}" /></option>
                                      </c:when>
                                      <c:otherwise>
                                         <option value="<c:out value="${plotIndex}" escapeXml="false"/>"><c:out value="${plottype.label}" /></option>
                                      </c:otherwise>
                                    </c:choose>
                                  <c:set var="plotIndex" value="${plotIndex + 1}" scope="request" />           
                               </c:forEach>
                           </select>
                                                                       
                            </td>
                            <td>&nbsp;</td>                                  
                            <td class="bodyTextSm">                                                                                  
                           <select name="axisType<c:out value="${itemIndex}" escapeXml="false"/>">
                            <c:set var="axisIndex" value="0" scope="request" />
                               <c:forEach var="axistype" items="${rvForm.rvBean.reportChart.settings.overlaidInfo.axisTypeList}">
                                    <c:choose>
                                      <c:when test="${rvForm.rvBean.reportChart.settings.overlaidInfo.axisTypeAry[itemIndex] == axistype.value}">
                                         <option selected value="<c:out value="${axisIndex}" escapeXml="false"/>"><c:out value="${axistype.label}" /></option>
                                      </c:when>
                                      <c:otherwise>
                                         <option value="<c:out value="${axisIndex}" escapeXml="false"/>"><c:out value="${axistype.label}" /></option>
                                      </c:otherwise>
                                    </c:choose>
                                  <c:set var="axisIndex" value="${axisIndex + 1}" scope="request" />           
                               </c:forEach>
                            </select>                                         
                            </td>
                        </tr>
                     
                        <c:set var="itemIndex" value="${itemIndex + 1}" scope="request" />           
                          
                     </c:forEach>

               </table>                                                               
           </td>                                                             
       </tr>                                                                       
         
                              

                   </c:if>
  
                   <tr bgcolor="#F0F0EC">
                        <td class="bodyTextSmBold">
                            Chart size:<br>
                            Width:&nbsp; 
                            <html:text property="chartWidth" maxlength="4" size="4" styleClass="input50" onkeyup="ensurePositiveIntegerIncludingZero(this.form.chartWidth);"/>
                            Height:&nbsp;                             
                            <html:text property="chartHeight" maxlength="4" size="4" styleClass="input50" onkeyup="ensurePositiveIntegerIncludingZero(this.form.chartHeight);"/>
                        </td>
                    </tr>
                    <tr bgcolor="#F0F0EC">
                        <td class="bodyTextSmBold">                        
                            <html:checkbox property="rvBean.reportChart.settings.legendStr"/>
                            Show legend                                                                 
                        </td>                                                                                                                    
                    </tr>
                    <tr bgcolor="#F0F0EC">                                                             
                        <td class="bodyTextSmBold">                          
                            <html:checkbox property="rvBean.reportChart.settings.hintsStr"/>
                            Show hints
                        </td>                                                                     
                    </tr>
                                                                                                                          

                                   <tr bgcolor="#F0F0EC">
                        <td align=center>
                            <table cellpadding=0 cellspacing=2 border=0>
                                <tr>
                                    <td><html:image onclick="this.form.reportSubmitBtn.value='apply';" src="images/buttons/sage/apply.gif" border="0" alt="apply"/></td>
<!--
                                    <td><input type="image" name="" src="images/buttons/sage/newWindow.gif" border="0" 
                                     onclick="this.form.reportSubmitBtn.value='clone';openNewWindow('<c:out value='${rvForm.rvBean.cloneUrl}'/>', 
                                     '<c:out value='${rvForm.rvBean.cloneWindowName}'/>', '<c:out value='${rvForm.rvBean.cloneWindowOption}'/>');" alt="view report in new window"></td>
-->
                                </tr>
                            </table>
                        </td>
                    </tr>                              
                                                                                                               

                     
 
                </table>
               <!--           
                *************************************
                *     ChartSettings_fragment.jsp        END *                                       
                *************************************
                -->



