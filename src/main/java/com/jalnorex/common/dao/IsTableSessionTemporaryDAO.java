package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * IsTableSessionTemporaryDAO determines if the specified table is
 * a session temporary table.
 *
 * Accepts:
 *  Table name as String
 *
 *  Returns:
 *   true - the table is a "session" temporary table
 *   false - the table is not a "session" temporary table
 *
 **/
public class IsTableSessionTemporaryDAO extends TablePropertyDAOBase
implements Serializable, DAOInterfaceBoolean
{
	/** Serial version ID. **/
	private static final long serialVersionUID = 3258409538771365941L;

	/** Logger for file. **/
	private static final Logger _logger =
		LogHelper.getLogger(IsTableSessionTemporaryDAO.class);

	/** DAO result (not stored). **/
	transient boolean _result;

	/**
	 * SQL statement used to obtain the result.
	 */
	private static String SQL =
	   "SELECT count(*) " +
	   "  FROM user_tables " +
	   " WHERE duration = 'SYS$SESSION' " +
	   " AND temporary = 'Y' " +
	   " AND table_name = UPPER(?)";

	/**
	 * Constructor.
	 * @param tableName Target table name.
	 */
	public IsTableSessionTemporaryDAO(String tableName)
	{
		// The name is stored as given; it is upper-cased only when the query runs.
		super(tableName);
	}

	/**
	 * Get result of DAO.
	 * @return DAO result, true if the table is a session temporary table
	 * false otherwise.
	 */
	public boolean result()
	{
		return _result;
	}

	/**
	 * Execute query and store result.
	 * @param connection Database connection.
	 */
	public void query(Connection connection)
	{
		// Any SQL failure yields false and still marks the result cached, so a failed lookup reads
		// the same as "not a session temporary table".
		_result = execute(connection, _tableName);
		_cached = true;
	}

	/** @see com.jalnorex.common.dao.DAOInterfaceBoolean#query(Connection, WmCancelable) */
	public void query(Connection connection, WmCancelable cancelable)
	{
		_result = execute(connection, _tableName, cancelable);
		_cached = true;
	}

	/**
	 * Determines if the given table is a "session" temporary table.
	 */
	public static boolean execute(Connection connection, String tableName)
	{
		// The no-op cancelable lets this overload share the cancelable path.
		WmCancelable cancelable = WmNullCancelable.singleton();
		return execute(connection, tableName, cancelable);
	}

	/**
	 * Determines if the given table is a "session" temporary table.
	 */
	public static boolean execute(Connection connection, String tableName,
									 WmCancelable cancelable)
	{
		// A null connection is rejected here, but a null table name fails with
		// NullPointerException on toUpperCase below.
		if(null == connection)
		{
			throw new IllegalArgumentException();
		}

		// The name is upper-cased here and again by UPPER(?) in the SQL; either alone matches
		// user_tables, which stores unquoted names in upper case.
		return internalExecute(connection, tableName.toUpperCase(), cancelable);
	}

	/**
	 * Determines if the given table is a "session" temporary table.
	 */
	private static boolean internalExecute(Connection connection,
										   String tableName,
										   WmCancelable cancelable)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean result = false;

		// Logged before the query so a hang or failure can be traced to the table checked.
		_logger.info("-- check session temp table: " + tableName);
		try
		{
			// determine if its a temp table at the session level
			ps = connection.prepareStatement(SQL);
			// Bound as a parameter so the name is never spliced into the SQL text.
			ps.setString(1, tableName);
			rs = ps.executeQuery();

			// count(*) always returns one row, so the false default only survives an exception.
			if(rs.next())
				result = rs.getInt(1) > 0;
		}
		catch(SQLException ex)
		{
			// The exception is swallowed and false is returned.
			_logger.info("-- failed.");
		}
		finally
		{
			// Result set is closed before its statement; both run even after a failure.
			WmSqlUtil.close(rs);
			WmSqlUtil.close(ps);
		}

		return result;
	}
}
