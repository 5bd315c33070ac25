/*
 * Runs a WmSqlExecutable. When the logger is non-null and debug is enabled, it logs the SQL before
 * execution and the elapsed milliseconds after it; otherwise it executes without logging.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.util.WmCancellationException;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class WmSqlPerfGauge
{
   private static final String nl =
      System.getProperty("line.separator");

   public static final Object measure(
      Connection con, WmSqlExecutable exe, String sql, Logger logger
   )
         throws WmSqlException, WmCancellationException
   {
      if (
            (logger != null)
            && logger.isDebugEnabled()
         )
      {
         // do detailed logging with timings if debug set
         int id = System.identityHashCode(exe);
         StringBuffer msg = new StringBuffer(512);

         // The executable's identity hash appears in both messages, so the start and finish lines
         // of one execution can be matched.
         msg.append("executing SQL statement (id=")
               .append(id)
               .append("): ");
         msg.append(nl).append(sql);
         logger.debug(msg);

         long start = System.currentTimeMillis();
         // If execution throws, the finish message is skipped and the exception propagates
         // unchanged.
         Object res = exe.executeSql(con);
         long done = System.currentTimeMillis();

         StringBuffer doneMsg = new StringBuffer(64);
         doneMsg.append("statement (id=")
               .append(id)
               .append(") executed and processed in ");
         doneMsg.append(done-start)
               .append(" ms.");
         logger.debug(doneMsg);
         return res;
      }
      return exe.executeSql(con);
   }
}
