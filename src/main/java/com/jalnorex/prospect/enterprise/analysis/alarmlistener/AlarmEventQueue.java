/*
 * Wraps the database advanced queue that holds AF_TRAP_MESSAGE payloads behind the
 * AlarmMessageQueue interface. The constructor binds a queue named AF_TRAP_MESSAGE_queue in the
 * schema of the connecting user, and getMessage and putMessage then pass straight through to it.
 * close releases the queue and must be the last call, since the other two use the queue without a
 * null check.
 */
package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.advancedQueue.WmAQFactory;
import com.jalnorex.common.util.advancedQueue.WmAQQueue;
import com.jalnorex.common.util.advancedQueue.impl.WmAQFactoryImpl;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

import org.apache.log4j.Logger;

public class AlarmEventQueue implements AlarmMessageQueue
{
   private static final String AF_TRAP_QUEUE_NAME = "AF_TRAP_MESSAGE_queue";
   /**
    * Wait argument handed unchanged to every dequeue call; nothing changes it after construction.
    */
   private int _waitTime = 5;
   private WmAQQueue _queue = null;
   private final Logger _logger;
   
   /**
    * Construction taking a connection.
    * 
    * @param con the connection from which to construct the queue abstraction.
    * @throws LocalizedException if the queue cannot be created.
    */
   public AlarmEventQueue(Connection con) throws LocalizedException
   {
      _logger = LogHelper.getLogger(getClass());
      try
      {
         // The metadata's connection is cast to OracleConnection, so the passed connection must
         // lead to an Oracle JDBC connection, or a ClassCastException escapes instead of the
         // LocalizedException below.
         OracleConnection ocon = 
            (OracleConnection) con.getMetaData().getConnection();
         WmAQFactory aqfactory = new WmAQFactoryImpl();
         _queue = 
            aqfactory.createQueue(
               ocon, 
               ocon.getUserName(), 
               AF_TRAP_QUEUE_NAME, 
               com.jalnorex.prospect.enterprise.analysis.alarmlistener.AF_TRAP_MESSAGE.class);
      }
      catch (SQLException e)
      {
         _logger.error(e.getMessage());
         throw new LocalizedException(e, "analysis.listener.queue");
      }
   }

   
   /**
    * {@inheritDoc}
    */
   public AF_TRAP_MESSAGE getMessage() throws LocalizedException
   {
      return (AF_TRAP_MESSAGE) _queue.dequeue(_waitTime);
   }
   
   /**
    * {@inheritDoc}
    */
   public void putMessage(AF_TRAP_MESSAGE msg, int delay)
      throws LocalizedException
   {
      _queue.enqueue(msg, delay);
   }
   
   /**
    * {@inheritDoc}
    */
   public void close()
   {
      if (_queue != null)
      {
         _queue.close();
         // Clearing the field makes a second close a no-op.
         _queue = null;
      }
   }
}
