/*
 * Runs the current activity's stored procedure on the given local connection, passing the activity
 * ID as its only argument. While the call executes, it is registered with the agent environment so
 * it can be canceled.
 */
package com.jalnorex.prospect.enterprise.agent.procedure;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Agent DAO for running the activity's stored procedure
 * on the local database.
 *
 */
public class DatabaseProcedureAgentDAO {
	
	protected AgentEnv _env;
	protected Connection _connection;
	
	protected final Logger _logger = LogHelper.getLogger(getClass());

	public DatabaseProcedureAgentDAO(AgentEnv env, Connection connection) {
		_env = env;
		_connection = connection;
	}
	
	public void runProcedure() {
		final ActivityDetails activity = _env.getActivityDetails();
		CallableStatement callableStatement = null;
		try {
			// JDBC call escape syntax; a procedure name of p gives "{ call p(?) }".
			final String callStatementText = "{ call " + (activity.getProcedureName() + "(?) }");
			callableStatement = _connection.prepareCall(callStatementText);
			callableStatement.setInt(1, activity.getActivityId());

			// Register the statement so the running call can be canceled.
			_env.setCancelableStatement(callableStatement);
			callableStatement.execute();
		}
		catch (SQLException se) {
			_logger.error("Failed running procedure: " + activity.getProcedureName() + ":\n" + se.getMessage());
			_env.error(se.getMessage());
			// SQL failures are logged to both the logger and the environment, then rethrown
			// unchecked as AgentLocalDataException.
			throw new AgentLocalDataException(se);
		}
		finally {
			// Runs on success and failure alike, unregistering the statement before it is closed.
			_env.clearCancelableStatement();
			WmSqlUtil.closeStatement(callableStatement);
		}
	}
}
