package com.jalnorex.prospect.web.struts.splash;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * The VendorActionHandler interface declares a simple method that
 * dispatches a action according to the parameters from the HTTP request.
 *
 * This vendor specific action handler makes it possible vendors to inject
 * their specific logic into the action.
 *
 */
public interface VendorActionHandler {

	/**
	 * Dispatch the action based upon the given HTTP request/response pair.
	 *
	 * @param request		The HTTP Request from the client
	 * @param response		The HTTP response to send back to the client
	 * @return				<code>true</code> if the action was handled by the vendor specific implementation,
	 * 						or <code>false</code> if the default implementation should handle the action.
	 */
	public boolean handleAction(HttpServletRequest request, HttpServletResponse response);
	
}
