/*
 * Turns a payload class into a queue object. It reads the class's SQL type name and its
 * ORADataFactory by reflection, then prefixes both the queue name and the type name with the owner
 * schema before building WmAQQueueImpl.
 */
package com.jalnorex.common.util.advancedQueue.impl;

import com.jalnorex.common.util.advancedQueue.WmAQFactory;
import com.jalnorex.common.util.advancedQueue.WmAQQueue;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.sql.ORADataFactory;

/**
 * Makes queue objects that use the Oracle JDBC driver's AQ interface.
 */
public class WmAQFactoryImpl implements WmAQFactory
{
   public WmAQQueue createQueue(OracleConnection connection, String owner, String queueName, Class payloadClass)
         throws SQLException
   {
      String typeName;
      ORADataFactory factory;
      try
      {
         // Both members are static, so get and invoke take null as their target.
         typeName = (String) payloadClass.getField("_SQL_NAME").get(null);
         factory = (ORADataFactory) payloadClass.getMethod("getORADataFactory", new Class[0]).invoke(null, new Object[0]);
      }
      catch (Exception e)
      {
         // Any reflective failure, including a missing member or a wrong result type, is rethrown
         // as an SQLException, the only checked exception createQueue declares.
         throw new SQLException("Not a message type class: " + payloadClass.getName() + ": " + e);
      }
      return new WmAQQueueImpl(connection, owner + "." + queueName, owner + "." + typeName, factory);
   }
}
