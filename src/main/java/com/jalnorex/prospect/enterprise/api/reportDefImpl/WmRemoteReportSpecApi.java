/*
 * Stores and loads report definitions in a remote schema: specs and field lists are written
 * through stored procedures in pe_remote_report and read back from the pe_remote_reportspec_vw and
 * pe_remote_reportspec_field_vw views. Most methods prepare one statement on the caller's
 * connection, bind parameters with a running index, and close the statement in a finally block. On
 * SQLException they pass the SQL text and statement to a shared handler. updateFields depends on
 * deleteFields running before createFields. getAllFields only fills values already in the caller's
 * map, and relies on the view rows being ordered by report id.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

/**
 * Overrides the WmReportSpecApi persistence operations for the remote schema; the only state it
 * uses beyond its arguments is the inherited _logger.
 */
public class WmRemoteReportSpecApi extends WmReportSpecApi {

  /**
   * Calls the createReport function, whose return value is the new report id; that id is wrapped
   * in a WmReportDefPk, stored on the value and returned.
   */
  @Override
  public WmReportDefPk createReportSpec(Connection conn, WmReportDefValue value, Integer userId) 
      throws LocalizedException {

    WmReportDefPk reportKey = null;
    PreparedStatementWrapper pstmt = null;
    WmReportSpec reportSpec = value.getReportSpec();
    WmDataSourcePk dataSourceKey = value.getDataSourcePk();

    try  {  
      // function to create report spec
      pstmt = new PreparedStatementWrapper(conn
          .prepareCall("{ ? = call pe_remote_report.createReport(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } "));
      
      // p starts at 1 because index 1 is the function's return slot; the ten inputs then fill
      // indexes 2 to 11 in placeholder order, so adding or moving a setter shifts every later
      // parameter.
      int p = 1;
      pstmt.asCallableStatement().registerOutParameter(p++, Types.INTEGER);
      pstmt.setInt(p++, reportSpec.getFolderPk().getId());
      pstmt.setString(p++, value.getName());
      pstmt.setInt(p++, userId);
      pstmt.setString(p++, value.getUserName());
      pstmt.setString(p++, reportSpec.getReportDescription()); 
      pstmt.setString(p++, reportSpec.getReportType());
      pstmt.setString(p++, reportSpec.getFocalEntity().getEntityName());
      pstmt.setString(p++, dataSourceKey.getName());
      // A scenario id that fails validScenarioId is sent as SQL NULL, so the argument count stays
      // at ten either way.
      if (value.validScenarioId()) {
        pstmt.setInt(p++, value.getScenarioId());
      } else {
        pstmt.setNull(p++, Types.INTEGER);
      }
      pstmt.setString(p++, reportSpec.getDelimiter());
      
      pstmt.execute();
      
      // Reads the return value from index 1, the slot registered as INTEGER before execute.
      reportKey = new WmReportDefPk(pstmt.asCallableStatement().getInt(1));
      value.setReportDefPk(reportKey);
      
    } catch (SQLException sqle)  {
      WmApiExceptionHandlers.reportSpecSQLException(_logger, 
          "createReportSpec: ", sqle, value,  
          "{ ? = call pe_remote_report.createReport(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ", pstmt);
    } finally  {
      WmSqlUtil.closeStatement(pstmt);
    }
    return reportKey;
  }
  
