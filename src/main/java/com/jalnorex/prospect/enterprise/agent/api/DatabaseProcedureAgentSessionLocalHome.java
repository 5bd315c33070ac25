/*
 * Local EJB home for the database procedure agent session, giving its component-environment and
 * JNDI names and a create method that returns it.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface DatabaseProcedureAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/DatabaseProcedureAgentSessionLocal";

  public static final String JNDI_NAME = "DatabaseProcedureAgentHome";


  public DatabaseProcedureAgentSessionLocal create () throws CreateException;


}
