/*
 * Adds a lazily opened remote connection to the local agent base. startup rejects activities
 * without a remote data source name. Each failed pooled-connection attempt adds its duration to a
 * total kept per data source name in a static map shared by all bean instances. Once that total
 * reaches five minutes, the data source is disabled, the activity is set to repeat and
 * AgentNoRetryException is thrown. A successful connection resets the total to zero.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Protects against execution of the agent when the remote datasource is unresponsive.  
 *
 */
public abstract class RemoteAgentSessionBean extends LocalAgentSessionBean
{
    /**
     * 5 × 60 × 1000 = 300000 milliseconds of total failed connect time allowed per data source.
     */
    private static final long DATASOURCE_TIMEOUT = 5L * 60L * 1000L;
    private static final Long ZERO_TIMEOUT = new Long(0);
    
    /**
     * Maps a data source name to a Long of accumulated milliseconds; it is synchronized because it
     * is shared across bean instances.
     */
    private static Map _dataSourceTimeoutMap = Collections.synchronizedMap(new HashMap());
	
	private Connection _remoteConnection = null;
	/**
	 * Set by startup and read by buildRemoteConnection, so getRemoteConnection works only after
	 * startup has run.
	 */
	private Activity _activity = null;

	protected void startup(Activity activity) throws LocalizedException
	{
		super.startup(activity);
		
		_activity = activity;
	    
	    String name = _activity.getRemoteDataSourceName();
		
		// check that a remote datasource has been identified
		if (name==null || name.length()==0){
			LocalizedMessage lm = new LocalizedMessage("agent.remote.datasource.not_defined",
					Integer.toString(activity.getActivityId()), activity.getAgentTypeName());
	        _logger.error("startup: " + lm.getMessage());
            throw new AgentNoRetryException(lm);
		}
		
	}
	
	protected void shutdown()
	{
		WmSqlUtil.closeConnection(_remoteConnection);
		_remoteConnection = null;
		// The remote connection is closed first, and then the base class closes the local one.
		super.shutdown();
	}

	protected Connection getRemoteConnection()
	{
		if(_remoteConnection==null){
			_remoteConnection = buildRemoteConnection();
		}
		return _remoteConnection;
	}

	/*
	 * Disables the activity's datasource and repeats the activity.
	 */
	protected void disableDataSource(Activity activity){
		
		// Reloads the activity details and builds a new env, because this can run from
		// buildRemoteConnection outside any env.
		ActivityDetails activityDetails = getActivityDetails(activity.getActivityId());
		AgentEnv env = new AgentEnvDefaultImpl(activityDetails, this);
		
        WmDataSourcePk datasourcePk = new WmDataSourcePk(activityDetails.getDataSourceName());
        try
        {
            env.getActivityStatusSession().disableDataSource(datasourcePk);
            env.error("DISABLED UNRESPONSIVE DATASOURCE: " + datasourcePk.getName());
        }
        catch(LocalizedException e2)
        {
            env.error("UNABLE TO DISABLE UNRESPONSIVE DATASOURCE: " + datasourcePk.getName());
        }
        // Runs whether or not disabling succeeded.
        env.repeatActivity();
	}
	
	private Connection buildRemoteConnection()
	{
		Connection connection = null;
		
        String name = _activity.getRemoteDataSourceName();
        long startTime = System.currentTimeMillis();
		
		try
		{
			connection = WmDataSourceUtil.getNewConnection(name);
			// A successful connect sets the total for this name back to zero.
			_dataSourceTimeoutMap.put(name, ZERO_TIMEOUT);     // Make sure that we have a clean record
		}
    	catch(LocalizedException e)
    	{
    	    // Only the no-pooled-connection key counts toward the timeout; any other failure goes
    	    // straight to the rethrow below.
    	    if("prospectds.connect.no_pooled_connection".equals(e.getKey()))
    	    {
    	        Long timeout = (Long) _dataSourceTimeoutMap.get(name);
    	        if(timeout==null)
    	        {
    	            timeout = ZERO_TIMEOUT;
    	        }
    	        long time = System.currentTimeMillis() - startTime;
    	        // For example, a stored 240000 plus a 70000 ms failed attempt gives 310000, which
    	        // reaches 300000 and disables the data source.
    	        timeout = new Long(time + timeout.longValue());
    	        _dataSourceTimeoutMap.put(name, timeout);

    	        if (timeout>=DATASOURCE_TIMEOUT){
    	        	disableDataSource(_activity);
    	            // The map entry is not reset on this path, so the next failed attempt for the
    	            // same name disables again at once.
    	            throw new AgentNoRetryException(e.getCause(), e.getKey(), e.getArguments());
    	        }
    	    }
            // Below the threshold, or for other error keys, the failure is rethrown unchecked with
            // its key and arguments.
            throw new LocalizedRuntimeException(e.getCause(), e.getKey(), e.getArguments());
    	}
		return connection;
	}
}
