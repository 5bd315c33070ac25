package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table metadata and DDL calls for entity cache tables; every method runs on the caller's
 * connection and closes only its own statements.
 */
public class WmTableApi
{
	/**
	 * Table type codes match the table_type column of pe_entity_table_vw.
	 */
	public static final String _INSTANCE_TABLE_TYPE = "E";
	public static final String _TRAFFIC_TABLE_TYPE = "T";
	public static final String _UNIMPLEMENTED_STATE ="UNIMPLEMENTED";
	public static final String _CREATE_STATE ="CREATE";
	public static final String _IMPLEMENTED_STATE ="IMPLEMENTED";
	public static final String _DROP_STATE = "DROP";
	private static final Logger _logger = LogHelper.getLogger(WmTableApi.class);
	
	/**
	 * Database error code that the create, delete and status calls map to an entity-not-found
	 * message.
	 */
	private final static int _entityNotFound = 20101;
	
	public WmTableApi()
	{
	}
	
	/**
	 * Answer if there are no tables for the specified entity.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to check
	 * @return true if there are no tables for the specified entity
	 * @throws LocalizedException
	 */	
	public boolean areTablesUnimplemented(Connection conn, WmApiEntity entity) throws LocalizedException
	{	
		// True only when both instance and traffic tables are absent; the traffic check is skipped
		// once instance tables are found.
		boolean unimplemented = (areTablesUnimplemented(conn, entity, _INSTANCE_TABLE_TYPE) && 
				                 areTablesUnimplemented(conn, entity, _TRAFFIC_TABLE_TYPE));
		
		return unimplemented;
	}

