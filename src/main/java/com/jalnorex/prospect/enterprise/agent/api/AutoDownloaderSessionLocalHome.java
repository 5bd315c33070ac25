/*
 * Local EJB home for the auto-downloader agent session, with its component-environment and JNDI
 * names and a create method returning it.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface AutoDownloaderSessionLocalHome extends AgentSessionLocalHome {


  public static final String COMP_NAME = "java:comp/env/ejb/AutoDownloaderAgentSessionLocal";

  public static final String JNDI_NAME = "AutoDownloaderAgentHome";


  public AutoDownloaderAgentSessionLocal create () throws CreateException;

}
