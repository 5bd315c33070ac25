/*
 * Local EJB home for the instance schema agent session, giving its component-environment and JNDI
 * names and a create method returning it.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface InstanceSchemaAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/InstanceSchemaAgentSessionLocal";

  public static final String JNDI_NAME = "InstanceSchemaAgentHome";


  public InstanceSchemaAgentSessionLocal create () throws CreateException;


}
