/*
 * Looks up a user by name, ignoring case, and returns a RemoteUserInfoImpl holding the row's id,
 * type code and encrypted password. It returns null when no row matches. The query is run by
 * WmSqlQuery, and the shared stateless ResultHandler turns the result set into the object.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteUserInfoImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetProspectUserInfoDAO {

  private static final String SQL = 
      "SELECT id, type, password\n" +
      "  FROM pm_user\n" +
      " WHERE UPPER(name) = UPPER(@user_name)";



  private static final WmSqlResultProcessor _resultProcessor = 
      new ResultHandler();



  public static final RemoteUserInfoImpl execute(Connection connection,
                                                 String userName)
  { 
    WmSqlQuery sql = new WmSqlQuery(SQL);
        
    sql.bind("user_name", userName);
    
    // The handler returns null when there is no row, which leaves returnVal null.
    Object result = sql.execute(connection, _resultProcessor);
    
    RemoteUserInfoImpl returnVal = null;
    
    if (result != null) {
      returnVal = (RemoteUserInfoImpl)result;
      // The name stored is the caller's spelling, not the stored one, because the match ignores
      // case.
      returnVal.setUserName(userName);
    }
    
    return returnVal;
  }
  
  
  private static final class ResultHandler 
    implements WmSqlResultProcessor
  {
    
    public Object processResult(ResultSet rs) 
      throws SQLException
    {
      RemoteUserInfoImpl retVal = null;
      
      // Only the first row is read. With no ORDER BY, if two names differ only in case, which one
      // is returned is not fixed.
      if (rs.next()) {
        retVal = new RemoteUserInfoImpl();
        retVal.setUserId(rs.getInt(1));
        // Only the first character of the type column is kept. A null or empty type makes this
        // line throw.
        retVal.setUserType(rs.getString(2).charAt(0));
        retVal.setEncryptedPassword(rs.getString(3));
      }
      
      return retVal;
    }
    
  }
  
}
