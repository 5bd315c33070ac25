/*
 * Runs one agent activity from start to end for a subclass. run registers the bean with
 * CancellationManager, calls startup, loads the activity details, wraps them in an AgentEnv and
 * hands that to the subclass's process. Any failure marks the transaction rollback-only and is
 * rethrown as AgentLocalizedException. Cleanup in finally clears the log context and statement,
 * closes connections via shutdown and unregisters the bean. The local connection is held per bean
 * instance, opened on first use and closed only by shutdown.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.agent.api.Cancelable;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.common.ConnectionHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.SessionBean;

/**
 * Separates generic agent server management code from the specifics of the agent.  
 *
 */
public abstract class LocalAgentSessionBean extends AbstractStatelessSessionBean implements Cancelable, SessionBean
{
	/**
	 * Opened lazily by getLocalConnection and closed and reset to null by shutdown at the end of
	 * each run.
	 */
	private Connection _localConnection = null;
	
	public void ejbCreate()
	{
		_logger.info("ejbCreate: " +   this.getClass().getName());
	}

	/**
	 * Runs the agent specific logic.
	 */
	public abstract void process(AgentEnv env);
	
	/**
	 * Cancellation state is kept in CancellationManager, keyed by activity id, not in this bean.
	 */
	public void checkCancellation(int activityId) throws CancellationException
	{
		CancellationManager.checkCancellation(activityId);
	}

	public void clearStatement(int activityId)
	{
		// Stores null for the activity id, removing any statement registered through setStatement.
		CancellationManager.setStatement(activityId, null);
	}
	
	public void setStatement(int activityId, Statement statement)
	{
		CancellationManager.setStatement(activityId, statement);
	}
	
	public void cancel(Activity activity)
	{
		CancellationManager.cancel(activity.getActivityId());
	}
	
	/**
	 * The activity id links the cancellation registration, the statement entry and the details
	 * lookup for this run.
	 */
	public void run(Activity activity) throws AgentLocalizedException
	{
        LogHelper.setContext("AGENT");
        try
        {
        	// Registered before any work starts and removed last in finally, so the bean is
        	// registered for the whole run.
        	CancellationManager.setCancelable(activity.getActivityId(), this);
            startup(activity);
            // Returns null when the view has no row for this activity id.
            ActivityDetails activityDetails = getActivityDetails(activity.getActivityId());
		    AgentEnv env = new AgentEnvDefaultImpl(activityDetails, this);
		    env.info("Starting for " + env.getTagLine());
		     
	        process(env);
	        
	        env.info("Finished");
		}
		catch(CancellationException ce)
		{
			// Every branch marks the container transaction rollback-only before wrapping, so work
			// done in process is rolled back; only the RuntimeException branch also logs the stack
			// trace.
			getSessionContext().setRollbackOnly();
			throw new AgentLocalizedException(ce);
		}
		catch(AgentLocalDataException le)
		{
		    getSessionContext().setRollbackOnly();
		    throw new AgentLocalizedException(le);
		}
		catch(AgentNoRetryException ne)
		{
		    getSessionContext().setRollbackOnly();
		    throw new AgentLocalizedException(ne);
		}
		catch(AgentRemoteDataException re)
		{
		    getSessionContext().setRollbackOnly();
		    throw new AgentLocalizedException(re);
		}
		catch(LocalizedException e)
		{
		    getSessionContext().setRollbackOnly();
		    throw new AgentLocalizedException(e);
		}
		catch(LocalizedRuntimeException e)
		{
		    getSessionContext().setRollbackOnly();
		    throw new AgentLocalizedException(e);
		}
		catch(RuntimeException e)
		{
		    getSessionContext().setRollbackOnly();
		    _logger.error("Run: Unexpected runtime exception: " + e.getMessage(), e);
		    throw new AgentLocalizedException(e);
		}
        finally
        {
            // Runs on success and failure; shutdown closes the connections, and subclasses may
            // extend it to close more.
            LogHelper.clearContext();
            clearStatement(activity.getActivityId());
            shutdown();
            CancellationManager.removeCancelable(activity.getActivityId());
        }
        
	}

