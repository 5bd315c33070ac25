package com.jalnorex.prospect.rpcontroller;

/**
 * <code>EnterpriseReportType</code> is a concrete subclass of {@link ReportType}
 * for enterprise reports.
 */
public class EnterpriseReportType extends ReportType {
	/**
	 * Every instance has the same name, so all instances are equal as report types.
	 */
	private static final long serialVersionUID = -2871967410899122222L;

	public EnterpriseReportType() {
		// This name is what makes two report types equal.
		super("enterprise.report");
	}

}
