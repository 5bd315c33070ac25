/*
 * Logs the request, passes the logger and request to ProspectHttpUtils.getPostDataHash, and then
 * always forwards to the "open_delete_schedule" mapping. The submitted form must be an
 * OpenDeleteScheduleForm, or the cast throws ClassCastException before the forward.
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenScheduleAction extends BaseAction {
	public ActionForward dispatch(ActionMapping mapping, ActionForm af, HttpServletRequest request, HttpServletResponse response) {
		ActionErrors errors = null;

		log.info("In OpenScheduleAction action");

		ProspectHttpUtils.getPostDataHash(log, request);

		OpenDeleteScheduleForm form = (OpenDeleteScheduleForm) af;
		return mapping.findForward("open_delete_schedule");
	}

	protected String getTabName() {
		return "Reporting";
	}
}
