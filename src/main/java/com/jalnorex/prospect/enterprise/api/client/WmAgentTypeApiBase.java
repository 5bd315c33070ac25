/*
 * Agent type calls, exposed remotely through WmDataSourceSession: all types are read as an array,
 * and one type is updated at a time.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import java.rmi.RemoteException;

/**
 * Agent type methods of the data source session bean.
 */
public interface WmAgentTypeApiBase {

   public WmAgentType[] getAllAgentTypes()
      throws LocalizedException, RemoteException;

   /**
    * The argument is passed by value, so the returned WmAgentType is the caller's only view of the
    * bean's result.
    */
   public WmAgentType updateAgentType(WmAgentType value)
      throws LocalizedException, RemoteException;
}
