package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * SELECT query that executes and processes result using a
 * WmSqlResultProcessor object that parses the ResultSet and returns
 * the (optional) processed result
 *
 */
public
class WmSqlQuery
   extends   WmSqlBinder
{
   protected WmCancelable               _cancelable = null;
   protected static final Logger _logger =
      LogHelper.getLogger (WmSqlQuery.class);

   /**
    * public constructor
    */
   public WmSqlQuery (String sql)
   {
      super (sql);
      _cancelable = WmNullCancelable.singleton ();
      // This only logs a warning, so construction still succeeds when the SQL contains an
      // asterisk.
      checkForAsterisk(sql);
   }

   public WmSqlQuery (String sql, WmCancelable c)
   {
      this (sql);
      if (c != null)
      {
         _cancelable = c;
      }
   }

   /**
    * executes the query, timed by WmSqlPerfGauge
    */
   public Object execute (Connection con, WmSqlResultProcessor proc)
      throws WmSqlException,
             WmCancellationException
   {
      WmSqlExecutableQuery exe = new WmSqlExecutableQuery(this, proc);
      return WmSqlPerfGauge.measure(con, exe, getBoundSql(), _logger);
   }

   /**
    * Warnings are checked on the connection, then the statement, then the result set. The result
    * set check runs after processing because reading the rows can raise warnings.
    */
   public Object executeQuery (Connection con, WmSqlResultProcessor proc)
       throws WmSqlException,
              WmCancellationException
   {
      PreparedStatement pstmt  = null;
      ResultSet         rs     = null;
      Object            results      = null;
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
          * set up the PreparedStatement
          */
         pstmt = con.prepareStatement(getJdbcSql ());

         /*
          * the cancelable needs to know about the Statement
          */
         _cancelable.setStatement(this, pstmt);

         /*
          * bind the values
          */
         bindValues(pstmt);

         /*
          * execute the Statement
          */
         rs = pstmt.executeQuery();

         /*
          * check statement
          */
         WmSqlWarnChecker.check(pstmt, getBoundSql(), _logger);

         /*
          * process results 
          */
         results = proc.processResult(rs);

         /*
          * check results - if there are warnings, they might be in
          * the ResultSet
          */
         WmSqlWarnChecker.check(rs, getBoundSql(), _logger);

         failed = false;
         return results;
      }
      catch (SQLException se)
      {
         _logger.warn("while executing: "
                      + getBoundSql()
                      + " - error: "
                      + se.getMessage ());
         // The SQLException is logged just above, so the flag is cleared to keep the finally block
         // from logging a second warning.
         failed = false;
         throw new WmSqlException (se);
      }
      finally
      {
         /*
          * The cancelable shouldn't keep a link to the Statement
          */
         _cancelable.clearStatement(this);
         // Both objects are closed on every path. Either may still be null if the failure happened
         // before it was created.
         WmSqlUtil.closeObjects (pstmt,rs);
         results = null;
         rs      = null;
         if (failed)
         {
            _logger.warn("SQL statement did not execute successfully: "
                         + getBoundSql ());
         }
      }
   }

   private void checkForAsterisk(String sql) {
      int pos = sql.indexOf('*');
      // only an asterisk preceded by a blank is reported
      if(pos > 0 && sql.charAt(pos-1) == ' ')
      {
         _logger.warn(
            new StringBuffer()
               .append("the query: '")
               .append(sql).append("' contains '*' characters -")
               .append(" this makes your code vulnerable to schema changes")
               .toString()
         );
      }
   }
}
