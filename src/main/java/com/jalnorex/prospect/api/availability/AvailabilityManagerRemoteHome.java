package com.jalnorex.prospect.api.availability;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>AvailabilityManagerRemoteHome</code> The home interface (factory) for
 * Availability Manager Session Bean
 *
 */
public interface AvailabilityManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "AvailabilityManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/AvailabilityManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public AvailabilityManagerRemote create()
      throws CreateException, RemoteException;
}
