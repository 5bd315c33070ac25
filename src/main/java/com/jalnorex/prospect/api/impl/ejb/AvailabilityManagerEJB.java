package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.availability.AvailabilityCallerPermission;
import com.jalnorex.prospect.api.availability.AvailabilityManager;
import com.jalnorex.prospect.api.availability.AvailabilityRequest;
import com.jalnorex.prospect.api.availability.EnterpriseAvailabilitySummary;
import com.jalnorex.prospect.api.availability.EnterpriseAvailabilitySummaryRequest;
import com.jalnorex.prospect.api.availability.EnterpriseEntityAvailability;
import com.jalnorex.prospect.api.availability.EnterpriseEntityAvailabilityRequest;
import com.jalnorex.prospect.api.availability.EnterpriseInstanceAvailability;
import com.jalnorex.prospect.api.availability.EnterpriseInstanceAvailabilityRequest;
import com.jalnorex.prospect.api.availability.RemoteAvailabilitySummary;
import com.jalnorex.prospect.api.availability.RemoteAvailabilitySummaryRequest;
import com.jalnorex.prospect.api.availability.RemoteFileType;
import com.jalnorex.prospect.api.availability.RemoteInstanceAvailability;
import com.jalnorex.prospect.api.availability.RemoteInstanceAvailabilityRequest;
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceRequest;
import com.jalnorex.prospect.api.availability.RemoteNonAvailableInstanceSummary;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.availability.AdapterAvailabilityApi;
import com.jalnorex.prospect.api.impl.availability.AvailabilityApi;
import com.jalnorex.prospect.api.impl.datasource.AdapterDataSourceApi;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApi;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Stateless session bean for availability queries. It gates every query on container roles and on
 * whether this deployment is an enterprise, then delegates the work to an AvailabilityApi.
 */
public class AvailabilityManagerEJB extends ApiStatelessSessionBean implements AvailabilityManager {

    private final AvailabilityApi _api = new AdapterAvailabilityApi();
    private final DataSourceApi _dsApi = new AdapterDataSourceApi();

    /** Logging category for this class   */
    private final static Logger _logger = Logger.getLogger(com.jalnorex.prospect.api.impl.ejb.AvailabilityManagerEJB.class);


