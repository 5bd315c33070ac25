package com.jalnorex.common.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Queries whether the given feature is listed as supported.
 */
public class DoesFeatureExistDAO implements DAOInterfaceBoolean
{

   /**
    * Get the logger for this DAO.
    */
   private static final Logger _logger = LogHelper.getLogger(DoesFeatureExistDAO.class);

   /**
    * The result of the query.
    */
   private boolean _result;

   /**
    * True if the result has been cached. Note: Setting this to false will not
    * clear the result, though setting it to true will overwrite the result.
    */
   private boolean _cached = false;
   
   /**
    * Name of the feature to look for.
    */
   private String _featureName;

   
   
   /**
    * Create a DAO instance looking for the given feature. Note that feature names
    * are case insensitive.
    */
   public DoesFeatureExistDAO(String featureName)
   {
      this._featureName = featureName;
   }

   /**
    * Get feature name
    */
   public String getFeatureName()
   {
      return this._featureName;
   }

   /**
    * Set the feature name
    */
   protected void setFeatureName(String featureName)
   {
      this._featureName = featureName;
   }

   
   /**
    * Return true if the result has already been retrieved.
    */
   public boolean resultCached()
   {
      return _cached;
   }
   
   /**
    * Return true if the query found the feature.
    * NOTE: This result is valid only if you have just run
    * query().
    */
   public boolean result()
   {
      return _result;
   }

   /**
    * Query the database trying to determine if the supplied
    * feature exists.
    * @param connection is the database to query.
    */
   public void query(Connection connection) throws DAOException
   {
      this.query(connection, WmNullCancelable.singleton());
   }

   /**
    * Query the database trying to determine if the supplied
    * feature exists.
    *
    * @param conn is the database to query.
    * @param cancelable is the cancel monitor for this operation
    */
   public void query(Connection conn, WmCancelable cancelable)
   throws DAOException
   {
      try
      {
    	  // _cached is set only after a successful call. If execute throws, both the flag and any
    	  // earlier result stay unchanged.
    	  this._result = DoesFeatureExistDAO.execute(conn, this._featureName, cancelable);
          this._cached = true;
      }
      catch (LocalizedException le)
      {
    	  // Only the key and arguments are carried over into the DAOException. The
    	  // LocalizedException is not attached as a cause.
    	  throw new DAOException(le.getKey(), le.getArguments());
      }
   }

   /**
    * This Query is static version of the query in this class. It is a static
    * in case some one has a set of database functions and wants to quickly
    * do a static query without creating our DAO object.
    *
    * @param conn is the database to query.
    * @param featureName is the name of the feature to look for.
    */
   public static boolean execute(Connection conn, String featureName)
   throws LocalizedException
   {
      return execute(conn, featureName, WmNullCancelable.singleton());
   }

   
   /**
    * This Query is static version of the query in this class. It is a static
    * in case some one has a set of database functions and wants to quickly
    * do a static query without creating our DAO object.
    *
    * @param connection is the database to query.
    * @param featureName is the name of the feature to look for.
    * @param cancelable is the cancel monitor for this operation
    */
   private static boolean execute(Connection connection, String featureName, WmCancelable cancelable)
   throws LocalizedException
   {
      if(connection == null)
      {
         // A null connection fails immediately, before any statement is prepared.
         throw new NullPointerException();
      }
      PreparedStatementWrapper preparedStatement = null;
      ResultSet rs = null;
      try
      {
         preparedStatement = new PreparedStatementWrapper(connection.prepareStatement(SQL));
         // The feature name is bound as a parameter, and UPPER on both sides makes the match
         // case-insensitive.
         preparedStatement.setString(1, featureName);
         rs = preparedStatement.executeQuery();
         if (!rs.next())
         {
            // No matching row means the feature is not listed.
            return false;
         }
         // The query selects the constant 1, so any matching row yields true.
         return (rs.getInt(1) > 0);
      }
      catch (SQLException ex)
      {
		WmSqlUtil.handleUnexpectedSQLException("execute: ", ex, SQL, preparedStatement, _logger);
		// This is reached only if the handler returns without throwing. In that case an SQL error
		// is reported as "not supported".
		return false;
      }
      finally
      {
         // The statement and result set are closed on every path, including the early returns.
         WmSqlUtil.close(preparedStatement, rs);
      }
   }

   /**
    * The feature name is upper-cased on both sides, so "abc" and "ABC" match the same row.
    */
   private static String SQL =
      "SELECT 1 FROM pe_feature \n " +
      "WHERE UPPER(supported_feature) = UPPER(?)";
}
