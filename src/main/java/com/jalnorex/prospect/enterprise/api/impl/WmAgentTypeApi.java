/*
 * Reads and updates agent type rows in pe_agent_types over a JDBC connection that the caller gets
 * and closes. Every query starts from one shared column list, and buildAgentType maps that column
 * order onto WmAgentType fields. updateAgentType validates the item and loads the current row
 * through getAgentType to compare old values. It then rejects illegal schedule changes and runs a
 * stored procedure. Afterwards it reschedules agents if the period changed and caps each child
 * data source at the new pool size.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
* This API class will supply data held in PE_AGENT_TYPES
*/
public class WmAgentTypeApi {
	private static final Logger _logger = LogHelper.getLogger(WmAgentTypeApi.class);
	/**
	 * Shared by all instances; updateAgentType uses it to look up the data sources that belong to
	 * the agent type being updated.
	 */
	private static final WmAgentDataSourceApi _adsApi = new WmAgentDataSourceApi();
	
	/**
	 * Vendor error codes that processSQLException turns into specific localized messages; any
	 * other code goes to the generic handler.
	 */
	private static final int _agentTypeNotFound     = 20106;
	private static final int _poolSizeExceeded      = 20121;
	
	/**
	 * The column order here must stay in step with the counter order in buildAgentType, because
	 * columns are read by position, not by name.
	 */
	private static final String _fieldSelect  =
		"SELECT agent_type_name, description, max_pool_size, \n" +
		"       max_retry_count, retry_delay, retry_delay_factor, \n" +
		"       active, modify_pool_size, agent_type, \n" +
		"       sched_period_minutes \n";
	
	// This will be limited by a Prospect System Value
	// Cached once it has been read.
	private static Integer _maxPoolSizePerAgent = null;

