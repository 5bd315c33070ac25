/*
 * Moves object messages on one Oracle AQ queue over a given connection. Dequeue waits for a STRUCT
 * payload and turns it into a typed object through the ORADataFactory; enqueue turns an ORAData
 * message back into a STRUCT. Queue and type names arrive schema-qualified from WmAQFactoryImpl. A
 * wait that ends with no message gives null; other SQL failures become LocalizedExceptions naming
 * the queue. Close only drops the connection reference.
 */
package com.jalnorex.common.util.advancedQueue.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.advancedQueue.WmAQQueue;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.aq.AQDequeueOptions;
import oracle.jdbc.aq.AQEnqueueOptions;
import oracle.jdbc.aq.AQFactory;
import oracle.jdbc.aq.AQMessage;
import oracle.jdbc.aq.AQMessageProperties;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * A queue of object messages, through the Oracle JDBC driver's AQ interface.
 */
public class WmAQQueueImpl implements WmAQQueue
{
   /** ORA-25228: the dequeue wait ended with no message. */
   private static final int NO_MESSAGE = 25228;

   private OracleConnection _connection;
   private final String _queueName;
   private final String _typeName;
   private final ORADataFactory _factory;

   public WmAQQueueImpl(OracleConnection connection, String queueName, String typeName, ORADataFactory factory)
   {
      _connection = connection;
      _queueName = queueName;
      _typeName = typeName;
      _factory = factory;
   }

   public Object dequeue(int waitSeconds) throws LocalizedException
   {
      try
      {
         AQDequeueOptions options = new AQDequeueOptions();
         // Seconds to block for a message; when none arrives, the driver raises ORA-25228.
         options.setWait(waitSeconds);
         AQMessage message = _connection.dequeue(_queueName, options, _typeName);
         return _factory.create(message.getSTRUCTPayload(), OracleTypes.STRUCT);
      }
      catch (SQLException e)
      {
         // A timed-out wait is an empty queue, not a failure, so it maps to the null that the
         // interface promises.
         if (e.getErrorCode() == NO_MESSAGE)
         {
            return null;
         }
         throw new LocalizedException(e, "aq.dequeue_failure", _queueName);
      }
   }

   public void enqueue(Object message, int delaySeconds) throws LocalizedException
   {
      try
      {
         AQMessageProperties properties = AQFactory.createAQMessageProperties();
         properties.setDelay(delaySeconds);
         AQMessage aqMessage = AQFactory.createAQMessage(properties);
         // The message must be an ORAData whose datum is a STRUCT; otherwise the casts throw
         // ClassCastException, which the catch below does not handle.
         aqMessage.setPayload((STRUCT) ((ORAData) message).toDatum(_connection));
         _connection.enqueue(_queueName, new AQEnqueueOptions(), aqMessage);
      }
      catch (SQLException e)
      {
         throw new LocalizedException(e, "aq.enqueue_failure", _queueName);
      }
   }

   public void close()
   {
      _connection = null;
   }
}
