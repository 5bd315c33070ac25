/*
 * Adapts a WmSqlUpdate to WmSqlExecutable: executeSql passes the connection to executeUpdate and
 * returns its int result boxed as an Integer.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

/**
 * executable wrapper of a WmSqlUpdate, used by WmSqlPerfGauge
 *
 */
public
class WmSqlExecutableUpdate
      implements   WmSqlExecutable
{
   protected WmSqlUpdate _update = null;

   public
   WmSqlExecutableUpdate(WmSqlUpdate update)
   {
      // A null update fails at construction rather than at the first executeSql call.
      if(update == null) {
         throw new NullPointerException(
            "WmSqlExecutableUpdate: null update"
         );
      }
      _update = update;
   }

   public Object executeSql(Connection con)
         throws WmSqlException, WmCancellationException
   {
      return new Integer(_update.executeUpdate(con));
   }
}
