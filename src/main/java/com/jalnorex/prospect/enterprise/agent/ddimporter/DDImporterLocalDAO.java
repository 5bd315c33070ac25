/*
 * Writes data collected during a download into the local agent database, using the connection and
 * AgentEnv handed to the constructor. Most import methods prepare a stored procedure call and add
 * one batch entry per input item. They register the statement with the environment as cancelable,
 * execute it, then clear and close it in a finally block and log the elapsed time. Other methods
 * read or upsert the last UDC rename history id, empty a temp table, or delete module deployments
 * and UDC fields for a data source. Every SQL failure goes through handleUnexpectedSQLException,
 * which logs it and rethrows it as AgentLocalDataException.
 */
package com.jalnorex.prospect.enterprise.agent.ddimporter;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.api.FieldAttribute;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionDetail;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Has methods that save the data collected during download into the enterprise
 * database.
 * 
 * 
 */
public class DDImporterLocalDAO {

  private static final Logger _logger =
                                        LogHelper
                                            .getLogger(DDImporterLocalDAO.class);

  // configuration params
  private AgentEnv _env = null;

  // database objects
  private Connection _localConnection = null;

  /**
   * Constructor.
   * @param env agent env
   * @param localConn local database connection
   */
  public DDImporterLocalDAO(AgentEnv env,
                            Connection localConn) {
    _env = env;
    _localConnection = localConn;
  }

  /**
   * Empties the attribute value temp table, and on failure the three-argument handler also logs
   * the DELETE text before rethrowing.
   */
  public void cleanupTempTables() {
    PreparedStatement stmt = null;
    try {
      stmt = _localConnection.prepareStatement
          ("DELETE pe_mv_field_attrval_tmp");
      stmt.executeUpdate();
    } catch (SQLException x) {
      handleUnexpectedSQLException("cleanupTempTables: ",
                         x,
                         "DELETE pe_mv_field_attrval_tmp");
    } finally {
      // Runs whether or not the delete failed, so the statement is released before the handler's
      // exception leaves the method.
      WmSqlUtil.closeStatement(stmt);
    }
  }

  /**
   * Retrieves the historyId for the last rename that was completed.
   * @return historyId
   */
  public int getLastUDCRename() {
    // Callers get -1 when no rename row exists for this data source.
    int lastHistoryIdRun = -1;
    PreparedStatementWrapper pstmt = null;
    ResultSet rs = null;
    try {
      String sql = "SELECT history_id FROM pe_remote_udc_rename "
          + "WHERE datasource_ID = ?";
      pstmt = new PreparedStatementWrapper(
                                           _localConnection.
                                               prepareStatement(sql));
      // The data source id comes from the environment's activity details, so the result is per
      // data source.
      pstmt.setInt(1, _env.getActivityDetails().getDataSourceId());
      rs = pstmt.executeQuery();
      // Only the first row is read, and importLastUDCRename inserts a row only when its UPDATE
      // matched nothing.
      if (rs.next()) {
        lastHistoryIdRun = rs.getInt(1);
      }
    } catch (SQLException x) {
      handleUnexpectedSQLException("getLastUDCRename: ",
                         x);
    } finally {
      WmSqlUtil.closeObjects(pstmt, rs);
    }
    // This line is not reached after an SQLException, because the handler always throws.
    return lastHistoryIdRun;
  }

