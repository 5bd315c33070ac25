package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * SetDateFormatDAO  sets the date format to YYYY-MM-DD HH24:MI:SS.
 * Once executed there is no stored result; a failure is logged
 * and otherwise ignored.
 *
 **/
public class SetDateFormatDAO implements DAOInterface
{
	/** Logger for file. **/
	private static final Logger _logger =
		LogHelper.getLogger(SetDateFormatDAO.class);


	/**
	 * SQL statement used to set the date format.
	 */
	static final String SQL =
		"ALTER SESSION SET NLS_DATE_FORMAT = 'YYYY-MM-DD HH24:MI:SS'";

	/** @see com.jalnorex.common.dao.DAOInterface#query(Connection) */
	public void query(Connection connection)
	throws DAOException
	{
		// Nothing is stored; the effect lives on the session of this connection only.
		execute(connection);
	}

	/** @see com.jalnorex.common.dao.DAOInterface#query(Connection, WmCancelable) */
	public void query(Connection connection, WmCancelable cancelable)
	throws DAOException
	{
		execute(connection, cancelable);
	}

	/**
	 * Execute the statement that sets the date format on a connection.
	 * @param connection Database connection.
	 */
	public static void execute(Connection connection)
	throws DAOException
	{
		// The no-op cancelable lets this overload share the cancelable path.
		WmCancelable cancelable = WmNullCancelable.singleton();
		execute(connection, cancelable);
	}

	/**
	 * Execute the statement that sets the date format on a connection.
	 * @param connection Database connection.
	 */
	public static void execute(Connection connection, WmCancelable cancelable)
	throws DAOException
	{
		// Declared outside try so finally can close it even when creation fails.
		Statement statement = null;

		// set the date format to YYYY-MM-DD HH24:MI:SS
		_logger.info("-- setting date format:" + SQL);

		try
		{
			// A null connection throws NullPointerException here, not DAOException.
			statement = connection.createStatement();
			// Session-scoped: later date-to-string conversions on this connection use YYYY-MM-DD
			// HH24:MI:SS, e.g. 2000-01-31 13:05:00.
			statement.executeUpdate(SQL);
		}
		catch(SQLException e)
		{
			// Failure is only logged; callers cannot tell the format was not applied.
			_logger.info("-- failed.");
		}
		finally
		{
			WmSqlUtil.close(statement);
		}
	}
}
