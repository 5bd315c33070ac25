package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Queries and schedules traffic back-loads through the pe_traffic_backload stored procedures.
 */
public class WmTrafficAgentBackloadApi
{
  private static final Logger _logger =
    LogHelper.getLogger(WmTrafficAgentBackloadApi.class);
  /**
   * Custom error codes raised by the back-load procedures; the same number 20101 means
   * entity-not-found in WmTableApi.
   */
  private final static int  _backloadInProgress = 20101;
  private final static int  _entityNotCached = 20102;
  private final static int  _entityNotFound = 20103;

  /**
   * Answer if a back-load is running for the specified entity.
   *
   * @param conn - the DB connection
   * @param entity - the entity name
   * @return true if the back load request for the specified entity is running
   * @throws LocalizedException - if an unexpected SQL error occurs
   */
  public boolean isBackloadRunning(Connection conn, String entity)
    throws LocalizedException
  {
    boolean bBackloadRunning = false;

    // An empty array, not null, comes back when nothing runs, so the null check here is only
    // defensive.
    WmCurrentAgentActivity[] activityDetails = this.getBackloadingActivities(conn);

    // no activities are currently running
    if (activityDetails == null)
      return false;

    for (int i = 0; i < activityDetails.length; ++i)
    {
      WmCurrentAgentActivity currentActivity = activityDetails[i];
      // Entity names are compared case-insensitively, and the first match ends the scan.
      if (currentActivity.getEntity().equalsIgnoreCase(entity))
      {
        bBackloadRunning = true;
        break;
      }
    }

    return bBackloadRunning;
  }

  /**
   * Answer if a back-load is running for the specified entity and data source.
   *
   * @param conn - the DB connection
   * @param dataSource - the data source name
   * @param entity -  the entity name
   * @return - true if the specified entity and data source are being backloaded
   * @throws LocalizedException - if an unexpected SQL error occurs
   */
  public boolean isBackloadRunning(Connection conn, 
                                   String     dataSource, 
                                   String     entity)
    throws LocalizedException
  {
    boolean bBackloadRunning = false;

    WmCurrentAgentActivity[] activityDetails = this.getBackloadingActivities(conn);

    // no activities are currently running
    if (activityDetails == null)
      return false;

    for (int i = 0; i < activityDetails.length; i++)
    {
      WmCurrentAgentActivity currentActivity = activityDetails[i];
      if (currentActivity.getEntity().equalsIgnoreCase(entity))
      {
        String ds = currentActivity.getDataSource();
        // The identity check makes two null data sources count as a match; otherwise the names are
        // compared ignoring case.
        if (ds == dataSource || (ds != null && ds.equalsIgnoreCase(dataSource)))
        {
          bBackloadRunning = true;
          break;
        }
      }
    }
    return bBackloadRunning;
  }

  /**
   * Answer the entities that have active traffic backloading.
   *
   * @param conn - the DB connection
   * @throws LocalizedException - if an unexpected SQL error occurs
   */
  public WmApiEntity[] getBackloadingEntities(Connection conn) 
    throws LocalizedException
  {
    // Several activities may share one entity, across data sources, so names are deduplicated
    // before building results.
    WmCurrentAgentActivity[] curActs = this.getBackloadingActivities(conn);
    
    // create a set of the unique entity names being backloaded
    Set entities = new HashSet(curActs.length);
    for (int i = 0; i < curActs.length; i++)
      entities.add(curActs[i].getEntity());
    
    Iterator iter = entities.iterator();
    
    // copy entities into a list of WmApiEntity objects
    WmApiEntity[] backloadEntities = new WmApiEntity[entities.size()];
    for (int i = 0; iter.hasNext(); ++i)
    {
      String entityName = (String)iter.next();
      WmApiEntity entity = new WmApiEntity(entityName);
      backloadEntities[i] = entity;
    }
    return backloadEntities;
  }
  