	/**
	 * Answer if there are no specified tables for the specified entity.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to check
	 * @param tableType - E=instance data, T=traffic data, etc.
	 * @return true if there are no tables for the specified entity
	 * @throws LocalizedException
	 */
	public boolean areTablesUnimplemented(Connection conn, WmApiEntity entity,
                                          String tableType) throws LocalizedException
	{
		// Joining with user_tables counts only tables that physically exist in the current schema,
		// not just registered names.
		final String _SQL = "SELECT count ( u.table_name )"
            + " \n  FROM user_tables u, "
            + "\n       pe_entity_table_vw t "
            + "\n WHERE UPPER(t.entity_name) = UPPER(?) "
            + "\n   AND t.table_type = ? "
            + "\n   AND u.table_name = t.table_name ";
		String methodName = "areTablesUnimplemented: ";

		long startTime = System.currentTimeMillis();
		PreparedStatementWrapper pstmt = null;
		ResultSet rs = null;
		boolean unimplemented = false;
		
		// Entity validation runs before any statement is opened.
		entity.valid();
		
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(_SQL));
			pstmt.setString(1, entity.getEntityName());
			pstmt.setString(2, tableType);
			rs = pstmt.executeQuery();
			// A count of zero means unimplemented; with no row, the default false is returned.
			if (rs.next())
				unimplemented = (rs.getInt(1) == 0);
		}
		catch (SQLException e)
		{
			// Any SQL failure is reported through the shared handler rather than returned as a
			// result.
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL, pstmt, _logger);
		}
		finally
		{
			// Closing happens whether or not the query failed.
			WmSqlUtil.closeObjects(pstmt, rs);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken + "ms");
		}
		return unimplemented;
	}
	
	/**
	 * Build the specified database table.
	 * 
	 * @param conn - the DB connection
	 * @param schemaId - the enterprise schema id
	 * @param tableName - the name of the table to create
	 * @param cancelable - a cancellation support object
	 * @throws LocalizedSQLException
	 */
	public void buildTable(Connection conn, int schemaId, String tableName,
						   WmCancelable cancelable) throws LocalizedSQLException
	{
		final String _SQL = "{ call pe_cache.create_table(?, ?) }";
		String methodName = "buildTable: ";

		long startTime = System.currentTimeMillis();
		PreparedStatementWrapper pstmt = null;
		try
		{
			// The call is registered with the cancelable before executing so another thread can
			// cancel a long table build.
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setInt(1, schemaId);
			pstmt.setString(2, tableName);
			cancelable.setStatement(pstmt, pstmt);
			pstmt.execute();
		}
		catch (SQLException e)
		{
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL, pstmt, _logger);
		}
		finally
		{
			// Deregistration comes before closing, so the cancelable is not left holding a closed
			// statement.
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken
                + "ms");
		}
	}
	
	/**
	 * Create the instance and traffic table names for the specified entity.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to create the table names for
	 * @throws LocalizedException
	 */	
	public void createTableNames(Connection conn, WmApiEntity entity) throws LocalizedException
	{
		final String _SQL = "{ call enterprise_mapping.create_tableNames(?) }";
		String methodName = "createTableNames: ";

		long startTime = System.currentTimeMillis();
		entity.valid();
		PreparedStatementWrapper pstmt = null;
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setString(1, entity.getEntityName());
			pstmt.execute();
		}
		catch (SQLException e)
		{
			// Failures go through the entity-aware mapper, which reports the entity-not-found code
			// with its own message.
			processSQLException(methodName, e, entity, _SQL, pstmt);
		}
		finally
		{
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken
                + "ms");
		}
	}
	
	/**
	 * Delete the instance and traffic table names for the specified entity.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to delete the table names for
	 * @throws LocalizedException
	 */	
	public void deleteTableNames(Connection conn, WmApiEntity entity) throws LocalizedException
	{
		final String _SQL = "{ call enterprise_mapping.delete_tableNames(?) }";
		String methodName = "deleteTableNames: ";

		long startTime = System.currentTimeMillis();
		entity.valid();
		
        // there shouldn't be any tables for us to delete
        if (!areTablesUnimplemented(conn, entity))
        {
			LocalizedMessage msg =
				new LocalizedMessage("mapping.tables.delete.tables_exist", entity.getEntityName());
			_logger.error(methodName + msg.getMessage());
			throw new LocalizedException(msg);            
        }            
        
		PreparedStatementWrapper pstmt = null;    
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setString(1, entity.getEntityName());
			pstmt.execute();
		}
		catch (SQLException e)
		{
			processSQLException(methodName, e, entity, _SQL, pstmt);
		}
		finally
		{
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken
                + "ms");
		}
	}

        /**
         * Drop the specified database table.
         *
         * @param conn - the DB connection
         * @param schemaId - the enterprise schema id
         * @param tableName - the name of the table to drop
         * @param cancelable - a cancellation support object
         * @throws LocalizedException
         */
        public void dropTable(Connection conn, int schemaId, String tableName,
                                                   WmCancelable cancelable) throws LocalizedException
        {
                final String _SQL = "{ call pe_cache.drop_table(?, ?) }";
                String methodName = "dropTable: ";

		long startTime = System.currentTimeMillis();
		PreparedStatementWrapper pstmt = null;
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setInt(1, schemaId);
			pstmt.setString(2, tableName);
			// Registered for cancellation, like the build and update calls.
			cancelable.setStatement(pstmt, pstmt);
			pstmt.execute();
		}
		catch (SQLException e)
		{
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL, pstmt, _logger);
		}
		finally
		{
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken
                + "ms");
		}
        }

	/**
	 * Get the table names for the specified entity of the specified table type.
	 * An empty array is returned if no table names are found.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to get the table names for
	 * @param tableType - E=instance table, T=traffic table, etc.
	 * @return the list of table names
	 * @throws LocalizedException
	 */
	public String[] getTableNames(Connection conn, WmApiEntity entity,
                                  String tableType) throws LocalizedException
	{
		// Entity names are matched case-insensitively; table type must match exactly.
		final String _SQL_GET_TABLE_NAMES =
			" SELECT table_name\n" +
            "   FROM pe_entity_table_vw\n" +
            "  WHERE UPPER(entity_name) = UPPER(?)\n" +
            "    AND table_type = ? ";
		String methodName = "getTableNames: ";
	
		long startTime = System.currentTimeMillis();	
		entity.valid();
		// An entity without tables yields an empty array, never null.
		List tableNames = new ArrayList();
		PreparedStatementWrapper pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = new PreparedStatementWrapper(
                conn.prepareStatement(_SQL_GET_TABLE_NAMES));
			pstmt.setString(1, entity.getEntityName());
			pstmt.setString(2, tableType);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				tableNames.add(rs.getString(1));
			}
		}
		catch (SQLException e)
		{
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL_GET_TABLE_NAMES,
				pstmt, _logger);
		}
		finally
		{
			WmSqlUtil.closeObjects(pstmt, rs);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken + "ms"
            + "   size: " + tableNames.size());
		}
		// Copied into a typed array so callers get String[] rather than the raw list.
		String[] names = new String[tableNames.size()];
		tableNames.toArray(names);
		return names;
	}

	/**
	 * Get the table statuses for the specified entity of the specified table type.
	 * An empty array is returned if no status values are found.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to get the table names for
	 * @param tableType - E=instance tables, T=traffic tables, etc.
	 * @param cancelable - a cancellation support object
	 * @return the list of table status values
	 * @throws LocalizedException
	 */
	public String[] getTableStatus(Connection conn, WmApiEntity entity,
                                   String tableType, WmCancelable cancelable) throws LocalizedException
	{
		final String _SQL = 
			" SELECT table_status\n" +
            "   FROM pe_entity_table_vw\n" +
            "  WHERE UPPER(entity_name) = UPPER(?)\n" +
            "    AND table_type = ? ";
		String methodName = "getTableStatus: ";

		long startTime = System.currentTimeMillis();
		// One status per registered table row; the order is whatever the view returns.
		List statuses = new ArrayList();
		entity.valid();
		PreparedStatementWrapper pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(_SQL));
			pstmt.setString(1, entity.getEntityName());
			pstmt.setString(2, tableType);
			// This read is cancelable, unlike getTableNames.
			cancelable.setStatement(pstmt, pstmt);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				statuses.add(rs.getString(1));
			}
		}
		catch (SQLException e)
		{
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL, pstmt, _logger);
		}
		finally
		{
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeObjects(pstmt, rs);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken + "ms"
            + "   size: " + statuses.size());
		}
		String[] statusArray = new String[statuses.size()];
		statuses.toArray(statusArray);
		return statusArray;
	}

	/**
	 * Update the specified database table.
	 * 
	 * @param conn - the DB connection
	 * @param schemaId - the enterprise schema id
	 * @param tableName - the name of the table to update
	 * @param cancelable - a cancellation support object
	 * @throws LocalizedException
	 */
	public void updateTable(Connection conn, int schemaId, String tableName,
                            WmCancelable cancelable) throws LocalizedException
	{
		final String _SQL = "{ call pe_cache.update_table(?, ?) }";
		String methodName = "updateTable: ";

		long startTime = System.currentTimeMillis();
		PreparedStatementWrapper pstmt = null;
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setInt(1, schemaId);
			pstmt.setString(2, tableName);
			cancelable.setStatement(pstmt, pstmt);
			pstmt.execute();
		}
		catch (SQLException e)
		{
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, _SQL, pstmt, _logger);
		}
		finally
		{
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken + "ms");
		}
	}

	/**
	 * Update the status of the instance and traffic tables for the specified entity.
	 * 
	 * @param conn - the database connection
	 * @param entity - the entity to update the table status for
	 * @param newStatus - the new status value for the tables
	 * @param cancelable - a cancellation support object
	 * @throws LocalizedException
	 */	
	public void updateTableStatus(Connection conn, WmApiEntity entity,
                                  String newStatus, WmCancelable cancelable) throws LocalizedException
	{
		final String _SQL = "{ call enterprise_mapping.update_tableStatus(?, ?) }";
		String methodName = "updateTableStatus: ";

		long startTime = System.currentTimeMillis();
		entity.valid();
		PreparedStatementWrapper pstmt = null;
		try
		{
			pstmt = new PreparedStatementWrapper(conn.prepareCall(_SQL));
			pstmt.setString(1, entity.getEntityName());
			pstmt.setString(2, newStatus);
			// The status is changed in one call for all of the entity's tables, and the call can
			// be cancelled.
			cancelable.setStatement(pstmt, pstmt);
			pstmt.execute();
		}
		catch (SQLException e)
		{
			processSQLException(methodName, e, entity, _SQL, pstmt);
		}
		finally
		{
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeStatement(pstmt);
		}
		if (_logger.isDebugEnabled())
		{
			long timeTaken = System.currentTimeMillis() - startTime;
			_logger.debug(methodName + "done  time: " + timeTaken + "ms");
		}
	}

/////////////////////////////////////////////////////////////////
//
//   PRIVATE METHODS
//
/////////////////////////////////////////////////////////////////
	private void processSQLException(String methodName,
                                     SQLException e, WmApiEntity entity, String SQL,
									 PreparedStatementWrapper pstmt) throws LocalizedException
	{
		LocalizedMessage msg = null;
		switch (e.getErrorCode())
		{
			case _entityNotFound:
				msg = new LocalizedMessage("mapping.entity.not_found", entity.getEntityName());
				break;
			default:
				// For any other code the shared handler is relied on to throw, because msg stays
				// null after this branch.
				WmSqlUtil.handleUnexpectedSQLException(methodName, e, SQL, pstmt, _logger);
				break;
		}
		// Both the SQL and the bound statement are logged to help match the failure with its
		// inputs.
		_logger.error(methodName + SQL + " " + pstmt);
		_logger.error(methodName + msg.getMessage());
		throw new LocalizedException(msg);
	}
}
