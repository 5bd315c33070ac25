package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * SysdateDAO Retrieves the systems date and time from the
 * Oracle DB. The date and time is returned as a java.util.Date.
 *
 **/
public class SysdateDAO implements DAOInterface, Serializable
{
	/** Serial version ID. **/
	private static final long serialVersionUID = 3258135738951415345L;

	/** Logger for file. **/
	private static final Logger _logger =
		LogHelper.getLogger(SysdateDAO.class);

	/** DAO result (not stored). **/
	transient Date _result;
	/**
	 * Separate flag because a null _result cannot signal "not yet queried".
	 */
	transient boolean _cached;

	/**
	 * dual always yields exactly one row, so sysdate comes back once.
	 */
	private static String SQL =
	   "SELECT sysdate " +
	   "FROM dual";

	/**
	 * Execute query and store result.
	 * @param connection Database connection.
	 * @see com.jalnorex.common.dao.DAOInterface#query(Connection)
	 */
	public void query(Connection connection)
	throws DAOException
	{
		// Unlike the table-property DAOs, a SQL failure throws here and _cached stays false.
		_result = execute(connection);
		_cached = true;
	}

	/** @see com.jalnorex.common.dao.DAOInterface#query(Connection, WmCancelable) */
	public void query(Connection connection, WmCancelable cancelable)
	throws DAOException
	{
		_result = execute(connection, cancelable);
		_cached = true;
	}

	/** @see com.jalnorex.common.dao.DAOInterface#resultCached() */
	public boolean resultCached()
	{
		return _cached;
	}

	/** @see com.jalnorex.common.dao.DAOInterface#getResult() */
	public Date getResult()
	{
		return _result;
	}

	/**
	 * Executes the query.
	 * @param connection Database connection.
	 */
	public static Date execute(Connection connection)
	throws DAOException
	{
		// The no-op cancelable lets this overload share the cancelable path.
		WmCancelable cancelable = WmNullCancelable.singleton();
		return execute(connection, cancelable);
	}

	/**
	 * Executes the query.
	 * @param connection Database connection.
	 */
	public static Date execute(Connection connection, WmCancelable cancelable)
	throws DAOException
	{
		// Checked explicitly so a null connection fails before any statement work.
		if(null == connection)
			throw new NullPointerException();
		Timestamp sysdate;
		// Stays null only if no row is returned.
		Date date = null;

		Statement statement = null;
		ResultSet rs = null;
		try
		{

			statement = connection.createStatement();
			rs = statement.executeQuery(SQL);

			if (rs.next())
			{
				sysdate = rs.getTimestamp(1);
				// Converted to java.util.Date, keeping milliseconds since the epoch.
				date = new Date(sysdate.getTime());
			}
		}
		catch(SQLException e)
		{
			_logger.error("Error fetching sysdate.", e);
			// Unlike the temporary-table checks, failures propagate as DAOSQLException.
			throw new DAOSQLException(e, "dao.getsysdate");
		}
		finally
		{
			// Closes result set and statement together, on success or failure.
			WmSqlUtil.close(rs, statement);
		}

		return date;
	}
}
