/*
 * Serves the SOAP endpoint by forwarding every operation to a DataSourceManager session bean. Each
 * public method calls bean(), which looks up DataSourceManagerRemoteHome under its JNDI_NAME
 * through EJBHomeFactory and calls create(). It then invokes the method of the same name with the
 * arguments unchanged and returns its result. No field holds a bean, so every call gets its own
 * session object and the class keeps no state between calls.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The implementation the SOAP endpoint /DataSourceManager serves (WEB-INF/jaxrpc-ri-runtime.xml):
 * each call goes to the DataSourceManager session bean, so the caller's principal and the bean's
 * rules apply.
 */
public class DataSourceManagerSEIImpl implements DataSourceManagerSEI {

    /**
     * Turns lookup and creation failures into RemoteException, keeping the cause, because the SEI
     * signatures allow only LocalizedException and RemoteException; a RemoteException thrown by
     * create() itself passes through as is.
     */
    private DataSourceManager bean() throws RemoteException {
        try {
            // The lookup must succeed before create() can run; if it throws NamingException the
            // caller sees a RemoteException reading "Failed to look up DataSourceManagerHome".
            DataSourceManagerRemoteHome home = (DataSourceManagerRemoteHome) EJBHomeFactory.getInstance()
                    .lookup(DataSourceManagerRemoteHome.JNDI_NAME, DataSourceManagerRemoteHome.class);
            return home.create();
        } catch (NamingException e) {
            throw new RemoteException("Failed to look up " + DataSourceManagerRemoteHome.JNDI_NAME, e);
        } catch (CreateException e) {
            throw new RemoteException("Failed to create session for " + DataSourceManagerRemoteHome.JNDI_NAME, e);
        }
    }

    /**
     * As in every method below, exceptions from the bean, LocalizedException included, reach the
     * SOAP caller unchanged.
     */
    public DataSourceId[] getAssociatedDataSourceIds() throws LocalizedException, RemoteException {
        return bean().getAssociatedDataSourceIds();
    }

    public DataSource[] getAssociatedDataSources() throws LocalizedException, RemoteException {
        return bean().getAssociatedDataSources();
    }

    public DataSource getAssociatedDataSource(DataSourceId dsid) throws LocalizedException, RemoteException {
        return bean().getAssociatedDataSource(dsid);
    }

    public DataSourceId getLocalDataSourceId() throws LocalizedException, RemoteException {
        return bean().getLocalDataSourceId();
    }

    public DataSource getLocalDataSource() throws LocalizedException, RemoteException {
        return bean().getLocalDataSource();
    }

    public DataSourceId[] getRemoteDataSourceIds() throws LocalizedException, RemoteException {
        return bean().getRemoteDataSourceIds();
    }

    public DataSource[] getRemoteDataSources() throws LocalizedException, RemoteException {
        return bean().getRemoteDataSources();
    }

    public DataSourceId[] getAllDataSourceIds() throws LocalizedException, RemoteException {
        return bean().getAllDataSourceIds();
    }

    public DataSource[] getAllDataSources() throws LocalizedException, RemoteException {
        return bean().getAllDataSources();
    }

    /**
     * The DataSource the bean returns is passed back as is, with no copy or check here.
     */
    public DataSource associateDataSource(DataSourceId dsid) throws LocalizedException, RemoteException {
        return bean().associateDataSource(dsid);
    }

    public void disassociateDataSource(DataSourceId dsid) throws LocalizedException, RemoteException {
        bean().disassociateDataSource(dsid);
    }

    public DataSource updateAssociatedDataSource(DataSource updated)
            throws LocalizedException, RemoteException {
        return bean().updateAssociatedDataSource(updated);
    }

    public DataSource createGlobalDataSource(DataSource target) throws LocalizedException, RemoteException {
        return bean().createGlobalDataSource(target);
    }

    public void deleteGlobalDataSource(DataSourceId dsid) throws LocalizedException, RemoteException {
        bean().deleteGlobalDataSource(dsid);
    }

    public DataSource getGlobalDataSource(DataSourceId dsid) throws LocalizedException, RemoteException {
        return bean().getGlobalDataSource(dsid);
    }

    public DataSource updateGlobalDataSource(DataSource target) throws LocalizedException, RemoteException {
        return bean().updateGlobalDataSource(target);
    }

    public boolean testDataSourceConnections(DataSource target) throws LocalizedException, RemoteException {
        return bean().testDataSourceConnections(target);
    }
}
