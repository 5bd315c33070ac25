/*
 * Struts action that shows a monitor report. It builds an AbsViewReport for the form's view action
 * type and runs first its checking step, then its view step, with the Id, IdType, IdStatus, JobId
 * and TaskNo request parameters. Any failure turns off the please-wait flag and saves an error,
 * and the viewPage forward is returned in every case.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsViewReport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ViewAction extends MonitorBaseAction {
	
	public ActionForward dispatchMon (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		HttpSession session = request.getSession();
		ViewPageBean vpBean = (ViewPageBean)form;
		
		try {
    		// Each step gets its own report object. A missing or non-numeric Id fails parseInt and
    		// ends in the general error, and a failed check stops before viewReport runs.
    		AbsViewReport.create(vpBean.getViewActionType(), session, request, response).viewReportChecking(	
    				Integer.parseInt(request.getParameter("Id")), request.getParameter("IdType"), request.getParameter("IdStatus"), 
    				request.getParameter("JobId"), request.getParameter("TaskNo"));
			AbsViewReport.create(vpBean.getViewActionType(), session, request, response).viewReport(	
    				Integer.parseInt(request.getParameter("Id")), request.getParameter("IdType"), request.getParameter("IdStatus"), 
    				request.getParameter("JobId"), request.getParameter("TaskNo"));
		} catch (LocalizedException e) {
			vpBean.setShowPleaseWait(false);
    		createAndSaveActionError(e, request);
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
