/*
 * Creates the traffic agent's DAOs, its two schedulers and its expression dictionary, and caches
 * each one. Every object built here receives this factory, so they all share the same local
 * repository connection, remote data warehouse connection and agent environment. The constructor
 * checks its inputs and stores them. For an agent that was given a data start or end time, it then
 * reads tuning values from the warehouse and applies them to the remote session. Each getter
 * builds its object on the first call and returns that same instance afterwards. commit commits
 * the local connection and then the remote one, while close detaches the dictionary, rolls back
 * the remote connection and drops the cached objects.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.dao.GetSystemValueLongDAO;
import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.prospect.common.dao.SetSortAreaSizeDAO;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.TrafficDictionary;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This is the implementation of the DAO Factory used by Traffic Agent
 *  
 */
public class WmTrafficAgentDAOFactoryImpl implements WmTrafficAgentDAOFactory
{
    /******************************************************************************************************************
     *                                                                                                                *
     *                                                 STATICS                                                        *
     *                                                                                                                *
     ******************************************************************************************************************/

    private static final String _WORK_AREA_SIZE_POLICY_NAME = "PWebWorkAreaSizePolicy";
    /**
     * These keys, together with the work area size policy key above, are looked up in the data
     * warehouse by setSortAreaSize. A null policy or any negative number falls back to the
     * matching ReportProps default.
     */
    private static final String _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME = "PWebDBFileMultiBlockReadCount";
    private static final String _HASH_AREA_NAME = "PWebHashAreaSize";
    private static final String _SORT_AREA_NAME = "PWebSortAreaSize";
    private static final String _SORT_AREA_RETAINED_NAME = "PWebSortAreaRetainedSize";

    
    /******************************************************************************************************************
     *                                                                                                                *
     *                                                 MEMBERS                                                        *
     *                                                                                                                *
     ******************************************************************************************************************/

    /**
     *  Local connection to PM repository
     *  <p><strong>Mutability:</strong>
     *     The value of this reference <em>SHOULD NOT</em> be changed.
     *  </p>
     */
    protected Connection _localConnection = null;
    
    /**
     *  Remote connection to Datawarehouse
     *  <p><strong>Mutability:</strong>
     *     The value of this reference <em>SHOULD NOT</em> be changed.
     *  </p>
     */
    protected Connection _remoteConnection = null;
    
    /**
     *   Reference to the agent environment
     *   <p><strong>Mutability:</strong>
     *      The value of this reference <em>SHOULD NOT</em> be changed.
     *  </p>
     */
    protected AgentEnv _env = null;
    
    
    /**
     * Locally cached references to DAO and other objects
     */
    protected WmTrafficAgentLocalDAO _cachedLocalDAO = null;
    /**
     * Each of these is null until its getter first runs. close resets all of them to null except
     * the activity DAO, so a later getter call builds a fresh instance.
     */
    protected WmTrafficAgentRemoteDAO _cachedRemoteDAO = null;
    protected WmTrafficAgentDtScopeDAO _cachedDtScopeDAO = null;
    protected WmTrafficAgentDataLoadEventDAO _cachedDataLoadEventDAO = null;
    protected WmTrafficAgentActivityDAO _cachedActivityDAO = null;
    protected WmTrafficAgentForwardScheduler _cachedForwardScheduler = null;
    protected WmTrafficAgentBackwardScheduler _cachedBackwardScheduler = null;
    /**
     * Built from both connections, unlike the DAOs, which get the whole factory. close calls
     * clearConnection on it before the reference is dropped.
     */
    protected WmExpDictionary _cachedDictionary = null;
    
    /**
     * Logger for this class
     */
    protected static final Logger _logger = LogHelper.getLogger(WmTrafficAgentDAOFactory.class);

    /******************************************************************************************************************
     *                                                                                                                *
     *                                               PUBLIC METHODS                                                   *
     *                                                                                                                *
     ******************************************************************************************************************/
         
