package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Holds at most one connection; a null connection means disconnected.
 */
public class LocalDAO {

	private Connection _connection = null;

	private static final Logger _logger = LogHelper.getLogger(LocalDAO.class);

	/**
	 * @return true if connected to the database; otherwise, false.
	 */
	public boolean connected() {
		return (_connection != null);
	}

	/**
	 * Returns the connection for the child classes.
	 * 
	 * @return The connection for this DAO
	 */
	public Connection getConnection() {
		return _connection;
	}

	/**
	 * (Re)connect to the database by:
	 * <ul>
	 * <li>Closing the current connection
	 * <li>Obtaining a new connection
	 * <li>Setting the commit mode
	 * </ul>
	 * If any of these steps is not successful,
	 * then the connection is closed and connected() will return false.
	 */
	public void connect() {
		final String in = "connect: ";

		// Disconnect from any existing connection:
		if (connected()) disconnect();

		// Get a new connection:
		try {
			_connection = WmDataSourceUtil.getNewConnection();
		} catch (LocalizedException e) {
			_logger.error(in + e.getMessage());
			// Leaves the connection null so connected() reports false.
			disconnect();
		}
		// If not connected, nothing more to do:
		if (!connected()) return;

		// Set the autocommit to manual:
		setAutoCommit();
	}

	/**
	 * Commits all preceding transactions.
	 * 
	 * @throws SQLException
	 *           if a database error occurs during the commit
	 */
	public void commit() throws SQLException {
		try {
			_connection.commit();
		} catch (SQLException e) {
			// A failed commit drops the connection before rethrowing, so the caller must call
			// connect() again.
			_logger.error("LocalDAO. Error during commit: " + e.getMessage(), e);
			disconnect();
			throw e;
		}
	}

	/**
	 * Disconnects from the database by closing the connection.
	 */
	public void close() {
		disconnect();
	}

	/**
	 * Disconnects from the database by closing the connection.
	 */
	protected void disconnect() {
		// Close the connection:
		WmSqlUtil.closeConnection(_connection);
		// Nulled even if closing failed, so connected() turns false.
		_connection = null;
	}

	/**
	 * Turns off auto commit on the current connection.
	 * 
	 */
	public void setAutoCommit() {
		final String in = "setAutoCommit";

		try {
			_connection.setAutoCommit(false);
		}
		catch (SQLException e) {
			_logger.error("Error preparing SQL: " + in + ": " + e.getMessage(), e);
			// A connection whose commit mode cannot be set is dropped rather than used in
			// auto-commit.
			disconnect();
		}
	}	

}
