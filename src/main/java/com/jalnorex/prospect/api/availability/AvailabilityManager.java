/*
 * Declares the availability operations used by the session bean's remote interface, which extends
 * both EJBObject and this interface. The operations cover caller permissions, enterprise and
 * remote summaries, per-entity and per-instance availability, remote file types, and summaries of
 * non-available instances. Each method takes one request or id object and can fail with
 * RemoteException or LocalizedException.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import java.rmi.RemoteException;

/**
 * Business methods of the availability manager session bean (AvailabilityManagerEJB).
 */
public interface AvailabilityManager {

   /**
    * Array form; the next method returns the permission for a single DataSourceId.
    */
   public AvailabilityCallerPermission[] getAvailabilityCallerPermissions()
      throws RemoteException, LocalizedException;

   public AvailabilityCallerPermission getAvailabilityCallerPermission(DataSourceId dataSourceId)
      throws RemoteException, LocalizedException;

   public EnterpriseAvailabilitySummary getEnterpriseAvailabilitySummary(EnterpriseAvailabilitySummaryRequest request)
      throws RemoteException, LocalizedException;

   public EnterpriseEntityAvailability getEnterpriseEntityAvailability(EnterpriseEntityAvailabilityRequest request)
      throws RemoteException, LocalizedException;

   public EnterpriseInstanceAvailability getEnterpriseInstanceAvailability(EnterpriseInstanceAvailabilityRequest request)
      throws RemoteException, LocalizedException;

   public RemoteAvailabilitySummary getRemoteAvailabilitySummary(RemoteAvailabilitySummaryRequest request)
      throws RemoteException, LocalizedException;

   public RemoteInstanceAvailability getRemoteInstanceAvailability(RemoteInstanceAvailabilityRequest request)
      throws RemoteException, LocalizedException;

   /**
    * Takes a bare DataSourceId rather than a request object, like getAvailabilityCallerPermission.
    */
   public RemoteFileType[] getRemoteFileTypes(DataSourceId dsid)
      throws RemoteException, LocalizedException;

   public RemoteNonAvailableInstanceSummary getRemoteNonAvailableInstanceSummary(RemoteNonAvailableInstanceRequest request)
      throws RemoteException, LocalizedException;
}
