/*
 * Handles a submit from the open-report page by reading which button was pressed and logging it.
 * It casts the form to OpenReportForm and reads the action button from fieldOp, and reads
 * fieldEdit only when fieldOp is "edit". Whatever the values, it forwards to the
 * "open_delete_report" mapping. Unrecognised or null button values fall through every branch
 * without error.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class OpenReportAction extends BaseAction {      
   
	/**
	 * The equals calls are made on the literals, so a null fieldOp or fieldEdit matches no branch
	 * instead of throwing.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		log.info("In OpenReport Action");
		
		ActionErrors errors = null;
		
		// The cast assumes the mapping for this action is configured with an OpenReportForm, and
		// any other form type throws ClassCastException.
		OpenReportForm openReportForm = (OpenReportForm) form;
		String actionBtnStatus = openReportForm.getFieldOp();
		String editBtnStatus = openReportForm.getFieldEdit();
		
		System.out.println("ACTION BUTTON STATUS: " + actionBtnStatus);
		System.out.println("EDIT BUTTON STATUS: " + editBtnStatus);		
		
		if ("noBtn".equals(actionBtnStatus)) {			
			log.info("<<<<<<<< no btn");
		} else if ("edit".equals(actionBtnStatus)) {
			// fieldEdit is only consulted when fieldOp is "edit", and otherwise its value is
			// ignored.
			if ("editName".equals(editBtnStatus)) {
				log.info("user clicked edit report name button");
			} else if ("editType".equals(editBtnStatus)) {
				log.info("user clicked edit report type button");
			} else if ("entityType".equals(editBtnStatus)) {
				log.info("user clicked edit entity type button");
			} else if ("fieldSel".equals(editBtnStatus)) {
				log.info("user clicked edit field selection button");
			} else if ("dateTime".equals(editBtnStatus)) {
				log.info("user clicked edit date time selection button");
			} else if ("filtering".equals(editBtnStatus)) {
				log.info("user clicked edit filtering button");
			} else if ("editExp".equals(editBtnStatus)) {
				log.info("user clicked edit expanded functions button");
			}
		} else if ("run".equals(actionBtnStatus)) {
			log.info("user clicked run button");
		} else if ("schedule".equals(actionBtnStatus)) {
			log.info("user clicked schedule button");
		} else if ("cancel".equals(actionBtnStatus)) {
			log.info("user clicked cancel button");
		}
		
		if (errors != null) {
		   saveErrors(request, errors);
		}
		
		return mapping.findForward("open_delete_report");
	}

	protected String getTabName() {
		return "Reporting";
	}
	
}
