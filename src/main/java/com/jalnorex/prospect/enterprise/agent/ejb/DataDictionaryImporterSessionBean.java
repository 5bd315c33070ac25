/*
 * Imports a data dictionary for one activity's data source. It first looks up the module versions
 * recorded for that data source, then has a remote reader query the remote server and an importer
 * write the result through the local connection, and finally imports data source info as a
 * separate step. The remote query and the local import are each bracketed by timing calls, and
 * query times are recorded whether or not a step fails. If the main import fails,
 * disableDataSource runs before the exception is rethrown, and it disables the data source only
 * when no module versions exist for it.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.agent.ddimporter.WmDDImporter;
import com.jalnorex.prospect.enterprise.agent.ddimporter.WmDDRemoteDataReader;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;

public class DataDictionaryImporterSessionBean extends RemoteAgentSessionBean
{
	private static final long serialVersionUID = 3257001055802766902L;
/**
 * Static, so every bean instance shares this one API object.
 */
private static WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    
    public DataDictionaryImporterSessionBean()
    {
        super();
    }

    public void ejbCreate()
    {
    	super.ejbCreate();
    }

    
    public void process(AgentEnv env)
    {
    	// Stays null if the lookup below fails; disableDataSource then repeats the lookup itself.
    	WmModuleVersion[] mvs = null;
        ActivityDetails activityDetails = env.getActivityDetails();
        
    	try {
            WmDataSourcePk dspk = new WmDataSourcePk(activityDetails.getDataSourceName());
    		mvs = _mvApi.getModuleVersionsFromDataSource(getLocalConnection(), dspk);
		} catch (LocalizedException e) {
			// A failed lookup is only logged, and the import still goes ahead.
			_logger.error(e.getMessage());
		}    	
        
        // getRemoteConnection opens the remote connection on first use, and this line is outside
        // the try below, so a connection failure here skips disableDataSource in this method.
        WmDDRemoteDataReader reader = new WmDDRemoteDataReader(env, getRemoteConnection());
        
        WmDDImporter importer = null;
        env.startRemoteQueryMeasurement();
        
        try
        {
            // The importer holds the reader, so the remote query must complete before importData
            // consumes its result.
            importer = new WmDDImporter(env, getLocalConnection(), reader);
            env.info("Querying remote datasource ... ");
            reader.queryRemoteServer();
            env.endRemoteQueryMeasurement();
            env.info("Query of remote datasource done.");
            
            env.info("Importing data dictionary ... ");
            env.startLocalQueryMeasurement();
            importer.importData();
            env.endLocalQueryMeasurement();
        }
        catch(CancellationException ce)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            throw ce;
        }
        catch(AgentLocalDataException le)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            throw le;
        }
        catch(AgentNoRetryException ne)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            throw ne;
        }
        catch(AgentRemoteDataException re)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            throw re;
        }
        catch(LocalizedRuntimeException re)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            throw re;
        }
        catch(LocalizedException e)
        {
        	disableDataSource(activityDetails.getActivityId(), env, mvs);
            // The checked exception is rethrown as AgentNoRetryException, keeping its cause,
            // message key and arguments.
            throw new AgentNoRetryException(e.getCause(), e.getKey(), e.getArguments());
        }
        finally
        {
            // Runs on success and on failure, so the measured times are always recorded.
            env.setQueryTimes();
        }
        
        
        try
        {
            env.startLocalQueryMeasurement();
            importer.importDataSourceInfo();
            env.endLocalQueryMeasurement();
        }
        catch(LocalizedException e)
        {
            // A failure here goes to the importer's handler with a label prefix instead of being
            // rethrown from this method.
            importer.handleLocalizedException("importDataSourceInfo: ", e);
        }
        finally
        {
            env.setQueryTimes();
        }

        env.info("Import of data dictionary done.");
        
    }
    
    
    /**
     * mvs may be null when the earlier lookup failed, and in that case it is fetched again here.
     */
    private void disableDataSource(int aid, AgentEnv env, WmModuleVersion[] mvs){

        try
        {
            ActivityDetails activityDetails = env.getActivityDetails();
            WmDataSourcePk datasourcePk = new WmDataSourcePk(activityDetails.getDataSourceName());
            if (mvs == null)
            	mvs = _mvApi.getModuleVersionsFromDataSource(getLocalConnection(), datasourcePk);
            
            // For example, an empty array disables the data source and schedules the activity to
            // repeat, while three versions only produce three error log lines and leave it
            // enabled.
            if (mvs == null || mvs.length == 0){
            	env.getActivityStatusSession().disableDataSource(datasourcePk);
                env.repeatActivity();
                env.warn("Disabled datasource.");
            }
            else
            	for (int i = 0; i < mvs.length; i++){
            		_logger.error(new StringBuffer().append("disableDataSource: ").append(mvs[i].getVersionTag()).toString());
            	}
            
        }
        catch(LocalizedException e)
        {
            // Errors from the lookup or the disable call are only reported to the env, so the
            // caller still rethrows its original exception.
            env.error(e.getMessage());
        }
    }
}
