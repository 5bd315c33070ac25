/*
 * Static entry points for agent activities and agent data sources. Every method first rejects null
 * required arguments with an IllegalArgumentException whose message lists all of them, then logs
 * at debug level. The methods that touch the database borrow a connection from
 * Helper.getConnection, delegate to WmAgentActivityApi or WmAgentDataSourceApi, and close the
 * connection in a finally block. A LocalizedException from the delegate is rethrown as an
 * OEMException carrying only its message. The two report-agent methods open no connection: one
 * always answers false and the other always throws once its arguments pass.
 */
package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.impl.ReportAgentProcedure;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentDataSourceApi;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

public class AgentHelper extends Helper {
	

	/**
	 * Values meant for the agentType argument of isAgentScheduled; nothing in this class checks
	 * that a caller passes one of them.
	 */
	public static final String DICTIONARY_AGENT = "DICTIONARY"; 
	public static final String PROCEDURE_AGENT = "PROCEDURE";
	
	private static Logger _logger = Logger.getLogger(AgentHelper.class);
	
 	

	/**
	 * Create an Immediate DataSource Activity for the given agent type
	 * 
	 * @param agentTypeName
	 * @param activityDescription
	 * @param dataSourceName
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void createImmediateDataSourceActivity(String agentTypeName, 
			String activityDescription, 
			String dataSourceName) throws OEMException {
		
		// All three arguments are required, and the message prints every one of them, so the
		// caller can see which were null.
		if (null == agentTypeName ||
				null == activityDescription ||
				null == dataSourceName) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "agentTypeName =" + agentTypeName
					+ ", activityDescription =" + activityDescription
					+ ", dataSourceName =" + dataSourceName); 
		}
		_logger.debug("AgentHelper.createImmediateDataSourceActivity(): "
				+ "agentTypeName =" + agentTypeName + 
				", activityDescription =" + activityDescription +
				", dataSourceName =" + dataSourceName);

		Connection conn = null;		
		try {
			// The connection is opened only after validation, so a bad argument never opens one;
			// the finally block closes it whether the delegate succeeds or throws.
			conn = Helper.getConnection();
			new WmAgentActivityApi().createImmediateDataSourceActivity(conn,
				agentTypeName,
				activityDescription,
				dataSourceName);

		} catch (LocalizedException e) {
			// Only the message is carried over; the original exception is not attached as a cause,
			// so its stack trace stops here.
			throw new OEMException(e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
		} 
	}
	
	/**
	 * Create an Immediate Procedure Activity
	 * 
	 * @param activityDescription
	 * @param procedureName
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void createImmediateProcedureActivity(String activityDescription, 
				String procedureName) throws OEMException {
		
		// Both arguments are required; a null throws before any connection is opened.
		if (null == activityDescription ||
			null == procedureName) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ " activityDescription =" + activityDescription
					+ ", procedureName =" + procedureName); 
		}
		_logger.debug("AgentHelper.createImmediateProcedureActivity():  "
			+ "activityDescription =" + activityDescription + 
			", procedureName =" + procedureName);

		Connection conn = null;		
		try {
			conn = Helper.getConnection();
			new WmAgentActivityApi().createImmediateProcedureActivity(conn,
						activityDescription,
						procedureName);

		} catch (LocalizedException e) {
			// Same translation as the other methods: only the LocalizedException's message
			// survives in the OEMException.
			throw new OEMException(e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	
	/**
	 * Is an Agent scheduled for the given procedure name?
	 * 
	 * @param agentType - DICTIONARY or PROCEDURE
	 * @param procedureName
	 * @return true if agent is scheduled
	 * @throws OEMException, IllegalArgumentException
	 */
	public static boolean isAgentScheduled(String agentType,  
				String procedureName) throws OEMException {
		
		// Both the agent type and the procedure name must be non-null, although the delegate
		// receives nulls for its two middle parameters.
		if (null == agentType ||
			null == procedureName ) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ " agentType =" + agentType
					+ ", procedureName =" + procedureName); 
		}
		_logger.debug("AgentHelper.isAgentScheduled():  "
			+ "agentType =" + agentType + 
			", procedureName =" + procedureName);

		Connection conn = null;		
		try {
			conn = Helper.getConnection();
			// Only agentType and procedureName are supplied; the two middle arguments of
			// WmAgentActivityApi.isAgentScheduled are always null from this helper.
			boolean isAgentScheduled = new WmAgentActivityApi().isAgentScheduled(conn,
					agentType,
					null,
					null,
					procedureName);
			_logger.debug("AgentHelper.isAgentScheduled():  returning " + isAgentScheduled);
			return isAgentScheduled;
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
		
	}

	
	/**
	 * Create a Scheduled Procedure Activity
	 * 
	 * @param activityDescription
	 * @param procedureName
	 * @param numMinutes
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void createScheduledProcedureActivity(String activityDescription,  
				String procedureName, int numMinutes) throws OEMException {
		
		// numMinutes is a primitive and is not range-checked here, so zero or negative values
		// reach WmAgentActivityApi unchanged.
		if (null == activityDescription ||
			null == procedureName ) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ " activityDescription =" + activityDescription
					+ ", procedureName =" + procedureName); 
		}
		_logger.debug("AgentHelper.createScheduledProcedureActivity():  "
			+ "activityDescription =" + activityDescription + 
			", procedureName =" + procedureName+ ", numMinutes = " + numMinutes);

		Connection conn = null;		
		try {
			conn = Helper.getConnection();
			new WmAgentActivityApi().createScheduledProcedureActivity(conn,
						activityDescription,
						procedureName, numMinutes);

		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	
	/**
	 * Is a Report Agent scheduled for the given report name?
	 * Report agents are no longer supported, so this always returns false.
	 * 
	 * @param reportName
	 * @return false
	 * @throws OEMException, IllegalArgumentException
	 */

	public static boolean isReportAgentScheduled(
			String reportName) throws OEMException {
		// The answer is fixed at false; the method only validates and logs reportName and opens no
		// connection.
		boolean b = false;
		
		if (null == reportName ) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ " reportName =" + reportName); 
		}
		
		// These debug calls are guarded by isDebugEnabled, so the message strings are not built
		// when debug logging is off.
		if (_logger.isDebugEnabled())
			_logger.debug("AgentHelper.isReportAgentScheduled():  "
				+ "reportName =" + reportName);

		if (_logger.isDebugEnabled())
			_logger.debug("AgentHelper.isReportAgentScheduled():  returning : " 
				+ b);
		return b;
	}


	/**
	 * Create a Scheduled Report Activity. Report activities are no longer
	 * supported, so this always throws once the parameters are checked.
	 * 
	 * @param activityDescription
	 * @param agentType
	 * @param reportName
	 * @param procedures
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void createScheduledReportActivity(String activityDescription,  
			String agentType,
			String reportName,
			List<ReportAgentProcedure> procedures) throws OEMException {
		
		// All four arguments are checked even though none is used afterwards; an empty procedures
		// list passes the check.
		if (null == activityDescription ||
			null == agentType ||
			null == reportName ||
			null == procedures) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ " activityDescription = " + activityDescription
					+ ", agentType = " + agentType
					+ ", reportName = " + reportName
					+ ", procedures = " + procedures); 
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("AgentHelper.createScheduledProcedureActivity():  "
				+ "activityDescription =" + activityDescription + 
				", procedureName =" + agentType
				+ ", reportName = " + reportName
				+ ", procedures = " + procedures);

		// Reached on every call with non-null arguments, so callers get IllegalArgumentException
		// for nulls and OEMException otherwise.
		throw new OEMException("Report Activities are no longer supported");
	}

	
	/**
	 * Get the agent data sources for the given data source
	 *  
	 * @param dataSourceName
	 * @return WmAgentDataSource[]
	 * @throws OEMException, IllegalArgumentException
	 */
	public static WmAgentDataSource[] getAgentDataSourcesByDataSource(
				String dataSourceName) throws OEMException {
		
		 
		if (null == dataSourceName) {
		throw new IllegalArgumentException("Required parameter is null: "
                + " dataSourceName = " + dataSourceName);               
    }
	
	_logger.debug("AgentHelper.getAgentDataSourcesByDataSource():  "
			 + "dataSourceName =" + dataSourceName);
	
	Connection conn = null;         
	try {
		conn = Helper.getConnection();
		// The array is returned as the delegate produced it; concatenating it into the debug
		// message prints the array reference, not its elements.
		WmAgentDataSource[] agentDataSources =  WmAgentDataSourceApi.getAgentDataSourcesByDataSource(conn, dataSourceName);
		_logger.debug("AgentHelper.getAgentDataSourcesByDataSource(): returning  =" + agentDataSources);
		return agentDataSources;
	}
	catch (LocalizedException e) {
		throw new OEMException(e.getMessage());
	} 
	finally {
		WmSqlUtil.closeConnection(conn);
	}
		
	}

	
	/**
	 * Update meta data for a DataSourceAgent
	 * 
	 * @param agentDataSource - WmAgentDataSource
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void updateAgentDataSource(WmAgentDataSource agentDataSource) throws OEMException {
		
		// A null data source is rejected before a connection is borrowed.
		if (null == agentDataSource) {
		throw new IllegalArgumentException("Required parameter is null: "
                + " WmAgentDataSource = " + agentDataSource);               
    }
	
	_logger.debug("AgentHelper.updateAgentDataSource():  "
			 + "WmAgentDataSource =" + agentDataSource);
	
	Connection conn = null;     
	
	try {
		conn = Helper.getConnection();
			// Nothing is returned, so a failed update reaches the caller as an OEMException
			// translated from LocalizedException; the connection is still closed in finally.
			WmAgentDataSourceApi.updateAgentDataSource(conn, agentDataSource);	
	} 
	catch (LocalizedException e) {
		throw new OEMException(e.getMessage());
	} 
	finally {
		WmSqlUtil.closeConnection(conn);
	}
		
	}

}
