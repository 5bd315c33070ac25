/*
 * Runs the stored procedure xr_util.prepareBHReportTables with no arguments through JDBC, logging
 * the call text first. Both instance query methods and the one-argument static execute lead into
 * the two-argument execute, which prepares and runs the callable statement and closes it in a
 * finally block. Any SQLException is rethrown as a DAOSQLException keyed
 * dao.prepare_report_tables.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CallXrUtilPrepareBHReportTablesDAO implements DAOInterface, Serializable {

	/**
	 * The logger is obtained for the class loaded by name as CallXrUtilPrepareReportTablesDAO and
	 * cached in reportTablesDaoClass, so this class logs under that class's category.
	 */
	private static final Logger _logger = LogHelper.getLogger(CallXrUtilPrepareBHReportTablesDAO.reportTablesDaoClass == null ? CallXrUtilPrepareBHReportTablesDAO.reportTablesDaoClass = loadClass("com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO") : CallXrUtilPrepareBHReportTablesDAO.reportTablesDaoClass);

	private static final long serialVersionUID = 0x01L;

	@Override
	public void query(Connection conn) throws DAOSQLException {
		execute(conn);
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) throws DAOSQLException {
		execute(conn, canceler);
	}

	public static void execute(Connection conn) throws DAOSQLException {
		// Passes WmNullCancelable.singleton() as the canceler so callers that have no canceler
		// reach the same code path.
		execute(conn, WmNullCancelable.singleton());
	}

	public static void execute(Connection conn, WmCancelable canceler) throws DAOSQLException {
		CallableStatement call = null;
		try {
			_logger.info("-- Prepare report tables:\nexec xr_util.prepareBHReportTables();");
			call = conn.prepareCall("{ call xr_util.prepareBHReportTables() }");
			call.execute();
		} catch (SQLException e) {
			// The message key is the same one CallXrUtilPrepareReportTablesDAO uses for its own
			// failures.
			throw new DAOSQLException(e, "dao.prepare_report_tables");
		} finally {
			WmSqlUtil.closeStatement(call);
		}
	}

	static Class reportTablesDaoClass;

	/**
	 * Resolves a class by its fully qualified name and turns a ClassNotFoundException into a
	 * NoClassDefFoundError carrying the original as its cause, so a missing class surfaces as an
	 * Error during static initialisation.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exception);
		}
	}

}
