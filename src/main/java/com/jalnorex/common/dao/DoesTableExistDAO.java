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
 * Queries whether the given table exists in the schema.
 */
public class DoesTableExistDAO extends TablePropertyDAOBase implements Serializable,DAOInterfaceBoolean
{

    private static final long serialVersionUID = 3546080276473066548L;

	/**
   * The result of the query.
   */
  transient boolean _result;

	/**
	 * Create a DAO looking for the given table.
	 */
	public DoesTableExistDAO(String tableName)
	{
	  	// The table name and the cached flag are held by TablePropertyDAOBase.
	  	super(tableName);
	}

	
	/**
   * Return true if the query found the table.
   * NOTE: This result is valid only if you have just run
   * query().
   */
  public boolean result()
  {
      return _result;
  }

	/**
	 * Query the database trying to find the table.
	 *
	 * @param connection is the database to query.
	 */
	public void query(Connection connection)
  {
      // _cached is set even when an SQL error forced a false result.
      this._result = execute(connection,this._tableName);
      this._cached = true;
  }

  /**
	 * Query the database trying to find the table.
	 *
	 * @param connection is the database to query.
  * @param cancelable is the cancel monitor for this operation.
	 */
	public void query(Connection connection, WmCancelable cancelable)
  {
      // The cancel monitor is passed through here, and the object is marked cached once the call
      // returns.
      this._result = execute(connection,this._tableName,cancelable);
      this._cached = true;
  }

	/**
	 * This Query is static version of the query in this class. It is a static
	 * in case some one has a set of database functions and wants to quickly
	 * do a static query without creating our DAO object.
	 *
	 * @param connection is the database to query.
	 * @param tableName is the name of the table to look for.
	 */
	public static boolean execute(Connection connection, String tableName)
  {
      return execute(connection,tableName,WmNullCancelable.singleton());
  }

	/**
	 * This Query is static version of the query in this class. It is a static
	 * in case some one has a set of database functions and wants to quickly
	 * do a static query without creating our DAO object.
	 *
	 * @param connection is the database to query.
	 * @param tableName is the name of the table to look for.
	 * @param cancelable is the cancel monitor for this operation.
	 */
	private static boolean execute(Connection connection, String tableName, WmCancelable cancelable)
	{
	  if(connection == null)
	  {
		// A null connection fails immediately, before any statement is prepared.
		throw new NullPointerException();
	  }        
      PreparedStatement preparedStatement = null;
      ResultSet rs = null;
      try
      {
         preparedStatement = connection.prepareStatement(SQL);
         preparedStatement.setString(1,tableName);
         rs = preparedStatement.executeQuery();
         if(!rs.next())
         {
            return false;
         }
         // count(*) always returns one row, so a positive count means the table exists.
         return (rs.getInt(1) > 0);
      }
      catch (SQLException ex)
      {
         // An SQL error returns false, which callers cannot distinguish from a missing table.
         return false;
      }
      finally
      {
		 WmSqlUtil.close(preparedStatement, rs);        
      }
   }

   /**
    * The query searches user_tables, so only tables owned by the connected user are found. The
    * name is upper-cased before matching.
    */
   private static String SQL =
      "SELECT count(*) FROM user_tables WHERE table_name = UPPER(?)";

}