    /**
     * Constructs the factory
     * 
     * @param localConnection - local connection
     * @param remoteConnection - remote connection 
     * @param env - agent environment
     * @throws IllegalArgumentException - in case one of the parameters is null
     */
    public WmTrafficAgentDAOFactoryImpl(Connection localConnection, Connection remoteConnection, AgentEnv env)
    {
        super();
        
        // check parameters
        if ( localConnection == null || remoteConnection == null )
        {
            throw new IllegalArgumentException("WmTrafficAgentDAOFactory: null connection");
        }
        // The activity details must be present, because isMasterAgent and getRemoteDictionary
        // dereference them without a check. Both checks run before any field is assigned.
        if ( env == null || env.getActivityDetails() == null )
        {
            throw new IllegalArgumentException("WmTrafficAgentDAOFactory: null env/activity details");
        }
        
        // store connections and env, and activity details
        _localConnection = localConnection;
        _remoteConnection = remoteConnection;
        _env = env;

        // set some session level variables on the Datawarehouse to be used for sql executions
        if ( !isMasterAgent() )
        {
            // This runs in the constructor, so the session settings are in place before any DAO
            // obtained from this factory queries the remote connection. A master agent, whose data
            // start and end times are both null, skips it.
            setSortAreaSize(_remoteConnection);
        }
    }

    public AgentEnv getEnv()
    {
        return _env;
    }

    public Connection getLocalConnection()
    {
        return _localConnection;
    }
    
    public Connection getRemoteConnection()
    {
        return _remoteConnection;
    }
    
    public WmTrafficAgentLocalDAO getLocalDAO()
    {
        if ( _cachedLocalDAO == null )
        {
            // The DAO is given this factory rather than a bare connection, so it reaches the
            // connections, the environment and the sibling DAOs through the getters here.
            _cachedLocalDAO = new WmTrafficAgentLocalDAOImpl(this);
        }
        
        return _cachedLocalDAO;
    }
    
    public WmTrafficAgentRemoteDAO getRemoteDAO()
    {
        if ( _cachedRemoteDAO == null )
        {
            _cachedRemoteDAO = new WmTrafficAgentRemoteDAOImpl(this);
        }
        
        return _cachedRemoteDAO;
    }
    
    public WmTrafficAgentDtScopeDAO getDtScopeDAO()
    {
        if ( _cachedDtScopeDAO == null )
        {
            _cachedDtScopeDAO = new WmTrafficAgentDtScopeDAOImpl(this);
        }
        
        return _cachedDtScopeDAO;
    }
    
    public WmTrafficAgentActivityDAO getAgentActivityDAO()
    {
        if ( _cachedActivityDAO == null )
        {
            _cachedActivityDAO = new WmTrafficAgentActivityDAOImpl(this);
        }
        
        return _cachedActivityDAO;
    }

    public WmExpDictionary getRemoteDictionary() throws LocalizedException
    {
        // If the TrafficDictionary constructor throws LocalizedException, the field stays null and
        // the next call tries again.
        if ( _cachedDictionary == null )
        {
            // The dictionary is keyed by the data source name from the activity details, which the
            // constructor already guaranteed are non-null.
            _cachedDictionary = new TrafficDictionary(
                    this.getLocalConnection(), 
                    this.getRemoteConnection(), 
                    this.getEnv().getActivityDetails().getDataSourceName()
            );
        }
        
        return _cachedDictionary;
    }
    
    
    
