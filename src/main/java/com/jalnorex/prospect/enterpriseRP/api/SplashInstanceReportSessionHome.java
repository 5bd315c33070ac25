/*
 * EJB home whose single no-argument create call returns a remote report session.
 */
package com.jalnorex.prospect.enterpriseRP.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface SplashInstanceReportSessionHome extends EJBHome
{
   public SplashInstanceReportSession create() throws RemoteException, CreateException;

}
