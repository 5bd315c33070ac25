/*
 * SOAP-facing copy of DataSourceManager: the same 17 methods with the same parameters, return
 * types and exceptions, but extending java.rmi.Remote rather than EJBObject so a JAX-RPC runtime
 * can serve it. DataSourceManagerSEIImpl implements it by calling the same-named method on the
 * session bean, so any change here needs the matching change in DataSourceManager and in that
 * class.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.exception.LocalizedException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * SOAP service endpoint interface of the data source manager: the operations of DataSourceManagerEJB.
 */
public interface DataSourceManagerSEI extends Remote {

    public DataSourceId[] getAssociatedDataSourceIds() throws LocalizedException, RemoteException;

    public DataSource[] getAssociatedDataSources() throws LocalizedException, RemoteException;

    public DataSource getAssociatedDataSource(DataSourceId dsid) throws LocalizedException, RemoteException;

    public DataSourceId getLocalDataSourceId() throws LocalizedException, RemoteException;

    public DataSource getLocalDataSource() throws LocalizedException, RemoteException;

    public DataSourceId[] getRemoteDataSourceIds() throws LocalizedException, RemoteException;

    public DataSource[] getRemoteDataSources() throws LocalizedException, RemoteException;

    public DataSourceId[] getAllDataSourceIds() throws LocalizedException, RemoteException;

    public DataSource[] getAllDataSources() throws LocalizedException, RemoteException;

    public DataSource associateDataSource(DataSourceId dsid) throws LocalizedException, RemoteException;

    /**
     * disassociateDataSource and deleteGlobalDataSource return nothing, so a SOAP client learns of
     * a failure only through the declared exceptions.
     */
    public void disassociateDataSource(DataSourceId dsid) throws LocalizedException, RemoteException;

    public DataSource updateAssociatedDataSource(DataSource updated) throws LocalizedException, RemoteException;

    public DataSource createGlobalDataSource(DataSource target) throws LocalizedException, RemoteException;

    public void deleteGlobalDataSource(DataSourceId dsid) throws LocalizedException, RemoteException;

    public DataSource getGlobalDataSource(DataSourceId dsid) throws LocalizedException, RemoteException;

    public DataSource updateGlobalDataSource(DataSource target) throws LocalizedException, RemoteException;

    public boolean testDataSourceConnections(DataSource target) throws LocalizedException, RemoteException;
}
