package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * The exception indicates that a report has failed during processing.
 */
public class ReportProcessingException extends WmNestedCheckedException {
	private static final long serialVersionUID = -5331836017831901440L;
	
	/**
	 * Delegates with a null cause.
	 */
	public ReportProcessingException(String message) {
		this(message, null);
	}
	
	public ReportProcessingException(String message, Throwable cause) {
		super(message, cause);
	}

}
