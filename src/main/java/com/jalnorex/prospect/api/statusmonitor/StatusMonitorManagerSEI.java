/*
 * Mirrors StatusMonitorManager method for method with the same signatures, so
 * StatusMonitorManagerSEIImpl can forward each SOAP operation to the session bean without any
 * conversion.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * SOAP service endpoint interface of the status monitor: the operations of StatusMonitorManagerEJB.
 */
public interface StatusMonitorManagerSEI extends Remote {

    /**
     * Because the interface extends Remote, JAX-RPC requires each method to declare
     * RemoteException; LocalizedException is the application failure the bean's methods also
     * declare.
     */
    public StatusMonitorCallerPermission[] getCallerPermissions() throws LocalizedException, RemoteException;

    public StatusMonitorCallerPermission getCallerPermission(DataSourceId id) throws LocalizedException, RemoteException;

    public String[] getJobOwners(DataSourceId dataSourceId) throws LocalizedException, RemoteException;

    public JobStatus[] getJobStatus(DataSourceId dataSourceId, JobSearchCriteria searchCriteria)
            throws LocalizedException, RemoteException;

    public TaskStatus[] getTaskStatus(DataSourceId dataSourceId, TaskSearchCriteria searchCriteria)
            throws LocalizedException, RemoteException;

    public StatusCodeLookup getStatusCodes(DataSourceId dataSourceId) throws LocalizedException, RemoteException;

    public String[] getJobTypes(DataSourceId dataSourceId) throws LocalizedException, RemoteException;

    public String[] getTaskTypes(DataSourceId dataSourceId) throws LocalizedException, RemoteException;
}
