package com.jalnorex.common.vendor.action.util;

import com.jalnorex.common.util.DeploymentProps;

/**
 * Licence checks for the vendor specific code.
 */
public class VendorLicenseManager
{
	/**
	 * @return true if the licence server of this installation answers
	 */
	public static boolean isLicenseServerAvailable()
	{
		// Asked on every call; the answer is not cached here.
		return DeploymentProps.getInstance().isLicenseServerAvailable();
	}
}
