/*
 * Calls xr_util.prepareBHReportTables with a group-by string and a timestamp. The values are
 * either held in the instance for the query methods or passed directly to the static execute
 * overloads. All paths reach the four-argument execute, which logs the call in a readable bind
 * form, binds both values, executes and closes the statement. A failure is rethrown as a
 * DAOSQLException with the extra argument dao.prepare_report_tables2.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class CallXrUtilPrepareBHReportTables2DAO implements DAOInterface {

	private static final Logger _logger = LogHelper.getLogger(CallXrUtilPrepareReportTablesDAO.class);
	/**
	 * This format is used only for the log line and is at minute precision, so seconds shown there
	 * are dropped while the bound value keeps them.
	 */
	private static final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	String _groupBy; 
	Timestamp _date;
	
	static final String SQL = "{ call xr_util.prepareBHReportTables( ?, ? ) }";
	
	/**
	 * Constructor for very simple execution
	 */
	public CallXrUtilPrepareBHReportTables2DAO(String groupBy, Timestamp timestamp) {
		setDate(timestamp);
		setGroupBy(groupBy);
	}

	/**
	 * @return the timestamp
	 */
	public Timestamp getDate() {
		return _date;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setDate(Timestamp timestamp) {
		_date = timestamp;
	}

	
	/**
	 * @return the groupBy
	 */
	public String getGroupBy() {
		return _groupBy;
	}

	/**
	 * @param groupBy the groupBy to set
	 */
	public void setGroupBy(String groupBy) {
		_groupBy = groupBy;
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection)
	 */
	public void query(Connection connection) throws DAOSQLException {
		execute(connection, _groupBy, _date);
	}

	/**
	 * The cancelable is handed to execute, which never consults it.
	 */
	public void query(Connection connection, WmCancelable cancelable) throws DAOSQLException {
		execute(connection, cancelable, _groupBy, _date);
	}

	public static void execute(Connection connection, String groupBy, Timestamp timestamp) throws DAOSQLException {
		execute(connection, WmNullCancelable.singleton(), groupBy, timestamp);
	}

	public static void execute(Connection connection, WmCancelable cancelable, String groupBy, Timestamp timestamp) throws DAOSQLException {
		
		CallableStatement statement = null;
		
		try {
			// A null timestamp is logged as the word null instead of being formatted; it is still
			// bound as passed.
			_logger.info("-- Prepare report tables:\nexec xr_util.prepareBHReportTables( ? , ? ); bind=('"
				+ groupBy + "', to_date('" + (timestamp == null ? "null" : _format.format(timestamp)) + "','YYYY-MM-DD HH24:MI'))");
			statement = connection.prepareCall("{ call xr_util.prepareBHReportTables( ?, ? ) }");
			statement.setString(1, groupBy);
			// The full Timestamp is bound, not the minute-rounded text from the log.
			statement.setTimestamp(2, timestamp);
			statement.execute();
		}
		catch (SQLException e) {
			throw new DAOSQLException(e, "dao.prepare_report_tables2");
		}
		finally {
			// Closing in finally releases the statement on both success and failure.
			WmSqlUtil.closeStatement(statement);
		}
	}

}
