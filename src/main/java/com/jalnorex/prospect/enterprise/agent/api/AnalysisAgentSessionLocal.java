package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

/**
 * This interface defines a local interface for invoking 
 * an analysis agent.
 */
public interface AnalysisAgentSessionLocal extends AgentSession
{

	/**
	 * Cancels the activity that is passed in to this method
	 * @param theActivity The activity to be canceled
	 */
  public void cancel(Activity theActivity);

	/**
	 * Runs an analysis agent type
	 * @param theActivity The activity to run
	 * @exception AgentLocalizedException Thrown in case the activity fails
	 */
	public abstract void run(Activity theActivity)
		throws AgentLocalizedException;

}
