/*
 * Runs the stored procedure xr_util.prepareDTScopeTables with no arguments over JDBC after logging
 * the call text. The instance query methods and the short static execute all delegate to the full
 * execute, which prepares and runs the callable statement and closes it in a finally block. Any
 * SQLException is rethrown as a DAOSQLException keyed dao.prepare_dtscope_tables.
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

public class CallXrUtilPrepareDTScopeTablesDAO implements DAOInterface, Serializable {

	/**
	 * The logger category is CallXrUtilPrepareReportTablesDAO, loaded by name and cached in
	 * reportTablesDaoClass, not this class.
	 */
	private static final Logger _logger = LogHelper.getLogger(CallXrUtilPrepareDTScopeTablesDAO.reportTablesDaoClass == null ?
			CallXrUtilPrepareDTScopeTablesDAO.reportTablesDaoClass = loadClass("com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO") : CallXrUtilPrepareDTScopeTablesDAO.reportTablesDaoClass);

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
		// Starting at null keeps the variable definitely assigned when the finally block runs,
		// including when prepareCall itself throws.
		CallableStatement call = null;
		try {
			_logger.info("-- Prepare report tables:\nexec xr_util.prepareDTScopeTables();");
			call = conn.prepareCall("{ call xr_util.prepareDTScopeTables() }");
			call.execute();
		} catch (SQLException e) {
			throw new DAOSQLException(e, "dao.prepare_dtscope_tables");
		} finally {
			WmSqlUtil.closeStatement(call);
		}
	}

	static Class reportTablesDaoClass;

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError with the original as its cause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exception);
		}
	}

}
