/*
 * Runs the one-parameter rg_common.generateTimeOffsets stored procedure with a frequency id. The
 * id comes either from the instance field, through the DAOInterface query methods, or directly
 * from the caller, through the static execute overloads. Every path ends in the three-argument
 * execute, which logs, binds, executes and closes the statement.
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

public class CallRgCommonGenerateTimeOffsetDAO implements DAOInterface, Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger _logger = LogHelper.getLogger(CallRgCommonInitializeDAO.class);

	int _frequencyId;
	
	/**
	 * Constructor for very simple execution
	 */
	public CallRgCommonGenerateTimeOffsetDAO() {
		this(7);
	}	

	public CallRgCommonGenerateTimeOffsetDAO(int frequencyId) {
		_frequencyId = frequencyId;
	}
	
	/**
	 * @return the frequencyId
	 */
	public int getFrequencyId() {
		return _frequencyId;
	}

	/**
	 * @param frequencyId the frequencyId to set
	 */
	public void setFrequencyId(int frequencyId) {
		_frequencyId = frequencyId;
	}
	
	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection)
	 */
	public void query(Connection connection) throws DAOSQLException {
		// Both query overloads pass the stored id to the static execute; this one supplies a
		// do-nothing cancelable.
		execute(connection, _frequencyId, WmNullCancelable.singleton());
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection, com.jalnorex.common.util.WmCancelable)
	 */
	public void query(Connection connection, WmCancelable cancelable) throws DAOSQLException {
		execute(connection, _frequencyId, cancelable);
	}

	public static void execute(Connection connection, int frequencyId) throws DAOSQLException {
		execute(connection, frequencyId, WmNullCancelable.singleton());
	}
	
	/**
	 * The cancelable is not consulted. SQL errors are logged and rethrown as a DAOSQLException,
	 * so a failed call is reported to the caller.
	 */
	public static void execute(Connection connection, int frequencyId, WmCancelable cancelable) throws DAOSQLException {
		
		CallableStatement statement = null;
		
		try {
			// The log line is written before preparing, so it appears even when prepareCall fails.
			_logger.info("-- Prepare report tables:\nexec rg_common.generateTimeOffsets(" + frequencyId + ");");
			statement = connection.prepareCall("{ call rg_common.generateTimeOffsets( ? ) }");
			// The frequency id is bound as the single input of the JDBC call escape.
			statement.setInt(1, frequencyId);
			statement.execute();
		}
		catch (SQLException e) {
			_logger.error("rg_common.generateTimeOffsets(" + frequencyId + ") failed", e);
			throw new DAOSQLException(e);
		}
		finally {
			// Closing in finally releases the statement whether execute succeeds or throws.
			WmSqlUtil.closeStatement(statement);
		}
	}

}
