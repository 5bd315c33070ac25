/*
 * Checked exception for a cancelled report. It builds its message from the key's report id and
 * keeps the key for getRunnableReportPK.
 */
package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.exception.WmNestedCheckedException;

/**
 * The exception is thrown when a report has been cancelled.
 * 
 * @see RPCancellable
 */
public class ReportCancelledException extends WmNestedCheckedException {
	private static final long serialVersionUID = 2618085091819457837L;
	private RunnableReportPK _key = null;

	public ReportCancelledException(RunnableReportPK key) {
		this(key, null);
	}

	public ReportCancelledException(RunnableReportPK key, Throwable throwable) {
		// The key must be non-null, because its report id is read here; id r7 gives "Report r7 was
		// cancelled.".
		super("Report " + key.getReportId() + " was cancelled." , throwable);
		_key = key;
	}

	public RunnableReportPK getRunnableReportPK() {
		return _key;
	}

}
