package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmSqlExUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DAO class for instance agent to retrieve data from remote database.
 * The DAO needs two JDBC connections: one to the remote database, and one
 * to the enterprise data mart.
 */
public class WmInstanceAgentRemoteDAOImpl implements WmInstanceAgentRemoteDAO {

	// the JDBC connection to the remote datasource
	protected Connection _remoteConnection = null;
	// the JDBC connection to the enterprise data mart.
	protected Connection _localConnection = null;
	// main logger instance
	protected final Logger _logger = LogHelper.getLogger(getClass());
	// the default JDBC batch size for inserts into the staging table.
	protected final int BATCH_SIZE = 30;
	
	public WmInstanceAgentRemoteDAOImpl(Connection localConn, Connection remoteConn) {
		_localConnection  = localConn;
		_remoteConnection = remoteConn;
	}

	// See docs on interface WmInstanceAgentRemoteDAO
	public void getRemoteInstanceData(WmInstanceEntityMapping mapping, AgentEnv agentEnv) throws LocalizedException  {
		
		agentEnv.checkCancellation();
		String processTag = new StringBuffer("getRemoteInstanceData").append(agentEnv.getTagLine()).toString();
		WmExpDictionary dictionary = null;
		try {
			// Remote field and table names are resolved against the remote database's dictionary,
			// not the local data mart.
			dictionary = new WmProspectDictionary(_remoteConnection);  // build dictionary from remote connection
			String tag = WmSqlUtil.getDefaultTag()+agentEnv.getTagLine();
			String sql = WmSqlUtil.tagSql(new WmInstanceAgentRemoteQuery(dictionary, mapping).getSql(), tag);
			if ( _logger.isDebugEnabled() ) _logger.debug(new StringBuffer(processTag).append(":\n").append(sql).toString());
			runRemoteQuery(sql, mapping, agentEnv);
		} catch (SQLException e) {
			throw new LocalizedSQLException(e);
		} finally {
			// The dictionary holds the remote connection; it is released even when building or
			// running the query fails.
			if ( dictionary != null )
				dictionary.clearConnection();
		}
		
	}

	
	/**
	 * Utility method to execute the JDBC query.
	 * @param sql, the SQL statement to be executed.
	 * @param entityMapping the entity mapping with key fields and remote dimension
	 *  fields.
	 * @param agentEnv the agent environment used to determine if there has been a
	 *  cancellation request from the Task Manager.
	 * @throws SQLException
	 */
	protected void runRemoteQuery (String sql, WmInstanceEntityMapping entityMapping, AgentEnv agentEnv) throws SQLException {

		PreparedStatement stmt = _remoteConnection.prepareStatement(sql);
		ResultSet rs = null;
		// The statement is registered before it executes, so a cancel request can interrupt a
		// long-running remote query. It is always unregistered in the finally block.
		agentEnv.setCancelableStatement(stmt); // allow used of long query cancellation.
		try {
			rs = stmt.executeQuery();
			processRemoteData(rs, entityMapping, agentEnv);
		} finally {
			agentEnv.clearCancelableStatement();
			WmSqlUtil.closeObjects(stmt, rs);
		}
				
	}

	/**
	 * Pull the remote data into the staging table.  Perform a batch update every
	 * 30 iterations.
	 * @param rs the resultset with data to store.
	 * @param entityMapping mapping for key and dimensions.
	 * @param agentEnv agent environment for cancellation support.
	 * @throws SQLException in the event of a database access problem.
	 */
	protected void processRemoteData(ResultSet rs, WmInstanceEntityMapping entityMapping, AgentEnv agentEnv) throws SQLException{

		String processTag = new StringBuffer("processRemoteData").append(agentEnv.getTagLine()).toString();
		
		// key fields + remoteDimensionFields + remote_instance_id
		List fields             = getFieldList(entityMapping);
		String stagingTableName = entityMapping.getStagingTableName();
		String sql              = generateInsertSql(fields, stagingTableName);
		_logger.debug(new StringBuffer(processTag).append(", insert statement for staging table: ").append(sql).toString());

		int keysPlusDimensions      = fields.size(); // should be the same as the number of columns in the resultset.
		// The column count check relies on the remote query selecting key fields, then dimension
		// fields, then one instance id column, which is the same order getFieldList builds; a
		// mismatch fails here before any row is staged.
		int datasourceColumns       = rs.getMetaData().getColumnCount();
		if ( keysPlusDimensions != datasourceColumns ) 
			throw new SQLException(new StringBuffer(processTag).append(" expected ").
									append(keysPlusDimensions).append(" columns, but received ").
									append(datasourceColumns).append(" instead.").toString());
				
		// The insert runs on the local connection while rs is still open on the remote one, so
		// rows stream across without being buffered in full.
		PreparedStatement st = _localConnection.prepareStatement(sql);
		try {
			int rowCount = 0;
			while (rs.next()) {
				// A cancellation is checked once per fetched row, so rows already flushed stay in
				// the staging table when it throws.
				agentEnv.checkCancellation(); // check task cancellation
				// Columns are bound by position, so resultset column N goes to insert parameter N;
				// both lists must keep the same order.
				addStagingRowToBatch(fields, rs, st, entityMapping.getKeyFieldMapping().size());
				rowCount++;
				// With BATCH_SIZE 30, rows 30, 60, 90 and so on trigger a flush; 75 rows give two
				// flushes here and one of 15 rows after the loop.
				if ( rowCount%BATCH_SIZE == 0 ) // perform SQL batch update after 30 iterations
					doBatchUpdate(st,        processTag);
			}
			// This flushes the remainder. When the row count is an exact multiple of 30, or zero,
			// it runs an empty batch.
			doBatchUpdate(st, processTag);
			agentEnv.info(WmStringUtil.getLocalizedMessage("agent.instance.msg.rows_fetched", 
					                                       String.valueOf(rowCount), 
					                                       new StringBuffer(entityMapping.getModuleName()).append(":").
					                                           append(entityMapping.getVersionName()).toString() , 
					                                       entityMapping.getEntityMapping().getModuleVersionGroupName()));
		} finally { WmSqlUtil.closeStatement(st); }
	}

	
	/**
	 * Get the list of fields mapped, of type {@link WmFieldMapping}.  These are used
	 * to generate insert SQL.
	 * @param entityMapping
	 * @return the list of mapped {@link WmFieldMapping}s.
	 */
	protected List getFieldList(WmInstanceEntityMapping entityMapping) {
		// Key fields come first and dimension fields after them, matching the select order of the
		// remote query.
		List fields = WmCollections.concatenate(entityMapping.getKeyFieldMapping(), entityMapping.getRemoteDimensionFieldMapping());
		WmFieldMapping remoteIdFieldName = new WmFieldMapping();
		remoteIdFieldName.setEnterpriseFieldName("remote_instance_id");
		// The last entry only carries an enterprise field name. It lines up with the trailing
		// remote_instance_id column of the remote query and must stay last.
		fields.add(remoteIdFieldName);
		return fields;
	}
	