    /**
     * Builds one permission entry for each active associated data source. Returns null rather than
     * an empty array when there are no data sources, or when every data source is inactive.
     */
    @Override
    public AvailabilityCallerPermission[] getAvailabilityCallerPermissions() throws RemoteException, LocalizedException {
        _logger.info("getAvailabilityCallerPermissions()");
        // Starts as true so that any exception leaving the try block marks the transaction for
        // rollback. It is cleared only on the two normal exits.
        boolean rollback = true;
        Connection con = null;
        AvailabilityCallerPermission[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();

            // Get the current list of data sources
            DataSource[] dataSources = _dsApi.getAssociatedDataSources(con);

            // Bail now if there aren't any data source.  
            if (dataSources.length == 0) {
                // The early return still passes through the finally block, so the flag must be
                // cleared first or an empty result would roll back.
                rollback = false;
                return result;
            }

            // Get the context object once for efficiency sake
            SessionContext ctx = getSessionContext();

            // Create an empty list to hold AvailabilityCallerPermission objects
            List<AvailabilityCallerPermission> list = new ArrayList<AvailabilityCallerPermission>();

            for (int i = 0; i < dataSources.length; i++) {
                AvailabilityCallerPermission p = buildAvailabilityCallerPermission(ctx, dataSources[i]);
                if (p != null) {
                    list.add(p);
                }
            }

            // An empty list is left as a null result, so callers must handle null and not expect a
            // zero-length array.
            if (list.size() > 0) {
                AvailabilityCallerPermission[] a = new AvailabilityCallerPermission[list.size()];
                a = list.toArray(a);
                result = a;
            }
            rollback = false;

        } catch (LocalizedRuntimeException ldre) {
            // Runtime failures are rethrown as the checked LocalizedException. Nothing clears
            // rollback on this path, so the transaction is marked for rollback.
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, "getAvailabilityCallerPermissions()");
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    /**
     * Returns null when no data sources exist, when the id matches none of them, or when the match
     * is inactive.
     */
    @Override
    public AvailabilityCallerPermission getAvailabilityCallerPermission(DataSourceId dataSourceId) throws RemoteException, LocalizedException {
        String methodName = "getAvailabilityCallerPermission(" + dataSourceId + ")";
        _logger.info(methodName);
        boolean rollback = true;
        Connection con = null;
        AvailabilityCallerPermission result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            // Get the current list of data sources
            DataSource[] dataSources = _dsApi.getAssociatedDataSources(con);

            // Bail now if there aren't any data source.  
            if (dataSources.length == 0) {
                rollback = false;
                return result;
            }

            // The lookup only covers associated data sources, so an unassociated id yields null
            // rather than an error.
            DataSource ds = findDataSource(dataSources, dataSourceId);
            if (ds != null) {
                SessionContext ctx = getSessionContext();
                result = buildAvailabilityCallerPermission(ctx, ds);
            }

            rollback = false;

        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, methodName);
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    @Override
    public EnterpriseAvailabilitySummary getEnterpriseAvailabilitySummary(EnterpriseAvailabilitySummaryRequest request) throws RemoteException, LocalizedException {
        // The request is validated and the caller's enterprise privileges are checked before any
        // connection is opened. A failed check therefore never acquires a connection.
        _logger.info("getEnterpriseAvailabilitySummary()");
        Connection con = null;
        try {

            checkRequest(request);
            checkEnterprisePrivileges();
            con = WmDataSourceUtil.getConnection();
            return _api.getEnterpriseAvailabilitySummary(con, request);

        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
    }

    public EnterpriseEntityAvailability getEnterpriseEntityAvailability(EnterpriseEntityAvailabilityRequest request) throws RemoteException, LocalizedException {

        _logger.info("getEnterpriseEntityAvailability()");
        Connection con = null;
        try {
            checkRequest(request);
            checkEnterprisePrivileges();
            con = WmDataSourceUtil.getConnection();
            return _api.getEnterpriseEntityAvailability(con, request);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
    }

    public EnterpriseInstanceAvailability getEnterpriseInstanceAvailability(EnterpriseInstanceAvailabilityRequest request) throws RemoteException, LocalizedException {

        _logger.info("getEnterpriseInstanceAvailability()");
        Connection con = null;
        try {
            checkRequest(request);
            checkEnterprisePrivileges();
            con = WmDataSourceUtil.getConnection();
            return _api.getEnterpriseInstanceAvailability(con, request);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
    }

    @Override
    public RemoteAvailabilitySummary getRemoteAvailabilitySummary(RemoteAvailabilitySummaryRequest request) throws RemoteException, LocalizedException {
        _logger.info("getRemoteAvailabilitySummary()");
        Connection con = null;
        // This local is never read, because the method returns the API result directly.
        Object result = null;
        try {
            // Check the request object
            checkRequest(request);
            DataSourceId dsid = request.getDataSourceId();
            // The privilege check runs before connecting, and getDataSourceId is dereferenced
            // there. A null id is rejected by checkRemotePrivileges with no_data_source before
            // getName would throw.
            checkRemotePrivileges(dsid);
            // The connection goes to the named remote data source, not the default one.
            con = WmDataSourceUtil.getConnection(dsid.getName());
            return _api.getRemoteAvailabilitySummary(con, request);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }

    }

    @Override
    public RemoteInstanceAvailability getRemoteInstanceAvailability(RemoteInstanceAvailabilityRequest request) throws RemoteException, LocalizedException {
        _logger.info("getRemoteInstanceAvailability()");
        Connection con = null;
        Object result = null;
        try {
            // Check the request object
            checkRequest(request);
            DataSourceId dsid = request.getDataSourceId();
            checkRemotePrivileges(dsid);
            con = WmDataSourceUtil.getConnection(dsid.getName());
            return _api.getRemoteInstanceAvailability(con, request);

        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
    }

    @Override
    public RemoteFileType[] getRemoteFileTypes(DataSourceId dsid) throws RemoteException, LocalizedException {
        _logger.info("getRemoteFileTypes()");
        Connection con = null;
        Object result = null;
        try {
            // There is no request object here, so checkRequest is skipped. A null dsid is still
            // rejected by checkRemotePrivileges.
            checkRemotePrivileges(dsid);
            // Unlike the other remote queries, this one connects to the default data source and
            // passes the id to the API instead.
            con = WmDataSourceUtil.getConnection();
            return _api.getRemoteFileTypes(con, dsid);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }

    }

    @Override
    public RemoteNonAvailableInstanceSummary getRemoteNonAvailableInstanceSummary(RemoteNonAvailableInstanceRequest request) throws RemoteException, LocalizedException {
        _logger.info("getRemoteNonAvailableInstanceSummary()");
        Connection con = null;
        Object result = null;
        try {
            // Check the request object
            checkRequest(request);
            DataSourceId dsid = request.getDataSourceId();
            checkRemotePrivileges(dsid);
            con = WmDataSourceUtil.getConnection(dsid.getName());

            return _api.getRemoteNonAvailableInstanceSummary(con, request);

        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
    }

    /*-------------------------------------------- 
    / Ejb methods and other  framework implementation 
    /-------------------------------------------*/
    public void ejbCreate() throws CreateException {
    }

    /*-------------------------------------------- 
    / private methods and other useful methods. 
     --------------------------------------------*/
    private DataSource findDataSource(DataSource[] dataSources, DataSourceId dsid) {
        // The loop stops at the first match, so with duplicate ids the earliest one in the array
        // wins.
        DataSource result = null;
        for (int i = 0; i < dataSources.length && result == null; i++) {
            DataSource ds = dataSources[i];
            // Every element must have a non-null id, or this call throws NullPointerException.
            if (ds.getId().equals(dsid)) {
                result = ds;
            }
        }
        return result;
    }

    /**
     * Using the target data source and information from the session context, this
     * method determines how to build the AvailabilityCallerPermission object for 
     * the target datasource.   If the target data source is inactive, this will
     * return null to denote that there are no privileges for this data source.  
     * When the data source is active, the name is set and depending if it is
     * the local server is set, the various availability priviliges are calculated
     *  for the remote or enterprise data availability.
     * @param ctx
     * @param ds
     * @return
     * @throws LocalizedException
     */
    private AvailabilityCallerPermission buildAvailabilityCallerPermission(SessionContext ctx, DataSource ds) throws LocalizedException {
        // Stays null for an inactive data source, and callers treat that as "no privileges".
        AvailabilityCallerPermission result = null;

        // If this data source is active, we can check if the user can query it.
        // Otherwise, just go to the next one.
        if (ds.isActive()) {
            String dsName = ds.getId().getName();
            boolean localServer = ds.isLocalServer();
            // A fresh id carrying only the name is placed in the permission, rather than the data
            // source's own id object.
            DataSourceId dsid = new DataSourceId();
            dsid.setName(dsName);
            result = new AvailabilityCallerPermission(dsid, localServer);
            // For the local server, the only thing that matters is the ViewEnterpriseDataAvailability 
            // permission.  So better be our enterprise and have the aforementioned priv
            if (localServer) {
                // A local server needs only the enterprise role, and only when this deployment is
                // an enterprise.
                boolean permitted = (DeploymentProps.isEnterprise() && ctx.isCallerInRole("ViewEnterpriseDataAvailability"));

                result.setUserAbleToQueryEnterpriseDataAvailability(permitted);

            } else {
                // Make the appropriate permission name that will capture the permissions for this data source.
                String permissionName = (new String(dsName)) + ":" + "ViewDataAvailability";

                // If the caller has the general permission and the target data source specific
                // permission, then permit the caller to query this data source.
                boolean permitted = ctx.isCallerInRole("ViewDataAvailability") && ctx.isCallerInRole(permissionName);

                result.setUserAbleToQueryRemoteDataAvailability(permitted);
            }

        }

        return result;
    }

    /**
     * Throws no_ent_priv unless the deployment is an enterprise and the caller holds
     * ViewEnterpriseDataAvailability.
     */
    protected void checkEnterprisePrivileges() throws LocalizedException {
        // Fail if not an enterprise
        boolean permitted = DeploymentProps.isEnterprise();
        // Fail if missing ViewEnterpriseData permission
        SessionContext ctx = getSessionContext();
        // Short-circuit: the role is not consulted at all on a non-enterprise deployment.
        permitted = permitted && ctx.isCallerInRole("ViewEnterpriseDataAvailability");
        if (!permitted) {
            throw new LocalizedException("ndk.availability.no_ent_priv");
        }
    }

    /**
     * Remote access requires three things in order: a non-null id, the
     * ViewDataAvailability role, and the per-source "<name>:ViewDataAvailability" role.
     * Both role failures throw the same no_remote_priv key.
     */
    protected void checkRemotePrivileges(DataSourceId dsid) throws LocalizedException {
        if (dsid == null) {
            throw new LocalizedException("ndk.availability.no_data_source");
        }
        // Fail if missing ViewDataAvailability permission
        SessionContext ctx = getSessionContext();
        boolean permitted = ctx.isCallerInRole("ViewDataAvailability");
        if (!permitted) {
            throw new LocalizedException("ndk.availability.no_remote_priv");
        }
        // Make the appropriate permission name that will capture the permissions for this data source.
        String permissionName = (new String(dsid.getName())) + ":" + "ViewDataAvailability";
        // If the target data source specific permission is set for the caller,
        // then permit the caller to query this data source.
        permitted = ctx.isCallerInRole(permissionName);
        if (!permitted) {
            throw new LocalizedException("ndk.availability.no_remote_priv");
        }
    }

    /**
     * A null request gets a localized error. Any further checks are left to the request's own
     * valid().
     */
    protected void checkRequest(AvailabilityRequest request) throws LocalizedException {
        if (request == null) {
            throw new LocalizedException("ndk.availability.invalid_request");
        }
        request.valid();
    }

}
