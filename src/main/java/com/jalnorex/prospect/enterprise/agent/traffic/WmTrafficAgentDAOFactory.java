/*
 * Gives the traffic agent one source for its agent environment, local and remote JDBC connections,
 * data-access objects, schedulers and remote expression dictionary. The activity DAO and backward
 * scheduler shown hold a factory and fetch these collaborators from it at call time instead of
 * storing them.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.Connection;

/**
 * This factory represents an abstraction over an AgentEnv that provides
 * the connections, DAOs and schedulers used by the traffic agent.
 */
public interface WmTrafficAgentDAOFactory
{
    public AgentEnv getEnv();
    
    /**
     * The activity DAO uses this connection both to create activities and for the failed-activity
     * query.
     */
    public Connection getLocalConnection();

    public Connection getRemoteConnection();
    
    public WmTrafficAgentLocalDAO getLocalDAO();

    public WmTrafficAgentRemoteDAO getRemoteDAO();

    public WmTrafficAgentDtScopeDAO getDtScopeDAO();
    
    public WmTrafficAgentDataLoadEventDAO getDataLoadEventDAO();
    
    public WmTrafficAgentActivityDAO getAgentActivityDAO();
    
    public WmTrafficAgentForwardScheduler getForwardScheduler();
    
    public WmTrafficAgentBackwardScheduler getBackwardScheduler();
    
    public WmExpDictionary getRemoteDictionary()
        throws LocalizedException;

    public void commit()
        throws LocalizedException;
    
    public void close();
}
