package com.jalnorex.prospect.api.datasource;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * <code>DataSourceManagerRemoteHome</code> The home interface (factory) for
 * Data Source Manager Session Bean
 *
 */
public interface DataSourceManagerRemoteHome extends EJBHome
{
   /**
    * The default JNDI name of this home component
    */
   public static final String JNDI_NAME = "DataSourceManagerHome";

   /**
    * The default component environment ENC name of this home component
    */
   public static final String COMP_NAME = "java:comp/env/ejb/DataSourceManagerSession";

   /**
    * Factory for this home component's remote interface
    */
   public DataSourceManager create()
      throws CreateException, RemoteException;
}
