package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * A collection of static methods to support all of the API classes
 */

public class WmApiUtil {

	/**
	* Delegate to the handleUnexpectedSQLException method
	* of the WmSqlUtil
	* @param methodName the method which is failing
	* @param e the raw SQLException that is being handled
	* @param logger the logger to report to
	* @throws LocalizedSQLException
	* @see WmSqlUtil#handleUnexpectedSQLException
	*/
	public static void handleUnexpectedSQLException(
	  String methodName, SQLException e, Logger logger)
	  throws LocalizedSQLException {
		// Kept so API classes can report unexpected SQL errors without a statement or SQL text.
		WmSqlUtil.handleUnexpectedSQLException(methodName, e, logger);
	}

	/**
	* This method is used to fetch the literal name of the
	* report definition, prefixed by its folder name, using some SQL.
	*/
	public static String getReportName(Connection connection, WmReportDefPk pk,
	  Logger logger) throws LocalizedException {
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		String name = null;
		String folder = null;
		int folderId = 0;
		String sql = "SELECT name, folderid FROM pm_report WHERE id = ? ";
		try {
			long start = System.currentTimeMillis();
			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));
			stmt.setInt(1, pk.getId());
			rs = stmt.executeQuery();
			// An unknown report id is an error, not a null result, so callers always get a name or
			// an exception.
			if (rs.next()) {
				int count = 1;
				name = rs.getString(count++);
				folderId = rs.getInt(count++);
			} else {
				logger.error("getReportName: " + sql + "\n " +
					"Invalid value for report id: "+pk.getId());
				throw new LocalizedException("report.definition.spec.bad_report_id", 
					new Integer(pk.getId()));
			}
			// The folder lookup runs while the report statement is still open, and both close in
			// finally. A missing folder throws a LocalizedException, not a null folder.
			folder = fetchFolderName(connection, folderId, logger);
			int duration = (int)(System.currentTimeMillis() - start);
			logger.debug("getReportName: dbCall (ms): " + duration);
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException("getReportName: ", e, sql, stmt, logger);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		// Builds "folder/report", for example "Sales/Monthly" for folder Sales and report Monthly.
		return folder + "/" + name;
	}

	/**
	* Fetch the folder name where the report is
	*/
	private static String fetchFolderName(Connection connection, 
	  int folderId, Logger logger) throws LocalizedException {
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		String name = null;
		String sql = "SELECT name FROM pm_folder WHERE id = ?";
		try {
			long start = System.currentTimeMillis();
			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));
			stmt.setInt(1, folderId);
			rs = stmt.executeQuery();
			// The query uses the folder id taken from the report row. No match means the report
			// points at a folder that does not exist.
			if (rs.next()) {
				name = rs.getString(1);
			} else {
				throw new LocalizedException("folder.cache.folder_not_found_for_read");
			}

			int duration = (int)(System.currentTimeMillis() - start);
			logger.debug("fetchFolderName: dbCall (ms): " + duration);
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException("fetchFolderName: ", e, sql, stmt, logger);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return name;
	}

}
