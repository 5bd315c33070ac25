/*
 * Routes a click on a Reporting subtab by the selection name from getTabItemSelection. The name
 * picks either a forward from the Struts mapping or a browser redirect to the open, delete,
 * schedule or report-group pages, with the mode passed in ActionType. Before some redirects it
 * drops session-scoped forms so the target page builds a fresh one. getDefaultSubtab reports the
 * preferred subtab in lower case, the same case as the names compared here.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.SubtabAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportingAction extends BaseAction implements SubtabAction {

	/**
	 * Determines which subtab item the user has requested and forwards
	 * or redirects to the page for it.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		log.info("In Reporting action");
		
		String tabItemSelection = getTabItemSelection(request);
		
		
		String forwardTo = null;
		// Passed as the redirect flag, so each of these returns makes the browser issue a new
		// request instead of forwarding inside the server, and the query strings travel in the
		// URL.
		boolean REDIRECT_TRUE = true;
		// Besides the fallback, this is the only branch that forwards through the mapping, after
		// flagging the session's reporting form for editing.
		if ("define report".equals(tabItemSelection)) {
			prepareReportingFormForEditting(request);
			forwardTo = "editReport";			
		} else if ("open report".equals(tabItemSelection)) {
			return new ActionForward("OpenDeleteReport.do?ActionType=Open", REDIRECT_TRUE);						
		} else if ("delete report".equals(tabItemSelection)) {
			return new ActionForward("OpenDeleteReport.do?ActionType=Delete", REDIRECT_TRUE);						
		} else if ("new schedule".equals(tabItemSelection)) {
			// remove old form that could have junk in it
			request.getSession().removeAttribute("OpenDeleteReportForm");
			removeMostlySchedulingFormsFromHttpSession(request);
			return new ActionForward("OpenDeleteReport.do?ActionType=OpenForNewSchedule", REDIRECT_TRUE);						
		} else if ("define report group".equals(tabItemSelection)) {
			// remove old form that could have junk in it
			request.getSession().removeAttribute("OpenDeleteReportForm");
			return new ActionForward("ProcessReportGroup.do?ActionType=openForNewReportGroup", REDIRECT_TRUE);						
		} else if ("open report group".equals(tabItemSelection)) {
			return new ActionForward("OpenDeleteReportGroup.do?ActionType=Open", REDIRECT_TRUE);						
		} else if ("delete report group".equals(tabItemSelection)) {
			return new ActionForward("OpenDeleteReportGroup.do?ActionType=Delete", REDIRECT_TRUE);	
		} else if ("open schedule".equals(tabItemSelection)) {
			removeMostlySchedulingFormsFromHttpSession(request);
			return new ActionForward("OpenDeleteSchedule.do?ActionType=Open", REDIRECT_TRUE);	
		} else if ("delete schedule".equals(tabItemSelection)) {
			removeMostlySchedulingFormsFromHttpSession(request);
			return new ActionForward("OpenDeleteSchedule.do?ActionType=Delete", REDIRECT_TRUE);						
		} else {
			// Any unmatched or null selection lands on the general "reporting" forward.
			forwardTo = "reporting";
		}

		return mapping.findForward(forwardTo);
	}

    /**
     * Does nothing when the session holds no reporting form, so "define report" then forwards to
     * editReport without the edit flag set.
     */
    private void prepareReportingFormForEditting(HttpServletRequest request) {
    	ReportingForm reportingForm = HttpSessionHelper.getReportingForm(request);
        if (reportingForm != null) {
        	reportingForm.setShowEdit(true);    
        }
	}


	/**
	 * Removes the scheduling form from the session.
	 */
	private void removeMostlySchedulingFormsFromHttpSession(HttpServletRequest request) {
		request.getSession().removeAttribute("SaveScheduleForm");
	}

	protected String getTabName() {
		return "Reporting";
	}

	/**
	 * Returns the default reporting subtab from the preferences, in lower case.
	 */
	public String getDefaultSubtab(PreferencesBean ppBean) {		
	    // The preference value must be non-null, and lower-casing it lets it match the lower-case
	    // names tested in dispatch.
	    return ppBean.getDefaultPage4Reporting().toLowerCase();
	}
}
