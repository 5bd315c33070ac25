/*
 * Base for the monitor actions. dispatch logs the short class name and hands the request to the
 * subclass's dispatchMon, and getStackTrace turns an exception into HTML text for error messages.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class MonitorBaseAction extends BaseAction {

	public ActionForward dispatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		
		// The short name is the text after the last dot, for example "a.b.FilterAction" becomes
		// "FilterAction"; for a name with no dot, -1 + 1 gives 0 and the whole name is used.
		log.debug("In " + this.getClass().getName()
				.substring(this.getClass().getName().lastIndexOf('.') + 1));	
		return dispatchMon(mapping, form, request, response);
	}
	
	public abstract ActionForward dispatchMon(ActionMapping mapping,
      ActionForm form, HttpServletRequest request,
      HttpServletResponse response);
	
	protected String getStackTrace(Exception e) {

		// The message comes first and each stack frame follows, each ended by <br>; a null message
		// shows up as the text "null".
		StringBuffer bu = new StringBuffer(e.getMessage() + "<br>");

		for (int i = 0, n = e.getStackTrace().length; i < n; i++) {
			StackTraceElement stackTraceElement = e.getStackTrace()[i];
			bu.append(stackTraceElement.toString()).append("<br>");
		}
		return bu.toString();
	}
	
	protected String getTabName() {
		return "Monitor";
	}   
}
