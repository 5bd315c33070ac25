package com.jalnorex.common.util.advancedQueue;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

/**
 * Makes the queue objects of the database queues.
 */
public interface WmAQFactory
{
   /**
    * @param owner the schema that holds the queue and its message type
    * @param payloadClass the JPublisher class of the message type (an ORAData with a static
    * _SQL_NAME and a static getORADataFactory())
    */
   public WmAQQueue createQueue(OracleConnection connection, String owner, String queueName, Class payloadClass)
         throws SQLException;
}
