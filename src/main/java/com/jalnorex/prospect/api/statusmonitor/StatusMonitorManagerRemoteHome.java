package com.jalnorex.prospect.api.statusmonitor;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>StatusMonitorManagerRemoteHome</code> The home interface (factory) for
 * Status Monitor Manager Session Bean
 *
 */
public interface StatusMonitorManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "StatusMonitorManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/StatusMonitorManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public StatusMonitorManagerRemote create()
      throws CreateException, RemoteException;
}
