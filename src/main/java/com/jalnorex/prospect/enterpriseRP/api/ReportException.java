package com.jalnorex.prospect.enterpriseRP.api;

/**
 * Failure of the report service: a context, session, result or post-processor that cannot be
 * built or run. Unchecked, as the sessions and post-processors throw it from methods that do not
 * declare it.
 */
public class ReportException extends RuntimeException
{
	public ReportException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the underlying failure as the cause so its stack trace is not lost.
	 */
	public ReportException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
