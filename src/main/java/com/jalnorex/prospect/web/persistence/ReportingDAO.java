package com.jalnorex.prospect.web.persistence;

import java.util.List;

/**
 * Loads the report types (com.jalnorex.experiment.ReportType items).
 */
public interface ReportingDAO {

	/**
	 * The raw List carries no element type, so callers cast each item themselves.
	 */
	public List loadReportTypes();
}
