/*
 * System set-up and data source management for WmDataSourceSession. The set-up calls take either
 * no argument or a WmSystemDataSource. Data source create, read, update and delete come in Local
 * and Global pairs that take the same WmDataSourceValue or WmDataSourcePk, so the caller chooses
 * the variant by method name, not by argument. Creates and updates return a WmDataSourceValue, and
 * deletes return nothing.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import java.rmi.RemoteException;

/**
 * Data source and system set-up methods of the data source session bean.
 */
public interface WmDataSourceApiBase {

   /**
    * This method and isUpgradeNeeded take no arguments, so their answer depends only on state on
    * the server side.
    */
   public boolean isDSConfigured()
      throws LocalizedException, RemoteException;

   public boolean isUpgradeNeeded()
      throws LocalizedException, RemoteException;

   /**
    * Returns void, so a failure reaches the caller only as a thrown LocalizedException or
    * RemoteException.
    */
   public void initializeSystem(WmSystemDataSource dsValue)
      throws LocalizedException, RemoteException;

   public void upgradeServer()
      throws LocalizedException, RemoteException;

   /**
    * Takes a full WmDataSourceValue rather than a WmDataSourcePk, so no stored key is needed to
    * make the test.
    */
   public boolean testDataSourceConnection(WmDataSourceValue dsValue)
      throws LocalizedException, RemoteException;

   /**
    * Remote arguments are passed by value, so the returned value, not dsValue, carries back what
    * the bean filled in. The same holds for the Global create and both updates.
    */
   public WmDataSourceValue createDataSourceLocal(WmDataSourceValue dsValue)
      throws LocalizedException, RemoteException;

   public WmDataSourceValue createDataSourceGlobal(WmDataSourceValue dsValue)
      throws LocalizedException, RemoteException;

   public void deleteDataSourceGlobal(WmDataSourcePk pk)
      throws LocalizedException, RemoteException;

   public void deleteDataSourceLocal(WmDataSourcePk pk)
      throws LocalizedException, RemoteException;

   public WmDataSourceValue[] getAllDataSources()
      throws LocalizedException, RemoteException;

   public WmDataSourceValue[] getAllDataSourcesLocal()
      throws LocalizedException, RemoteException;

   public WmDataSourceValue getDataSourceLocal(WmDataSourcePk pk)
      throws LocalizedException, RemoteException;

   public WmDataSourceValue getDataSourceGlobal(WmDataSourcePk pk)
      throws LocalizedException, RemoteException;

   /**
    * Takes no key and returns a single value, unlike the other single reads, which each need a
    * WmDataSourcePk.
    */
   public WmDataSourceValue getEnterpriseDataSource()
      throws LocalizedException, RemoteException;

   public WmDataSourceValue updateDataSourceGlobal(WmDataSourceValue val)
      throws LocalizedException, RemoteException;

   public WmDataSourceValue updateDataSourceLocal(WmDataSourceValue val)
      throws LocalizedException, RemoteException;
}
