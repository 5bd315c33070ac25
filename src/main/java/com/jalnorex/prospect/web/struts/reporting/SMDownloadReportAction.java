/*
 * A Struts action that sends the report-viewer request to the "window" forward whenever the form
 * is present and that forward is configured. It reads the session's monitor page bean only to log
 * whether a downloader install or upgrade is pending. When the form is null it returns the "error"
 * forward. When "window" is missing it appends a message to the form's error text and also returns
 * "error".
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SMDownloadReportAction extends BaseAction {

	private Log _log = LogFactory.getLog(this.getClass());
	
	public SMDownloadReportAction() {
	}
	  
	public ActionForward executeAction(
	    ActionMapping mapping,
	    ActionForm form,
	    HttpServletRequest request,
	    HttpServletResponse response) 
	{
		final String PROC = "SMDownloadReportAction::executeAction";
		_log.info(PROC);

		// get the ReportViewerForm
		ReportViewerForm rvForm = (ReportViewerForm)form;
		// A null form cannot carry error text, so it goes straight to the error forward.
		if(rvForm == null) {
			String errMsg = PROC + ": ReportViewerForm form is null!";
			_log.error(errMsg);
            return mapping.findForward("error");
		}
		
		// if flag isSmdInstalling in sessions monitorPageBean 
		// is true then sm-downloader needs to be installed
		MonitorPageBean monitorBean = (MonitorPageBean)request.getSession().getAttribute("monitorPageBean");
		// An absent monitor bean counts as no upgrade. The flag changes only logging, not the
		// forward chosen.
		boolean isUpgrade = monitorBean != null && monitorBean.isSmdInstalling();
		if(isUpgrade) {
			_log.info(PROC + " install/upgrade of sm-downloader is required");
		}
		// forward to 'window' for all cases
		_log.info(PROC + " - forwarding to SMDownloader...");
		ActionForward fwd = mapping.findForward("window");
		// findForward returns null when struts-config defines no "window" forward for this
		// mapping.
		if(fwd == null) {
			_log.error(PROC + " - no forwarding specified for 'window' - check struts-config.xml!");
			rvForm.getErrorTextPtr().append("Error getting SMDownloader page");
            return mapping.findForward("error");
        }
        return fwd;
	}
	
	/**
	 * Returns null, so no tab name is supplied.
	 */
	protected String getTabName() { return null; }
}
