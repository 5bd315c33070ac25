package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.exception.WmNestedCheckedException;

/** 
 * The exception indicates that a report operation or its invocation has failed.
 */
public class ReportOperationException extends WmNestedCheckedException {
	private static final long serialVersionUID = -286124844898957393L;

	/**
	 * Delegates with a null cause.
	 */
	public ReportOperationException(String message) {
		this(message, null);
	}
	
	public ReportOperationException(String message, Throwable cause) {
		super(message, cause);
	}

}
