/*
 * Local EJB home for the LDAP sync agent session, with its component-environment and JNDI names
 * and a create method.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface LdapSyncAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/LdapSyncAgentSessionLocal";

  public static final String JNDI_NAME = "LdapSyncAgentHome";


  public LdapSyncAgentSessionLocal create () throws CreateException;


}
