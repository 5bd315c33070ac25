package com.jalnorex.common.mail;

/**
 * Thrown when a mail cannot be sent.
 */
public class MessagingException extends Exception
{
	public MessagingException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace is reported too.
	 */
	public MessagingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
