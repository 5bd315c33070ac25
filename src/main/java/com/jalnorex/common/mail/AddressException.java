package com.jalnorex.common.mail;

/**
 * Thrown when a mail address is missing or cannot be parsed.
 */
public class AddressException extends MessagingException
{
	public AddressException(String message)
	{
		super(message);
	}

	public AddressException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
