package com.jalnorex.common.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads one column of the current row of a ResultSet as an object of the wanted class.
 */
public interface ResultSetTypeExtractor
{
   /**
    * Column indexes start at 1 as in JDBC; the processor turns the result into null after a SQL
    * null.
    */
   public Object extractType(ResultSet rs, int columnIndex, Class type) throws SQLException;

   public Object extractType(ResultSet rs, String columnName, Class type) throws SQLException;
}
