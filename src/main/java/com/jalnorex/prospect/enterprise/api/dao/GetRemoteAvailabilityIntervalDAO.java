/*
 * Finds the earliest and latest timestamps in wm_available_data, either over all rows or only for
 * a set of WmFileType objects. The filtered form appends an IN clause on f.file_type, built by
 * WmSqlUtil from each type's quoted name through FileTypeNameFinder, to a stub that ends in "AND
 * ". Both forms share one stateless ResultHandler, which returns a {min, max} pair or null.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

public class GetRemoteAvailabilityIntervalDAO {
  public static final String ALL_SQL =
      "SELECT min(timestamp) min_tstamp,\n" +
      "       max(timestamp) max_tstamp\n" +
      "  FROM wm_available_data";
  
  /**
   * This stub ends in a dangling "AND ", so it is only valid once the IN clause is appended.
   */
  public static final String FTYPE_SQL_STUB =
      "SELECT min(a.timestamp),\n" +
      "       max(a.timestamp)\n" +
      "  FROM wm_available_data a,\n" +
      "       wm_file_control f\n" +
      " WHERE a.file_type_id = f.file_type_id\n" +
      "   AND ";
  
  private static final WmSqlResultProcessor _resultHandler = 
    new ResultHandler();
    
  private static final WmSqlUtil.FieldValueFinder _fileTypeNameFinder = 
    new FileTypeNameFinder();
  
  
  
 
  public static final Timestamp[] execute(Connection conn, WmCancelable cancel) 
  {
    
    WmSqlQuery sql = new WmSqlQuery(ALL_SQL, cancel);

    return (Timestamp[])sql.execute(conn, _resultHandler);
  }
  
  public static final Timestamp[] execute(Connection conn, 
                                          Collection fileTypes,
                                          WmCancelable cancel)
  {  
    // An empty collection would leave the stub's trailing AND with nothing after it, so it is
    // rejected before any SQL is built.
    if (fileTypes == null || fileTypes.size() == 0) {
      throw new IllegalArgumentException("GetRemoteAvailabilityIntervalDAO: null or empty file types");
    }
    
    String sqlString = FTYPE_SQL_STUB + 
      WmSqlUtil.generateINClause(fileTypes, "f.file_type", _fileTypeNameFinder);
    
    WmSqlQuery sql = new WmSqlQuery(sqlString, cancel);
    
    return (Timestamp[])sql.execute(conn, _resultHandler);
  }
  
  
  
  
  public static final class FileTypeNameFinder implements WmSqlUtil.FieldValueFinder {
    public Object getFieldValue(Object o) {
      
      Object returnVal = null;
      
      if (o != null) {
        WmFileType ft = (WmFileType)o;
        String name = ft.getName();
        // Embedded quotes are doubled to form an SQL literal, so a name a'b becomes 'a''b'. A null
        // name becomes the literal 'null' through string concatenation.
        returnVal = "'" + (name == null ? null : name.replace("'", "''")) + "'";
      }
      
      return returnVal;
    }
  }
  
  public static final class ResultHandler implements WmSqlResultProcessor {
    
    public Object processResult(ResultSet rs)
      throws SQLException
    {
      
      Timestamp[] returnVal = null;
      
      // An aggregate query yields one row even over no data, with both columns NULL.
      if (rs.next()) {
        Timestamp min = rs.getTimestamp(1);
        Timestamp max = rs.getTimestamp(2);
        
        // With no matching rows, min and max come back NULL and the method returns null rather
        // than a pair holding nulls.
        if (min != null && max != null) {
          returnVal = new Timestamp[] {min, max};
        }
      }
      
      return returnVal;
    }
  }
  
}
