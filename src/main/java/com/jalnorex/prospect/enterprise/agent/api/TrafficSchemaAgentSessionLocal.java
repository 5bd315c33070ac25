package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

/**
 * Local interface for the traffic schema agent session EJB.
 *
 */
public interface TrafficSchemaAgentSessionLocal extends AgentSession {
    /**
     * Runs the traffic schema agent for one activity.
     */
    public void run(Activity activity) throws AgentLocalizedException;

    /**
     * Cancels the given activity.
     *
     * @param activity the activity to cancel
     */
    public void cancel(Activity activity);

}
