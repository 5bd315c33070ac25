/*
 * Reads the "notice_link" request parameter and, when it has a value, trims it, looks up that
 * notice in the deployment properties and puts it on the NoticesForm. Every request, with or
 * without a link, forwards to "notices".
 */
package com.jalnorex.prospect.web.struts.common.notices;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class used to retrieve a notice.
 */
public class NoticesAction extends BaseAction{

	private static final long serialVersionUID = -3796602182046156961L;

	//Return tab name...
	protected String getTabName(){
		// Returns null, so this action reports no tab.
		return null;
	}

	/**
	 * Called by BaseAction in order to do the notice-specific dispatching.
	 */
	public ActionForward dispatch(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
			{
		
		ActionForward forward = null;
	    String link = request.getParameter("notice_link");		    
	    
	    // When Utilities.noValue rejects the link, the form is not touched, yet the request still
	    // forwards to "notices".
	    if( ! Utilities.noValue(link) ) {
	    	link = link.trim();
	    	NoticesForm f = (NoticesForm) form;
	    	f.setNotice(DeploymentProps.getNotices(link));
 	    }
	    
	    forward = mapping.findForward("notices");
		return forward;
	}
}
