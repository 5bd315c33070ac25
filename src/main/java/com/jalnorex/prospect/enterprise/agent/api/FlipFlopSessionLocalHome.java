package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

/**
 * The local home of the FLIP/FLOP test agent.
 */
public interface FlipFlopSessionLocalHome extends AgentSessionLocalHome {

  /**
   * Environment lookup name; it must match the EJB reference in the descriptor.
   */
  public static final String COMP_NAME = "java:comp/env/ejb/FlipFlopSessionLocal";

  /**
   * A plain global name, unlike COMP_NAME, which resolves only inside a component whose descriptor
   * declares the reference.
   */
  public static final String JNDI_NAME = "FlipFlopAgentHome";

  /**
   * Creates a local session instance of the FLIP/FLOP test agent.
   */
  public FlipFlopSessionLocal create () throws CreateException;

}