  /**
   * Get the current backloading agent activities.
   *
   * @param conn - The database connection.
   * @return the current backloading agent activities.
   */
  public WmCurrentAgentActivity[] getBackloadingActivities(Connection conn)
               throws LocalizedException
  {
    final String backloadSQL = "{ call pe_traffic_backload.getBackloadingAgents(?) } ";
    String methodName = "getBackloadingActivities: ";
    long startTime = System.currentTimeMillis();
    List backloadingEntities = new ArrayList();
    CallableStatement cstmt = null;
    ResultSet rs = null;
    try
    {
      cstmt = conn.prepareCall(backloadSQL);
      // -10 is the Oracle cursor type
      cstmt.registerOutParameter(1, -10);
      cstmt.execute();
      rs = (ResultSet)cstmt.getObject(1);

      // A null cursor is treated the same as no running back-loads.
      if (rs != null)
      {
        while (rs.next())
        {
          // Columns are read in order: data source, entity, activity id; the agent type is always
          // fixed to TRAFFIC.
          int fieldPos = 1;
          WmCurrentAgentActivity activity = new WmCurrentAgentActivity();
          activity.setAgentType("TRAFFIC");
          activity.setDataSource(rs.getString( fieldPos++ ));
          activity.setEntity(rs.getString( fieldPos++ ));
          activity.setActivityId(rs.getInt( fieldPos++ ));
          backloadingEntities.add(activity);
        }
      }
    }
    catch (SQLException sqlE)
    {
      handleUnexpectedSQLException(methodName, sqlE);
    }
    finally
    {
      // Closing both the statement and the cursor releases them even when reading fails.
      WmSqlUtil.closeObjects(cstmt, rs);
    }

    long timeTaken = System.currentTimeMillis() - startTime;
    _logger.debug(methodName + "done  time: " + timeTaken + "ms"
        + "   size: " + backloadingEntities.size());

    // The result is never null; it is empty when no rows are returned.
    WmCurrentAgentActivity[] array = new WmCurrentAgentActivity[backloadingEntities.size()];
    backloadingEntities.toArray(array);

    return array;
  }

  /**
   * Schedule back-loads for the specified entity and data source.
   *
   * @param conn - The DB connection.
   * @param sourceName - the data source name
   * @param user - the user scheduling the back-load process
   * @param entity - the table entity to load
   * @param bResetFailed - the reset-failed flag
   * @throws LocalizedException - if a back-load is already running, the entity is
   *         not cached or not found, or an unexpected SQL error occurs
   */
  public void scheduleBackloads(Connection conn, String sourceName,
                                String user, String entity, boolean bResetFailed)
    throws LocalizedException
  {
    final String backloadSQL = "{ call pe_traffic_backload.scheduleBackloads(?, ?, ?, ?) } ";
    String methodName = "scheduleBackloads: ";
    long startTime = System.currentTimeMillis();
    List backloadingEntities = new ArrayList();
    CallableStatement cstmt = null;
    try
    {
      cstmt = conn.prepareCall(backloadSQL);
      // This overload passes entity first, then source and user; the three-argument overload
      // passes source before entity.
      cstmt.setString(1, entity);
      cstmt.setString(2, sourceName);
      cstmt.setString(3, user);
      // The reset-failed flag is sent as Y or N.
      cstmt.setString(4, bResetFailed ? "Y" : "N");
      cstmt.execute();
    }
    catch (SQLException sqlE)
    {
      // Known procedure error codes become specific localized errors naming the entity.
      processSQLException(methodName, entity, sqlE);
    }
    finally
    {
      WmSqlUtil.close(cstmt);
    }

    long timeTaken = System.currentTimeMillis() - startTime;
    _logger.debug(methodName + "done  time: " + timeTaken + "ms"
        + "   size: " + backloadingEntities.size());
  }

