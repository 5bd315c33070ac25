/*
 * Repeatedly invokes one parameterless stored procedure on its own thread, keeping a single
 * connection and prepared call between passes. run loops forever: it connects if needed, executes
 * the call, then sleeps. Any exception drops both the connection and the statement, so the next
 * pass reconnects. Without a connection the loop retries every 10 seconds.
 */
package com.jalnorex.prospect.scheduler.wmtm;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class QueueController implements Runnable {
	/**
	 * Logging
	 */
	protected final Logger _logger = LogHelper.getLogger(getClass());

	private String _procedureName;
	private Connection _connection;
	private CallableStatement _procedure;
	/**
	 * Pause after each pass while connected; zero or negative means the procedure runs again
	 * immediately.
	 */
	private int _sleepSeconds;

	public QueueController(String procedureName, int sleepSeconds) {
		_procedureName = procedureName;
		_sleepSeconds = sleepSeconds;
	}

	public void run() {
		while (true) {

			try {
				if (!connected()) {
					connect();
					if (connected())
						_logger.info("QueueController started for: " + _procedureName);
				}
				if (connected()) {
					_procedure.execute();
				}
			} catch (Exception e) {
				_logger.error("QueueController: Unexpected exception: " + _procedureName + ", " + e.getMessage());
				// Discarding both handles makes the next pass call connect() instead of reusing a
				// possibly broken connection.
				disconnect();
			}

			try {
				if (connected()) {
					if (_sleepSeconds > 0)
						Thread.sleep(_sleepSeconds * 1000);
				} else {
					// Retry delay used while no connection can be obtained, for example when the
					// data source lookup failed.
					Thread.sleep(10000);
				}
			} catch (InterruptedException e) {
				// Do nothing
			}
		}
	}

	private boolean connected() {
		return _connection != null;
	}

	private void disconnect() {
		WmSqlUtil.closeStatement(_procedure);
		_procedure = null;
		WmSqlUtil.closeConnection(_connection);
		_connection = null;
	}

	/**
	 * Connect to database
	 */
	public void connect() {
		String METHODNAME = "connect: ";

		// If previously disconnected from db, may have dangling statement
		if (_procedure != null || connected())
			disconnect();

		try {
			_connection = WmDataSourceUtil.getConnection();
		} catch (LocalizedException e) {
			_logger.error(METHODNAME + e.getMessage());
			_connection = null;
		}

		// The connection failure is already logged; callers see it only as connected() returning
		// false.
		if (!connected())
			return;

		String sql = "";
		try {
			// For procedure name sched.monitor_schedule_queue this builds "{ call
			// sched.monitor_schedule_queue }".
			sql = "{ call " + _procedureName + " }";
			_procedure = _connection.prepareCall(sql);
		} catch (SQLException e) {
			_logger.error("Error preparing SQL: " + sql + ": " + e.getMessage(), e);
			// A connection without a prepared call is not kept, so whenever connected() is true in
			// run, _procedure is set.
			disconnect();
		}
	}
}
