/*
 * Hands out JDBC connections from the enterprise data source, whose name is looked up once through
 * the default data source and then cached in a static field. getConnection resolves the name
 * lazily, and fetchEnterpriseDSName is synchronized and re-checks the field so that waiting
 * threads do not repeat the lookup. When the enterprise pool reports no pooled connection, a
 * warning is logged and the default data source is used instead; any other LocalizedException
 * propagates to the caller.
 */
package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class ConnectionHelper
{
  private static final Logger _logger = LogHelper.getLogger(ConnectionHelper.class);
  private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
  
  
  private static String _enterpriseDSName = null;

  
  public static Connection getConnection() throws LocalizedException  
  {
    Connection conn = null;
    try
    {
      conn = WmDataSourceUtil.getConnection(getEnterpriseDSName());
    }
    catch (LocalizedException ex)
    {
      // Only this one message key triggers the fallback.
      if ("prospectds.connect.no_pooled_connection".equals(ex.getKey()))
      {
        _logger.warn(ex.getLocalizedMessage());
        conn = WmDataSourceUtil.getConnection();
      }
      else
      {
        throw ex;
      }
    }
    
    return conn;
  }
  
  private static String getEnterpriseDSName() throws LocalizedException
  {
    if (_enterpriseDSName == null)
      fetchEnterpriseDSName();

    return _enterpriseDSName;
  }
  
  private static synchronized void fetchEnterpriseDSName() throws LocalizedException
  {
    // A thread that waited on the lock finds the name already set and returns at once.
    if (_enterpriseDSName != null)
      return;

    Connection systemConn = null;
    try
    {
      systemConn = WmDataSourceUtil.getConnection();  // default DS
      _enterpriseDSName = _dsApi.getEnterpriseDataSourcePk(systemConn).getName();
    }
    finally
    {
      // Runs even if the lookup throws.
      WmSqlUtil.closeConnection(systemConn);
    }
  }
}
