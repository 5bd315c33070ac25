package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Queries whether the given function exists in the given package.
 */
public class DoesPackageFunctionExistDAO implements Serializable, DAOInterfaceBoolean
{

   /**
    * The result fields are transient, so a deserialized instance reports resultCached() as false
    * until it is queried again.
    */
   private static final long serialVersionUID = 3258413928294921525L;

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
    * The constructor.
    * @param packageName is the name of the package containing the function.
    * @param functionName is the name of the function to look for.
    */
   public DoesPackageFunctionExistDAO(String packageName, String functionName)
   {
      this._packName = packageName;
      this._funcName = functionName;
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
    * Return true if the result has already been retrieved.
    */
   public boolean resultCached()
   {
      return _cached;
   }
   
   /**
    * Return true if the query found the package function.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public boolean result()
   {
      return _result;
   }

   /**
    * Query the database trying to determine if the supplied
    * package function is installed.
    *
    * @param connection is the database to query.
    */
   public void query(Connection connection)
   {
    // These calls cannot throw a checked exception, so _cached is set after every call that
    // returns normally, including one that hit an SQL error.
    this._result = execute(connection, this._packName, this._funcName);
    this._cached = true;
   }

   /**
    * Query the database trying to determine if the supplied
    * package function is installed.
    *
    * @param connection is the database to query.
    * @param cancelable is the cancel monitor for this operation
    */
   public void query(Connection connection, WmCancelable cancelable)
   {
     // The cancel monitor is passed through here, and the object is marked cached once the call
     // returns.
     this._result = execute(connection, this._packName, this._funcName, cancelable);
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
    */
   public static boolean execute(Connection connection, String packageName, String functionName)
   {
      return execute(connection,packageName,functionName,WmNullCancelable.singleton());
   }

   /**
    * This Query is static version of the query in this class. It is a static
    * in case some one has a set of database functions and wants to quickly
    * do a static query without creating our DAO object.
    *
    * @param conn is the database to query.
    * @param packageName is the name of the package containing the function.
    * @param functionName is the name of the function to look for.
    * @param cancelable is the cancel monitor for this operation
    */
   private static boolean execute(Connection conn, String packageName, String functionName, WmCancelable cancelable)
   {
      if (conn == null)
      {
         // A null connection fails immediately, before any statement is prepared.
         throw new NullPointerException();
      }
      PreparedStatement ps = null;
      ResultSet rs = null;
      try
      {
         // The query searches user_procedures, so only objects in the connected user's schema are
         // found.
         ps = conn.prepareStatement(SQL);
         // The package and function names are upper-cased in SQL but not the stored values. As a
         // result, objects created with quoted mixed-case names never match.
         ps.setString(1, packageName);
         ps.setString(2, functionName);
         rs = ps.executeQuery();
         if (!rs.next())
         {
            return false;
         }
         // count(*) always returns one row, so the result depends on whether the count is
         // positive.
         return (rs.getInt(1) > 0);
      }
      catch (SQLException ex)
      {
         // An SQL error returns false, which callers cannot distinguish from the function being
         // absent.
         return false;
      }
      finally
      {
         // Both resources are closed on every path, including the early returns.
         WmSqlUtil.close(ps, rs);
      }
   }

   /**
    * The first parameter is the package name and the second is the function name. This order must
    * match the setString calls.
    */
   private static String SQL =
      "SELECT count(*) FROM user_procedures WHERE object_name = UPPER( ? ) AND procedure_name = UPPER( ? )";
}
