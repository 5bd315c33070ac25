package com.jalnorex.common.util.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the ResultSet of a WmSqlQuery into the query's result.
 */
public interface WmSqlResultProcessor
{
   /**
    * Called by WmSqlQuery.executeQuery with the open ResultSet; the returned object is the
    * query's result.
    */
   public Object processResult(ResultSet rs) throws SQLException;
}
