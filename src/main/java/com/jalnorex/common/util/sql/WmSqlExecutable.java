package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

/**
 * A statement with its result handling, run (and timed) by WmSqlPerfGauge.
 */
public interface WmSqlExecutable
{
   /**
    * Runs on the caller's connection; cancellation surfaces as WmCancellationException, not
    * WmSqlException.
    */
   public Object executeSql(Connection con)
         throws WmSqlException, WmCancellationException;
}
