package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

/**
 * Local interface of the report export agent; it repeats the AgentSession contract.
 */
public interface ReportExportAgentSessionLocal extends AgentSession {


  public void cancel (Activity activity);


  /**
   * Runs whatever work the agent needs to do on the activity. 
   */
  public void run (Activity activity) throws AgentLocalizedException;


}
