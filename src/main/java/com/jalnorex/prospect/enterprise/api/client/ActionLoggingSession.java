/*
 * Remote EJB interface through which a client hands one ActionLoggingEntity to a session bean to
 * be logged as a system message.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.ActionLoggingEntity;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ActionLoggingSession extends EJBObject
{
  public void logSystemMessage(ActionLoggingEntity activity) throws RemoteException;
}
