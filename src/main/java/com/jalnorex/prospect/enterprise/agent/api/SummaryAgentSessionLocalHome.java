package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

/**
 * The local home of the summary agent.
 */
public interface SummaryAgentSessionLocalHome extends AgentSessionLocalHome {

  /**
   * Environment lookup name; it must match the EJB reference in the descriptor.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/SummaryAgentSessionLocal";

  /**
   * Global JNDI name, looked up without the component environment, so it must match the home's
   * bound name.
   */
  public static final String JNDI_NAME = "SummaryAgentHome";

  /**
   * Creates a local session instance of the summary agent.
   */
  public SummaryAgentSessionLocal create () throws CreateException;

}
