/*
 * Runs one schema activity for an enterprise entity. It refreshes the entity's table status, reads
 * the statuses back into three work flags, and then drops, creates or updates the instance table
 * through WmTableApi and the field and entity APIs. The flags are state shared between
 * updateSchema and updateWorkFlags, and they are re-read after each status refresh because the
 * later branches act on them. A drop is handled first; if the entity is still defined afterwards,
 * the flags are re-read so that a rebuild can follow in the same call. LocalizedExceptions are
 * mapped to agent exceptions, except a field still used by a report, which only produces a
 * warning.
 */
package com.jalnorex.prospect.enterprise.agent.schema;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseFieldApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionMappingApi;
import com.jalnorex.prospect.enterprise.api.impl.WmTableApi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class InstanceSchemaManager 
{
	//////////////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////////////////////////////////////
    private boolean _createTable;
    /**
     * These flags are set only by updateWorkFlags from the table statuses, and more than one can
     * be true at the same time.
     */
    private boolean _dropTable;
    private boolean _updateTable;
    
    private ActivityDetails _activityDetails;
    private AgentEnv _env;
    /**
     * Every database call in this class runs on this caller-supplied connection, and the class
     * never closes it.
     */
    private Connection _localConnection;

    private final Logger _logger = LogHelper.getLogger(this.getClass());
    private final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
    private final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
    private final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    private final WmModuleVersionMappingApi _mappingApi = new WmModuleVersionMappingApi();
    private final WmTableApi _tableApi = new WmTableApi();

    /**
     * SQL error code that processSQLException maps to an entity-not-found, no-retry error; it must
     * stay a compile-time constant because it is used as a switch case label.
     */
    private final int _entityNotFound = 20101;
    /**
     * Message key of a LocalizedException that handleLocalizedException turns into a warning
     * instead of failing the activity.
     */
    private final String _deleteFieldReferenceKey = "mapping.field.delete.in_report";
	
    //////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////////////////////////////////////
    public InstanceSchemaManager(AgentEnv p_env, Connection p_dbConn)
    {    	
        // p_env must be non-null; its activity details are looked up once and kept for the life of
        // this object.
        _activityDetails = p_env.getActivityDetails();
        _env = p_env;
        _localConnection = p_dbConn;
    }

    //////////////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////////////////////////////////////////////////////////
    public void updateSchema()
    {
        final String strFxName = "updateSchema: ";


        ///////////////////////////////////////////////////////////////////////////////////////////
        // An agent needs an entity name to process these commands
        ///////////////////////////////////////////////////////////////////////////////////////////
        if ( null == _activityDetails.getEntityName() ) {

            // Without an entity name nothing can be looked up, so the activity fails with a
            // no-retry error before any database work.
            _env.error(strFxName + "No entity provided to agent");
            throw new AgentNoRetryException("agent.schema.no_entity");
        }
        
        try
        {
            WmApiEntity toBuild = new WmApiEntity(_activityDetails.getEntityName());
            // The table status is refreshed first, then updateWorkFlags reads the statuses back
            // into the flags.
            _tableApi.updateTableStatus(_localConnection, toBuild, "E", _env.getWmCancelable());

            updateWorkFlags();
 

            // Drop the table
            if(_dropTable) 
            {
                // Dropping also removes dimension fields marked deleted; the entity is then
                // reloaded to decide whether the table must be rebuilt.
                dropTables();
                
                // Attempt to rebuild the table if the entity is still defined after the drop
                if (_entityApi.getEnterpriseEntity(_localConnection, toBuild).isDefined())
                {
                	String msg = strFxName + "Attempting to rebuild inconsistant table";
                	_logger.warn(msg);
                	_env.warn(msg);
                	
                    // The drop left the flags stale, so the status is refreshed and the flags
                    // re-read; the create or update branch below then acts on the new values.
                    _tableApi.updateTableStatus(_localConnection, toBuild, "E", _env.getWmCancelable());
                    updateWorkFlags();
                }
                else
                {
                	// The entity is no longer defined, so there is nothing to create or update.
                	return;
                }
            }
                
            
            // Build the table
            if(_createTable) 
            {
                // Because of the else-if, create takes precedence over update when both flags are
                // set.
                createTables();
            }
            // updating anything
            else if(_updateTable)
            {
                updateTables();
            }
        }
        catch(LocalizedException le)
        {
        	// If the handler only warns, updateSchema ends normally and skips the steps after the
        	// point of failure.
        	handleLocalizedException(strFxName, le);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	//////////////////////////////////////////////////////////////////////////////////
    private void createTables()
    {
        String strFxName = "createTables: ";


        _env.info("Creating instance table for entity " + _activityDetails.getEntityName());
        
        try
        {
            // The stored procedure runs before buildTable, and its SQL errors become agent
            // exceptions through processSQLException rather than through handleLocalizedException.
            updateDimensionFieldStatus();
            _tableApi.buildTable(_localConnection, _activityDetails.getEntityId(), "E", _env.getWmCancelable());

        }
        catch(LocalizedException le)
        {
        	handleLocalizedException(strFxName, le);
        }
        
        // This message is also logged when handleLocalizedException only warned, so it does not
        // prove that the build finished.
        _env.info("Table created");
    }
    

    
	/**
	 * Removes the entity's dimension fields that are marked deleted, checking for cancellation
	 * after the lookup and again after the deletion. If the handler only warns, the info message
	 * below is still written.
	 */
	private void deleteFields() 
	{
		String strFxName = "deleteFields: ";
		
		try
		{
			WmApiEntity entity = new WmApiEntity(_activityDetails.getEntityName());
			
			WmEnterpriseField fields[] = _fieldApi.getDeletedDimensionFields(_localConnection, entity);
	
			_env.checkCancellation();
	
			_fieldApi.deleteEnterpriseFields(_localConnection, fields);
			
			_env.checkCancellation();
		}
		catch(LocalizedException le)
		{
        	handleLocalizedException(strFxName, le);
		}
		
		_env.info("Removed unused dimension fields");
	} 
	

    private void dropTables()
    {
        String strFxName = "dropTables: ";


        _env.info("Dropping instance table for entity " + _activityDetails.getEntityName());
        
        try
        {
            _tableApi.dropTable(_localConnection, _activityDetails.getEntityId(), "E", _env.getWmCancelable());
            
            deleteFields();
        }
        catch(LocalizedException le)
        {
        	handleLocalizedException(strFxName, le);
        }
    	_env.info("Table dropped");
    }
    
    
    /**
     * Maps a LocalizedException to the agent's outcome: one wrapping a SQL error becomes
     * AgentLocalDataException, the report-reference key becomes a warning and the method returns,
     * and any other becomes AgentNoRetryException carrying the same cause, key and arguments.
     */
    private void handleLocalizedException(String p_strFxName, LocalizedException le)
    {
    	if (le instanceof LocalizedSQLException)
    	{
    		// The cause of a LocalizedSQLException is cast to SQLException; a cause of any other
    		// type would throw ClassCastException here.
    		SQLException cause = (SQLException)le.getCause();
    		_env.error(p_strFxName + cause.getMessage());
    		throw new AgentLocalDataException(cause);
    	}
    	else if (_deleteFieldReferenceKey.equals(le.getKey()))
    	{
    		// This field is being used in a report so we can't delete it right now
    		_env.warn(p_strFxName + le.getMessage());
    	}
    	else
    	{
    		_env.error(p_strFxName + le.getMessage());
    	   	throw new AgentNoRetryException(le.getCause(), le.getKey(), le.getArguments());
    	}
		
    }
	
	/**
	 * Logs the message and throws AgentLocalDataException, so this method never returns normally.
	 */
	private void handleUnexpectedSQLException(String p_strFxName, SQLException sqlEx)
	{
		_env.error(p_strFxName + sqlEx.getMessage());
    	throw new AgentLocalDataException(sqlEx);
	}

	
	private void processSQLException(String p_strFxName, SQLException sqlEx)
	{
		// Example: error code 20101 becomes mapping.entity.not_found with the entity name, and any
		// other code goes to handleUnexpectedSQLException.
		switch(sqlEx.getErrorCode()) 
		{
		case _entityNotFound:
			throw new AgentNoRetryException("mapping.entity.not_found", _activityDetails.getEntityName());
		default:
			handleUnexpectedSQLException(p_strFxName, sqlEx);
		}
	}
	
	
	private void updateDimensionFieldStatus()
	{
        final String strFxName = "updateDimensionFieldStatus: ";
        
    	long lStartTime = System.currentTimeMillis();
    	_logger.debug(strFxName + "starting");
    	
		CallableStatement stmt = null;
		String command = "{ call enterprise_mapping.update_dimensionStatus(?) }";
		
		try
		{
			stmt = _localConnection.prepareCall(command); 
			stmt.setString(1, _activityDetails.getEntityName());
			// Registering the statement lets the env cancel it while execute blocks; it is cleared
			// in finally before the statement is closed, so a closed statement never stays
			// registered.
			_env.setCancelableStatement(stmt);
			stmt.execute();
		}
		catch(SQLException sqlEx)
		{
			processSQLException(strFxName, sqlEx);
		}
		finally
		{
			_env.clearCancelableStatement();
			WmSqlUtil.closeStatement(stmt);
		}
    	
    	// Every path through processSQLException throws, so this timing is logged only after a
    	// successful call.
    	long elapsed = System.currentTimeMillis() - lStartTime;
    	_logger.debug(strFxName + "done  time: " + elapsed + "ms");
	}

	
    private void updateTables()
    {
        String strFxName = "updateTables: ";


        _env.info("Updating instance table for entity " + _activityDetails.getEntityName());
        
        try
        {
            updateDimensionFieldStatus();
            // The table is updated before deleteFields runs, so fields marked deleted are removed
            // only after the update.
            _tableApi.updateTable(_localConnection, _activityDetails.getEntityId(), "E", _env.getWmCancelable());

            deleteFields();
        }
        catch(LocalizedException le)
        {
        	handleLocalizedException(strFxName, le);
        }
        
        _env.info("Table updated");
    }



    /**
     * All three flags are reset first, so a re-read after a drop keeps no stale values. Each
     * status sets its flag on an exact, case-sensitive match, and unknown statuses are ignored;
     * for example, statuses {"DROP", "CREATE"} set _dropTable and _createTable. An empty array
     * leaves every flag false, and updateSchema then does no table work.
     */
    private void updateWorkFlags() throws LocalizedException
    {
        _createTable = false;
        _dropTable = false;
        _updateTable = false;
        
        WmApiEntity entity = new WmApiEntity(_activityDetails.getEntityName());

        String[] statuses = _tableApi.getTableStatus(_localConnection, entity, "E", _env.getWmCancelable());

        for(int i=0; i<statuses.length; i++)
        {
            if("IMPLEMENTED".equals(statuses[i])) 
            {
                _updateTable = true;
            }
            else if("CREATE".equals(statuses[i]))
            {
                _createTable = true;
            }
            else if("DROP".equals(statuses[i]))
            {
                _dropTable = true;
            }
        }
    }
}
