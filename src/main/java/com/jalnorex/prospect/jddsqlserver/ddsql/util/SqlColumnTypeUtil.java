/*
 * Answers whether a database column's data type is NVARCHAR2 by querying the Oracle
 * user_tab_columns dictionary, and keeps each answer in a map held by one shared instance. Callers
 * get the instance, then pass either "TABLE.COLUMN" or the two names separately. The one-string
 * form splits the name and delegates to the two-name form, which checks the cache before running
 * the static dictionary lookup. Every answer is stored and reused, including false from a missing
 * column or a failed query.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This class helps determine column types, caching the result per table column
 */
public class SqlColumnTypeUtil {
	protected static Logger _logger = LogHelper.getLogger(SqlColumnTypeUtil.class);
	private static SqlColumnTypeUtil instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SqlColumnTypeUtil getInstance() {
		if ( instance == null)
		{
			instance = new SqlColumnTypeUtil();
		}
		return instance;
	}
	
	/**
	 * Keys are "table.column" in the caller's case, so names differing only in case are cached
	 * separately even though the query upper-cases both.
	 */
	private HashMap tableColTypeMap = null;
	
	private SqlColumnTypeUtil() {
		tableColTypeMap = new HashMap();
	}
	
	/**
	 * Query Oracle USER_TAB_COLUMNS database dictionary to determine if a column is an Oracle NVARCHAR2
	 * @param tableColumn table and column in the form TABLE.COLUMN
	 */
	public boolean isNCHAR(String tableColumn) {
		// split takes a regex, so the dot is escaped; "ORDERS.NOTE" gives two parts, while "NOTE"
		// or "S.ORDERS.NOTE" fail the length check.
		String[] parts = tableColumn.split("\\.");
		if ( parts.length != 2) {
			throw new IllegalArgumentException("Cannot determine table column from " + tableColumn);
		}
		return isNCHAR(parts[0], parts[1]);
	}
	
	/**
	 * Query Oracle USER_TAB_COLUMNS database dictionary to determine if a column is an Oracle NVARCHAR2
	 * * note that table names are stored upper case in the dictionary
	 */
	public boolean isNCHAR(String tableName, String columnName) {
		String key = tableName + "." + columnName;
		Boolean isNchar = (Boolean) tableColTypeMap.get(key);
		// Null means the column has not been looked up yet; a stored false is non-null and skips
		// the query.
		if ( isNchar == null) {
			isNchar = new Boolean(checkIsNCHAR(tableName, columnName));
			_logger.info("Is " + tableName + "." + columnName + " type NCHAR " + isNchar);
			tableColTypeMap.put(key, isNchar);
		}
		return isNchar.booleanValue();
	}
	
	private static String NVARCHAR2_COL_TYPE = "NVARCHAR2";
	
	private static boolean checkIsNCHAR(String tableName, String columnName) {
		String sql = "select data_type FROM user_tab_columns WHERE table_name = ? AND column_name = ?";
		// Names are upper-cased to match how the dictionary stores them, so "orders" is queried as
		// ORDERS.
		String upperTable = tableName.toUpperCase();
		String upperColumn = columnName.toUpperCase();
		String upperTableColumn = upperTable + "." + upperColumn;
		Connection connection = null;
		boolean isNchar = false;
		PreparedStatement statement = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			statement = connection.prepareStatement(sql);
			statement.setString(1, upperTable);
			statement.setString(2, upperColumn);
			ResultSet rs = statement.executeQuery();

			// No row means the dictionary lists no such table and column for the connected user,
			// so it is reported as not NCHAR.
			if ( ! rs.next()) {
				_logger.info("checkIsNCHAR() table column " + upperTableColumn + " does not exist in the database dictionary");
				isNchar = false;
			} else {
				String dataType = rs.getString(1);
				_logger.debug("Check on table column " + upperTableColumn + " type " + dataType);
				isNchar = NVARCHAR2_COL_TYPE.equals(dataType);
			}
		} catch (SQLException e) {
			// Errors are logged rather than thrown, so the method returns false and the caller
			// caches that false.
			_logger.error("Error thrown when attempting to check column type code ORA CODE " + e.getErrorCode());
			_logger.error("When running " + sql);
		} catch (LocalizedException e) {
			_logger.error("Exception when creating default connection " + e.getLocalizedMessage());
		} finally {
			WmSqlUtil.close(statement);
			WmSqlUtil.closeConnection(connection);
		}
		
		_logger.debug("Checked table " + upperTable + " column " + upperColumn + " isNCHAR? " + isNchar);
		return isNchar;
	}
}
