/*
 * Serves remote lookups of metadata lists (aggregation types, field attribute names, field groups,
 * field technology, data types, activity states, data frequencies and time zone regions) and of
 * deployment settings such as help text, names, release number and server kind. Each
 * database-backed method follows one pattern: take a connection from WmDataSourceUtil, delegate to
 * the single shared WmMetaDataApi, mark the container transaction rollback-only if a
 * LocalizedException escapes, rethrow it, and close the connection in a finally block. The
 * settings methods read straight from DeploymentProps and open no connection. No method keeps
 * per-call state in the bean, so any pooled instance can serve any caller.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmMetaDataApi;

import java.sql.Connection;

/**
 * Session bean for metadata API
 *
 */
public class WmMetaDataSessionBean extends AbstractStatelessSessionBean 
  implements 
  WmMetaDataApiBase
{

  /**
   * Static, so one instance serves every pooled bean of this class; each call hands it the
   * connection to use.
   */
  private static final WmMetaDataApi _metaDataApi = new WmMetaDataApi();
  
  
  public void ejbCreate()
  {
    // Only logs; the bean has no per-instance state to set up.
    _logger.info("ejbCreate");
  }
  
  
  public void ejbRemove()
  {
    _logger.info("ejbRemove");
    // Called after logging so the base class's own removal logic still runs.
    super.ejbRemove();
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String getAdminToolHelp()
    throws LocalizedException
  {
    // Read from deployment properties, so no connection is opened and no rollback handling is
    // needed.
    return DeploymentProps.getAdminToolHelp();
  }

  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getAggregationTypeMetaData()
    throws LocalizedException
  {
    // Starts as null so the finally block has a value to pass to closeConnection even when
    // getConnection itself throws.
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Passes null for the data source key, unlike getAggregationTypes, which passes the caller's
      // key; how null is treated is decided inside WmMetaDataApi.
      result = _metaDataApi.getAggregationTypes( connect, null );
    }
    catch ( LocalizedException ex ) {
      // Marks the container transaction for rollback before rethrowing, so work done in it is not
      // committed; exceptions of other types skip this step.
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      // Runs on success and on failure, so the connection is released even while an exception
      // propagates.
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * Returns the all the aggregation types for the data source.
   *
   * @param dsPk Data source identifier.
   *
   * @return Array of aggregation types.
   *
   * @throws LocalizedException
   * @ejb:interface-method view-type="remote"
   */
  public String[] getAggregationTypes(WmDataSourcePk dsPk)
    throws LocalizedException
  {
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Same flow as getAggregationTypeMetaData except that the caller's data source key is passed
      // through.
      result = _metaDataApi.getAggregationTypes( connect, dsPk );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getFieldAttributeNames( WmDataSourcePk dsPk )
    throws LocalizedException
  {
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Results are scoped to the given data source; the error handling and connection release
      // match the other lookups.
      result = _metaDataApi.getFieldAttributeNames( connect, dsPk );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getFieldGroups( WmDataSourcePk dsPk )
    throws LocalizedException
  {
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Field groups for one data source, as opposed to getModuleVersionFieldGroups, which scopes
      // by module version.
      result = _metaDataApi.getFieldGroups( connect, dsPk );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getModuleVersionFieldGroups( WmModuleVersion mVersion )
    throws LocalizedException
  {
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Keyed by module version rather than by data source key.
      result = _metaDataApi.getModuleVersionFieldGroups( connect, mVersion );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public FieldTechnology[] getFieldTechnology( WmDataSourcePk dsPk )
    throws LocalizedException
  {
    Connection connect = null;
    FieldTechnology[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // Returns typed FieldTechnology objects rather than strings, but follows the same connection
      // and rollback pattern.
      result = _metaDataApi.getFieldTechnology( connect, dsPk );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public FieldTechnology[] getModuleVersionFieldTechnology( WmModuleVersion mVersion )
    throws LocalizedException
  {
    Connection connect = null;
    FieldTechnology[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // The module-version counterpart of getFieldTechnology.
      result = _metaDataApi.getModuleVersionFieldTechnology( connect, mVersion );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
  /**
   * Returns the company name.
   * 
   * @ejb:interface-method view-type="remote"
   */
  public String getCompanyName()
    throws LocalizedException
  {
    // Comes from deployment properties, not from the database.
    return DeploymentProps.getCompanyName();
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getDataTypeMetaData()
    throws LocalizedException
  {
    Connection connect = null;
    String[] list = null;
    try {
      connect = WmDataSourceUtil.getConnection();
      // Takes only the connection, so the list is not tied to any data source.
      list = _metaDataApi.getDataTypeMetaData(connect);
    }
    catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
      throw lEx;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return list;
  }

  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getActivityStateMetaData()
    throws LocalizedException
  {
    Connection connect = null;
    String[] list = null;
    try {
      connect = WmDataSourceUtil.getConnection();
      // Like getDataTypeMetaData, this is a list for the whole system with no data source
      // argument.
      list = _metaDataApi.getActivityStateMetaData(connect);
    }
    catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
      throw lEx;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return list;
  }
  
  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public Integer[] getDataFrequencyMetaData()
    throws LocalizedException
  {
    Connection connect = null;
    Integer[] list = null;
    try {
      connect = WmDataSourceUtil.getConnection();
      // The one lookup that returns numbers (Integer[]) instead of strings.
      list = _metaDataApi.getDataFrequencyMetaData(connect);
    }
    catch (LocalizedException lEx) {
      getSessionContext().setRollbackOnly();
      throw lEx;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return list;
  }

  
  /**
   * Returns the product name.
   * 
   * @ejb:interface-method view-type="remote"
   */
  public String getProductName()
    throws LocalizedException
  {
    // Comes from deployment properties, like getCompanyName.
    return DeploymentProps.getProductName();
  }

  
  /**
   * Returns the release number.
   * 
   * @ejb:interface-method view-type="remote"
   */
  public String getReleaseNumber()
    throws LocalizedException
  {
    return DeploymentProps.getReleaseNumber();
  }


  /**
   * Returns true if the GUI can be downloaded automatically.
   *
   * @ejb:interface-method view-type="remote"
   */
  public boolean isAutoDownloadGui()
    throws LocalizedException
  {
    // Returns the deployment flag unchanged.
    return DeploymentProps.isAutoDownloadGui();
  }
  
  
  /**
   * Returns true for enterprise server.  False for web server.
   *
   * @ejb:interface-method view-type="remote"
   */
  public boolean isEnterpriseServer()
    throws LocalizedException
  {
    return DeploymentProps.isEnterprise();
  }
  
  
  /**
   * Returns true for web server.  False for enterprise server.
   *
   * @ejb:interface-method view-type="remote"
   */
  public boolean isWebServer()
    throws LocalizedException
  {
    // Negates the same flag that isEnterpriseServer returns, so exactly one of the two methods
    // returns true.
    return !DeploymentProps.isEnterprise();
  }

  
  /**
   * @ejb:interface-method view-type="remote"
   */
  public String[] getTimeZoneRegions()
    throws LocalizedException
  {
    Connection connect = null;
    String[] result = null;
    try { 
      connect = WmDataSourceUtil.getConnection();
      // No data source key, so the same list applies to every data source.
      result = _metaDataApi.getTimeZoneRegions( connect );
    }
    catch ( LocalizedException ex ) {
      getSessionContext().setRollbackOnly();
      throw ex;
    }
    finally {
      WmSqlUtil.closeConnection(connect);
    }
    return result;
  }
  
  
}
