/*
 * Declares the status monitor's operations once so that the remote interface
 * StatusMonitorManagerRemote can inherit them, which is why each method throws RemoteException
 * beside LocalizedException.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import java.rmi.RemoteException;

/**
 * Business methods of the status monitor session bean (StatusMonitorManagerEJB).
 */
public interface StatusMonitorManager {

   public StatusMonitorCallerPermission[] getCallerPermissions()
      throws RemoteException, LocalizedException;

   public StatusMonitorCallerPermission getCallerPermission(DataSourceId id)
      throws RemoteException, LocalizedException;

   /**
    * Each method from here on is scoped to the data source whose id is its first argument; the two
    * search methods add criteria that narrow the job or task statuses returned.
    */
   public String[] getJobOwners(DataSourceId dataSourceId)
      throws RemoteException, LocalizedException;

   public JobStatus[] getJobStatus(DataSourceId dataSourceId, JobSearchCriteria searchCriteria)
      throws RemoteException, LocalizedException;

   public TaskStatus[] getTaskStatus(DataSourceId dataSourceId, TaskSearchCriteria searchCriteria)
      throws RemoteException, LocalizedException;

   public StatusCodeLookup getStatusCodes(DataSourceId dataSourceId)
      throws RemoteException, LocalizedException;

   public String[] getJobTypes(DataSourceId dataSourceId)
      throws RemoteException, LocalizedException;

   public String[] getTaskTypes(DataSourceId dataSourceId)
      throws RemoteException, LocalizedException;
}
