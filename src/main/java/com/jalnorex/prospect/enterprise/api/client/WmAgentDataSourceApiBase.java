/*
 * Agent data source calls, exposed remotely through WmDataSourceSession: one read returns all of
 * them as an array, and one update sends a value and gets a value back.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import java.rmi.RemoteException;

/**
 * Agent data source methods of the data source session bean.
 */
public interface WmAgentDataSourceApiBase {

   /**
    * Remote arguments go by value, so only the returned object shows the bean's result.
    */
   public WmAgentDataSource updateAgentDataSource(WmAgentDataSource value)
      throws LocalizedException, RemoteException;

   public WmAgentDataSource[] getAllAgentDataSources()
      throws LocalizedException, RemoteException;
}
