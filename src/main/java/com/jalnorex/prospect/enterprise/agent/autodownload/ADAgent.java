package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * Entry point for one AutoDownload agent run.
 */
public interface ADAgent {

    /**
     * attempts to download any currently available AutoDownload Reports.
     *
     *
     * @param env agent parameters
     *
     * @throws AgentLocalDataException data read/write error occurred
     * @throws AgentRemoteDataException source database unavailable, corrupted or wrong type
     * @throws AgentNoRetryException   if any other condition is encountered
     */
    public void run(AgentEnv env);
}
