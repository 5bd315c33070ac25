package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Wraps the rgu_scenario.ParseScenario procedure; the instance fields feed the query methods,
 * while the static execute methods can be called directly.
 */
public class CallParseScenarioDAO implements DAOInterface, Serializable {

	private static final Logger _logger = LogHelper.getLogger(CallParseScenarioDAO.class);

	int _scenarioId;
	Date _start;
	Date _end;
	boolean _useTrend = false;
	
	/**
	 * Constructor for very simple execution.
	 */
	public CallParseScenarioDAO(int scenarioId) {
		_scenarioId = scenarioId;
	}

	/**
	 * @return the scenarioId
	 */
	public int getScenarioId() {
		return _scenarioId;
	}

	/**
	 * @param scenarioId the scenarioId to set
	 */
	public void setScenarioId(int scenarioId) {
		_scenarioId = scenarioId;
	}

	/**
	 * @return the start
	 */
	public Date getStart() {
		return _start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(Date start) {
		_start = start;
	}

	/**
	 * @return the end
	 */
	public Date getEnd() {
		return _end;
	}

	/**
	 * @param end the end to set
	 */
	public void setEnd(Date end) {
		_end = end;
	}

	/**
	 * @return the useTrend
	 */
	public boolean isUseTrend() {
		return _useTrend;
	}

	/**
	 * @param useTrend the useTrend to set
	 */
	public void setUseTrend(boolean useTrend) {
		_useTrend = useTrend;
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection)
	 */
	public void query(Connection connection) throws DAOException {
		execute(connection, _scenarioId, _start, _end, _useTrend, WmNullCancelable.singleton());
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection, com.jalnorex.common.util.WmCancelable)
	 */
	public void query(Connection connection, WmCancelable cancelable) throws DAOException {
		execute(connection, _scenarioId, _start, _end, _useTrend, cancelable);
	}

	public static void execute(Connection connection, int scenarioId, Date start, Date end, boolean useTrend) throws DAOSQLException {
		execute(connection, scenarioId, start, end, useTrend, WmNullCancelable.singleton());
	}
	
	/**
	 * The cancelable is accepted but not consulted; an SQLException from prepare or execute is
	 * rethrown as a DAOSQLException.
	 */
	public static void execute(Connection connection, int scenarioId, Date start, Date end, boolean useTrend, WmCancelable cancelable) throws DAOSQLException {
		
		PreparedStatementWrapper statement = null;
		
		try {
			statement = new PreparedStatementWrapper(connection.prepareCall("{ call rgu_scenario.ParseScenario(?,?,?,?) }"));
			
			statement.setInt(1, scenarioId);
			statement.setDate(2, start);
			statement.setDate(3, end);
			// The procedure takes the trend flag as a "Y"/"N" string, not a boolean.
			statement.setString(4, useTrend ? "Y" : "N");
			statement.setStyle(1);
			_logger.info("-- Parse Scenario: \n " + statement.toString());
			statement.execute();
		}
		catch (SQLException e) {
			throw new DAOSQLException(e);
		}
		finally {
			// Runs even when prepareCall failed and statement is still null.
			WmSqlUtil.closeStatement(statement);
		}
	}
}
