/*
 * Data source operations that each run on a JDBC connection the caller passes in, except
 * createGlobalDataSource, which takes only the DataSource. Each of the 17 remote operations of
 * DataSourceManager has a method of the same name here, and six more cover attributes, system
 * setup and upgrade. DataSourceApiFactory gives every caller one shared AdapterDataSourceApi
 * instance, so the connection argument carries the per-call context.
 */
package com.jalnorex.prospect.api.impl.datasource;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceAttribute;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import java.rmi.RemoteException;
import java.sql.Connection;

/**
 * The data source operations the NDK beans delegate to, each on the connection given.
 */
public interface DataSourceApi {

   public DataSourceId[] getAssociatedDataSourceIds(Connection connection)
      throws LocalizedException;

   public DataSource[] getAssociatedDataSources(Connection connection)
      throws LocalizedException;

   public DataSource getLocalDataSource(Connection connection)
      throws LocalizedException;

   public DataSource associateDataSource(Connection connection, DataSourceId dsId)
      throws LocalizedException;

   public DataSource createGlobalDataSource(DataSource dataSource)
      throws LocalizedException;

   public void deleteGlobalDataSource(Connection connection, DataSourceId dsId)
      throws LocalizedException;

   public void disassociateDataSource(Connection connection, DataSourceId dsId)
      throws LocalizedException;

   public DataSource[] getAllDataSources(Connection connection)
      throws LocalizedException;

   /**
    * Two overloads: this one reads an attribute of the given data source, and the next one takes
    * only the attribute name.
    */
   public DataSourceAttribute getDataSourceAttribute(Connection connection, DataSourceId dsId, String name)
      throws LocalizedException;

   public DataSourceAttribute getDataSourceAttribute(Connection connection, String name)
      throws LocalizedException;

   public DataSource getGlobalDataSource(Connection connection, DataSourceId dsId)
      throws LocalizedException;

   /**
    * Takes a WmSystemDataSource from the enterprise API, not the DataSource type used elsewhere in
    * this interface.
    */
   public void initializeSystem(Connection connection, WmSystemDataSource dataSource)
      throws LocalizedException;

   public boolean isDSConfigured(Connection connection)
      throws LocalizedException;

   public boolean isUpgradeNeeded(Connection connection)
      throws LocalizedException;

   public boolean testDataSourceConnections(Connection connection, DataSource dataSource)
      throws LocalizedException;

   /**
    * Both update methods take and return a DataSource, one for the global form and the other for
    * the associated form.
    */
   public DataSource updateGlobalDataSource(Connection connection, DataSource dataSource)
      throws LocalizedException;

   public DataSource updateAssociatedDataSource(Connection connection, DataSource dataSource)
      throws LocalizedException;

   /**
    * This is the only method here that also declares RemoteException, so callers of upgradeServer
    * must handle it too.
    */
   public void upgradeServer(Connection connection)
      throws LocalizedException, RemoteException;

   public DataSourceId[] getAllDataSourceIds(Connection connection)
      throws LocalizedException;

   public DataSource getAssociatedDataSource(Connection connection, DataSourceId dsId)
      throws LocalizedException;

   public DataSourceId getLocalDataSourceId(Connection connection)
      throws LocalizedException;

   public DataSourceId[] getRemoteDataSourceIds(Connection connection)
      throws LocalizedException;

   public DataSource[] getRemoteDataSources(Connection connection)
      throws LocalizedException;
}
