/*
 * Unchecked exception holding a message and, optionally, the exception that caused it.
 */
package com.jalnorex.prospect.enterprise.common.audit.error;

public class ActionLoggingException extends RuntimeException {

	private static final long serialVersionUID = 2845123812981713979L;

	public ActionLoggingException(String message) {
		super(message);
	}

	public ActionLoggingException(String message, Exception e) {
		super(message, e);
	}

}
