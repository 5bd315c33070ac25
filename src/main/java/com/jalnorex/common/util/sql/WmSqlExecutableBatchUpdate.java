/*
 * Adapts a WmSqlBatchUpdate to WmSqlExecutable: executeSql passes the connection to
 * executeBatchUpdate and boxes its int result as an Integer.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

/**
 * executable wrapper of a WmSqlBatchUpdate, used by WmSqlPerfGauge
 *
 */
public
class WmSqlExecutableBatchUpdate
      implements   WmSqlExecutable
{
   protected WmSqlBatchUpdate _update = null;

   public
   WmSqlExecutableBatchUpdate(WmSqlBatchUpdate update)
   {
      // A null update fails here rather than at the first executeSql call.
      if(update == null) {
         throw new NullPointerException(
            "WmSqlExecutableBatchUpdate: null update"
         );
      }
      _update = update;
   }

   public Object executeSql(Connection con)
         throws WmSqlException, WmCancellationException
   {
      return new Integer(_update.executeBatchUpdate(con));
   }
}
