package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.prospect.enterprise.agent.framework.Activity;

import javax.ejb.EJBLocalObject;

/**
 * Interface that represents the common methods that every agent EJB interface must have.
 *
 */
public interface AgentSession extends EJBLocalObject {
  
  /**
   * Asks the agent to stop work on the given activity.
   */
  public void cancel (Activity activity);


  /**
   * Runs whatever work the agent needs to do on the activity. 
   */
  public void run (Activity activity) throws AgentLocalizedException;

  
}
