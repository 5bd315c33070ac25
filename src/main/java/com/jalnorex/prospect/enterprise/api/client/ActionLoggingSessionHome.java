/*
 * EJB home interface for that logging session bean; a client looks the home up by one of the two
 * names below and calls create to get a remote ActionLoggingSession.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ActionLoggingSessionHome extends EJBHome
{
  /**
   * COMP_NAME is the component-environment reference, and JNDI_NAME is the plain name the home is
   * bound under.
   */
  public final static String COMP_NAME = "java:comp/env/ejb/ActionLoggingSessionBean";
  public final static String JNDI_NAME = "ActionLoggingHome";

  public ActionLoggingSession create() throws CreateException, RemoteException;
}