    public WmTrafficAgentBackwardScheduler getBackwardScheduler()
    {
        if ( _cachedBackwardScheduler == null )
        {
            _cachedBackwardScheduler = new WmTrafficAgentBackwardSchedulerImpl(this);
        }
        
        return _cachedBackwardScheduler;
    }
    
    
    public WmTrafficAgentForwardScheduler getForwardScheduler()
    {
        if ( _cachedForwardScheduler == null )
        {
            _cachedForwardScheduler = new WmTrafficAgentForwardSchedulerImpl(this);
        }
        
        return _cachedForwardScheduler;
    }

    
    public WmTrafficAgentDataLoadEventDAO getDataLoadEventDAO()
    {
        if ( _cachedDataLoadEventDAO == null )
        {
            _cachedDataLoadEventDAO = new WmTrafficAgentDataLoadEventDAOImpl(this);
        }
        
        return _cachedDataLoadEventDAO;
    }
   

    
    public void close()
    {
        // set the local connection of the cached dictionary to null
        if ( _cachedDictionary != null )
        {
            // This must happen before the field is reset below, because after that the dictionary
            // can no longer be reached from here.
            _cachedDictionary.clearConnection();
        }
        
        // roll back any transaction opened on the remote connection
        rollbackRemoteConnection();
        
        // clear all cached reference
        _cachedLocalDAO = null;
        // close never commits: any uncommitted remote work is discarded by the rollback above. The
        // local connection is neither committed nor rolled back, and neither connection is closed
        // here.
        _cachedRemoteDAO = null;
        _cachedDtScopeDAO = null;
        _cachedDataLoadEventDAO = null;
        _cachedForwardScheduler = null;
        _cachedBackwardScheduler = null;
        _cachedDictionary = null;
    }
    
    
    /******************************************************************************************************************
     *                                                                                                                *
     *                                             PRIVATE HELPERS                                                    *
     *                                                                                                                *
     ******************************************************************************************************************/
    
    private void rollbackRemoteConnection()
    {
        try
        {
            // A failed rollback is only logged, so close still goes on to clear every cached
            // reference.
            getRemoteConnection().rollback();
        }
        catch ( SQLException e )
        {
            _logger.error(_env.getTagLine() + " - rollbackRemoteConnection: " + e, e);
        }
    }
    
    /*
     * Sets the data warehouse query parameters from the prefs
     */
    private void setSortAreaSize(Connection connection)
    {
        // The same cancel handle is passed to every read and to the final update, so one
        // cancellation covers the whole setup.
        WmCancelable wmCancelable = _env.getWmCancelable();
        
        // get the properties from the data warehouse
        
        String workAreaSizePolicy = GetSystemValueStringDAO.execute(connection, wmCancelable, _WORK_AREA_SIZE_POLICY_NAME);
        int dbMultiblockReadCount = GetSystemValueIntDAO.execute(connection, wmCancelable, _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME);
        long hashAreaSize = GetSystemValueLongDAO.execute(connection, wmCancelable, _HASH_AREA_NAME);
        long sortAreaSize = GetSystemValueLongDAO.execute(connection, wmCancelable, _SORT_AREA_NAME);
        long sortRetainedSortArea = GetSystemValueLongDAO.execute(connection, wmCancelable, _SORT_AREA_RETAINED_NAME);

        // set defaults
        workAreaSizePolicy = workAreaSizePolicy != null ? workAreaSizePolicy : ReportProps.getWorkAreaSizePolicy();
        // A negative number means the warehouse gave no usable value. For example, a hash area
        // size read as -1 is replaced by ReportProps.getHashAreaSize(), while 0 is kept as it is.
        dbMultiblockReadCount = dbMultiblockReadCount >= 0? dbMultiblockReadCount : ReportProps.getDbFileMultiBlockReadCount();
        hashAreaSize = hashAreaSize >= 0 ? hashAreaSize : ReportProps.getHashAreaSize();
        sortAreaSize = sortAreaSize >= 0 ? sortAreaSize : ReportProps.getSortAreaSize();
        sortRetainedSortArea = sortRetainedSortArea >= 0 ? sortRetainedSortArea : ReportProps.getSortAreaRetainedSize();
        // The constructor takes the sort area, then the retained sort area, and the hash area
        // last, which is a different order from the reads above.
        SetSortAreaSizeDAO sasDao = new SetSortAreaSizeDAO(
                workAreaSizePolicy, 
                dbMultiblockReadCount, 
                sortAreaSize, 
                sortRetainedSortArea,
                hashAreaSize);
        // The settings are applied to the session of the given connection, which is the remote
        // connection when called from the constructor.
        sasDao.query(connection, wmCancelable);
    }


