package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

/**
 * The local home of the stored busy hour agent.
 */
public interface StoredBusyHourAgentSessionLocalHome extends AgentSessionLocalHome {

  /**
   * Environment lookup name; it must match the EJB reference in the descriptor.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/StoredBusyHourAgentSessionLocal";

  /**
   * Global JNDI name. Unlike COMP_NAME it bypasses the component environment, so it must match the
   * name the home is bound under.
   */
  public static final String JNDI_NAME = "StoredBusyHourAgentHome";

  /**
   * Creates a local session instance of the stored busy hour agent.
   */
  public StoredBusyHourAgentSessionLocal create () throws CreateException;

}
