package com.jalnorex.prospect.api.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>SecurityManagerRemoteHome</code> The home interface (factory) for
 * Security Manager Session Bean
 *
 */
public interface SecurityManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "SecurityManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/SecurityManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public SecurityManager create()
      throws CreateException, RemoteException;
}
