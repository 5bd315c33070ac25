/*
 * Base for report-viewer Struts actions: subclasses supply dispatch, and the helpers read the
 * rvBeanKey request parameter and format an exception as HTML text.
 */
package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class ReportViewerBaseAction extends BaseAction {
    public abstract ActionForward dispatch(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response);

    protected String getReportViewerBeanKey(HttpServletRequest req){
        // Null when the request has no rvBeanKey parameter.
        return req.getParameter("rvBeanKey");
    }

    protected String getStackTrace(Exception e){
        // A null message becomes the text "null" through string concatenation.
        StringBuffer sb = new StringBuffer(e.getMessage()+"<br>");
        
        int size = e.getStackTrace().length;
        // Each frame ends with "<br>", so a message plus two frames gives "msg<br>f1<br>f2<br>".
        for(int i=0; i<size; i++) {
            sb.append(e.getStackTrace()[i].toString()).append("<br>");
        }
        
        return sb.toString();
    }
    
}
