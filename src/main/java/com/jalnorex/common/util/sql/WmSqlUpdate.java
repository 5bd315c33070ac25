package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * INSERT, UPDATE or DELETE query that simply executes and does
 * nothing with the results.
 *
 */
public class WmSqlUpdate
   extends   WmSqlBinder
{
   protected WmCancelable               _cancelable = null;
   protected static final Logger _logger =
      LogHelper.getLogger (WmSqlUpdate.class);

   /**
    * public constructor
    */
   public WmSqlUpdate(String sql) {
      super (sql);
      _cancelable = WmNullCancelable.singleton ();
   }

   public WmSqlUpdate(String sql, WmCancelable c) {
      this (sql);
      if (c != null) {
         _cancelable = c;
      }
   }

   public int execute(Connection con)
   throws WmSqlException,
          WmCancellationException
   {
      WmSqlExecutableUpdate exe = new WmSqlExecutableUpdate(this);
      // The cast holds because executeUpdate returns an int, which is boxed to an Integer.
      return ((Integer) WmSqlPerfGauge.measure(con, exe, getBoundSql(), _logger)).intValue ();
   }

   /**
    * executes the update and returns the update count
    */
   public int executeUpdate(Connection con)
   {
      PreparedStatement pstmt  = null;
      int               result = -1;

      try {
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
         result = pstmt.executeUpdate();

         /*
          * check statement
          */
         WmSqlWarnChecker.check(pstmt, getBoundSql(), _logger);
      }
      catch (SQLException se)
      {
         _logger.warn(
            "while executing: "
            + getBoundSql()
            + " - error: "
            + se.getMessage ()
         );
         throw new WmSqlException (se);
      }
      finally
      {
         /*
          * The cancelable shouldn't keep a link to the Statement
          */
         _cancelable.clearStatement(this);
         WmSqlUtil.closeStatement(pstmt);
         pstmt = null;
      }

      // On failure the method throws, so the initial -1 is never returned.
      return result;
   }
}
