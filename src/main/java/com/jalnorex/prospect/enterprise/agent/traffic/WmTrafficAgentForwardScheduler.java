/*
 * Scheduler that adds, to the slave scheduler's calls, one call scheduling a whole list of agent
 * requests.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.util.List;

public interface WmTrafficAgentForwardScheduler extends WmTrafficAgentSlaveScheduler {

	public List scheduleAgents(List agentRequests) throws LocalizedException;

}
