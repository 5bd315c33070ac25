/*
 * Adapts a WmSqlCall to WmSqlExecutable so WmSqlPerfGauge can time it. executeSql forwards the
 * connection and the stored processor to executeCall. The call is required; the processor may be
 * null, and then no results are processed.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

/**
 * executable wrapper of a WmSqlCall, used by WmSqlPerfGauge
 *
 */
public
class WmSqlExecutableCall
      implements   WmSqlExecutable
{
   protected WmSqlCall                _call = null;
   protected WmSqlCallResultProcessor _proc = null;

   public
   WmSqlExecutableCall(WmSqlCall call, WmSqlCallResultProcessor proc)
   {
      if(call == null) {
         throw new NullPointerException(
            "WmSqlExecutableCall: null call"
         );
      }
      _call = call;
      _proc = proc;
   }

   public Object executeSql(Connection con)
         throws WmSqlException, WmCancellationException
   {
      return _call.executeCall(con, _proc);
   }
}
