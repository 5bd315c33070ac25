/*
 * Reads the first column of the first row as an int into result. It returns itself only when a row
 * exists and the value is not SQL NULL; otherwise it returns null and keeps the initial value.
 */
package com.jalnorex.common.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WmSqlResultProcessorInt
   implements WmSqlResultProcessor
{
   public int result = 0;

   public WmSqlResultProcessorInt(int init) {
      result = init;
   }

   public WmSqlResultProcessorInt() { }

   public Object processResult(ResultSet rs)
   throws SQLException
   {
      Object obj = null;
      if(rs.next()) {
         int res = rs.getInt(1);
         if(!rs.wasNull()){
            result = res;
            obj = this;
         }
      }
      return obj;
   }
}
