/*
 * Keeps one JDBC connection with auto-commit off, plus prepared statements for polling new
 * activities, polling cancel requests, creating activity runs and sampling load statistics. Most
 * public methods call connect() themselves when no connection is held. An SQL error on the shared
 * connection usually leads to disconnect(), so connected() turns false and the next call
 * reconnects. Nothing here commits writes; callers must call commit() afterwards.
 */
package com.jalnorex.prospect.enterprise.agent.framework;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *	Data access object for AgentManager.
 *  <man>
 *  <library>Prospect Enterprise Agent Framework</library>
 */
public class AgentManagerDAO
{
	private Connection _connection = null;
	private PreparedStatement _activityStatement = null;
	private CallableStatement _createActivityRunStatement = null;
	private PreparedStatement _cancelStatement = null;
	private CallableStatement _sampleStatement = null;

	private static final Logger _logger = LogHelper.getLogger(AgentManagerDAO.class);

	public boolean connected()
	{
		// Only the connection is checked, not whether the statements were prepared.
		return _connection != null;
	}

	public void connect()
	{
		final String errorString = "connect: ";
		String sqlCommand;

		// Reconnecting first releases any earlier connection and statements.
		if(_activityStatement != null || connected())
		{
			disconnect();
		}

		try
		{
			_connection = WmDataSourceUtil.getNewConnection();
		}
		catch (LocalizedException e)
		{
			_logger.error(errorString + e.getMessage());
			_connection = null;
		}

		// A failed connection attempt leaves the object disconnected; callers check connected()
		// again.
		if (!connected())
			return;

		// Records the current step so the error log names the statement that failed to prepare.
		sqlCommand = "setAutoCommit";

		try
		{
			// Auto-commit is off, so activity runs and state changes stay uncommitted until
			// commit() is called.
			_connection.setAutoCommit(false);

			sqlCommand = "SELECT activity_id, agent_type_name, jndi, datasource_name FROM pe_activity_vw";
			_activityStatement = _connection.prepareStatement(sqlCommand);

			sqlCommand = "SELECT activity_id, agent_type_name, jndi FROM pe_activity_cancel_vw";
			_cancelStatement = _connection.prepareStatement(sqlCommand);

			sqlCommand = "{ call pe_agent.createActivityRun(?) }";
			_createActivityRunStatement = _connection.prepareCall(sqlCommand);

			sqlCommand = "{ call pe_agent.sampleLoadStatistics }";
			_sampleStatement = _connection.prepareCall(sqlCommand);
		}
		catch (SQLException e)
		{
			_logger.error("Error preparing SQL: " + sqlCommand + ": " + e.getMessage(), e);
			// One failed preparation drops the connection, so no half-prepared state is kept.
			disconnect();
		}
	}

	public void commit() throws SQLException
	{
		// Called without a connection, commit() fails at once instead of reconnecting.
		if (!connected())
			throw new SQLException("AgentManagerDAO. Not connected");

		try
		{
			_connection.commit();
		}
		catch (SQLException e)
		{
			_logger.error("AgentManagerDAO. Error during commit: " + e.getMessage(), e);
			// After a failed commit the connection is dropped and the exception is rethrown, so
			// uncommitted work is lost and the next call reconnects.
			disconnect();
			throw e;
		}
	}

	public ArrayList getActivities()
	{
		if (!connected())
			connect();

		ArrayList activityList = new ArrayList();

		if (!connected())
			return activityList;

		ResultSet rs = null;

		try
		{
			rs = _activityStatement.executeQuery();
			
			// Only the first row is read, so each call returns at most one activity; an empty list
			// means nothing to start or an error.
			if (rs.next())
			{
				int activityId = rs.getInt(1);
				String agentTypeName = rs.getString(2);
				String jndi = rs.getString(3);
				String remoteDataSourceName = rs.getString(4);
				
				Activity newAct = new Activity(activityId, agentTypeName, jndi, remoteDataSourceName, false);
				activityList.add(newAct);
			}
		}
		catch (Exception e)
		{
			// On a read error the connection is dropped and an empty list is returned.
			_logger.error("Exception reading activities: " + e.getMessage());
			disconnect();    
		}
		finally
		{
			WmSqlUtil.close(rs);
		}

		return activityList;
	}
	