  /**
   * Schedule back-loads for the specified entity and data source.
   *
   * @param conn - The DB connection.
   * @param sourceName - the data source name
   * @param entity - the table entity to load
   * @param bResetFailed - the reset-failed flag
   * @throws LocalizedException - if a back-load is already running, the entity is
   *         not cached or not found, or an unexpected SQL error occurs
   */
  public void scheduleBackloads(Connection conn, String sourceName,
                                String entity, boolean bResetFailed)
    throws LocalizedException
  {
    final String backloadSQL = "{ call pe_traffic_backload.scheduleBackloads(?, ?, ?) } ";
    String methodName = "scheduleBackloads: ";
    long startTime = System.currentTimeMillis();
    List backloadingEntities = new ArrayList();
    CallableStatement cstmt = null;
    try
    {
      cstmt = conn.prepareCall(backloadSQL);
      cstmt.setString(1, sourceName);
      cstmt.setString(2, entity);
      cstmt.setString(3, bResetFailed ? "Y" : "N");
      cstmt.execute();
    }
    catch (SQLException sqlE)
    {
      processSQLException(methodName, entity, sqlE);
    }
    finally
    {
      WmSqlUtil.close(cstmt);
    }

    long timeTaken = System.currentTimeMillis() - startTime;
    _logger.debug(methodName + "done  time: " + timeTaken + "ms"
        + "   size: " + backloadingEntities.size());
  }
  
  /**
   * Schedule back-loads for the specified entity.
   *
   * @param conn - The DB connection.
   * @param entity - the table entity to load
   * @param bResetFailed - the reset-failed flag
   * @throws LocalizedException - if a back-load is already running, the entity is
   *         not cached or not found, or an unexpected SQL error occurs
   */
  public void scheduleBackloads(Connection conn, String entity, boolean bResetFailed)
    throws LocalizedException
  {
    final String backloadSQL = "{ call pe_traffic_backload.scheduleBackloads(?, ?) } ";
    String methodName = "scheduleBackloads: ";
    long startTime = System.currentTimeMillis();
    List backloadingEntities = new ArrayList();
    CallableStatement cstmt = null;
    try
    {
      cstmt = conn.prepareCall(backloadSQL);
      cstmt.setString(1, entity);
      cstmt.setString(2, bResetFailed ? "Y" : "N");
      cstmt.execute();
    }
    catch (SQLException sqlE)
    {
      processSQLException(methodName, entity, sqlE);
    }
    finally
    {
      WmSqlUtil.close(cstmt);
    }

    long timeTaken = System.currentTimeMillis() - startTime;
    _logger.debug(methodName + "done  time: " + timeTaken + "ms"
        + "   size: " + backloadingEntities.size());
  }

  /**
   * Handle an unexpected SQL error.  Log the error and throw a
   * LocalizedSQLException.
   *
   */
  private void handleUnexpectedSQLException(String methodName, 
                                            SQLException e) 
    throws LocalizedSQLException
  {
    // Delegates to the shared handler, which logs and raises a LocalizedSQLException.
    WmSqlUtil.handleUnexpectedSQLException(methodName, e, _logger);
  }

  /**
   * Map the SQLException to the appropriate LocalizedException.
   *
   * @param methodName - the calling method for log errors
   * @param entity - the entity name
   * @param sqlE - the SQLException that occurred
   */
  private void processSQLException(String methodName, String entity,
                                                     SQLException sqlE) 
      throws LocalizedException
  {
    // Each known code throws its own message keyed by entity; any other code falls through to the
    // generic handler.
    switch (sqlE.getErrorCode())
    {
      case _backloadInProgress:
        throw new LocalizedException("agent.traffic.msg.back_load.alread_running", entity);
      case _entityNotCached:
        throw new LocalizedException("agent.traffic.msg.back_load.entity_not_cached", entity);
      case _entityNotFound:
        throw new LocalizedException("agent.traffic.msg.back_load.entity_not_found", entity);
      default:
        handleUnexpectedSQLException(methodName, sqlE);
    }
  }
}
