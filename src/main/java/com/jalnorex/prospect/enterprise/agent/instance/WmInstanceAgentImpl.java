package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Implements a remote data update worker thread.
 *
 */
public class WmInstanceAgentImpl implements WmInstanceAgent {

    protected WmInstanceAgentDAOFactory _daoFactory = null;
    protected Logger _logger = null;

    /**
     * Instantiates a new remote data update worker thread using the specified DAO factory.
     *
     * @param fac factory creating the local and remote DAOs
     */
    public WmInstanceAgentImpl(WmInstanceAgentDAOFactory fac) {
        this._daoFactory = fac;
        this._logger = LogHelper.getLogger(getClass());
    }

    /**
     * Retrieve the instance data for the specified entity and data source.
     * <pre><code>
     *  getLocalDAO()
     *  getEntityMapping(env)
     *  if(not empty(entrySet))
     *      foreach(entry in entrySet)
     *          if(valid(entry))
     *              getRemoteData(env, entry)
     *              updateInstanceData(env)
     *              completeWork(env)
     *          else logWarn
     *  else
     *      warn(noMapping)
     *
     * </code></pre>
     * @param env env
     */
    public void run(AgentEnv env) 
        throws AgentLocalDataException, AgentRemoteDataException, AgentNoRetryException
    {
        final String tag = "run" + env.getTagLine();
        _logger.info(tag);

        // true while working on local data, false while retrieving remote data
        boolean stage = true;

        // The stage flag tells the catch whether a SQLException came from local or remote work.
        try {
            
            env.startLocalQueryMeasurement();

            WmInstanceAgentLocalDAO localDAO = _daoFactory.makeLocalDAO();
            Collection ents = localDAO.getEntityMapping(env);

            env.endLocalQueryMeasurement();
            
            // With no usable mapping, the agent warns and returns without any remote query, update
            // or commit.
            if (ents == null || ents.isEmpty()) {
                env.warn( WmStringUtil.getLocalizedMessage(
                    "agent.instance.no_datasource_mapping", env.getActivityDetails().getDataSourceName()) );
                return;
            }

            for (Iterator i = ents.iterator(); i.hasNext();) {
                WmInstanceEntityMapping m = (WmInstanceEntityMapping) i.next();
                if (m.isValid()) {
                    if (_logger.isDebugEnabled()) _logger.debug(tag + ": mapping: " + m);
                    // Set before the remote call so a SQLException raised during retrieval is
                    // reported as remote data failure.
                    stage = false;
                    env.startRemoteQueryMeasurement();
                    // A new remote DAO is made for each mapping, and the local merge runs once per
                    // valid mapping.
                    getRemoteData(env, m);
                    env.endRemoteQueryMeasurement();
                    // Back to local stage before the merge and commit, so their SQL errors are
                    // reported as local data failures.
                    stage = true;
                    env.startLocalQueryMeasurement();
                    localDAO.updateInstanceData(env);
                    env.endLocalQueryMeasurement();
                    // Each mapping is committed on its own; a failure on a later mapping leaves
                    // earlier ones committed.
                    localDAO.completeWork(env);                    
                }
                else {
                    _logger.warn(tag + ": skipping invalid mapping: " + m);
                }
            }
            
            

        } catch (SQLException sqe) {
            _logger.error(tag + sqe, sqe);
            env.error(sqe.getMessage());
            // Local failures and remote failures map to different agent exceptions so the caller
            // can treat them differently.
            if (stage)
                throw new AgentLocalDataException(sqe);
            throw new AgentRemoteDataException(sqe);

        } finally {
            
            // Runs even on early return or exception, so measured times are recorded for every
            // run; a measurement left started by a failure is still closed here.
            env.setQueryTimes();
            
            _logger.info(tag + " stats: activityId=" + env.getActivityDetails().getActivityId()
                + ", localTimeMS=" + env.getLocalQueryTime()
                + ", remoteTimeMS=" + env.getRemoteQueryTime());
        }
        
    }

    /**
     * Get remote data for the specified data source.
     * @param env AgentEnv for current instance
     * @param m WmInstanceEntityMapping for entity / datasource
     * @throws AgentRemoteDataException indicates error retrieving remote data.
     * @throws AgentNoRetryException indicates error requiring admin intervention.
     */
    private void getRemoteData(AgentEnv env, WmInstanceEntityMapping m)
        throws AgentRemoteDataException, AgentNoRetryException
    {
        try {
            WmInstanceAgentRemoteDAO dao = _daoFactory.makeRemoteDAO();
            dao.getRemoteInstanceData(m, env);
            
        } catch (LocalizedSQLException ses) {
            env.error(ses.getMessage());
            throw new AgentRemoteDataException(ses);

        } catch (LocalizedException le) {
            env.error(le.getMessage());
            throw new AgentNoRetryException(le, le.getKey(), le.getArguments());
        }

    }

}
