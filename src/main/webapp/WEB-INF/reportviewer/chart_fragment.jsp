
          </td>
            
            <td bgcolor="#FFFFFF" width="100%" align=top valign=top>
            

<html:errors/>

<table width="100%" border="0" cellspacing="5">
   <tr>
      <td>
          <c:if test="${not empty rvForm.rvBean.reportChart.chartFileNames}">
             <c:forEach var="fileName" items="${rvForm.rvBean.reportChart.chartFileNames}">
              
               <c:choose>                                                                                                                                                                                                 
                   <c:when test="${not empty rvForm.rvBean.reportChart.settings.path}">                                                                                                                                                           
                      <img SRC="/pweb/<c:out value="${fileName}"/>"        
                       HEIGHT='<c:out value="${rvForm.rvBean.reportChart.settings.height}"/>' 
                       WIDTH='<c:out value="${rvForm.rvBean.reportChart.settings.width}"/>' 
                       usemap="#<c:out value="${fileName}"/>" 
                       BORDER='0'>
                   </c:when>
                   <c:otherwise>
                      <img SRC="/pweb/servlet/chart?filename=<c:out value="${fileName}"/>"        
                       HEIGHT='<c:out value="${rvForm.rvBean.reportChart.settings.height}"/>' 
                       WIDTH='<c:out value="${rvForm.rvBean.reportChart.settings.width}"/>' 
                       usemap="#<c:out value="${fileName}"/>" 
                       BORDER='0'>
                   </c:otherwise>
               </c:choose>                                                   
              
             </c:forEach>
          </c:if>                                                           
      </td>
   </tr>                                                        
</table>
 
  <c:if test="${rvForm.rvBean.reportChart.settings.hints}">
     <c:out value="${rvForm.rvBean.chartReportHints}" escapeXml="false"/>
 </c:if>      
            
            </td>
        </tr>
    </table>

                                            

