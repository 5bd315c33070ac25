/*
 * Runs the parameterless rg_common.initialize stored procedure on a given connection. Both query
 * methods and the one-argument execute pass into the two-argument execute, which logs the call,
 * executes it and closes the statement. The class keeps no fields besides its logger, so each call
 * depends only on the connection passed in.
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

public class CallRgCommonInitializeDAO implements DAOInterface, Serializable {

	private static final Logger _logger = LogHelper.getLogger(CallRgCommonInitializeDAO.class);
	
	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection)
	 */
	public void query(Connection connection) throws DAOSQLException {
		// This goes through the one-argument execute, which adds a do-nothing cancelable.
		execute(connection);
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection, com.jalnorex.common.util.WmCancelable)
	 */
	public void query(Connection connection, WmCancelable cancelable) throws DAOSQLException {
		execute(connection, cancelable);
	}

	public static void execute(Connection connection) throws DAOSQLException {
		execute(connection, WmNullCancelable.singleton());
	}
	
	/**
	 * The cancelable is ignored and SQL errors are rethrown as a DAOSQLException, so a failed
	 * initialize is reported to the caller.
	 */
	public static void execute(Connection connection, WmCancelable cancelable) throws DAOSQLException {
		
		CallableStatement statement = null;
		
		try {
			_logger.info("-- Prepare report tables:\nexec rg_common.initialize();");
			// No parameters are bound; the statement runs exactly as prepared.
			statement = connection.prepareCall("{ call rg_common.initialize() }");
			statement.execute();
		}
		catch (SQLException e) {
			_logger.error("rg_common.initialize() failed", e);
			throw new DAOSQLException(e);
		}
		finally {
			// The statement is closed in finally whether the call succeeds or throws.
			WmSqlUtil.closeStatement(statement);
		}
	}

}