	// ------------------------------------------------------------------------------------------
	//
	// Public
	//
	// ------------------------------------------------------------------------------------------
	/**
	* Fetch the agent type with the given name.
	* @param connection a valid Connection which is the callers responsibility to get and close
	* @param agentTypeName the name of the WmAgentType
	* @return A valid WmAgentType object or null.
	*/
	public WmAgentType getAgentType(Connection connection, String agentTypeName)
		throws LocalizedSQLException {

		long start = System.currentTimeMillis();
		WmAgentType agentType = null;
		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		// Matches the exact name. If no row is found, agentType stays null and null is returned;
		// if several rows match, only the first is mapped.
		StringBuffer sql = new StringBuffer(_fieldSelect);
		sql.append(" FROM pe_agent_types \n");
		sql.append(" WHERE agent_type_name = ? ");
		try {
			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));
			stmt.setString(1, agentTypeName);
			rs = stmt.executeQuery();
	    	if (rs.next()) {
	    		agentType = buildAgentType(rs);
	    	}
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException("getAgentType: ", e, sql.toString(), stmt, _logger);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}	
		if (_logger.isDebugEnabled()) {
			long stop = System.currentTimeMillis();
			_logger.debug("getAgentType: done "+" time: "+(stop-start)+"ms");
		}
		return agentType;

	}

	/**
	* Fetch all agent types in the database
	* @param connection
	* @return Empty array if none exist
	*/
	public WmAgentType[] getAllAgentTypes(Connection connection)
		throws LocalizedSQLException {

		long start = System.currentTimeMillis();
		List<WmAgentType> results = new ArrayList<WmAgentType>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer(_fieldSelect);
		sql.append(" FROM pe_agent_types \n");
		// UPPER makes the ordering ignore case, so "alpha" and "Beta" sort alphabetically rather
		// than by character code.
		sql.append(" ORDER BY UPPER(agent_type_name)");
		try {
			stmt = connection.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
	    	while (rs.next()) {
	    		WmAgentType append = buildAgentType(rs);
	    		results.add(append);	
	    	}
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException("getAllAgentTypes: ", e, sql.toString(), _logger);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}	
		if (_logger.isDebugEnabled()) {
			long stop = System.currentTimeMillis();
			_logger.debug( "getAllAgentTypes: done "+" time: "+(stop-start)+"ms"+
			   "   size: "+results.size() );
		}

		// With no rows the list is empty, so the caller gets a zero-length array rather than null.
		WmAgentType[] resultArray = new WmAgentType[results.size()];
		results.toArray(resultArray);
		return resultArray;
	}

	/**
	 * Only the first call in the JVM reads the system value; later calls return the cached Integer
	 * even if the stored value changes.
	 */
	public Integer getMaxPoolSize(Connection connection) {
		initializeMaxPoolSize(connection);
		return _maxPoolSizePerAgent;
	}

	/**
	* Update the specified agent type with the passed in values
	* @param connection a valid Connection, which is the callers responsibility to get and close
	* @param item the WmAgentType holding the new values
	*/
	public void updateAgentType(Connection connection, WmAgentType item)
		throws LocalizedException {
		item.valid();
		// Loaded before the procedure runs so that processSQLException can put the limit into the
		// pool-size-exceeded message.
		this.initializeMaxPoolSize(connection);
		String packageName = "pe_agent_datasource_api.";
		String api = "updateAgentTypes";
		// The seven placeholders are bound below in this order: name, pool size, retry count,
		// retry delay, delay factor, schedule minutes and active flag.
		String call = "{ call " + packageName + api + "(?, ?, ?, ?, ?, ?, ? ) } ";
		long start = System.currentTimeMillis();

		// The stored row supplies the old schedule period and pool size, which the checks and
		// post-update steps compare against.
		WmAgentType old = this.getAgentType(connection, item.getName());
		if (old == null) {
			_logger.error("updateAgentType: Agent type not found: "+item.getName());
			throw new LocalizedException("datasource.agent.type.not_found", item.getName());
		}

		// Can't change between automatic and manual agents
		if (old.getSchedulePeriodMinutes() == 0
		  && item.getSchedulePeriodMinutes() != 0) {
			_logger.error(
			  "updateAgentType: Not allowed to modify schedule period for agent: "+item.getName());
			throw new LocalizedException("datasource.agent.type.illegal_schedule_change",
			  item.getName());
		}

		// A change to 0 minutes is rejected before the update procedure runs.
		if (old.getSchedulePeriodMinutes() != item.getSchedulePeriodMinutes()
		  && item.getSchedulePeriodMinutes() == 0) {
			_logger.error(
			  "updateAgentType: Not allowed to set the schedule to 0 minutes for agent: "
			  +item.getName());
			throw new LocalizedException(
			  "datasource.agent.type.illegal_schedule_min", item.getName());
		}
		PreparedStatementWrapper stmt = null;
		try {
			// The procedure is run through prepareStatement with call escape syntax, while
			// adjustAgentSchedules uses prepareCall.
			stmt = new PreparedStatementWrapper(connection.prepareStatement(call));
			stmt.setString(1, item.getName());
			stmt.setInt(2, item.getMaxPoolSize());
			stmt.setInt(3, item.getMaxRetryCount());
			stmt.setInt(4, item.getRetryDelay());
			stmt.setDouble(5, item.getRetryDelayFactor());
			stmt.setInt(6, item.getSchedulePeriodMinutes());
			stmt.setString(7, item.isActive()?"Y":"N");
			stmt.execute();
		} catch (SQLException e) {
			// Known error codes from the procedure become LocalizedExceptions here; other codes go
			// to WmSqlUtil.
			processSQLException("updateAgentType: ", e, item, call, stmt);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}

		// Update agent interval if needed
		if (old.getSchedulePeriodMinutes() != item.getSchedulePeriodMinutes()) {
			this.adjustAgentSchedules(connection, item);
		}

		// Update child agent data sources
		WmAgentDataSource agents[] = _adsApi.getAgentDataSourcesByAgentType(connection, item.getName());
		// Example: with a new pool size of 5, a data source allowing 8 agents is lowered to 5 and
		// saved, and one allowing 3 is left alone.
		for (int ii=0; ii < agents.length; ii++) {
			WmAgentDataSource wmAgentDataSource = agents[ii];
			if (wmAgentDataSource.getMaxAgentCount() > item.getMaxPoolSize()) {
				wmAgentDataSource.setMaxAgentCount(item.getMaxPoolSize());
				WmAgentDataSourceApi.updateAgentDataSource(connection, wmAgentDataSource);
			}	
		}

		if (old.getMaxPoolSize() != item.getMaxPoolSize()) {
			_logger.info(
			  "updateAgentType: Updated agent pool size for agent "+item.getName()+
			  " to: "+item.getMaxPoolSize());
		}
		if (_logger.isDebugEnabled()) {
			long stop = System.currentTimeMillis();
			_logger.debug( "updateAgentType: done " + " time: "+(stop-start)+"ms");
		}
	}

	// ------------------------------------------------------------------------
	//
	// Private
	//
	// ------------------------------------------------------------------------

	/**
	* Delegate to the package function to adjust the agent schedules to the new period
	*/
	private void adjustAgentSchedules(
	  Connection connection, WmAgentType item)
		throws LocalizedException {
		long start = System.currentTimeMillis();
		int minutes = item.getSchedulePeriodMinutes();
		String packageName = "pe_agent.";
		String function    = "update_schedules_minutes";
		int interval = minutes;
		// The daily test comes first because every multiple of 1440 is also a multiple of 60. For
		// example, 2880 gives daily with 2, 120 gives hourly with 2, and 90 gives minutes with 90.
		if (minutes%1440 == 0) {
			function = "update_schedules_daily";
			interval = minutes/1440;
		} else if (minutes%60 == 0) {
			function = "update_schedules_hourly";
			interval = minutes/60;
		}
		String call = "{ call " + packageName + function + "(?, ?) }";
		PreparedStatementWrapper stmt = null;
		try {
			stmt = new PreparedStatementWrapper(connection.prepareCall(call));
			stmt.setString(1, item.getName());
			stmt.setInt(2, interval);
			stmt.execute();
		} catch (SQLException e) {
			processSQLException("adjustAgentSchedules: ", e, item, call, stmt);
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		if (_logger.isDebugEnabled()) {
			long stop = System.currentTimeMillis();
			_logger.debug("adjustAgentSchedules: done "+" time: "+(stop-start)+"ms");
		}
	}

	/**
	* Populate the WmAgentType based on the query from pe_agent_types
	*/
	private WmAgentType buildAgentType(ResultSet rs) throws SQLException {
		// Columns are read in _fieldSelect order. A flag column is true only when it holds exactly
		// "Y", so null or any other value gives false.
		WmAgentType result = new WmAgentType();	
		int counter = 1;
		result.setName(rs.getString(counter++));
		result.setDescription(rs.getString(counter++));
		result.setMaxPoolSize(rs.getInt(counter++));
		result.setMaxRetryCount(rs.getInt(counter++));
		result.setRetryDelay(rs.getInt(counter++));
		result.setRetryDelayFactor(rs.getDouble(counter++));
		result.setActive("Y".equals(rs.getString(counter++)));
		result.setPoolSizeModifiable("Y".equals(rs.getString(counter++)));
		result.setAgentType(rs.getString(counter++));
		result.setSchedulePeriodMinutes(rs.getInt(counter++));
		return result;		
	}

	/**
	* Set the agent pool size limit from the System Value
	* @param connection
	*/
	private void initializeMaxPoolSize(Connection connection) {
		// The system value is read only while the cache is empty. A result of zero or below, for
		// example 0 when the value is absent, falls back to a limit of 100.
		if (_maxPoolSizePerAgent == null) {
			int result = GetSystemValueIntDAO.execute(connection,
		  	 	"PE_AGENT_MAX_POOL_SIZE");
			if (result > 0) 
				_maxPoolSizePerAgent = new Integer(result);
			else 
				_maxPoolSizePerAgent = new Integer(100);
		}
	}

	private void processSQLException(String methodName, 
	  SQLException e, WmAgentType item, String call, 
	  PreparedStatementWrapper stmt) throws LocalizedException {
		LocalizedMessage message = null;
		// Only the two known codes set a message. For any other code the message stays null, so
		// nothing more is thrown here after the generic handler returns.
		switch (e.getErrorCode()) {
			case _agentTypeNotFound:
				message = new LocalizedMessage(
				  "datasource.agent.type.not_found", item.getName());
				break;
			case _poolSizeExceeded:
				// This message uses the cached limit, so callers must have run
				// initializeMaxPoolSize first, as updateAgentType does.
				message = new LocalizedMessage(
				  "datasource.agent.max_poolsize_exceeded", _maxPoolSizePerAgent);
				break;
			default:
				WmSqlUtil.handleUnexpectedSQLException(methodName, e, call, stmt, _logger);
		}
		// Logs the method name together with the message before throwing it as a
		// LocalizedException.
		if (message != null) {
			_logger.error(methodName + message);
			throw new LocalizedException(message);
		}
	}


}
