/*
 * Checked exception for a report key that has no stored report. It keeps that key for
 * getRunnableReportPK.
 */
package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.exception.WmNestedCheckedException;

public class ReportNotFoundException extends WmNestedCheckedException {
	private static final long serialVersionUID = 3880574390691036150L;
	private RunnableReportPK _key = null;

	public ReportNotFoundException(RunnableReportPK key) {
		this(key, null);
	}

	public ReportNotFoundException(RunnableReportPK key, Throwable throwable) {
		// A null key fails here, because its report id is read to build the message.
		super("Report " + key.getReportId() + " was not found." , throwable);
		_key = key;
	}

	public RunnableReportPK getRunnableReportPK() {
		return _key;
	}

}
