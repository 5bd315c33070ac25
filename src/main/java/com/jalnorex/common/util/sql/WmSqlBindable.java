package com.jalnorex.common.util.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A value bound by name in a WmSqlBinder.
 */
public interface WmSqlBindable
{
   /**
    * Bind the value at the given position of the statement.
    */
   public void bind(PreparedStatement ps, int pos) throws SQLException;

   /**
    * The value as an SQL literal, for the logged statement text.
    */
   public String asString();
}
