package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.advancedQueue.WmAQFactory;
import com.jalnorex.common.util.advancedQueue.WmAQQueue;
import com.jalnorex.common.util.advancedQueue.impl.WmAQFactoryImpl;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

/**
 * Data change message queue implementation.
 */
public class DataChangeEventQueue implements DataChangeMessageQueue {
  private static final String DATA_CHANGE_QUEUE_NAME = "data_change_queue";

  private int _waitTime = 5;
  private WmAQQueue _queue = null;


  /**
   * Constructor.
   *
   * @param connection database connection.
   * @throws LocalizedException
   */
  public DataChangeEventQueue(Connection connection) throws LocalizedException {

    try {
      // The queue factory needs the physical OracleConnection, so it is taken from the metadata
      // rather than from a possibly wrapped connection. Any other driver fails with
      // ClassCastException.
      OracleConnection oracleConnection = (OracleConnection)connection.getMetaData().getConnection();
      WmAQFactory factory = new WmAQFactoryImpl();
      // The queue is created under the connecting user's schema.
      _queue = factory.createQueue(oracleConnection, oracleConnection.getUserName(), DATA_CHANGE_QUEUE_NAME, DATA_CHANGE_MESSAGE.class);

    } catch (SQLException e) {
      throw new LocalizedException(e, "analysis.listener.queue");
    }
  }


  /**
   * Gets data change event message from the queue.
   *
   * @return data change event message.
   * @throws LocalizedException
   */
  public DATA_CHANGE_MESSAGE getMessage() throws LocalizedException {
    // Each call waits up to _waitTime, which starts at 5, for a message.
    return (DATA_CHANGE_MESSAGE) _queue.dequeue(_waitTime);
  }


  /**
   * Puts data change event message on the queue.
   *
   * @param message data change event message.
   * @param timeout
   * @throws LocalizedException
   */
  public void putMessage(DATA_CHANGE_MESSAGE message, int timeout) throws LocalizedException {
    _queue.enqueue(message, timeout);
  }


  /**
   * Closes connection to the queue.
   */
  public void close() {
    // Setting _queue to null makes repeated close calls harmless; any put or get after close
    // throws NullPointerException.
    if (_queue != null) {
      _queue.close();
      _queue = null;
    }
  }
}
