/*
 * Local EJB home for the instance data agent session, with its component-environment and JNDI
 * names and a create method.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface InstanceDataAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/InstanceDataAgentSessionLocal";

  public static final String JNDI_NAME = "InstanceDataAgentHome";


  public InstanceDataAgentSessionLocal create () throws CreateException;

}
