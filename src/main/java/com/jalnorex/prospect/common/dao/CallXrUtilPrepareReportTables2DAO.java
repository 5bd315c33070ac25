/*
 * Calls the stored procedure xr_util.prepareReportTables with two bind values, a group-by code and
 * a timestamp. An instance holds both values through its constructor and setters, and its query
 * methods pass them to the static execute. That method logs a readable form of the call, registers
 * the statement with the canceler, binds the values and runs it. In a finally block it unregisters
 * and closes the statement, and a failing call is logged and rethrown as a DAOSQLException keyed
 * dao.prepare_report_tables2.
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

/**
 * Prepare-for-reporting, version 2: 
 *  call xr_util.prepareReportTables(?, ?)
 * with a group-by code and a timestamp.
 *
 **/
public class CallXrUtilPrepareReportTables2DAO implements DAOInterface {

	static final String SQL = 
		"{ call xr_util.prepareReportTables( ?, ? ) }";
	
	String _groupBy;
	Timestamp _date;
	/**
	 * Used only to build the log line, at minute precision; the database receives the full
	 * Timestamp through setTimestamp.
	 */
	private static final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * ctor, with base values.
	 */
	public CallXrUtilPrepareReportTables2DAO(String groupBy, Timestamp pid) {
		setTimestamp(pid);
		setGroupBy(groupBy);
	}
	
	/**
	 * @return The timestamp we are going to use.
	 */
	public Timestamp getTimestamp() { return _date; }
	/**
	 * Set the timestamp.
	 * @param d The timestamp to use.
	 */
	public void setTimestamp(Timestamp d) { _date = d; }
	
	/**
	 * @return The current "group by" rule.
	 */
	public String getGroupBy() { return _groupBy; }
	/**
	 * Set the group by code to use in the call.
	 * @param groupBy "groupBy" code to use.
	 */
	public void setGroupBy(String groupBy) {
		_groupBy = groupBy;
	}
	
	@Override
	public void query(Connection conn) throws DAOSQLException {
		execute(conn, _groupBy, _date);
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) throws DAOSQLException {
		execute(conn, canceler, _groupBy, _date);
	}

	public static void execute(Connection conn, String groupBy, Timestamp lastPid)
	throws DAOSQLException {
		execute(conn, WmNullCancelable.singleton(), groupBy, lastPid);
	}
	
	public static void execute(Connection conn, WmCancelable canceler, String groupBy, Timestamp lastPid) 
	throws DAOSQLException {
		CallableStatement call = null;
		try {
			// The logged text mimics an exec with the bind values written in and wraps the
			// timestamp in to_date with the matching pattern; a null timestamp is written as the
			// word null inside the quotes instead of being formatted.
			_logger.info(
					new StringBuffer()
						.append("-- Prepare report tables:\n")
						.append("exec xr_util.prepareReportTables( ? , ? );")
						.append(" bind=('")
						.append(groupBy)
						.append("', to_date('")
						.append( lastPid == null ? "null" : _format.format(lastPid) )
						.append("','YYYY-MM-DD HH24:MI'))")
						.toString()
			);
			call = conn.prepareCall(SQL);
			// Hands the statement to the canceler before it is bound and run; the matching
			// clearStatement in the finally block releases it on success and on failure.
			canceler.setStatement(call, call);
			call.setString(1, groupBy);
			// Under JDBC a null lastPid is bound as SQL NULL.
			call.setTimestamp(2, lastPid);
			call.execute();
		} catch (SQLException e) {
			_logger.error( new StringBuffer().append("Unable to prepare report tables: ").append( e.getMessage() ).toString() );
			throw new DAOSQLException(e, "dao.prepare_report_tables2");
		} finally {
			canceler.clearStatement(call);
			WmSqlUtil.closeStatement(call);
		}
	}
	
	static Class reportTablesDaoClass;
	
	/**
	 * Although declared after the methods, this is set during class initialisation, before any
	 * static method can run, so execute always finds it set; it logs under the category
	 * CallXrUtilPrepareReportTablesDAO.
	 */
	private static final Logger _logger = LogHelper.getLogger(reportTablesDaoClass == null ? reportTablesDaoClass = loadClass("com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO") : reportTablesDaoClass);
	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exception);
		}
	}

}
