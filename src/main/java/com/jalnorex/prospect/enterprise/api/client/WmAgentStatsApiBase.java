package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmAgentStatsValue;
import java.rmi.RemoteException;

/**
 * Agent statistics methods of the data source session bean.
 */
public interface WmAgentStatsApiBase {

   /**
    * Takes a plain int with no bounds declared here. Failures come back as LocalizedException or
    * RemoteException.
    */
   public WmAgentStatsValue[] getAgentStats(int daysAgoStart)
      throws LocalizedException, RemoteException;
}
