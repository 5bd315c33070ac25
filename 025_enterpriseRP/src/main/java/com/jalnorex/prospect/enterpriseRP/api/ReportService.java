package com.jalnorex.prospect.enterpriseRP.api;

import java.sql.Connection;

/**
 * Runs a report context through the session its type names and returns the (post-processed)
 * result.
 */
public interface ReportService
{
	public ReportResult run(ReportContext context) throws ReportException;

	public ReportContext getNewReportContext(String ds, String entity, String grouping, int firstDayOfWeek)
			throws ReportException;

	public ReportContext getNewReportContext(Connection connection, String entity, String grouping,
			int firstDayOfWeek) throws ReportException;
}
