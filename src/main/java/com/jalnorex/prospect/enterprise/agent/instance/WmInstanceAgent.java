package com.jalnorex.prospect.enterprise.agent.instance;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;

/**
 * Defines interface for remote instance data update worker thread.
 *
 */
public interface WmInstanceAgent {

    /**
     * Retrieve the instance data for the specified entity and data source.
     * @param  ent AgentEnv that defines run properties
     * @throws AgentLocalDataException indicates error loading local data.
     * @throws AgentRemoteDataException indicates error retrieving or persisting remote data.
     * @throws AgentNoRetryException indicates error requiring admin intervention.
     */
    public void run(AgentEnv ent)
        throws AgentLocalDataException, AgentRemoteDataException, AgentNoRetryException;
}
