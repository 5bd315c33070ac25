/*
 * Checked exception for report type failures, such as those ReportDefinition.getReportType may
 * throw; its four constructors pass straight to Exception.
 */
package com.jalnorex.prospect.rpcontroller;

public class ReportTypeException extends Exception {
	private static final long serialVersionUID = -503067942198235959L;
	public ReportTypeException() {
		super();
	}

	public ReportTypeException(String s) {
		super(s);
	}

	public ReportTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReportTypeException(Throwable cause) {
		super(cause);
	}
}
