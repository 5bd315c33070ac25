package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.web.ProspectSession;

import javax.servlet.http.HttpServletRequest;

/**
 * Class SessionAction is the top of the hierarchy that supports session management
 * of ProspectSession objects for web-applications (see com.jalnorex.prospect.web.ProspectSession).
 * Derived actions store their ProspectSession in the HttpSession under the
 * attribute "prospect" by calling setProspectSession.
 */
public abstract class SessionAction extends BaseAction {
	/**
	 * Stores the given ProspectSession in the HttpSession of the request under the
	 * attribute "prospect", replacing any ProspectSession stored there before.
	 * 
	 * @param ps - the ProspectSession to store
	 * @param request - the current request
	 */
	protected void setProspectSession(ProspectSession ps,
			HttpServletRequest request) {
		// getSession() creates an HttpSession when none exists, so this call always leaves the
		// attribute set; a later read of "prospect" returns this exact instance until it is
		// replaced.
		request.getSession().setAttribute("prospect", ps);
	}
}
