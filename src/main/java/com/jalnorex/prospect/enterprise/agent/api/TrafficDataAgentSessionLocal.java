/*
 * Local session contract that runs a traffic data activity or cancels one.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

public interface TrafficDataAgentSessionLocal extends AgentSession {
    public void run(Activity activity) throws AgentLocalizedException;

    public void cancel(Activity activity);
}
