package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This object is used for querying whether the given package procedure
 * has the given argument.
 *
 */
public class DoesProcedureHaveArgumentDAO implements Serializable, DAOInterfaceBoolean
{

   private static final long serialVersionUID = 3833743274459346745L;

   /**
    * Get the logger for this DAO.
    */
   private static final Logger _logger = LogHelper.getLogger(DoesProcedureHaveArgumentDAO.class);

   /**
    * The result of the query.
    */
   transient boolean _result;

   /**
    * True if the result has been cached. Note: Setting this to false will not
    * clear the result, though setting it to true will overwrite the result.
    */
   transient boolean _cached = false;

   /**
    * Name of the package to look for.
    */
   protected String _packName;

   /**
    * Name of the function to look for.
    */
   protected String _funcName;

   /**
    * Name of the argument to look for.
    */
   protected String _argName;

   /**
    * The empty constructor in case you have decided to set the names via
    * the setters.
    */
   public DoesProcedureHaveArgumentDAO()
   {
   }

   /**
    * The constructor.
    * @param packageName is the name of the package containing the function.
    * @param functionName is the name of the function to look for.
    * @param argumentName is the name of the argument being investigated.
    */
   public DoesProcedureHaveArgumentDAO(String packageName, String functionName, String argumentName)
   {
      // All three names may be null when the empty constructor is used, so they must be set before
      // query() runs.
      this._packName = packageName;
      this._funcName = functionName;
      this._argName = argumentName;
   }

   /**
    * Get package name
    */
   public String getPackageName()
   {
      return this._packName;
   }

   /**
    * Set the package name
    */
   protected void setPackageName(String packageName)
   {
      this._packName = packageName;
   }

   /**
    * Get function name
    */
   public String getFunctionName()
   {
      return this._funcName;
   }

   /**
    * Set the function name
    */
   protected void setFunctionName(String functionName)
   {
      this._funcName = functionName;
   }

   /**
    * Get argument name
    */
   public String getArgumentName()
   {
      return this._argName;
   }

   /**
    * Set the argument name
    */
   public void setArgumentName(String argName)
   {
      // Only this setter is public; the package and function setters are protected.
      this._argName = argName;
   }

   
   /**
    * Return true if the result has already been retrieved.
    */
   public boolean resultCached()
   {
      return _cached;
   }
   
   /**
    * Return true if the procedure has the argument.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public boolean result()
   {
      return _result;
   }

   /**
    * Query the database trying to determine if the supplied
    * package function has the argument.
    *
    * @param connection is the database to query.
    */
   public void query(Connection connection)
   {
      // _cached becomes true even when an SQL error forced a false result.
      this._result = execute(connection, this._packName, this._funcName, this._argName);
      this._cached = true;
   }

   /**
    * Query the database trying to determine if the supplied
    * package function has the argument.
    *
    * @param connection is the database to query.
   * @param cancelable is the cancel monitor for this operation
    */
   public void query(Connection connection, WmCancelable cancelable)
   {
      // The cancel monitor is passed through here, and the object is marked cached once the call
      // returns.
      this._result = execute(connection, this._packName, this._funcName, this._argName, cancelable);
      this._cached = true;
   }

   /**
    * This Query is static version of the query in this class. It is a static
    * in case some one has a set of database functions and wants to quickly
    * do a static query without creating our DAO object.
    *
    * @param connection is the database to query.
    * @param packageName is the name of the package for which the function is required.
    * @param functionName is the name of the function to look for.
    * @param argumentName is the name of the argument to look for.
    */
   public static boolean execute(Connection connection, String packageName, String functionName, String argumentName)
   {
      return execute(connection,packageName,functionName,argumentName,WmNullCancelable.singleton());
   }

   /**
    * This Query is static version of the query in this class. It is a static
    * in case some one has a set of database functions and wants to quickly
    * do a static query without creating our DAO object.
    *
    * @param conn is the database to query.
    * @param packageName is the name of the package containing the function.
    * @param functionName is the name of the function to look for.
    * @param argumentName is the name of the argument to look for.
    * @param cancelable is the cancel monitor for this operation
    */
   private static boolean execute(Connection conn, String packageName, String functionName, String argumentName, WmCancelable cancelable)
   {
      if (conn == null)
      {
   	     // A null connection raises IllegalArgumentException here, where the sibling DAOs throw
   	     // NullPointerException.
   	     throw new IllegalArgumentException("connection is null");
      }
      PreparedStatementWrapper ps = null;
      ResultSet rs = null;
      try
      {
         ps = new PreparedStatementWrapper(conn.prepareStatement(SQL));
         // The package name fills two placeholders: first the user_objects subquery, then the
         // package_name filter.
         ps.setString(1, packageName);
         ps.setString(2, packageName);
         // The function name is matched against object_name in user_arguments, which holds the
         // procedure name for packaged code.
         ps.setString(3, functionName);
         // All four bind positions must stay in step with the placeholder order in SQL.
         ps.setString(4, argumentName);
         rs = ps.executeQuery();
         if (!rs.next())
         {
            return false;
         }
         // The query selects argument_name rather than a count, so any returned row means the
         // argument exists.
         return true;
      }
      catch (SQLException ex)
      {
         // The statement wrapper is logged alongside the SQL text before the exception itself.
         _logger.error("execute: " + SQL + " " + ps);
         _logger.error("execute: SQL Exception: " + ex.getMessage(),ex);
         // After logging, an SQL error is reported as false, which is the same as "argument not
         // found".
         return false;
      }
      finally
      {
         WmSqlUtil.close(ps, rs);
      }
   }

   /**
    * The subquery must return at most one object_id, because "=" is used against it. The PACKAGE
    * type filter in user_objects is what narrows the match to a single object.
    */
   private static final String SQL =
      "SELECT argument_name \n" +
      "  FROM user_arguments \n" +
      " WHERE object_id = (SELECT object_id \n" +
      "                      FROM user_objects " +
      "                     WHERE object_name = UPPER( ? ) \n" +
      "                       AND object_type = 'PACKAGE') " +
      "  AND package_name = UPPER( ? ) \n" +
      "   AND object_name = UPPER( ? ) \n" +
      "   AND argument_name = UPPER( ? )";
}
