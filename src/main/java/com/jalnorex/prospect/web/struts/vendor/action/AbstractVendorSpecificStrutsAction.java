/*
 * Base for vendor actions run from a Struts action: it requires the request, response, mapping and
 * form among its parameters and returns an ActionForward, with subclasses supplying performAction.
 */
package com.jalnorex.prospect.web.struts.vendor.action;

import com.jalnorex.common.vendor.action.AbstractVendorSpecificAction;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;
import com.jalnorex.prospect.web.struts.vendor.VendorPortalForm;

import org.apache.struts.action.ActionForward;

public abstract class AbstractVendorSpecificStrutsAction extends AbstractVendorSpecificAction<Void,ActionForward> {

	@Override
	protected String[] getRequiredParameters() {
		return new String[] { 	"http.request", "http.response",
								"struts.action.mapping", "struts.action.form" };
	}

	@Override
	protected abstract ActionForward performAction(Void input) throws VendorSpecificActionException;
	
	/**
	 * Casts the form stored under struts.action.form; any other type there throws
	 * ClassCastException.
	 */
	protected VendorPortalForm getVendorActionForm() {
		return ((VendorPortalForm)params.get("struts.action.form"));
	}
	
}
