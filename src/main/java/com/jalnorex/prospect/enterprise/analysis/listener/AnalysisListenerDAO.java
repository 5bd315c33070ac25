package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Owns one JDBC connection with autocommit off and the queue built on it; any failure disconnects
 * so the next call reconnects.
 */
public class AnalysisListenerDAO {
  private Connection _connection = null;
  private DataChangeEventQueue _queue = null;
  private final Logger _logger = LogHelper.getLogger(this.getClass());
  
  /**
   * Gets the connected status of this listener
   * @return true if connected, false otherwise
   */
  public boolean connected() {
    // The connection reference is the only connection state; a closed but non-null connection
    // still counts as connected.
    return (_connection != null);
  }
  
  /**
   * Connects the listener for use
   */
  public void connect() {
    String sMethod = "connect: ";
    // Reconnecting always discards the old connection and queue first.
    if (connected()) {
      // clean up prior connection
      disconnect();
    }
    
    try {
      _connection = WmDataSourceUtil.getConnection();
      _queue = new DataChangeEventQueue(_connection);
    } catch (LocalizedException le) {
      _logger.error(sMethod + le.getMessage());
      // Covers the case where the connection opened but the queue could not be built.
      if (_connection != null) {
        disconnect();
      }
    }

    if (! connected()) {
      return;
    }
    
    try {
      _connection.setAutoCommit(false);
    } catch (SQLException sqle) {
      _logger.error("Error setting autocommit off: " + sqle.getMessage(), sqle);
      // Without autocommit off the per-message commit would not control the work, so the
      // connection is dropped instead.
      disconnect();
    }
  }

  /**
   * Commit the work being done on this instance's
   * Oracle connection.
   */
  public void commit() throws SQLException {
	// Caller must check connected() first; a failed commit drops the connection and rethrows.
	try { 
		_connection.commit();
	} catch (SQLException sqle) {
		_logger.error("AnalysisListenerDAO. Error during commit: " + sqle.getMessage(), sqle);
		disconnect();
		throw sqle;
	}
  }

  /**
   * After checking connection status and reconnecting if necessary, 
   * retrieve the next message waiting in the Oracle DataChange Queue.
   * If an error occurs during the retrieval operation, the connection
   * will be terminated.
   * @return the object containing the contents of the message, or null if none was read.
   */
  public DATA_CHANGE_MESSAGE getMessage() {	
	DATA_CHANGE_MESSAGE retVal = null;
    if (! connected()) {
      connect();
    }
      
    if (! connected()) {
      return null;
    }
    
    try {
      // Any read failure drops the connection and returns null, which ends the caller's read loop.
      retVal = _queue.getMessage();
    } catch (Exception e) {
      _logger.error("Exception reading data change queue: " + e.getMessage());
      disconnect();
    }
    
    return retVal;
  }

  /**
   * Call to tell the DAO that the listener is finished with it.
   */
  public void close() {
    disconnect();
  }
  
  /**
   * Ensures disconnection of all associated resources so that this
   * listener does not cause a resource leak.
   */
  private void disconnect() {
    // Queue is closed before its connection.
    if (_queue != null) {
      _queue.close();
      _queue = null;
    }
    
    WmSqlUtil.closeConnection(_connection);
    _connection = null;
  }

  /** @return connection used by this instance. */
	public Connection getConnection() {
		return _connection;
	}

	
}
