package com.jalnorex.prospect.web.persistence;

import java.util.List;

/**
 * Loads and deletes the report statuses the status monitor shows
 * (com.jalnorex.experiment.ReportStatus items).
 */
public interface StatusMonitorDAO {

	/**
	 * Returns a raw List; every item has to be cast by the caller.
	 */
	public List loadAllReportStatuses();

	public void deleteReport(long taskId);
}
