/*
 * Lists the distinct file type mappings for time-series base tables: the table's entity name, the
 * file type, its frequency id and the file control's entity name. Before building the query it
 * asks GetFileControlIsShowDAO, on the same connection, whether to add the is_show filter. It then
 * tags the SQL and logs it at debug level. RemoteResultHandler turns every row into a
 * WmRemoteFileTypeMapping in an array.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Retrieves a set of remote file type mappings
 * via an sql query.
 * 
 */
public class GetRemoteFileTypeMappingsDAO {
  
  
  /**
   * This sql returns a distinct list of file types
   * with their entity name, frequency id and
   * top entity name.
   * 
   */
  private static final String REMOTE_SQL = 
    "SELECT DISTINCT\n" +         
    "       e.entity_name,\n" +      
    "       fc.file_type,\n" +      
    "       fc.frequency_id,\n" +
    "       fc.entity_name\n" +     
    "  FROM wm_file_control fc,\n" +
    "       wm_file_table_map ftm,\n" + 
    "       wmd_dict_table dt,\n" +    
    "       wmn_entity e\n" +  
    " WHERE fc.file_type_id = ftm.file_type_id\n" + 
    "   AND ftm.table_id = dt.table_id\n" +
    "   AND dt.summary_id = 0\n" +
    "   AND dt.is_time_series = 'Y'\n" +
    "   AND dt.entity_id = e.entity_id";

  /**
   * Starts with AND so that it can be appended directly after the last WHERE predicate of
   * REMOTE_SQL.
   */
  private static final String IS_SHOW_CLAUSE =
    " AND fc.is_show = 'Y' ";
  
  /**
   * The column positions 1 to 4 follow the SELECT list order. Reordering the SELECT means updating
   * these constants too.
   */
  private static final int REMOTE_ENTITY_NAME = 1;
  
  private static final int REMOTE_FILE_TYPE = 2;

  private static final int REMOTE_FREQUENCY_ID = 3;
  
  private static final int REMOTE_TOP_ENTITY_NAME = 4;
  
  
  
  private static final Logger _logger = 
    LogHelper.getLogger(GetRemoteFileTypeMappingsDAO.class);
  


  /**
   * Queries the given connection for filetype mappings.
   * 
   */
  public static final WmRemoteFileTypeMapping[] execute(Connection conn,
                                                        WmCancelable cancel) 
  {
    
    // The check happens before the is_show lookup, so a null connection fails here with this
    // message rather than inside another DAO.
    if (conn == null) {
      throw new NullPointerException("WmGetRemoteFileTypeMappingsDAO: null remote connection");
    }
    
    String baseSql = REMOTE_SQL;
     
    // This is a separate query on the same connection and cancelable, run before the main query.
    if ( GetFileControlIsShowDAO.execute(conn, cancel) ) {
      baseSql = baseSql.concat(IS_SHOW_CLAUSE);
    }

    
    // Tag the query...
    String taggedSqlString = WmSqlUtil.tagSql(baseSql, "GetRemoteFileTypes: "+ WmSqlUtil.getDefaultTag());
    
    
    // The guard skips building the large debug string when debug logging is off.
    if (_logger.isDebugEnabled() == true) {
      _logger.debug("File type sql = \n" + taggedSqlString);
    }
    
    WmSqlQuery query = new WmSqlQuery(taggedSqlString, cancel);
    
    // Finally, run it.
    return (WmRemoteFileTypeMapping[])query.execute(conn, new RemoteResultHandler());
  }



  


  
  /**
   * Handles the mapping of result sets into an array 
   * of WmRemoteFileTypeMappings. 
   * 
   */
  private static final class RemoteResultHandler 
    implements WmSqlResultProcessor
  {
    
    
    
    public Object processResult(ResultSet rs)
      throws SQLException
    {
      
      List workList = new LinkedList();
      
      // Read each row...
      while (rs.next() == true) {
        
        WmRemoteFileTypeMapping mapping = new WmRemoteFileTypeMapping();
        mapping.setRemoteEntityName(rs.getString(REMOTE_ENTITY_NAME));
        mapping.setRemoteFileTypeName(rs.getString(REMOTE_FILE_TYPE));
        // getInt gives 0 for a NULL frequency_id, so a missing frequency cannot be told apart from
        // id 0.
        mapping.setRemoteFrequencyId(rs.getInt(REMOTE_FREQUENCY_ID));
        mapping.setRemoteTopEntityName(rs.getString(REMOTE_TOP_ENTITY_NAME));
        
        workList.add(mapping);
      
      }
             
        
      // With no rows, the handler returns a zero-length array, not null.
      return workList.toArray(new WmRemoteFileTypeMapping[workList.size()]);
    }
    
    
  }
  
}