    /*
     *  (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentDAOFactory#commit()
     */
    public void commit() throws LocalizedException
    {
        // The local connection is committed first. If that commit throws, the remote commit is
        // never attempted. If the remote commit fails afterwards, the local changes stay
        // committed.
        commitLocalConnection();
        commitRemoteConnection();
    }


    /**
     * @throws LocalizedSQLException
     */
    private void commitRemoteConnection() throws LocalizedException
    {
        // commit the remote connection
        try
        {
            getRemoteConnection().commit();
        }
        catch (SQLException e)
        {
            _logger.error(this.getEnv().getTagLine() + " - commitRemoteConnection: " + e, e);
            // The error is logged with the agent tag line and rethrown wrapped, so callers see a
            // LocalizedException.
            throw new LocalizedSQLException(e);
        }
    }


    /**
     * @throws LocalizedSQLException
     */
    private void commitLocalConnection() throws LocalizedException
    {
        // commit the local connection
        try
        {
            Connection localConnection = getLocalConnection();
            // check for proxy wrappers
            Connection toCommit = null;
            // A wrapped or proxied connection may expose a public no-argument
            // getUnderlyingConnection. When it does, the connection it returns is committed
            // instead of the wrapper.
            Method [] methods = localConnection.getClass().getMethods();
            for ( int i = 0 ; i < methods.length ; i++ )
            {
                Method m = methods[i];
                if ( m.getName().equals("getUnderlyingConnection"))
                {
                    Class r = m.getReturnType();
                    Class [] p = m.getParameterTypes();
                    if ( p == null || p.length == 0 )
                    {
                        // This is true when the declared return type is Connection or a supertype
                        // of it, such as Object, so the cast below may still fail on an unexpected
                        // object.
                        if ( r.isAssignableFrom(Connection.class))
                        {
                            try
                            {
                                // A null argument array is accepted for a method that takes no
                                // parameters.
                                toCommit = (Connection)m.invoke(localConnection, null);
                            }
                            catch (InvocationTargetException ite)
                            {
                                Throwable linked = ite.getCause();
                                // Only a SQLException raised inside the accessor is turned into a
                                // LocalizedSQLException. Any other cause, and any other reflection
                                // failure caught below, leaves toCommit null, so the wrapper
                                // itself is committed.
                                if (linked instanceof SQLException)
                                {
                                    SQLException sqe = (SQLException)linked;
                                    _logger.error(this.getEnv().getTagLine() + " - commitLocalConnection: " + sqe, sqe);
                                    throw new LocalizedSQLException(sqe);
                                }
                            }
                            catch (Exception accessDenied)
                            {
                                
                            }
    
                        }
                    }
                    // The loop stops at the first method with this name, whether or not its
                    // signature matched, so later overloads are never examined.
                    break;
                }
            }
            // A null result from the accessor also falls back to committing the wrapper
            // connection.
            if (toCommit != null) toCommit.commit();
            else localConnection.commit();
        }
        catch (SQLException e)
        {
            _logger.error(this.getEnv().getTagLine() + " - commitLocalConnection: " + e, e);
            // A commit failure on either the unwrapped connection or the wrapper is logged and
            // rethrown here.
            throw new LocalizedSQLException(e);
        }
    }
    
    /**
     * Check if the agent is the master agent (no data date range was given)
     * @return true if the agent is the master
     */
    private boolean isMasterAgent()
    {
        // An agent is the master only when both times are null. If only one bound is set, the
        // agent is not the master and the constructor tunes the remote session.
        return _env.getActivityDetails().getDataStartTime() == null && _env.getActivityDetails().getDataEndTime() == null;
    }
    
    
}
