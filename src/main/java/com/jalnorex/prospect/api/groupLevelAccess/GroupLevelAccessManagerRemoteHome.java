package com.jalnorex.prospect.api.groupLevelAccess;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>GroupLevelAccessManagerRemoteHome</code> The home interface (factory) for
 * Group Level Access Manager Session Bean
 *
 */
public interface GroupLevelAccessManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "GroupLevelAccessManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/GroupLevelAccessManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public GroupLevelAccessManager create()
      throws CreateException, RemoteException;
}
