package com.jalnorex.common.vendor.action;

import com.jalnorex.common.util.DeploymentProps;

/**
 * Makes the vendor specific actions named in the deployment properties: the property of the
 * action's name (for example vendor.jaas_ldap.action) holds the class of the action, and the
 * properties NAME.PARAMETER hold its parameters.
 */
public class VendorSpecificActionFactory
{
	/**
	 * Created eagerly and has no state; every getAction call reads the properties anew.
	 */
	private static final VendorSpecificActionFactory _instance = new VendorSpecificActionFactory();

	public static VendorSpecificActionFactory getInstance()
	{
		return _instance;
	}

	/**
	 * A new instance of the named action, with its parameters set.
	 * @throws VendorSpecificActionException if no action of that name is configured or it cannot
	 * be made
	 */
	public AbstractVendorSpecificAction<Object, Object> getAction(String name) throws VendorSpecificActionException
	{
		String className = DeploymentProps.getVendorProperty(name);
		if (className == null || className.trim().length() == 0)
		{
			throw new VendorSpecificActionException("No vendor specific action is configured for [" + name + "]");
		}
		AbstractVendorSpecificAction<Object, Object> action;
		try
		{
			// A class that is not an AbstractVendorSpecificAction fails the cast inside the try,
			// so it is reported as VendorSpecificActionException too.
			action = (AbstractVendorSpecificAction<Object, Object>) Class.forName(className.trim()).newInstance();
		}
		catch (Exception e)
		{
			throw new VendorSpecificActionException("Cannot make the vendor specific action [" + name + "] of class "
					+ className, e);
		}
		String[] required = action.getRequiredParameters();
		for (int i = 0; required != null && i < required.length; i++)
		{
			String value = DeploymentProps.getVendorProperty(name + "." + required[i]);
			// Unset parameters are left out, so execute later reports them by name.
			if (value != null)
			{
				action.params.put(required[i], value);
			}
		}
		return action;
	}
}
