
                     <c:if test="${not empty rvForm.rvBean.columnList}">                                                                                                              
                          <c:forEach var="colName" items="${rvForm.rvBean.columnList}">
                              <c:if test="${rvForm.rvBean.reportHTML.showAllColumns || (not colName.skip)}">

                                 <c:choose>                                   
                                     <c:when test="${colName.stringType}">
                                        <td nowrap class=reportText>
                                     </c:when>
                                     <c:when test="${colName.dateType}">
                                        <td align=center nowrap class=reportText>
                                     </c:when>
                                     <c:otherwise>
                                        <td align=right nowrap class=reportText>
                                     </c:otherwise>                        
                                 </c:choose>                     

                                    <c:if test="${not empty rowData}">
                                         <c:out value="${rowData.dataList[colName.order]}"/>
                                    </c:if>                                                   
                                 </td>
                              </c:if>                                          
                            </c:forEach>                                       
                        </c:if> 
                          
                                                                              
