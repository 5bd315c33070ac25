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
 * Queries whether the given stand-alone procedure exists in the schema.
 */
public class DoesProcedureExistDAO implements Serializable, DAOInterfaceBoolean
{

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
	 * Name of the procedure to look for.
	 */
	protected String _procName;

	/**
	 * The constructor.
	 * @param name is the name of the procedure to look for.
	 */
	public DoesProcedureExistDAO(String name)
	{
		// The name is stored as given and upper-cased in SQL at query time.
		this._procName = name;
	}

	/**
	 * Get procedure name
	 */
	public String getProcedureName()
	{
		return this._procName;
	}

	/**
	 * Set the procedure name
	 */
	protected void setProcedureName(String procedureName)
	{
		this._procName = procedureName;
	}

	/**
	 * Return true if the result has already been retrieved.
	 */
	public boolean resultCached()
	{
		return _cached;
	}

	/**
	 * Return true if the query found the procedure.
	 * NOTE: This result is valid only if you have just run
	 * query().
	 */
	public boolean result()
	{
		return _result;
	}

	/**
	 * Query the database trying to determine if the supplied
	 * procedure is installed.
	 *
	 * @param connection is the database to query.
	 */
	public void query(Connection connection)
	{
		// These calls cannot throw a checked exception, so _cached is set even when an SQL error
		// made the result false.
		this._result = execute(connection, this._procName);
		this._cached = true;
	}

	/**
	 * Query the database trying to determine if the supplied
	 * procedure is installed.
	 *
	 * @param connection is the database to query.
	 * @param cancelable is the cancel monitor for this operation
	 */
	public void query(Connection connection, WmCancelable cancelable)
	{
		// The cancel monitor is passed through here, and the object is marked cached once the call
		// returns.
		this._result = execute(connection, this._procName, cancelable);
		this._cached = true;
	}

	/**
	 * This Query is static version of the query in this class. It is a static
	 * in case some one has a set of database functions and wants to quickly
	 * do a static query without creating our DAO object.
	 *
	 * @param connection is the database to query.
	 * @param functionName is the name of the procedure to look for.
	 */
	public static boolean execute(Connection connection, String functionName)
	{
		return execute(connection, functionName, WmNullCancelable.singleton());
	}

	/**
	 * True when a stand-alone object of the given type (for example "FUNCTION") has the name.
	 */
	public static boolean execute(Connection conn, String name, String objectType)
	{
		return countObjects(conn, TYPED_SQL, name, objectType);
	}

	/**
	 * This Query is static version of the query in this class. It is a static
	 * in case some one has a set of database functions and wants to quickly
	 * do a static query without creating our DAO object.
	 *
	 * @param conn is the database to query.
	 * @param name is the name of the procedure to look for.
	 * @param cancelable is the cancel monitor for this operation
	 */
	private static boolean execute(Connection conn, String name, WmCancelable cancelable)
	{
		if (conn == null)
		{
			// A null connection fails immediately, before any statement is prepared.
			throw new NullPointerException();
		}
		return countObjects(conn, SQL, name);
	}

	/**
	 * True when the count query, its parameters bound in order, counts at least one object.
	 */
	private static boolean countObjects(Connection conn, String sql, String... params)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = conn.prepareStatement(sql);
			// The name (and object type) are bound as parameters and upper-cased by the query.
			for (int i = 0; i < params.length; i++)
			{
				ps.setString(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			if (!rs.next())
			{
				return false;
			}
			// count(*) always returns one row, so a positive count means the object exists.
			return (rs.getInt(1) > 0);
		} catch (SQLException ex)
		{
			// An SQL error returns false, which is the same as "not found".
			return false;
		} finally
		{
			// Both resources are closed on every path, including the early returns.
			WmSqlUtil.close(ps, rs);
		}
	}

	/**
	 * The object_type filter limits matches to stand-alone procedures. Packaged procedures are not
	 * counted.
	 */
	private static String SQL = "SELECT count(*) FROM user_objects WHERE object_name = UPPER( ? ) AND object_type = 'PROCEDURE'";

	private static String TYPED_SQL = "SELECT count(*) FROM user_objects WHERE object_name = UPPER( ? ) AND object_type = UPPER( ? )";
}
