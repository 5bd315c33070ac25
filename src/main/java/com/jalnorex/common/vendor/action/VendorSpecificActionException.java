package com.jalnorex.common.vendor.action;

/**
 * Thrown when a vendor specific action cannot be found, set up or performed.
 */
public class VendorSpecificActionException extends Exception
{
	public VendorSpecificActionException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the cause, such as a class loading failure in the factory.
	 */
	public VendorSpecificActionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
