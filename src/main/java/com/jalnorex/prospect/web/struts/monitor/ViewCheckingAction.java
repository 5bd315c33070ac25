/*
 * Struts action for the first stage of viewing a report. It runs only the AbsViewReport checking
 * step for the request's Id, IdType, IdStatus, JobId and TaskNo. On success it turns on the
 * please-wait flag and stores those same parameters through setUrlString. Failures clear the flag
 * and save an error, and the viewPage forward is returned either way.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsViewReport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewCheckingAction extends MonitorBaseAction {
	
	public ActionForward dispatchMon (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		ViewPageBean vpBean = (ViewPageBean)form;
		
		try {
    		AbsViewReport.create(vpBean.getViewActionType(), session, request, response).viewReportChecking(	
    				Integer.parseInt(request.getParameter("Id")), request.getParameter("IdType"), request.getParameter("IdStatus"), 
    				request.getParameter("JobId"), request.getParameter("TaskNo"));
    		// Reached only when the check throws nothing, so please-wait is shown only for
    		// requests that passed it.
    		vpBean.setShowPleaseWait(true);
	    	vpBean.setUrlString(request.getParameter("Id"), request.getParameter("IdType"), request.getParameter("IdStatus"),
	    			request.getParameter("JobId"), request.getParameter("TaskNo"));
		} catch (ForwardRuntimeException e) {
			vpBean.setShowPleaseWait(false);
    		createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
        } catch (Exception e) {
        	vpBean.setShowPleaseWait(false);
			createAndSaveActionError("monitor.exception.general", new String[]{getStackTrace(e)}, request);
		}
		return mapping.findForward("viewPage");	
	}

}
