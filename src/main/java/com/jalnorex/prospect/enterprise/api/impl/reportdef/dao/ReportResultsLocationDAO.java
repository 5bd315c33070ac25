/*
 * Reads and writes the results folder recorded for a report in the pm_report table. Each method
 * opens its own connection from WmDataSourceUtil and runs one prepared statement bound to the
 * report id. It then closes the result set, statement and connection in finally, whether or not
 * the statement succeeded. The value saved into resultsfolderid is read back either raw or,
 * through a join on pm_document.document_fk, as that document's document_id.
 */
package com.jalnorex.prospect.enterprise.api.impl.reportdef.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ReportResultsLocationDAO {
	
	/**
	 * The logger is named for the runtime class, so subclasses log under their own name.
	 */
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	

	/**
	 * Stores the results folder id for the given report in pm_report.
	 * Throws if exactly one row was not updated.
	 */
	public void saveReportResultsLocation (int resultsFolderDocId, int reportId) throws LocalizedException {
		Connection conn = null;
		PreparedStatement pStmt = null;

		try {
			conn = WmDataSourceUtil.getConnection();

			String writeResultsLocationSQL = "UPDATE pm_report SET resultsfolderid = ? WHERE id = ?";

			pStmt = conn.prepareStatement(writeResultsLocationSQL);
			pStmt.setInt(1, resultsFolderDocId);
			pStmt.setInt(2, reportId);

			// An id that matches no report updates zero rows and ends in the thrown
			// LocalizedException. Since that is not an SQLException, the catch below skips it, and
			// it reaches the caller after the finally closes the resources.
			if (pStmt.executeUpdate() == 1) {
				_logger.info("Report results location for reportID: " + reportId + " inserted into pm_report sucessfully!");
			} else {
				_logger.error("Problem inserting report results location for reportID " + reportId );
				LocalizedMessage msg =
						new LocalizedMessage("report.definition.results.writelocationfailed");
				throw new LocalizedException(msg);
			}
		} 
		catch (SQLException e) {
			// If the handler returns instead of throwing, the method ends normally.
			WmApiUtil.handleSQLException("saveReportResultsLocation:", e, _logger);
		} 

		finally {
			WmSqlUtil.closeStatement(pStmt);
			WmSqlUtil.closeConnection(conn);
		}

	}
	//End of saveReportResultsLocation

	public String getReportResultsLocation(int reportId) throws LocalizedException {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;
		String resultsFolderDocId = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();

			// Returns a row only when a pm_document row has document_fk equal to the saved folder
			// id. If the join matches several rows, only the first document_id is taken.
			String readResultsLocationSQL = "SELECT pm_document.document_id FROM pm_document, pm_report WHERE pm_report.resultsfolderid=pm_document.document_fk AND pm_report.id = ?";

			pStmt = conn.prepareStatement(readResultsLocationSQL);
			pStmt.setInt(1, reportId);

			resultSet = pStmt.executeQuery();

			// No matching row leaves the result null and only logs a warning, so callers must
			// handle null.
			if (resultSet.next()) {
				resultsFolderDocId = resultSet.getString("document_id");
				_logger.info("Got report results location for reportID " + reportId + " sucessfully");
			}

			else {
				_logger.warn("Problem getting report results location for reportID " + reportId );
			}
		}

		catch (SQLException e) {
			WmApiUtil.handleSQLException("getReportResultsLocation:", e, _logger);
		} 

		finally {
			WmSqlUtil.closeResultSet(resultSet);
			WmSqlUtil.closeStatement(pStmt);
			WmSqlUtil.closeConnection(conn);
		}

		return resultsFolderDocId;
	}
	//End of getReportResultsLocation

	public String getReportResultsLocationFolderID(int reportId) throws LocalizedException {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;
		String resultsFolderId = null;
		
		try {
			conn = WmDataSourceUtil.getConnection();

			String readResultsLocationSQL = "SELECT resultsfolderid FROM pm_report WHERE id = ?";

			pStmt = conn.prepareStatement(readResultsLocationSQL);
			pStmt.setInt(1, reportId);

			resultSet = pStmt.executeQuery();

			// Returns the stored column as text. No row, an unknown report, or a SQL NULL in the
			// column gives null.
			if (resultSet.next()) {
				resultsFolderId = resultSet.getString("resultsfolderid");
				_logger.info("Got report results location for reportID " + reportId + " sucessfully");
			}

			else {
				_logger.error("Problem getting report results location for reportID " + reportId );
			}
		}

		catch (SQLException e) {
			WmApiUtil.handleSQLException("getReportResultsLocationFolderID:", e, _logger);
		} 

		finally {
			WmSqlUtil.closeResultSet(resultSet);
			WmSqlUtil.closeStatement(pStmt);
			WmSqlUtil.closeConnection(conn);
		}

		return resultsFolderId;
	}
	//End of getReportResultsLocationFolderID

}
