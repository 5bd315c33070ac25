package com.jalnorex.common.crypt;

/**
 * Thrown when a password cannot be encrypted, decrypted, stored or found.
 */
public class PasswordException extends Exception
{
	public PasswordException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying security or I/O failure as the cause.
	 */
	public PasswordException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
