/*
 * Forwards dequeued alarm messages to the soft alarm queue whose name is read from the system
 * values under the key saQueueName. getQueueName must run before sendMessage, because sendMessage
 * only reads the cached name and logs an error instead of sending while it is still null.
 * AlarmListener makes that call first for every message.
 */
package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

/**
 * This class is responsible for sending alarm trap messages to the soft alarm queue
 * configured in the system values.
 *
 */
public class QueueSender
{
  private static final String GET_QUEUE_NAME = "{ call wm_sysval.getSystemValues(?, ?) } ";
  /**
   * Static, so one successful lookup serves every QueueSender instance. A failed lookup or an
   * empty result leaves it null, and the next getQueueName call queries again.
   */
  private static String _queueName = null;
  protected final Logger _logger;

  public QueueSender()
  {
      _logger = LogHelper.getLogger(getClass());
      _logger.info("Created QueueSender Object...");
  }

  // Reads the queue name from the system values once and caches it.
  public String getQueueName()
  {
    if ( _queueName == null )
    {
        _logger.debug("QueueSender: Get Queue name..");

        // On exception, print the message and keep going.

        Connection con = null;
        CallableStatement cs = null;
        ResultSet rs = null;

        try 
        {
           con = WmDataSourceUtil.getConnection();

           cs = con.prepareCall(GET_QUEUE_NAME);
           cs.setString(1, "saQueueName");
           cs.registerOutParameter(2, OracleTypes.CURSOR);
           cs.execute();
           rs = (ResultSet) cs.getObject(2);
           // Only the first column of the first row is used; with no rows the name stays null.
           if (rs.next()) 
           {
              _queueName = rs.getString(1);
           }
        }
        catch (SQLException e)
        {
           _logger.error(
               "getQueueName: Unexpected Exception while reading queue name information: " 
               + e);
        }
        catch (LocalizedException e)
        {
           _logger.error(
               "getQueueName: Unexpected Exception while reading queue name information: " 
              + e);
        }
        finally
        {
           WmSqlUtil.close(rs, cs);
           WmSqlUtil.closeConnection(con);
        }
     }

     return _queueName;     
  }

  public void sendMessage(AF_TRAP_MESSAGE msg) throws LocalizedException 
  {
      _logger.debug("QueueSender: Processing the alarm message..");
      
      try
      {
          // Errors from building the message are logged here rather than rethrown, and send logs
          // its own failures, so this method does not report a failed send to its caller.
          if ( _queueName != null )
             (new AlarmQueueMessage(_queueName, msg)).send();
          else
             _logger.error("No queues are defined in the system ");
      }
      catch(LocalizedException e)
      {
        _logger.error("Error in sending queue message: " + e.getMessage());
      }
  }
}
