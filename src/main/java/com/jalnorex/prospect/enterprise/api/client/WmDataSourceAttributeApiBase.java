/*
 * Reads WmApiAttribute values through two overload pairs. One pair is scoped by a WmDataSourcePk
 * and the other takes no data source argument. Each pair has an all-attributes form and a form
 * that looks up one attribute by String key.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import java.rmi.RemoteException;

/**
 * Data source attribute methods of the data source session bean.
 */
public interface WmDataSourceAttributeApiBase {

   public WmApiAttribute[] getDataSourceAttributes(WmDataSourcePk dsPk)
      throws LocalizedException, RemoteException;

   /**
    * Returns one attribute for the key; the signature does not say what comes back for an unknown
    * key.
    */
   public WmApiAttribute getDataSourceAttribute(WmDataSourcePk dsPk, String key)
      throws LocalizedException, RemoteException;

   /**
    * This overload names no data source, unlike the WmDataSourcePk form above.
    */
   public WmApiAttribute[] getDataSourceAttributes()
      throws LocalizedException, RemoteException;

   public WmApiAttribute getDataSourceAttribute(String key)
      throws LocalizedException, RemoteException;
}
