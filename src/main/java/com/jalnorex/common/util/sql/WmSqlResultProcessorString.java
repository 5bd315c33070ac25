/*
 * Stores the first row's first column in result; with no rows, the previous value is kept and
 * returned.
 */
package com.jalnorex.common.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

public
class WmSqlResultProcessorString
   implements   WmSqlResultProcessor
{
   public String result = null;

   public Object processResult(ResultSet rs)
   throws SQLException
   {
      result = rs.next() ? rs.getString(1) : result;
      return result;
   }
}
