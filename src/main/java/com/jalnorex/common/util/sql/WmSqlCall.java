/*
 * Runs a stored-procedure or function call through a CallableStatement. The public execute methods
 * wrap the call in a WmSqlExecutableCall and pass it to WmSqlPerfGauge, which calls back into
 * executeCall. executeCall checks cancellation and connection warnings, prepares the statement,
 * binds values and out parameters, executes, checks statement warnings and hands the statement to
 * an optional result processor. It releases the statement in a finally block.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public
class WmSqlCall
   extends   WmSqlCallBinder
{

   /**
    * Every constructor starts this as the null-cancelable singleton, so executeCall can use it
    * without a null check.
    */
   protected WmCancelable               _cancelable = null;
   protected static final Logger _logger =
      LogHelper.getLogger (WmSqlCall.class);

   public WmSqlCall (String sql)
   {
      super (sql);
      _cancelable = WmNullCancelable.singleton ();
   }

   /**
    * A null cancelable keeps the singleton set by the delegated constructor.
    */
   public WmSqlCall (String sql, WmCancelable c)
   {
      this (sql);
      if (c != null)
      {
         _cancelable = c;
      }
   }


   /**
    * Executes with no result processor, so out parameters are registered but never read, and the
    * gauge's return value is discarded.
    */
   public void execute (Connection con)
       throws WmSqlException,
              WmCancellationException
   {
      WmSqlExecutableCall exe = new WmSqlExecutableCall(this, null);
      WmSqlPerfGauge.measure(con, exe, getBoundSql(), _logger);
   }

   public Object execute (Connection con, WmSqlCallResultProcessor proc)
       throws WmSqlException,
              WmCancellationException
   {
      WmSqlExecutableCall exe = new WmSqlExecutableCall(this, proc);
      return WmSqlPerfGauge.measure(con, exe, getBoundSql(), _logger);
   }

   public Object executeCall(Connection con, WmSqlCallResultProcessor proc)
       throws WmSqlException
   {
      Object            rsult  = null;
      CallableStatement cstmt  = null;
      // Stays true only if an exception other than SQLException leaves the try block, such as one
      // from the cancellation check or from binding. The SQLException path logs its own warning
      // and clears this flag first.
      boolean           failed = true;

      try
      {
         /*
          * check for cancellation
          */
         _cancelable.checkCancellation();

         /*
          * check connection
          */
         WmSqlWarnChecker.check(con, getSql(), _logger);

         /*
          * set up the CallableStatement
          */
         cstmt = con.prepareCall(getJdbcSql());

         /*
          * the cancelable needs to know about the Statement
          */
         _cancelable.setStatement(this, cstmt);

         /*
          * bind the values
          */
         bindValues(cstmt);

         /*
          * execute the Statement
          */
         cstmt.execute();

         /*
          * check statement
          */
         WmSqlWarnChecker.check(cstmt, getBoundSql(), _logger);

         /*
          * process results 
          */
         if (proc != null)
         {
            // Out-parameter values have to be read here, because the finally block closes the
            // statement.
            rsult = proc.processCallResults(cstmt);
         }
         failed = false;
         
         return rsult;

      }
      catch (SQLException se)
      {
         _logger.warn("while executing: "
                      + getBoundSql()
                      + " - error: "
                      + se.getMessage ());
         failed = false;
         throw new WmSqlException (se);
      }
      finally
      {
         /*
          * The cancelable shouldn't keep a link to the Statement
          */
         _cancelable.clearStatement(this);
         WmSqlUtil.closeStatement(cstmt);
         if (failed)
         {
            _logger.warn("SQL proc/function call not execute successfully: "
                         + getBoundSql ());
         }
      }
   }
}
