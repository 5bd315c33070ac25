package com.jalnorex.prospect.enterprise.api.interfaces.oem;

/**
 *
 * This exception is the parent Exception of all OEM Exceptions
 */
public class OEMException extends Exception  {
	/**
	 * Fixed serial id so instances stay compatible across builds when serialized.
	 */
	static final long serialVersionUID = -1;
	/**
	 * @param message
	 */
	public OEMException(String message) {
		// Carries only the message, with no cause.
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public OEMException(String message, Throwable cause) {
		super(message, cause);
	}
}