  /**
   * Return the report spec for this id.
   */
  public WmReportDefValue getReportSpec(Connection conn, WmReportDefPk reportDefKey,
      WmDataSourcePk dataSourceKey) throws LocalizedException {
    // The spec and the key are attached to the returned value only when a row is found; for an
    // unknown id the caller gets a value holding just the data source key.
    WmReportSpec reportSpec = new WmReportSpec();

    WmReportDefValue reportDefValue = new WmReportDefValue(dataSourceKey);
    // p stays at -1 until a row is found, where it is reset to 1 before reading columns in SELECT
    // order.
    int p = -1;
    PreparedStatementWrapper pstmt = null;
    ResultSet rs = null;

    try {
      long ms = System.currentTimeMillis();

      pstmt = new PreparedStatementWrapper(conn.prepareStatement("SELECT folderId, report_name, description, scenarioid, \n"
                  + "       type, user_name, delimiter, entity_name, first_bh_equal, report_result \n"
                  + "  FROM pe_remote_reportspec_vw \n" + " WHERE report_id = ?"));

      pstmt.setInt(1, reportDefKey.getId());

      rs = pstmt.executeQuery();
      // Only the first matching row is read.
      if (rs.next()) {
        p = 1;
        int folderId = rs.getInt(p++);
        reportSpec.setFolderPk(new WmFolderKey(folderId));
        reportDefValue.setName(rs.getString(p++));
        reportSpec.setReportDescription(rs.getString(p++));
        // getInt returns 0 for a NULL scenarioid, so a report without a scenario comes back with
        // scenario id 0.
        reportDefValue.setScenarioId(rs.getInt(p++));
        reportSpec.setReportType(rs.getString(p++));
        reportDefValue.setUserName(rs.getString(p++));
        reportSpec.setDelimiter(rs.getString(p++));
        reportSpec.setFocalEntity(new WmApiEntity(rs.getString(p++)));
        // Only the exact string "Y" gives true; any other value, including NULL, gives false.
        reportSpec.setUseFirstBHWhenEqual("Y".equals(rs.getString(p++)));
        reportSpec.setResultName(rs.getString(p++));
        
        reportDefValue.setReportSpec(reportSpec);
        reportDefValue.setReportDefPk(reportDefKey);
        reportSpec.valid();
      }
      // Logs the time elapsed since ms was taken before the statement was prepared.
      logTiming("getReportSpec : ", ms);

    } catch (SQLException sqle) {
      WmSqlUtil.handleUnexpectedSQLException("getReportSpec : ", sqle,
          "SELECT folderId, report_name, description, scenarioid, \n"
              + "       type, user_name, delimiter, entity_name, first_bh_equal, report_result \n"
              + "  FROM pe_remote_reportspec_vw \n" + " WHERE report_id = ?", pstmt, _logger);

    } finally {
      WmSqlUtil.closeObjects(pstmt, rs);
    }
    return reportDefValue;
  }

  
  /**
   * Sends eight values in this order: report id, user name, description, type, focal entity name,
   * data source name, scenario id and delimiter; the report name and folder are not passed to the
   * procedure.
   */
  @Override
  public void updateReportSpec(Connection conn, WmReportDefValue reportDefValue) throws LocalizedException {    
    PreparedStatementWrapper pstmt = null;
    WmReportSpec reportSpec = reportDefValue.getReportSpec();
    WmReportDefPk reportKey = reportDefValue.getReportDefPk();
    WmDataSourcePk dataSourceKey = reportDefValue.getDataSourcePk();
     try  {
       pstmt = new PreparedStatementWrapper(conn
           .prepareCall("{ call pe_remote_report.updateReportSpec(?, ?, ?, ?, ?, ?, ?, ?) } "));
     
       int p = 1;
       pstmt.setInt(p++, reportKey.getId());
       pstmt.setString(p++, reportDefValue.getUserName());
       pstmt.setString(p++, reportSpec.getReportDescription()); 
       pstmt.setString(p++, reportSpec.getReportType());
       pstmt.setString(p++, reportSpec.getFocalEntity().getEntityName());
       pstmt.setString(p++, dataSourceKey.getName());
       // Uses the same NULL rule for the scenario id as createReportSpec.
       if (reportDefValue.validScenarioId()) {
         pstmt.setInt(p++, reportDefValue.getScenarioId());
       } else {
         pstmt.setNull(p++, Types.INTEGER);
       }
       pstmt.setString(p++, reportSpec.getDelimiter());
      
       pstmt.execute();
      
     } catch (SQLException sqle)  {
       WmApiExceptionHandlers.reportSpecSQLException(_logger,
           "updateReportSpec: ", sqle, reportDefValue,
           "{ call pe_remote_report.updateReportSpec(?, ?, ?, ?, ?, ?, ?, ?) } ", pstmt);
     } finally  {
       WmSqlUtil.closeStatement(pstmt);
     }
  }

 
  /**
   * Adds every non-expression field of the list to the report.
   */
  @Override
  public void createFields(Connection conn, WmReportFieldList flist,
      WmReportDefPk reportKey) throws LocalizedException {
    PreparedStatementWrapper pstmt = null;
    // i is declared outside the loop so the catch block can pass fields[i], the field whose call
    // failed, to the error handler.
    int i = 0;
    WmReportField[] fields = null;
    try {
      long ms = System.currentTimeMillis();
      fields = flist.getFields();
      pstmt = new PreparedStatementWrapper(conn.prepareCall(
          "{ call pe_remote_report.addReportField( ?, ?, ? ) }"));

      // One prepared call is reused for every field, rebinding all three parameters each time; the
      // procedure runs once per field that is not a WmReportFieldExpression.
      for (i = 0; i < fields.length; i++) {
        if (!(fields[i] instanceof WmReportFieldExpression)) {
          pstmt.setInt(1, reportKey.getId());
          pstmt.setString(2, fields[i].getEntityName());
          pstmt.setString(3, fields[i].getFieldName());

          pstmt.execute();
        }
      }
      logTiming("createFields: ", ms);

    } catch (SQLException sqle) {
      // Building the error runs a separate query on the same connection to fetch the report name
      // for the message.
      WmApiExceptionHandlers.reportFieldSQLException(_logger, "createFields: ",
          sqle, fields[i], WmApiUtil.getReportName(conn, reportKey, _logger),
          null, "{ call pe_remote_report.addReportField( ?, ?, ? ) }", pstmt);
    } finally {
      WmSqlUtil.closeStatement(pstmt);
    }

  }