	public ArrayList getCanceledActivities()
	{
		if (!connected())
			connect();

		ArrayList activityList = new ArrayList();

		if (!connected())
			return activityList;

		ResultSet rs = null;

		try
		{
			rs = _cancelStatement.executeQuery();
			
			// Unlike getActivities(), every pending cancel request row is returned.
			while (rs.next())
			{
				int activityId = rs.getInt(1);
				String agentTypeName = rs.getString(2);
				String jndi = rs.getString(3);
				
				// Cancel requests get an empty data source name and the cancel flag set.
				Activity newAct = new Activity(activityId, agentTypeName, jndi, "", true);
				activityList.add(newAct);
			}
		}
		catch (Exception e)
		{
			_logger.error("Exception reading activities: " + e.getMessage());
			disconnect();    
		}
		finally
		{
			WmSqlUtil.close(rs);
		}

		return activityList;
	}

	public String getDriverVersion()
	{
		if (!connected())
			connect();

		try
		{
			// "Unknown" is returned when no connection can be made or the metadata call fails.
			if (!connected())
				return "Unknown";

			DatabaseMetaData dmd = _connection.getMetaData();

			return dmd.getDriverVersion();
		} 			
		catch (SQLException e2)
		{
			disconnect();
		}

		return "Unknown";
	}

	public void updateE2EState()
	{
		if (!connected())
			connect();

		try
		{
			// Each state update reads its setting through the current connection; a
			// LocalizedException drops the connection.
			DeploymentProps.setEnterprise(_connection);	
		}
		catch (LocalizedException e)
		{
			disconnect();
		}
	}

	public void updateEmailNotificationState()
	{
		if (!connected())
			connect();

		try
		{
			DeploymentProps.setEmailNotificationEnabled(_connection);	
		}
		catch (LocalizedException e)
		{
			disconnect();
		}
	}

	public void updateResultAutomaticDownloadState()
	{
		if (!connected())
			connect();

		try
		{
			DeploymentProps.setResultAutomaticDownload(_connection);	
		}
		catch (LocalizedException e)
		{
			disconnect();
		}
	}

	public void close()
	{
		disconnect();
	}

	private void disconnect()
	{
		WmSqlUtil.close(_activityStatement);
		_activityStatement = null;

		WmSqlUtil.close(_createActivityRunStatement);
		_createActivityRunStatement = null;

		WmSqlUtil.close(_sampleStatement);
		_sampleStatement = null;

		WmSqlUtil.closeConnection(_connection);
		_connection = null;
	}

	/**
	 * Does nothing when the statement was not prepared; SQL errors are logged but keep the
	 * connection.
	 */
	public void sampleLoadStatistics()
	{
		if (!connected())
			connect();

		try 
		{
			if (_sampleStatement != null)
				_sampleStatement.execute();
		}
		catch (SQLException e)
		{
			_logger.error("Failed sampling load statistics: " + e.getMessage(), e);		
		}
	}

	/**
	 * Prepared and closed on each call; the call is part of the open transaction and needs
	 * commit().
	 */
	public void registerSystemStart()
	{
		CallableStatement stm = null;
		String sql = "{ call pe_agent.registerSystemStart }";

		try
		{
			stm = _connection.prepareCall(sql);
			stm.execute();
		}
		catch (SQLException e)
		{
			_logger.error("Failed to register system start: " + e.getMessage(), e);
			disconnect();
		}
		finally
		{
			WmSqlUtil.close(stm);
		}
	}

	/**
	 * Needs the statement prepared by connect(); SQL errors are only logged, so the remaining
	 * activities still get runs.
	 */
	public void createActivityRun(Activity a)
	{
		try
		{
			_createActivityRunStatement.setInt(1, a.getActivityId());
			_createActivityRunStatement.execute();
		}
		catch (SQLException e)
		{
			_logger.error("Failed to create activity run for activity:" + a.getActivityId(), e);
		}
	}

	/**
	 * Uses its own statement on the shared connection, and the caller commits the change.
	 */
	public void setFailed(Activity a, String errorMessage)
	{
		CallableStatement stm = null;
		String sql = "{ call pe_agent.setFailed(?, ?) }";

		try
		{
			stm = _connection.prepareCall(sql);

			stm.setInt(1, a.getActivityId());
			stm.setString(2, errorMessage);
			stm.execute();
		}
		catch (SQLException e)
		{
			_logger.error("Failed sql: " + sql + ", for activityId = " + a.getActivityId() + ": " + e.getMessage(), e);
		}
		finally
		{
			WmSqlUtil.close(stm);
		}
	}
}
