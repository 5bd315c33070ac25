/*
 * Starts a monitoring view report by reading the page bean from the session, creating a report
 * handler for its action type and starting it. Any failure is recorded as an action error rather
 * than thrown, so the "monitor" forward is always returned.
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

/**
 * Start monitoring View Page Report.
 */

public final class ViewStartAction extends MonitorBaseAction {

    /**
     * process get monitoring data 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward dispatchMon(ActionMapping     mapping,
    					ActionForm        form,
                        HttpServletRequest request,
                        HttpServletResponse response) {

        HttpSession session = request.getSession();
        // If no bean was stored under this key, the call below throws NullPointerException, which
        // the general handler reports.
        ViewPageBean viewPageBean = (ViewPageBean) session.getAttribute("viewPageBean");
  
        try {
            AbsViewReport viewTab = AbsViewReport.create(viewPageBean.getViewActionType(), session, request, response );
            viewTab.ViewReportStart();

        } catch (ForwardRuntimeException e) {
			// The exception already carries its own message key and parameters, which are passed
			// through unchanged.
			createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
		} catch (Exception e) {
			// Any other failure uses the general key, with the exception message as its only
			// parameter.
			createAndSaveActionError("monitor.exception.general", new String[] {e.getMessage()}, request);
		}
                    
        // Forward control to the result view
        return mapping.findForward("monitor");
    }


}
