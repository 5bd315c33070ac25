package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * Owns one connection and a StatusQueueDAO built on it; the queue DAO is null whenever not
 * connected.
 */
public class JobStatusDAO extends LocalDAO {

	private StatusQueueDAO _statusQueueDAO = null;

	private final Logger _logger = LogHelper.getLogger(getClass());

	/**
	 * Constructor.
	 * 
	 */
	public JobStatusDAO() {
		super();
		
		// A failed connect is only logged, so callers must check connected() before using the
		// setters.
		connect();
	}
	
	/**
	 * (Re)connect to the database by:
	 * <ul>
	 * <li>Closing the current connection
	 * <li>Obtaining a new connection
	 * <li>Creating the status queue DAO on it
	 * </ul>
	 * If obtaining the connection fails, the error is logged
	 * and connected() will return false.
	 */
	@Override
	public void connect() {
		final String in = "connect: ";
		super.connect();
		// If connected, set up the status queue DAO:
		if (!connected()) return;
		
		// Rebuilt on every reconnect because the old DAO's statement belonged to the closed
		// connection.
		_statusQueueDAO = new StatusQueueDAO(getConnection());
	}

	/**
	 * Disconnects from the database by closing the status queue DAO and the connection.
	 */
	@Override
	protected void disconnect() {
		// Close the status DAO.
		if (_statusQueueDAO!= null) {
			// The statement is closed before the connection it was prepared on.
			_statusQueueDAO.close();
			_statusQueueDAO = null;
		}
		
		// Disconnect.
		super.disconnect();
	}
	
	/**
	 * Fails with a NullPointerException if not connected, since the queue DAO is then null.
	 */
	public void setFailed(int jobId, String errorDetail) throws LocalizedException {
		_statusQueueDAO.setFailed(jobId, errorDetail);
	}
	
	public void setDone(int jobId) throws LocalizedException {
		_statusQueueDAO.setDone(jobId);
	}
	
	public void updateJobStatus(int jobId, String status) throws LocalizedException {
		_statusQueueDAO.updateJobStatus(jobId, status);
	}

	/**
	 * Leaves the commit mode of the current connection unchanged.
	 * 
	 * @see LocalDAO#setAutoCommit
	 */
	@Override
	public void setAutoCommit() {
	}	

}
