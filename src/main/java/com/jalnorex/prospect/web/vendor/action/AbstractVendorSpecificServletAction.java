/*
 * Base for vendor actions that serve a servlet request: they need the HTTP request and response as
 * parameters, and the input string chooses which handler runs.
 */
package com.jalnorex.prospect.web.vendor.action;

import com.jalnorex.common.vendor.action.AbstractVendorSpecificAction;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;

public abstract class AbstractVendorSpecificServletAction extends AbstractVendorSpecificAction<String, Void> {

	@Override
	protected String[] getRequiredParameters() {
		return new String[] { "http.request", "http.response" };
	}

	/**
	 * Matches servlet.do.get or servlet.do.post case-insensitively; other names, null included,
	 * throw, and the result is always null because the output type is Void.
	 */
	@Override
	protected Void performAction(String input) throws VendorSpecificActionException {
		if ("servlet.do.get".equalsIgnoreCase(input)) {
			doGet();
		} else if ("servlet.do.post".equalsIgnoreCase(input)) {
			doPost();
		} else {
			throw new VendorSpecificActionException("Invalid section name: [" + input + "]. " +
					"Must be one of: { [" + "servlet.do.get" + "], [" + "servlet.do.post" + "] }" );
		}

		return null;
	}

	protected abstract void doGet() throws VendorSpecificActionException;
	protected abstract void doPost() throws VendorSpecificActionException;

}
