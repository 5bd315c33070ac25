/*
 * Finds the data source for local work by asking a data-source session bean, looked up through the
 * EJB home factory, for all local data sources. getLocalDatasource stores the bean in a static
 * field, so only the first successful call does the lookup. The search prefers any data source
 * that is not the enterprise server. Next it takes any whose name does not end in "-rs", and
 * otherwise it returns null.
 */
package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSessionHome;

import java.rmi.RemoteException;
import java.rmi.ServerException;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;

public class DataSourceHelper {
  private static DataSourceHelper instance = new DataSourceHelper();
  private static WmDataSourceSession _dataSourceBean = null;
  private final Logger _logger = LogHelper.getLogger(DataSourceHelper.class);

  private DataSourceHelper() {
  }

  public static DataSourceHelper getInstance() {
    return instance;
  }

  private static WmDataSourceSession getDataSourceSessionBean()
      throws Exception {
    WmDataSourceSession bean = null;
    if (_dataSourceBean == null) {
      try {
        WmDataSourceSessionHome home =
            (WmDataSourceSessionHome)
            EJBHomeFactory.getInstance().lookup("WmDataSourceHome",
            WmDataSourceSessionHome.class);
        // The new bean is returned to the caller rather than stored here; getLocalDatasource
        // assigns it to the static field.
        bean = home.create();
        return bean;
      }
      catch (ServerException se) {
        if (se.getCause() instanceof javax.ejb.EJBException) {
          EJBException e = (EJBException) se.getCause();
          if (e.getCausedByException() instanceof java.lang.SecurityException) {
            // Unwraps a SecurityException raised inside the bean so callers see it directly;
            // getLocalDatasource rethrows it unchanged.
            throw (java.lang.SecurityException) e.getCausedByException();
          }
          throw se;
        }
      }
    }
    return _dataSourceBean;
  }

  public static WmDataSourceValue getLocalDatasource() throws
      LocalizedException, RemoteException {

    try {
      _dataSourceBean = getDataSourceSessionBean();
    }
    catch (SecurityException ex) {
      throw ex;
    }
    catch (LocalizedException ex) {
      throw ex;
    }
    catch (Exception ex) {
      // Any other failure, including a rethrown ServerException, becomes a LocalizedException
      // keyed "import.datasource.set.error".
      throw new LocalizedException(ex, "import.datasource.set.error");
    }
    WmDataSourceValue[] dataSources = _dataSourceBean.
        getAllDataSourcesLocal();
    for (int j = 0; j < dataSources.length; j++) {
      //first try and find what's not the ents server
      if (!dataSources[j].isEnterpriseServer()) {
        return dataSources[j];
      }
    }
    // Example: for [enterprise "east-rs", enterprise "east"] the first loop finds nothing and this
    // loop returns "east". The suffix check lower-cases the name first, so "EAST-RS" is skipped
    // too.
    for (int j = 0; j < dataSources.length; j++) {
      //then try and find what's not a reporting server
      if (!dataSources[j].getName().toLowerCase().endsWith("-rs")) {
        return dataSources[j];
      }
    }
    return null;
  }
}
