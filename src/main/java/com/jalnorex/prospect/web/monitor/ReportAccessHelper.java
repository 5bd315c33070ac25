package com.jalnorex.prospect.web.monitor;

import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

/**
 * Gives the monitor and the report viewer a session of the report file access bean
 * (ReportFileAccessHome), which finds, deletes and terminates report results.
 */
public final class ReportAccessHelper {

	/**
	 * Each call asks SessionHelper for a session. This object holds no state and caches nothing.
	 */
	public ReportFileAccessSession getReportAccessSession() {
		return SessionHelper.createReportFileAccessSession();
	}
}
