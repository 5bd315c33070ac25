/*
 * Remote EJB view of the data source manager: callers get one from
 * DataSourceManagerRemoteHome.create(), and DataSourceManagerSEIImpl forwards each SOAP call to
 * one of its 17 methods. Every method declares LocalizedException besides RemoteException, so
 * callers must handle both. DataSourceApi has a method of the same name for each of these, taking
 * a JDBC connection as well.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.exception.LocalizedException;
import java.rmi.RemoteException;

/**
 * Remote interface of the data source manager session bean (DataSourceManagerEJB).
 */
public interface DataSourceManager extends javax.ejb.EJBObject {

   /**
    * Each ...Ids method here returns DataSourceId values, while the matching ...DataSources method
    * returns full DataSource objects.
    */
   public DataSourceId[] getAssociatedDataSourceIds()
      throws LocalizedException, RemoteException;

   public DataSource[] getAssociatedDataSources()
      throws LocalizedException, RemoteException;

   public DataSource getAssociatedDataSource(DataSourceId dsid)
      throws LocalizedException, RemoteException;

   public DataSourceId getLocalDataSourceId()
      throws LocalizedException, RemoteException;

   public DataSource getLocalDataSource()
      throws LocalizedException, RemoteException;

   public DataSourceId[] getRemoteDataSourceIds()
      throws LocalizedException, RemoteException;

   public DataSource[] getRemoteDataSources()
      throws LocalizedException, RemoteException;

   public DataSourceId[] getAllDataSourceIds()
      throws LocalizedException, RemoteException;

   public DataSource[] getAllDataSources()
      throws LocalizedException, RemoteException;

   /**
    * Takes only an id yet returns a DataSource; the update methods likewise return a DataSource,
    * which callers can keep in place of the one they sent.
    */
   public DataSource associateDataSource(DataSourceId dsid)
      throws LocalizedException, RemoteException;

   public void disassociateDataSource(DataSourceId dsid)
      throws LocalizedException, RemoteException;

   public DataSource updateAssociatedDataSource(DataSource updated)
      throws LocalizedException, RemoteException;

   public DataSource createGlobalDataSource(DataSource target)
      throws LocalizedException, RemoteException;

   public void deleteGlobalDataSource(DataSourceId dsid)
      throws LocalizedException, RemoteException;

   public DataSource getGlobalDataSource(DataSourceId dsid)
      throws LocalizedException, RemoteException;

   public DataSource updateGlobalDataSource(DataSource target)
      throws LocalizedException, RemoteException;

   public boolean testDataSourceConnections(DataSource target)
      throws LocalizedException, RemoteException;
}