    /**
     * Uses its own connection from ConnectionHelper, not the local connection, and closes it
     * before returning.
     */
    protected ActivityDetails getActivityDetails(int activityId)
    {
    	long startTime = System.currentTimeMillis();

    	ActivityDetails activityDetails = null;
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = null;
        try
        {
            connection = ConnectionHelper.getConnection();
            sql = 
                "SELECT datasource_id, datasource_name,\n" + 
                "       entity_id, entity_name,\n" +
                "       procedure_name,\n" +
                "       data_start, data_end,\n" +
                "       current_run, current_attempt\n" +
                "FROM pe_activity_detail_vw WHERE activity_id = ?";
            pstmt = connection.prepareStatement(sql);
            pstmt.setInt(1, activityId);
            
            rs = pstmt.executeQuery();
            if(rs.next())
            {
                activityDetails = new ActivityDetails(activityId);
                // i must follow the SELECT column order: 1 is datasource_id, 2 datasource_name, up
                // to 9 current_attempt.
                int i = 1;
                int dsIdValue = rs.getInt(i++);
                // getInt returns 0 for SQL NULL, so wasNull leaves the field unset instead of
                // storing 0.
                if(!rs.wasNull())
                {
                    activityDetails.setDataSourceId(new Integer(dsIdValue));
                }
                activityDetails.setDataSourceName(rs.getString(i++));
                int entityIdValue = rs.getInt(i++);
                if(!rs.wasNull())
                {
                    activityDetails.setEntityId(new Integer(entityIdValue));
                }
                activityDetails.setEntityName(rs.getString(i++));
                activityDetails.setProcedureName(rs.getString(i++));
                activityDetails.setDataStartTime(rs.getTimestamp(i++));
                activityDetails.setDataEndTime(rs.getTimestamp(i++));
                int runValue = rs.getInt(i++);
                if(!rs.wasNull())
                {
                    activityDetails.setCurrentRun(new Integer(runValue));
                }
                runValue = rs.getInt(i++);
                if(!rs.wasNull())
                {
                    activityDetails.setCurrentAttempt(new Integer(runValue));
                }
            }
        }
        catch(SQLException e)
        {
        	_logger.error("getActivityDetails: SQL Exception: " + e.getMessage(), e);
        	
            // SQL failures become AgentLocalDataException, while a LocalizedException is converted
            // to an unchecked LocalizedRuntimeException that keeps its key and arguments.
            throw new AgentLocalDataException(e);
        }
        catch(LocalizedException e)
        {
            throw new LocalizedRuntimeException(e.getCause(), e.getKey(), e.getArguments());
        }
        finally
        {
            WmSqlUtil.close(pstmt, rs);
            WmSqlUtil.closeConnection(connection);
        }

        // Elapsed time is computed and logged only when debug logging is on.
        if (_logger.isDebugEnabled()){
        	long elapsedTime = System.currentTimeMillis() - startTime;
        	_logger.debug("getActivityDetails: done  time: " +elapsedTime + "ms");
        }
        return activityDetails;
    }

	/**
	 * Empty hook run before the details are loaded; an exception thrown here aborts run through
	 * its catch blocks.
	 */
	protected void startup(Activity activity) throws LocalizedException
	{
	}

	protected void shutdown()
	{
		WmSqlUtil.closeConnection(_localConnection);
		_localConnection = null;
	}
	
	/**
	 * Opens the connection on the first call and returns the same one for the rest of the run.
	 */
	protected Connection getLocalConnection()
	{
		if(_localConnection == null)
		{
			_localConnection = buildLocalConnection();
		}
		return _localConnection;
	}
	
	private Connection buildLocalConnection()
	{
		try
		{
			// A checked LocalizedException is converted to LocalizedRuntimeException so that
			// getLocalConnection can stay unchecked.
			return WmDataSourceUtil.getNewConnection();
		}
		catch(LocalizedException e)
		{
            throw new LocalizedRuntimeException(e.getCause(), e.getKey(), e.getArguments());
		}
	}
	
}
