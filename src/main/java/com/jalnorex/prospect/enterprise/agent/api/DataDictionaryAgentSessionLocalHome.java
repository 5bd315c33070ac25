/*
 * Local EJB home for the data dictionary agent session, giving its component-environment and JNDI
 * names and a create method returning it.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface DataDictionaryAgentSessionLocalHome extends AgentSessionLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/DataDictionaryImporterSessionLocal";

  public static final String JNDI_NAME = "DataDictionaryImporterHome";


  public DataDictionaryAgentSessionLocal create () throws CreateException;


}
