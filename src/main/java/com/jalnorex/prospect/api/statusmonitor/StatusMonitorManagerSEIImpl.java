/*
 * Serves the SOAP status monitor operations by forwarding each one to a StatusMonitorManager
 * session bean obtained through bean(). Every public method makes one bean() call and hands its
 * arguments and result through unchanged, so nothing is kept between requests and calls may come
 * in any order.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The implementation the SOAP endpoint /StatusMonitorManager serves (WEB-INF/jaxrpc-ri-runtime.xml):
 * each call goes to the StatusMonitorManager session bean, so the caller's principal and the bean's
 * rules apply.
 */
public class StatusMonitorManagerSEIImpl implements StatusMonitorManagerSEI {

    /**
     * Looks up the remote home under JNDI_NAME through EJBHomeFactory and calls create() each
     * time, so each SOAP operation runs on a session of its own.
     */
    private StatusMonitorManagerRemote bean() throws RemoteException {
        try {
            StatusMonitorManagerRemoteHome home = (StatusMonitorManagerRemoteHome) EJBHomeFactory.getInstance()
                    .lookup(StatusMonitorManagerRemoteHome.JNDI_NAME, StatusMonitorManagerRemoteHome.class);
            return home.create();
        } catch (NamingException e) {
            // Lookup and creation failures are both reported as RemoteException naming the JNDI
            // name, with the original as cause, since the endpoint methods declare no other
            // checked exception besides LocalizedException.
            throw new RemoteException("Failed to look up " + StatusMonitorManagerRemoteHome.JNDI_NAME, e);
        } catch (CreateException e) {
            throw new RemoteException("Failed to create session for " + StatusMonitorManagerRemoteHome.JNDI_NAME, e);
        }
    }

    public StatusMonitorCallerPermission[] getCallerPermissions() throws LocalizedException, RemoteException {
        return bean().getCallerPermissions();
    }

    public StatusMonitorCallerPermission getCallerPermission(DataSourceId id)
            throws LocalizedException, RemoteException {
        return bean().getCallerPermission(id);
    }

    public String[] getJobOwners(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        return bean().getJobOwners(dataSourceId);
    }

    /**
     * The data source id and the search criteria reach the bean untouched; any filtering happens
     * there, as it does for getTaskStatus below.
     */
    public JobStatus[] getJobStatus(DataSourceId dataSourceId, JobSearchCriteria searchCriteria)
            throws LocalizedException, RemoteException {
        return bean().getJobStatus(dataSourceId, searchCriteria);
    }

    public TaskStatus[] getTaskStatus(DataSourceId dataSourceId, TaskSearchCriteria searchCriteria)
            throws LocalizedException, RemoteException {
        return bean().getTaskStatus(dataSourceId, searchCriteria);
    }

    public StatusCodeLookup getStatusCodes(DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().getStatusCodes(dataSourceId);
    }

    public String[] getJobTypes(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        return bean().getJobTypes(dataSourceId);
    }

    public String[] getTaskTypes(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        return bean().getTaskTypes(dataSourceId);
    }
}
