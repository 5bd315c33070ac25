package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

/**
 * run can fail with a checked AgentLocalizedException, while cancel declares no exceptions.
 */
public interface AgentSessionApi
{
    /**
     * Cancels the given activity.
     * @param activity The activity being canceled.
     */
    public void cancel(final Activity activity);

    /**
     * Runs an activity against this agent.
     * @param activity The activity to run.
     * @throws AgentLocalizedException For any recognized error.
     */
    public void run(final Activity activity)
        throws AgentLocalizedException;
}
