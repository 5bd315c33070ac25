package com.jalnorex.prospect.api.impl.websupport;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>ExternalDocumentManagerRemoteHome</code> The home interface (factory) for
 * Document Manager Session Bean
 *
 */
public interface ExternalDocumentManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "ExternalDocumentManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/ExternalDocumentManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public ExternalDocumentManager create()
      throws CreateException, RemoteException;
}