  /**
   * Get all fields for all report definitions in the map. The rows are sorted by report and
   * ordinal, so consecutive rows of the same report reuse the last looked-up value.
   */
  @Override
  public void getAllFields(Connection conn, Map<WmReportDefPk, WmReportDefValue> reportMap) 
      throws LocalizedException {
    // The query is not filtered by report, so it returns field rows for every report; rows whose
    // report id is not a key in reportMap are skipped.
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int p = 1;
    
    try {
      pstmt = conn.prepareStatement(
          "SELECT mv_field_name, mv_entity_name, \n"
          + "       heading1, heading2, \n"
          + "       description, is_dimension, \n"
          + "       field_group_name, field_type, \n"
          + "       aggr_name, ordinal, report_id \n"
          + "  FROM pe_remote_reportspec_field_vw\n"
          + " ORDER BY report_id, ordinal\n");
      rs = pstmt.executeQuery();
      WmReportDefValue value = null;
      while(rs.next()){
        p = 1;
        WmReportField field = new WmReportField();
        field.setFieldName(rs.getString(p++));
        field.setEntityName(rs.getString(p++));
        field.setHeading1(rs.getString(p++));
        field.setHeading2(rs.getString(p++));
        field.setDescription(rs.getString(p++));
        field.setDimension("Y".equals(rs.getString(p++)));
        field.setGroupName(rs.getString(p++));
        field.setDataType(rs.getString(p++));
        field.setAggregationType(rs.getString(p++));
        field.setOrdinal(rs.getInt(p++));
        
        WmReportDefPk reportDefKey = new WmReportDefPk(rs.getInt(p++));
        // Rows for reports 5, 5, 7 work as follows: the first row looks up 5, the second reuses
        // the cached value, the third looks up 7. If 7 is missing from the map, value becomes
        // null, so each later row of 7 looks it up again and is dropped. Fields are added in
        // ordinal order within each report.
        if (value != null && value.getReportDefPk().equals(reportDefKey)) {
          value.addReportField(field);
        } else {
          value = reportMap.get(reportDefKey);
          if(value != null){
            value.addReportField(field);
          }
        }
      }
    } catch (SQLException sqle) {
      WmSqlUtil.handleUnexpectedSQLException("getAllFields: ", sqle,
          "SELECT mv_field_name, mv_entity_name, \n"
          + "       heading1, heading2, \n"
          + "       description, is_dimension, \n"
          + "       field_group_name, field_type, \n"
          + "       aggr_name, ordinal, report_id \n"
          + "  FROM pe_remote_reportspec_field_vw\n"
          + " ORDER BY report_id, ordinal\n",
          _logger);

    } finally {
      WmSqlUtil.closeObjects(pstmt, rs);
    }

  }


  /**
   * Returns the report's fields in ordinal order; an unknown report or one with no fields yields
   * an empty list.
   */
  @Override
  public WmReportFieldList getFields(Connection conn, WmReportDefPk reportKey)
      throws LocalizedException {

    WmReportFieldList fieldList = new WmReportFieldList();
    PreparedStatementWrapper pstmt = null;
    ResultSet rs = null;
    int p = 1;
    
    try {
      pstmt = new PreparedStatementWrapper(conn.prepareStatement(
          "SELECT mv_field_name, mv_entity_name, \n"
          + "       heading1, heading2, \n"
          + "       description, is_dimension, \n"
          + "       field_group_name, field_type, \n"
          + "       aggr_name, ordinal \n"
          + "  FROM pe_remote_reportspec_field_vw\n"
          + " WHERE report_id = ? \n"
          + " ORDER BY ordinal\n"));

      // This bind leaves p at 2, which is why it is reset to 1 at the start of each row.
      pstmt.setInt(p++, reportKey.getId());
      rs = pstmt.executeQuery();
      while (rs.next()) {
        WmReportField field = new WmReportField();
        p = 1;
        field.setFieldName(rs.getString(p++));
        field.setEntityName(rs.getString(p++));
        field.setHeading1(rs.getString(p++));
        field.setHeading2(rs.getString(p++));
        field.setDescription(rs.getString(p++));
        field.setDimension("Y".equals(rs.getString(p++)));
        field.setGroupName(rs.getString(p++));
        field.setDataType(rs.getString(p++));
        field.setAggregationType(rs.getString(p++));
        field.setOrdinal(rs.getInt(p++));
        
        fieldList.add(field);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("getFields: num fields " + fieldList.length());
      }
    } catch (SQLException sqle) {
      WmSqlUtil.handleUnexpectedSQLException("getFields: ", sqle,
          "SELECT mv_field_name, mv_entity_name, \n"
          + "       heading1, heading2, \n"
          + "       description, is_dimension, \n"
          + "       field_group_name, field_type, \n"
          + "       aggr_name, ordinal \n"
          + "  FROM pe_remote_reportspec_field_vw\n"
          + " WHERE report_id = ? \n"
          + " ORDER BY ordinal\n",
          pstmt, _logger);

    } finally {
      WmSqlUtil.closeObjects(pstmt, rs);
    }
    return fieldList;
  }

