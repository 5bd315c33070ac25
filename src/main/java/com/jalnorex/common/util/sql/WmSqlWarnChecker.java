package com.jalnorex.common.util.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * This is a utility class that retrieves any warnings on a JDBC
 * Connection, on a Statement or a ResultSet and logs them with a
 * Logger provided by the caller
 *
 */
public
class WmSqlWarnChecker
{
   /**
    * public method for checking the Connection object
    *
    * @param con the JDBC Connection object
    * @param sql the raw SQL query for log utility
    * @param log the logger that receives notification of any warnings
    *
    * @return true if there were any warnings found
    */
   public static boolean check (Connection con, String sql, Logger log)
      throws SQLException

   {
      // A null argument gets an explicit NullPointerException that names which JDBC object was
      // missing.
      if (con == null)
      {
         throw new NullPointerException ("WmSqlWarnChecker: null Connection");
      }
      return logWarnings (con.getWarnings (), "Connection", sql, log);
   }

   /**
    * public method for checking the Statement object
    *
    * @param  stmt the JDBC Statement object, from which any warnings
    * are retrieved
    *
    * @param sql the raw SQL query for log utility
    * @param  log the logger that receives notification of any warnings
    *
    * @return true if there were any warnings found
    */
   public static boolean check (Statement stmt, String sql, Logger log)
      throws SQLException
   {
      if (stmt == null)
      {
         throw new NullPointerException ("WmSqlWarnChecker: null Statement");
      }
      return logWarnings (stmt.getWarnings (), "Statement", sql, log);
   }

   /**
    * public method for checking the ResultSet object
    *
    * @param rslt the JDBC ResultSet object, from which any warnings
    * are retrieved
    *
    * @param sql the raw SQL query for log utility
    * @param  log the logger that receives notification of any warnings
    *
    * @return true if there were any warnings found
    */
   public static boolean check (ResultSet rslt, String sql,  Logger log)
      throws SQLException
   {
      if (rslt == null)
      {
         throw new NullPointerException ("WmSqlWarnChecker: null ResultSet");
      }
      return logWarnings (rslt.getWarnings (), "ResultSet", sql, log);
   }

   /**
    * public method for logging all warnings in a chain. 
    *
    * @param warn SQLWarning object at the head of the warning chain
    *
    * @param id   String identifying which JDBC object the warning chain
    * came from
    *
    * @param sql the raw SQL query for log utility
    * @param  log the logger that receives notification of any warnings
    *
    * @return true if there were any warnings found
    */

   public
   static
   boolean logWarnings (SQLWarning warn, String id, String sql, Logger log)
   {
      // The count includes warnings that were skipped for logging, so the method returns true even
      // if every warning in the chain was filtered out.
      int warnCount = 0;

      while (warn != null)
      {
         int errCode = warn.getErrorCode ();

         // warnings with error code 17110 are not logged
         if (errCode != 17110)
         {
            log.warn (id
                      + ": "
                      + warn.toString ()
                      + ", code="
                      + errCode
                      + ", state="
                      + warn.getSQLState ()
                      + " in SQL: "
                      + sql);
            // The full stack trace is logged only at debug level, to keep warn-level output short.
            if(log.isDebugEnabled()) {
               log.debug(id + ": warning stack trace: ", warn);
            }
         }
         warn = warn.getNextWarning ();
         warnCount++;
      }
      return (warnCount > 0);
   }
}
