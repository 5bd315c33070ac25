/*
 * Looks up the context_id of the wmn_context row whose context_use matches the argument. It
 * returns an Integer, or null when there is no row or the id is NULL. The two-argument overload
 * passes the shared no-op cancelable from WmNullCancelable.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetRemoteContextIdDAO 
{
  private static final String SQL = 
    "SELECT context_id FROM wmn_context WHERE context_use = @context_use";
  
  private static final WmSqlResultProcessor _resultHandler = 
    new ResultHandler();


  
 
  public static final Integer execute(Connection conn, 
                                      String contextUse, 
                                      WmCancelable cancel) 
  {
     
    WmSqlQuery sql = new WmSqlQuery(SQL, cancel);
    
    sql.bind("context_use", contextUse);
    
    return (Integer)sql.execute(conn, _resultHandler);
      
  }

 
  public static final Integer execute(Connection conn, String contextUse) 
  {
    return execute(conn, contextUse, WmNullCancelable.singleton());
  }

  
 
  
  private static final class ResultHandler implements WmSqlResultProcessor 
  {
    
    public Object processResult(ResultSet rs)
    throws SQLException
    {
      Integer returnVal = null;
      
      // Only the first row is read, so duplicate context_use rows are not detected.
      if (rs.next()) {
        int value = rs.getInt(1);
        
        // getInt returns 0 for SQL NULL, so wasNull is checked to keep NULL apart from a real id
        // of 0.
        if (!rs.wasNull()) {
          returnVal = new Integer(value);
        }
      }
      
      return returnVal;
    }
    
  }
  
}
