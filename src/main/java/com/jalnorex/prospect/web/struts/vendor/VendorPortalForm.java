package com.jalnorex.prospect.web.struts.vendor;

import java.util.HashMap;

import org.apache.struts.action.ActionForm;

/**
 * The <code>VendorPortalForm</code> class is a normal ActionForm that
 * accepts the parameter-style approach.  The parameters are all set on
 * a single form with convenient accessor and mutator methods defined here.
 */
public class VendorPortalForm extends ActionForm {

	private static final long serialVersionUID = 5668753768503363845L;

	/**
	 * Any key is accepted, including null, and a null value cannot be told apart from an absent
	 * parameter.
	 */
	private HashMap<String,Object> params;

	public VendorPortalForm() {
		this.params = new HashMap<String,Object>();
	}

	/**
	 * Get a parameter value
	 * @param paramName			The name of the parameter to get
	 * @return	The value of the given parameter, or <code>null</code>
	 * 			if the given parameter does not exist.
	 */
	public Object getParameter(String paramName) {
		Object value = params.get(paramName);
		return (value);
	}

	/**
	 * Set the value of a specific parameter.
	 * @param paramName			The name of the parameter to set
	 * @param value				The value of the given parameter, or <code>null</code>
	 * 							to reset the value of the given parameter.
	 * @return	The previous value of the given parameter, or <code>null</code>
	 * 			if there was none.
	 */
	public Object setParameter(String paramName, Object value) {
		// The value is stored under paramName as given, so a later put with the same name replaces
		// it.
		return params.put(paramName, value);
	}

}
