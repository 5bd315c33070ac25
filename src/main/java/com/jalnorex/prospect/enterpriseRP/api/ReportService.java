/*
 * Declares the service's entry points: a caller builds a context with one of the
 * getNewReportContext overloads, from a data source string, an open connection or a map of
 * arguments, and then passes that context to run.
 */
package com.jalnorex.prospect.enterpriseRP.api;

import java.sql.Connection;
import java.util.HashMap;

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

	/**
	 * Unlike the four-argument overload, this one takes a grouping entity that may differ from the
	 * focal entity.
	 */
	public ReportContext getNewReportContext(Connection connection, String focalEntity, String groupByEntity,
			String grouping, int firstDayOfWeek) throws ReportException;

	public ReportContext getNewReportContext(Connection connection, HashMap reportArgs) throws ReportException;
}
