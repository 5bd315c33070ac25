package com.jalnorex.common.vendor.action;

import java.util.HashMap;
import java.util.Map;

/**
 * An action that a vendor (OEM) deployment plugs in under a name such as
 * "vendor.jaas_ldap.action": it takes an input of type I and gives an output of type O.
 * VendorSpecificActionFactory makes it and fills params from the deployment properties.
 */
public abstract class AbstractVendorSpecificAction<I, O>
{
	/**
	 * The action's parameters by name.
	 */
	protected Map params = new HashMap();

	/**
	 * @return the names of the parameters that must be set before the action runs
	 */
	protected abstract String[] getRequiredParameters();

	/**
	 * execute calls this only after every required parameter is non-null.
	 */
	protected abstract O performAction(I input) throws VendorSpecificActionException;

	/**
	 * Check that every required parameter is set, then perform the action.
	 */
	public O execute(I input) throws VendorSpecificActionException
	{
		String[] required = getRequiredParameters();
		// A null array means no parameters are required.
		for (int i = 0; required != null && i < required.length; i++)
		{
			// A key mapped to null counts as missing.
			if (params.get(required[i]) == null)
			{
				throw new VendorSpecificActionException("Missing parameter [" + required[i] + "] of the vendor specific action "
						+ getClass().getName());
			}
		}
		return performAction(input);
	}
}