  /**
   * Calls deleteReportFields once with the report id.
   */
  @Override
  public void deleteFields(Connection conn, WmReportDefPk reportKey)
      throws LocalizedException {
    PreparedStatementWrapper pstmt = null;
    try {

      pstmt = new PreparedStatementWrapper(conn
          .prepareCall("{ call pe_remote_report.deleteReportFields( ? ) }"));

      pstmt.setInt(1, reportKey.getId());
      pstmt.execute();
      
    } catch (SQLException sqle) {
      WmApiExceptionHandlers.reportDefPkSQLException(_logger, "deleteFields: ",
          sqle, "{ call pe_remote_report.deleteReportFields( ? ) }", pstmt);
    } finally {
      WmSqlUtil.closeStatement(pstmt);
    }
  }
  

  /**
   * This method should be called within a transaction.
   */
  @Override
  public void updateFields(Connection conn, WmReportFieldList flist,
      WmReportDefPk reportKey) throws LocalizedException {

    // If createFields fails after deleteFields has run, the old fields are gone unless the caller
    // rolls back, so both steps must succeed or fail together.
    deleteFields(conn, reportKey);
    createFields(conn, flist, reportKey);
  }
  
  /**
   * Sends only the report id, focal entity name and data source name; the other spec values on
   * reportDefValue are not passed.
   */
  public void updateFocalEntity(Connection conn, WmReportDefValue reportDefValue) throws LocalizedException {
    PreparedStatementWrapper pstmt = null;
    WmReportSpec reportSpec = reportDefValue.getReportSpec();
    WmReportDefPk reportKey = reportDefValue.getReportDefPk();
    WmDataSourcePk dataSourcePk = reportDefValue.getDataSourcePk();
     try  {
       pstmt = new PreparedStatementWrapper(conn
           .prepareCall("{ call pe_remote_report.updateFocalEntity(?, ?, ?) } "));
     
       int p = 1; 
       pstmt.setInt(p++, reportKey.getId());
       pstmt.setString(p++, reportSpec.getFocalEntity().getEntityName());  
       pstmt.setString(p++, dataSourcePk.getName());
      
       pstmt.execute();
      
     } catch (SQLException sqle)  {
       WmApiExceptionHandlers.reportSpecSQLException(_logger,
           "updateFocalEntity: ", sqle, reportDefValue,
           "{ call pe_remote_report.updateFocalEntity(?, ?, ?) } ", pstmt);
     } finally  {
       WmSqlUtil.closeStatement(pstmt);
     }
  }
  
  /**
   * Returns null when no row matches the report id; otherwise it builds a key from the
   * datasource_name column and calls valid on it before returning.
   */
  public WmDataSourcePk getDataSource(Connection conn, WmReportDefPk reportKey)
      throws LocalizedException {
    WmDataSourcePk dataSourceKey = null;
    PreparedStatementWrapper pstmt = null;
    ResultSet rs = null;

    try {
      pstmt = new PreparedStatementWrapper(conn.prepareStatement(
          "SELECT datasource_name FROM pe_remote_reportspec_vw \n"
          + " WHERE report_id = ?"));
      
      pstmt.setInt(1, reportKey.getId());  
      rs = pstmt.executeQuery();
      if(rs.next()){
        dataSourceKey = new WmDataSourcePk(rs.getString(1));
        dataSourceKey.valid();
      }
    } catch (SQLException sqle) {
      WmSqlUtil.handleUnexpectedSQLException("getDataSource: ", sqle,
          "SELECT datasource_name FROM pe_remote_reportspec_vw \n"
          + " WHERE report_id = ?", pstmt, _logger);

    } finally {
      WmSqlUtil.closeObjects(pstmt, rs);
    }
    return dataSourceKey;
  }
}
