package com.jalnorex.prospect.jddsqlserver.ddsql.output;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Writes the result set of a report to the report's spool file.
 */
public interface ReportWriter {

	public void setLogger(Logger pLogger);

	/**
	 * Declares Exception, so callers must handle any checked exception.
	 */
	public void processResultSet(ResultSet rs) throws SQLException, Exception;
}
