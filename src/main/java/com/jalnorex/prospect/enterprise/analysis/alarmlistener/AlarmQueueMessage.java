/*
 * Turns one dequeued AF_TRAP_MESSAGE into a call to the database procedure
 * sa_queue_api.enqueue_soft_alarm. The constructor reads every attribute once and maps the event
 * type, severity and probable cause strings to integer codes through AlarmTypes, AlarmSeveritys
 * and AlarmCauses. send then obtains a connection, binds the ten parameters and executes the call.
 * Failures in send are logged and swallowed, so the caller cannot tell whether the message went
 * out.
 */
package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * This class is a helper class for constructing and sending messages over a specified queue.  
 */
public class AlarmQueueMessage
{
   private final Logger _logger;
   private String           _queueName = null;
   private String           _objectClass = null;
   private String           _managedObject = null;
   /**
    * The three integer codes hold -1 when the incoming string has no match; lookups are exact and
    * case-sensitive, so "Major" gives -1 while "major" gives 2.
    */
   private int              _alarmEventType = 0;
   private Timestamp        _alarmTime = null;
   private int              _alarmSeverity = 0;
   private int              _alarmProbableCause = 0;
   /**
    * Filled from the same alarm time attribute as _alarmTime, so parameters 5 and 8 always carry
    * the same value.
    */
   private Timestamp        _generatedTime = null;
   private String           _additionalText = null;

   private static final String _PROC = "AlarmQueueMessage: ";
 
   /**
    * Stored procedure to enqueue a message
    */
   private static final String    ENQUEUE_MESSAGE = 
         "{ call sa_queue_api.enqueue_soft_alarm(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";
   /**
    * AlarmQueueMessage constructor comment.
    * @param       queueName       The name of the queue to send to
    * @param       alarmMessage    The object that contains the alarm information.
    * @throws      LocalizedException If anything unexpected occurs.
    */

   public AlarmQueueMessage(String queueName, AF_TRAP_MESSAGE alarmMessage) 
         throws LocalizedException
   {
      _logger = LogHelper.getLogger(getClass());
      try
      {
         _queueName = queueName;
         _objectClass = alarmMessage.getObjectclass();
         _managedObject = alarmMessage.getObjectinstance();
         // Event type codes start at 1: "equipment" sits at index 3 in AlarmTypes and maps to 4.
         // Severity and cause codes start at 0: "congestion" maps to 8.
         _alarmEventType = AlarmTypes.getId(
            alarmMessage.getEventtype());
         _alarmTime = alarmMessage.getAlarmtime();
         _alarmSeverity = AlarmSeveritys.getId(
            alarmMessage.getAlarmseverity());
         _alarmProbableCause = AlarmCauses.getId(
            alarmMessage.getProbablecause());
         _generatedTime = alarmMessage.getAlarmtime();
         _additionalText = alarmMessage.getAdditionaltext();
      } 
      catch (SQLException e)
      {
         _logger.error(
            _PROC + "Unexpected error while construction queue message : " +e.getMessage());
         // Any SQLException while reading the struct aborts construction, so a partly filled
         // message never reaches send.
         throw new LocalizedException("analysis.alarmlistener.badMessage", 
                                      e.getMessage());
      }
   }

   /**
    * Send the message. 
    */

   public void send()
   {
      // On exception, print the message and keep going.

      Connection         con = null;
      CallableStatement  cs = null;
      String             messageID;

      try 
      {
         // Each send obtains a connection through its own call instead of reusing the listener's
         // queue connection, and closes it in finally.
         con = WmDataSourceUtil.getConnection();

         // we've got the data - construct callable statement to hand to the database.
         _logger.info(
            "Calling sa_queue_api.enqueue_soft_alarm("
            + _queueName + "," + _objectClass + "," + _managedObject + ","
            + _alarmEventType + "," + _alarmTime + "," + _alarmSeverity + "," 
             + _alarmProbableCause + "," + _generatedTime + "," + _additionalText 
             + ",raw_out)");
                                
          cs = con.prepareCall(ENQUEUE_MESSAGE);
          cs.setString(1, _queueName);
          cs.setString(2, _objectClass);
          cs.setString(3, _managedObject);
          cs.setInt(4,  _alarmEventType);
          cs.setObject(5, _alarmTime);
          cs.setInt(6, _alarmSeverity);
          cs.setInt(7, _alarmProbableCause);
          cs.setObject(8, _generatedTime);
          cs.setString(9, _additionalText);
          // Parameter 10 returns the new message identifier. It is registered as binary but read
          // with getString, and it is used only for the debug log.
          cs.registerOutParameter(10, Types.BINARY);
          cs.execute();
          messageID = cs.getString(10);
          _logger.debug(_PROC + "Sent message with id = " + messageID);
   
      }
      catch (SQLException e)
      {
         _logger.error(_PROC + "Unexpected Exception while sending queue message: " + e);
      }
      catch (LocalizedException e)
      {
         _logger.error(
            _PROC + "Unexpected Exception while sending queue message: " + e);
      }
      finally
      {
         WmSqlUtil.close(cs);
         WmSqlUtil.closeConnection(con);
      }
   }

}
