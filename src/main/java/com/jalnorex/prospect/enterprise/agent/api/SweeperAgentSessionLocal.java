package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

/**
 * Local interface for the sweeper agent session EJB.
 *
 */
public interface SweeperAgentSessionLocal extends AgentSession {
    /**
     * Runs the sweeper work for one activity, reporting failures as AgentLocalizedException.
     */
    public void run(Activity activity) throws AgentLocalizedException;

    /**
     * Cancels the given activity.
     *
     * @param activity the activity to cancel
     */
    public void cancel(Activity activity);
}
