package com.jalnorex.prospect.enterprise.agent.analysis;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.util.OracleUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This class implements the needed access to the local DB 
 * for the execution of the "Run Activity" task
 * for a client-installed analysis agent.
 */
public class AnalysisAgentDAO
{

		/** The agent's WM4 environment */
		protected AgentEnv _env;

		/** The connection to the local WM4 database */
		protected Connection _connection;

		/** A logger instance */
    protected final Logger _logger = LogHelper.getLogger(getClass());
    
		/**
		 * Non-static constructor. 
		 * Used to store the environment for future method calls.
		 * @param theEnv
		 */		  
		public AnalysisAgentDAO(AgentEnv theEnv, Connection theConnection)
		{
			_env = theEnv;
			_connection = theConnection;
		}

  /**
   * Obtains the details of an analysis module
   * @return The details of an analysis module
   */
		public WmAnalysisModuleDetails getAnalysisModuleDetails()
		{
    // Stays null when no row matches the activity id, so callers must handle a null result rather
    // than an exception.
    WmAnalysisModuleDetails result = null;
    ActivityDetails details = _env.getActivityDetails();
    PreparedStatement statement = null;
    ResultSet rs = null;
    try
    {
      // The join resolves the activity to its process; only the first matching row is read.
      statement = _connection.prepareStatement(
      		"SELECT p.jndi_name, p.process_config \n" + 
      	  "  FROM af_process p, \n" + 
          "       af_activity a \n" + 
          " WHERE p.process_id = a.process_id \n" + 
          "   AND a.activity_id = ?");
      statement.setInt(1, details.getActivityId());
      
      // Register the statement so that the query can be canceled while it runs.
      _env.setCancelableStatement(statement);
      
      // The query runs while the statement is registered, so a cancel request can interrupt it
      // here.
      rs = statement.executeQuery();
      
      if (rs.next())
      {
	      String theJNDIName = rs.getString(1);
	      // The config column is read through the XMLType helper rather than getString.
	      String theXMLConfig = OracleUtils.getXmlType(rs, 2);
	      _logger.info("XML := " + theXMLConfig);
	      result = new WmAnalysisModuleDetails(theJNDIName, theXMLConfig);
      }
    }
    catch (SQLException sqlx)
    {
      // The message names the activity's procedure even though this query runs a fixed SELECT.
      _logger.error("Failed running procedure: " + details.getProcedureName() + ":\n" + sqlx.getMessage());
      _env.error(sqlx.getMessage());
      // An ORA-01013 cancellation is marked canceled inside the exception, so callers can tell a
      // cancel from a failure.
      throw new AgentLocalDataException(sqlx);
    }
    finally
    {
      // Cleared before closing so that no cancel can be issued against a closed statement; this
      // runs on success and failure alike.
      _env.clearCancelableStatement();
      
      WmSqlUtil.closeObjects(statement, rs);
    }
			
			return result;
		}

}
