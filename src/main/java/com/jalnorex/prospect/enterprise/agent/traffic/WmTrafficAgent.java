package com.jalnorex.prospect.enterprise.agent.traffic;

/**
 * A traffic agent (master, forward slave or backward slave) that the traffic data agent bean runs.
 */
public interface WmTrafficAgent
{
    /**
     * Runs the agent.
     */
    public void run();
}
