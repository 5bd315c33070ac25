/*
 * Adapts a WmSqlQuery to WmSqlExecutable so WmSqlPerfGauge can time it, forwarding each execution
 * to executeQuery with the stored processor.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

/**
 * executable wrapper of a WmSqlQuery, used by WmSqlPerfGauge
 *
 */
public
class WmSqlExecutableQuery
      implements   WmSqlExecutable
{
   protected WmSqlQuery           _query = null;
   protected WmSqlResultProcessor _proc  = null;

   public
   WmSqlExecutableQuery(WmSqlQuery query, WmSqlResultProcessor proc)
   {
      if(query == null) {
         throw new NullPointerException(
            "WmSqlExecutableQuery: null query"
         );
      }
      // Unlike the call wrapper, this one requires a processor, because executeQuery always hands
      // the ResultSet to it.
      if(proc == null) {
         throw new NullPointerException(
            "WmSqlExecutableQuery: null proc"
         );
      }
      _query = query;
      _proc = proc;
   }

   public Object executeSql(Connection con)
         throws WmSqlException, WmCancellationException
   {
      return _query.executeQuery(con, _proc);
   }
}
