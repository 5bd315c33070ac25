/*
 * Runs the stored procedure xr_util.prepareReportTables with no arguments. Every entry point ends
 * in the two-argument execute, which logs the call, hands the statement to the canceler and runs
 * it. In a finally block it clears the statement from the canceler and closes it. An SQLException
 * is logged with its message and rethrown as a DAOSQLException keyed dao.prepare_report_tables.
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

import org.apache.log4j.Logger;

/**
 * Prepare-for-reporting, version 1:
 *  call xr_util.prepareReportTables
 *
 **/
public class CallXrUtilPrepareReportTablesDAO implements DAOInterface {

	static Class reportTablesDaoClass;

	/**
	 * Loads this same class by name and caches it in reportTablesDaoClass; the other prepare DAOs
	 * in this package repeat the expression and so log under this class's category.
	 */
	private static final Logger _logger = LogHelper.getLogger(reportTablesDaoClass == null ? reportTablesDaoClass = loadClass("com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO") : reportTablesDaoClass);

	@Override
	public void query(Connection conn) throws DAOSQLException {
		execute(conn);
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) throws DAOSQLException {
		execute(conn, canceler);
	}

	public static void execute(Connection conn) throws DAOSQLException {
		execute(conn, WmNullCancelable.singleton());
	}

	public static void execute(Connection conn, WmCancelable canceler) throws DAOSQLException {
		CallableStatement call = null;
		try {
			 _logger.info("-- Prepare report tables:\nexec xr_util.prepareReportTables();");
			call = conn.prepareCall("{ call xr_util.prepareReportTables() }");
			// Registered before execution so the canceler holds the running statement;
			// clearStatement in the finally block undoes this whether the call succeeds or fails.
			canceler.setStatement(call, call);
			call.execute();
		} catch (SQLException e) {
			_logger.error( new StringBuffer().append("Unable to prepare report tables: ").append( e.getMessage() ).toString() );
			throw new DAOSQLException(e, "dao.prepare_report_tables");
		} finally {
			canceler.clearStatement(call);
			WmSqlUtil.closeStatement(call);
		}
	}

	/**
	 * A missing class becomes a NoClassDefFoundError whose cause is the ClassNotFoundException.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exception);
		}
	}

}
