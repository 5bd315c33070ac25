package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * Defines the data access interface for the ProSPeCT Entity agent's <em>remote</em> Oracle database.
 *
 */
public interface WmInstanceAgentRemoteDAO {

    
    /**
     * Pull remote data using the logic implied by the mapping
     * object passed.
     * @param entMap WmInstanceEntityMapping entity to pull
     * @param env AgentEnv for the current unit of work
     * @throws LocalizedException if retrieval error
     */
    public void getRemoteInstanceData(WmInstanceEntityMapping entMap, AgentEnv env)
        throws LocalizedException;

}
