/*
 * Reads and writes group level access settings by opening a connection from WmDataSourceUtil,
 * delegating to a GroupLevelAccessApi, wrapping LocalizedRuntimeException in LocalizedException
 * and closing the connection in finally. Only getAllInstances picks the connection by domain name;
 * the others use the default connection. associateInstancesWithGroup is the only write and the
 * only method that reports a rollback flag.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.groupLevelAccess.GroupLevelAccess;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.groupLevelAccess.GroupLevelAccessApi;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
 * Bean implementation class for Enterprise Bean: GroupLevelAccessManager
 */
public class GroupLevelAccessManagerEJB extends ApiStatelessSessionBean implements SessionBean {

  private static final long serialVersionUID = 8784350951933239710L;

  private static final Logger _logger = LogHelper.getLogger(GroupLevelAccessManagerEJB.class);

  /**
   * Static, so one GroupLevelAccessApi instance serves all bean instances and concurrent calls.
   */
  private static final GroupLevelAccessApi _api = new GroupLevelAccessApi();

  /**
   * ejbCreate
   * 
   * @throws CreateException
   */
  public void ejbCreate() throws CreateException {
    _logger.info("ejbCreate: GroupLevelAccessManagerEJB");
  }

  public String[] getAllInstances(WmDataSourcePk domainPk, String objectType) throws LocalizedException {

    Connection dbConn = null;
    try {
      // domainPk selects the data source by name; a null domainPk throws NullPointerException
      // before any connection is opened.
      dbConn = WmDataSourceUtil.getConnection(domainPk.getName());
      return _api.getAllInstances(dbConn, objectType);
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  public GroupLevelAccess getSelectedInstances(WmDataSourcePk domainPk, WmGroup group) throws LocalizedException {

    Connection dbConn = null;
    try {
      // Here domainPk does not pick the connection; it is passed to the API along with the group.
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getSelectedInstances(dbConn, domainPk, group);

    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  public GroupLevelAccess[] getSelectedInstancesForAll() throws LocalizedException {

    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // Same API method name as above, but the overload that takes neither domain nor group.
      return _api.getSelectedInstances(dbConn);

    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  public void associateInstancesWithGroup(GroupLevelAccess groupLevelAccess) throws LocalizedException {

    // Left true unless the API call returns normally, so setRollbackTx receives true on any
    // exception, including runtime ones not caught here.
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.associateInstancesWithGroup(dbConn, groupLevelAccess);
      rollbackTx = false;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "associateInstancesWithGroup: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }
}