	/**
	 * Execute the JDBC prepared statement.
	 * @param st, the pending JDBC prepared statement.
	 * @param processTag a tag to help correlate log statements during major phases.
	 */
	protected void doBatchUpdate (PreparedStatement st, String processTag) {
		
		try {
			st.executeBatch();
		} catch (SQLException e) { // test for database-specific uniqueness violations
			// This only logs likely causes. The exception is always rethrown below as
			// AgentLocalDataException, which is unchecked here because the method declares no
			// throws.
			checkForUniqueConstraintViolation(e, processTag);
			_logger.error(new StringBuffer("doBatchUpdate: ").append(e.getMessage()).toString());
			throw new AgentLocalDataException(e);
		}			
	}

	/**
	 * Check for specific RDBMS uinqueness constraint violations.  This might be due to:
	 * <ol>
	 * <li> another instance agent was running concurrently against the same datasource; in this case, the agent will fix itself in the next run
	 * <li> two distinct remote instances having the same key; this is a problem with the remote system.
	 * <li> problem with the mapping of key fields; check the key fields - maybe there are too few key fields, or they are not mapped properly.
	 * </ol>
	 * @param e the SQLException thrown during inserts into the staging table.
	 * @param processTag the tag that helps correlate messages in log files.
	 */
	protected void checkForUniqueConstraintViolation(SQLException e, String processTag) {
		if ( WmSqlExUtil.isUniqueConstraintViolation(e) ) {
			_logger.error(new StringBuffer(processTag).append(": unique constraint violated - may be due to one of the following problems:\n")
				.append("1) another instance agent was running concurrently against the same datasource; in this case, the agent will fix itself in the next run\n")
				.append("2) two distinct remote instances having the same key; this is a problem with the remote system.\n")
				.append("3) problem with the mapping of key fields; check the key fields - maybe there are too few key fields, or they are not mapped properly.").toString());
		}
	}
	
	/**
	 * Add a row from the remote resultset to the staging table batch.
	 * 
	 * @param fields the list of keys, dimensions, etc; this should match exactly the number of columns
	 * in the local resultset
	 * @param rs resultset from the remote database
	 * @param st the statement on the local (eDM) connection.
	 * @param numberOfKeyFields the number of key fields in the mapping.
	 * @throws SQLException in the event of a database problem
	 */
	protected void addStagingRowToBatch (List fields, ResultSet rs, PreparedStatement st, int numberOfKeyFields) throws SQLException{
		int counter = 1;
		ResultSetMetaData rsMetadata = rs.getMetaData();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			WmFieldMapping fm = (WmFieldMapping) iterator.next();
			fm.getModuleVersionFieldName();
			Object value = rs.getObject(counter);
			
			rsMetadata.getColumnType(counter);
			// The remote column's JDBC type is passed through, so the local driver converts using
			// the source type and not the value's Java class. SQL NULL values also get a typed
			// null.
			st.setObject(counter, value, rsMetadata.getColumnType(counter));
			counter++;
		}
		
		st.addBatch();
	}

	/**
	 * Generate the INSERT SQL statement
	 * @param fields the List of fields to include
	 * @param stagingTableName the local table name
	 * @return the generated SQL string.
	 */
	protected String generateInsertSql(List fields, String stagingTableName) {
		return WmSqlUtil.generateInsertSql(fields, stagingTableName, new WmSqlUtil.FieldNameFinder() {
			public String getFieldName(Object fld) {
				return ((WmFieldMapping)fld).getEnterpriseFieldName();
			}
		} );		
	}
}
