package com.jalnorex.prospect.api.browser;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>DocumentManagerRemoteHome</code> The home interface (factory) for
 * Document Manager Session Bean
 *
 */
public interface DocumentManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "DocumentManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/DocumentManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public DocumentManager create()
      throws CreateException, RemoteException;
}
