/*
 * Copies a report result into a folder under a new name through
 * pe_result_manager.copy_report_result and returns the new copy's id. Named @ placeholders are
 * bound by name, and the routine's return value is read back by a shared handler.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class CloneReportResultDAO {
  
  private static final String SQL = "{ @cloned_report_result_id = call pe_result_manager.copy_report_result(" +
    "@report_result_id,@folder_id,@cloned_report_result_name,@user_name) }";
  
  /**
   * Holds no state, so one instance serves every call.
   */
  private static WmSqlCallResultProcessor _resultsHandler = new ResultHandler();

  public static final int execute(Connection conn, int resultId, int folderId, String targetName, String userName){
        
    WmSqlCall cstmt = new WmSqlCall(SQL);

    cstmt.bind( "report_result_id", resultId);
    cstmt.bind( "folder_id", folderId);
    cstmt.bind( "cloned_report_result_name", targetName);
    cstmt.bind( "user_name", userName);

    // Registered before execute so that the handler can read the returned id from parameter 1.
    cstmt.registerOutParameter("cloned_report_result_id", Types.INTEGER);

    Integer newResid = (Integer) cstmt.execute( conn, _resultsHandler);

    return newResid.intValue();

  }

  private static class ResultHandler implements WmSqlCallResultProcessor {
    
    public Object processCallResults( CallableStatement cstmt) throws SQLException {
      // the cloned result id is the first (out) parameter of the call
      return new Integer( cstmt.getInt( 1));
    }
  }
}