  /**
   * Uses remote aggregation types returned by importer to create required
   * mappings in enterprise agent database.
   * @param module module version details
   * @param aggrMapTypes array of aggregation types
   */
  public void importRemoteAggregationTypes(WmModuleVersionDetail module,
                                           String[] aggrMapTypes) {
    // Null arguments are rejected up front, while an empty array passes and simply adds nothing to
    // the batch.
    if (module == null || aggrMapTypes == null) {
      throw new IllegalArgumentException("Null parameters");
    }
    PreparedStatementWrapper stmt = null;
    // Elapsed time covers preparing, batching and executing the call, and it is logged only on
    // success because every error path throws.
    long time = System.currentTimeMillis();
    try {
      int i;
      stmt = new PreparedStatementWrapper(
                                          _localConnection.
                                              prepareCall(
                                                          "{ call enterprise_mapping.create_mv_aggr_map(?, ?, ?) }"));
      // Adds one batch entry per aggregation type, each tagged with the module name and version
      // name; for example, three types give three calls sent by one executeBatch.
      for (i = 0; i < aggrMapTypes.length; i++) {
        stmt.setString(1, module.getModuleName());
        stmt.setString(2, module.getVersionName());
        stmt.setString(3, aggrMapTypes[i]);
        stmt.addBatch();
      } // for end
      // Registered just before execution so the environment can cancel the running batch, and the
      // finally block clears it even on failure.
      _env.setCancelableStatement(stmt);
      stmt.executeBatch();
    } catch (BatchUpdateException x) {
      // BatchUpdateException must be caught before SQLException because it is a subclass, and the
      // wrapper loads the failed batch's parameters before the statement is logged.
      stmt.loadParametersFromBatchUpdateException(x);
      handleUnexpectedSQLException("importRemoteAggregationTypes: ",
                         x,
                         "{ call enterprise_mapping.create_mv_aggr_map(?, ?, ?) }",
                         stmt);
    } catch (SQLException x) {
      handleUnexpectedSQLException("importRemoteAggregationTypes: ",
                         x);
    } finally {
      // Clearing comes before closing, so the environment does not keep the statement after it is
      // closed.
      _env.clearCancelableStatement();
      WmSqlUtil.closeStatement(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("importRemoteAggregationTypes: done  time: " + time + "ms");
  }

  /**
   * Uses remote field attribute names returned by importer to create required
   * mappings in the agents database.
   * @param module module version details
   * @param fieldAttributes array of field attributes
   */
  public void importRemoteFieldAttributes(WmModuleVersionDetail module,
    FieldAttribute[] fieldAttributes) {
    if (module == null || fieldAttributes == null) {
      throw new IllegalArgumentException("Null parameters");
    }
    PreparedStatementWrapper stmt = null;
    long time = System.currentTimeMillis();
    try {
      int i;
      stmt = new PreparedStatementWrapper(_localConnection.prepareCall(
          "{ call enterprise_mapping.create_field_attribute(?, ?, ?, ?) }"));
      for (i = 0; i < fieldAttributes.length; i++) {
        stmt.setString(1, module.getModuleName());
        stmt.setString(2, module.getVersionName());
        stmt.setString(3, fieldAttributes[i].getName());
        // The editable flag is passed as the single character Y or N, not as a boolean.
        stmt.setString(4, fieldAttributes[i].isEditable() ? "Y" : "N");
        stmt.addBatch();
      } // for end
      _env.setCancelableStatement(stmt);
      stmt.executeBatch();
    } catch (BatchUpdateException x) {
      stmt.loadParametersFromBatchUpdateException(x);
      handleUnexpectedSQLException("importRemoteFieldAttributes: ",
                         x,
                         "{ call enterprise_mapping.create_field_attribute(?, ?, ?, ?) }",
                         stmt);
    } catch (SQLException x) {
      handleUnexpectedSQLException("importRemoteFieldAttributes: ",
                         x);
    } finally {
      _env.clearCancelableStatement();
      WmSqlUtil.closeStatement(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("importRemoteFieldAttributes: done  time: " + time + "ms");
  }

  /**
   * Uses remote field group names returned by importer to create required
   * mappings in the agents database.
   * @param module module version details
   * @param fieldGroupNames array of field group names
   */
  public void importRemoteFieldGroupNames(WmModuleVersionDetail module,
                                          Pair[] fieldGroupNames) {
    if (module == null || fieldGroupNames == null) {
      throw new IllegalArgumentException("Null parameters");
    }
    PreparedStatementWrapper stmt = null;
    long time = System.currentTimeMillis();
    try {
      int i;
      stmt = new PreparedStatementWrapper
      (_localConnection.
          prepareCall("{ call enterprise_mapping.create_field_group(?, ?, ?, ?) }"));
      for (i = 0; i < fieldGroupNames.length; i++) {
        stmt.setString(1, module.getModuleName());
        stmt.setString(2, module.getVersionName());
        // Each Pair's first and second values are cast to String and become the procedure's third
        // and fourth arguments, so a value that is not a String throws ClassCastException.
        stmt.setString(3, (String)fieldGroupNames[i].first());
        stmt.setString(4, (String)fieldGroupNames[i].second());
        stmt.addBatch();
      } // for end
      _env.setCancelableStatement(stmt);
      stmt.executeBatch();
    } catch (BatchUpdateException x) {
      stmt.loadParametersFromBatchUpdateException(x);
      handleUnexpectedSQLException("importRemoteFieldAttributeNames: ",
                         x,
                         "{ call enterprise_mapping.create_field_group(?, ?, ?, ?) }",
                         stmt);
    } catch (SQLException x) {
      handleUnexpectedSQLException("importRemoteFieldAttributeNames: ",
                         x);
    } finally {
      _env.clearCancelableStatement();
      WmSqlUtil.closeStatement(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("importRemoteFieldAttributeNames: done  time: " + time + "ms");
  }

  /**
   * Uses remote data types returned by importer to create required mappings in
   * the agents database.
   * @param module module version details
   * @param remoteTechTypes array of field technologies
   */
  public void importRemoteFieldTechTypes(WmModuleVersionDetail module,
    FieldTechnology[] remoteTechTypes) {
    PreparedStatementWrapper stmt = null;
    long time = System.currentTimeMillis();
    try {
      int i;
      stmt = new PreparedStatementWrapper(_localConnection.prepareCall(
          "{ call enterprise_mapping.create_field_tech(?, ?, ?, ?, ?) }"));
      // Each technology adds its name, character code and description as one batch entry.
      for (i = 0; i < remoteTechTypes.length; i++) {
        stmt.setString(1, module.getModuleName());
        stmt.setString(2, module.getVersionName());
        stmt.setString(3, remoteTechTypes[i].getTechnologyName());
        stmt.setString(4, remoteTechTypes[i].getTechnologyChar());
        stmt.setString(5, remoteTechTypes[i].getDescription());
        stmt.addBatch();
      } // for end
      _env.setCancelableStatement(stmt);
      stmt.executeBatch();
    } catch (BatchUpdateException x) {
      stmt.loadParametersFromBatchUpdateException(x);
      handleUnexpectedSQLException("importRemoteFieldTechTypes: ",
                         x,
                         "{ call enterprise_mapping.create_field_tech(?, ?, ?, ?, ?) }",
                         stmt);
    } catch (SQLException x) {
      handleUnexpectedSQLException("importRemoteFieldTechTypes: ",
                         x);
    } finally {
      _env.clearCancelableStatement();
      WmSqlUtil.closeStatement(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("importRemoteFieldTechTypes: done  time: " + time + "ms");
  }

  /**
   * Iterates the data source information and inserts the appropriate mappings
   * in the target.
   */
  public void importRemoteSystems() {
    // Makes a single call rather than a batch, using the current data source name from the
    // activity details.
    PreparedStatementWrapper stmt = null;
    long time = System.currentTimeMillis();
    try {
      stmt = new PreparedStatementWrapper(_localConnection
          .prepareCall("{ call enterprise_mapping.create_remoteSystem(?, ?) }"));
      stmt.setString(1, _env.getActivityDetails().getDataSourceName());
      stmt.setString(2, "0");
      _env.setCancelableStatement(stmt);
      stmt.execute();
    } catch (SQLException x) {
      handleUnexpectedSQLException("importRemoteSystems: ",
                         x,
                         "{ call enterprise_mapping.create_remoteSystem(?, ?) }",
                         stmt);
    } finally {
      _env.clearCancelableStatement();
      WmSqlUtil.closeStatement(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("importRemoteSystems: done  time: " + time + "ms");
  }

  /**
   * Imports the information from the enterprise component.
   * @param localModuleVersionMap
   * @param compInfo
   * @param mappings
   */
  public void importFileTypeMappings(HashMap localModuleVersionMap,
                                     WmModuleVersion compInfo,
                                     WmRemoteFileTypeMapping[] mappings) {
    long time = System.currentTimeMillis();
    try {
      // Keep only the mappings whose entity and top entity are both
      // known locally.
      List rftmappings = new ArrayList(mappings.length);
      for (int i = 0; i < mappings.length; i++) {
        // Names are upper-cased before lookup, so the map must hold upper-case keys; for example,
        // entity Order with top entity Plant is kept only when both ORDER and PLANT are keys.
        if (localModuleVersionMap.containsKey(mappings[i]
            .getRemoteEntityName().toUpperCase())
            && localModuleVersionMap.containsKey(mappings[i]
                .getRemoteTopEntityName().toUpperCase())) {
          rftmappings.add(mappings[i]);
        }
      }
      _env.info("importFileTypeMappings: remote file type mappings to import: "
          + rftmappings.size());

      // Save the file type mappings into the local database.
      time = System.currentTimeMillis();
      // The helper returns without touching the database when no mapping passed the filter.
      WmDDImportFileTypeMappingsDAO.execute(_localConnection, compInfo,
          rftmappings, _env.getWmCancelable());

    } catch (WmSqlException x) {
      // WmSqlException wraps the driver error, and its SQLException is taken out so the shared
      // handler can log and rethrow it.
      handleUnexpectedSQLException("importFileTypeMappings: ",
                         x.getSQLException());
    }
    time = System.currentTimeMillis() - time;
    _env.info("importFileTypeMappings: done  time: " + time + "ms");
  }

  /**
   * Upserts the history id for the current data source by running the UPDATE first and the INSERT
   * only when no row matched.
   */
  public void importLastUDCRename(int lastHistoryIdRun) {
    PreparedStatementWrapper pstmt = null;
    String sql = "UPDATE pe_remote_udc_rename \n"
        + "   SET history_id = ?, tstamp = SYSDATE \n"
        + " WHERE datasource_id = ?";
    try {
      pstmt = new PreparedStatementWrapper(
                                           _localConnection.
                                               prepareStatement(sql));
      pstmt.setInt(1, lastHistoryIdRun);
      pstmt.setInt(2, _env.getActivityDetails().getDataSourceId());
      int rows = pstmt.executeUpdate();
      // Zero updated rows means this data source has no row yet.
      if (rows == 0) {
        // The first statement is closed before the variable is reused, because the finally block
        // closes only the statement pstmt holds last.
        WmSqlUtil.close(pstmt);
        // Reassigning sql keeps the error log pointing at the statement that actually failed.
        sql = "INSERT INTO pe_remote_udc_rename \n"
            + "(datasource_id, history_ID, tstamp) \n"
            + "VALUES (?, ?, SYSDATE)";
        pstmt = new PreparedStatementWrapper(
                                             _localConnection.
                                                 prepareStatement(sql));
        pstmt.setInt(1, _env.getActivityDetails().getDataSourceId());
        pstmt.setInt(2, lastHistoryIdRun);
        pstmt.executeUpdate();
      }
    } catch (SQLException x) {
      handleUnexpectedSQLException("importLastUDCRename: ",
                         x,
                         sql,
                         pstmt);
    } finally {
      WmSqlUtil.close(pstmt);
    }
  }

  /**
   * Deletes every module deployment row of the given data source.
   */
  public void removeModuleVersionsForDatasource(Integer datasourceId) {
    long time = System.currentTimeMillis();
    PreparedStatementWrapper pstmt = null;
    String sql = "DELETE pe_module_deployments \n" +
    " WHERE datasource_id = ?";
    try {
      pstmt = new PreparedStatementWrapper(
          _localConnection.prepareStatement(sql));
      // datasourceId is auto-unboxed here, so a null value throws NullPointerException instead of
      // reaching the database.
      pstmt.setInt(1, datasourceId);
      pstmt.executeUpdate();
    } catch (SQLException sqx) {
      handleUnexpectedSQLException("removeModuleVersionsForDatasource: ",
                         sqx,
                         sql,
                         pstmt);
    } finally {
      WmSqlUtil.close(pstmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("removeModuleVersionsForDatasource: done  time: " + time + "ms");
  }

  /**
   * Runs pe_udc.remove_deleted_udc for one data source, and the id is unboxed at setInt, so it
   * must not be null.
   */
  public void removeDeletedUDCFieldsForDatasource(Integer datasourceId) {
    PreparedStatementWrapper stmt = null;
    long time = System.currentTimeMillis();
    try {
      stmt = new PreparedStatementWrapper(_localConnection
          .prepareStatement("{ call pe_udc.remove_deleted_udc(?) }"));
      stmt.setInt(1, datasourceId);
      stmt.execute();
    } catch (SQLException x) {
      handleUnexpectedSQLException("removeDeletedUDCFieldsForDatasource: ",
                         x,
                         "{ call pe_udc.remove_deleted_udc(?) }",
                         stmt);
    } finally {
      WmSqlUtil.close(stmt);
    }
    time = System.currentTimeMillis() - time;
    _env.info("removeDeletedUDCFieldsForDatasource: done  time: " + time + "ms");
  }

  /**
   * Every overload ends by throwing, so callers can rely on it never returning;
   * AgentLocalDataException must be unchecked because no method here declares it.
   */
  private void handleUnexpectedSQLException(String msg, SQLException x) {
    _logger.error(msg + x.getMessage());
    _env.error(msg + x.getMessage());
    throw new AgentLocalDataException(x);
  }

  /**
   * Logs the SQL text to the class logger only, then uses the two-argument form for the message
   * and the throw.
   */
  private void handleUnexpectedSQLException(String msg, SQLException x,
                                           String sql) {
    _logger.error(msg + sql);
    handleUnexpectedSQLException(msg, x);
  }

  /**
   * Logs the SQL together with the wrapper's string form, then sends the message to both the
   * logger and the environment before throwing.
   */
  private void handleUnexpectedSQLException(String msg, 
                                            SQLException x,
                                            String sql, 
                                            PreparedStatementWrapper stmt) {
    _logger.error(msg + sql + " " + stmt);
    _logger.error(msg + x.getMessage());
    _env.error(msg + x.getMessage());
    throw new AgentLocalDataException(x);
  }
}
