/*
 * Local EJB home for the report export agent session, with its component-environment and JNDI
 * names and a create method.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface ReportExportAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/ReportExportAgentSessionLocal";

  public static final String JNDI_NAME = "ReportExportAgentHome";


  public ReportExportAgentSessionLocal create () throws CreateException;


}
