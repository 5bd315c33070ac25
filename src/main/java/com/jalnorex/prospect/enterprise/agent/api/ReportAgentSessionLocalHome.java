package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

/**
 * The local home of the report agent (runs the report procedures listed for an activity).
 */
public interface ReportAgentSessionLocalHome extends AgentSessionLocalHome {

  /**
   * Environment lookup name; it must match the EJB reference in the descriptor.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/ReportAgentSessionLocal";

  /**
   * Global JNDI name. Unlike COMP_NAME it skips the component environment, so it must match the
   * name the home is bound under.
   */
  public static final String JNDI_NAME = "ReportAgentHome";

  /**
   * Creates a local session instance of the report agent (runs the report procedures listed for an activity).
   */
  public ReportAgentSessionLocal create () throws CreateException;

}
