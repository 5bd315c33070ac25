/*
 * Local EJB home for the report processor agent session, giving its component-environment and JNDI
 * names and a create method returning it.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface ReportProcessorAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/ReportProcessorAgentSessionLocal";

  public static final String JNDI_NAME = "ReportProcessorAgentHome";


  public ReportProcessorAgentSessionLocal create () throws CreateException;


}
