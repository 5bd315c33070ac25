/*
 * Loads every file type from wm_file_control joined with its wm_frequency row. Each row becomes a
 * WmFileType that holds a WmFileFrequency. The result is a HashMap keyed by file type name. As in
 * the mapping DAO, GetFileControlIsShowDAO decides first whether to append an is_show filter. The
 * SQL is tagged and debug-logged, then run through one shared, stateless ResultProcessor.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileFrequency;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetRemoteFileTypesDAO {
 
  private static final Logger _logger = 
    LogHelper.getLogger(GetRemoteFileTypesDAO.class);

  
  /**
   * The SQL ends right after its only WHERE predicate, so IS_SHOW_CLAUSE can be appended with its
   * leading AND.
   */
  private static final String SQL =
    "SELECT wfc.file_type_id,\n" + 
    "       wfc.file_type,\n" + 
    "       wfc.entity_name,\n" + 
    "       wfc.frequency_id,\n" + 
    "       freq.tag,\n" + 
    "       freq.description,\n" + 
    "       freq.seconds,\n" + 
    "       freq.trunccode\n" + 
    "  FROM wm_file_control wfc,\n" + 
    "       wm_frequency freq\n" + 
    " WHERE wfc.frequency_id = freq.frequency_id\n";
  
  
  private static final String IS_SHOW_CLAUSE =
    " AND wfc.is_show = 'Y' ";
  
  /**
   * The column positions 1 to 8 must match the SELECT order above.
   */
  private static final int FILE_TYPE_ID = 1;
  
  private static final int FILE_TYPE_NAME = 2;

  private static final int FILE_ENTITY_NAME = 3;
  
  private static final int FREQ_ID = 4;
  
  private static final int FREQ_TAG = 5;
  
  private static final int FREQ_DESCRIPTION = 6;
  
  private static final int FREQ_SECONDS = 7;
  
  private static final int FREQ_TRUNCCODE = 8;
  
  
  
  private static final WmSqlResultProcessor _resultProcessor = 
    new ResultProcessor();
  
 
  public static final Map<String, WmFileType> execute(Connection conn) {
    // Uses the shared non-cancelable, so the query cannot be interrupted.
    return execute(conn, WmNullCancelable.singleton());
  }
  
 
  public static final Map<String, WmFileType> execute(Connection conn, WmCancelable cancel)
  {
    String baseSql = SQL;
    
    if ( GetFileControlIsShowDAO.execute(conn, cancel) ) {
      baseSql = baseSql.concat(IS_SHOW_CLAUSE);
    }
    
    
    String taggedSqlString = WmSqlUtil.tagSql(baseSql, "GetRemoteFileTypes: "+ WmSqlUtil.getDefaultTag());
    
    
    if (_logger.isDebugEnabled() == true) {
      _logger.debug("File type sql = \n" + taggedSqlString);
    }
    
    WmSqlQuery query = new WmSqlQuery(taggedSqlString, cancel);
    
    
    // The cast is unchecked. It relies on ResultProcessor always building a Map<String,
    // WmFileType>.
    return (Map<String, WmFileType>)query.execute(conn, _resultProcessor);
  }

  
  
  
  
  private static final class ResultProcessor 
    implements WmSqlResultProcessor
  {
    
    
    public Object processResult(ResultSet rs)
      throws SQLException
    {
      
      // When no rows match, an empty map is returned, not null.
      Map<String, WmFileType> retVal = new HashMap<String, WmFileType>();
      
      while (rs.next()) {
        
        WmFileType ft = new WmFileType();
        ft.setId(rs.getInt(FILE_TYPE_ID));
        ft.setName(rs.getString(FILE_TYPE_NAME));
        ft.setEntityName(rs.getString(FILE_ENTITY_NAME));
        
        WmFileFrequency freq = new WmFileFrequency();
        
        freq.setFrequencyId(rs.getInt(FREQ_ID));
        freq.setFrequencyTag(rs.getString(FREQ_TAG));
        freq.setDescription(rs.getString(FREQ_DESCRIPTION));
        
        // A NULL seconds value leaves whatever default WmFileFrequency already holds, instead of
        // storing 0.
        long seconds = rs.getLong(FREQ_SECONDS);
        if (!rs.wasNull()) {
          freq.setSeconds(seconds);
        }
        
        freq.setTruncCode(rs.getString(FREQ_TRUNCCODE));
        
        ft.setFrequency(freq);
        
        // Keys are the exact file type names. A later row with the same name replaces the earlier
        // entry, and a NULL name becomes the HashMap null key.
        retVal.put(ft.getName(), ft);
        
      }
      
      return retVal;
    }
    
  }
  
  
}
