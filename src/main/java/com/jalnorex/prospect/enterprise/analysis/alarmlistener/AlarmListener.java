package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 * Class to receive messages from the AQ on behalf of the QueueSender class.
 * 
 */
public class AlarmListener implements Schedulable 
{
   private AlarmListenerDAO _dao = new AlarmListenerDAO();
   protected final Logger _logger;
   protected boolean _run = false;

   public AlarmListener() 
   {
       _logger = LogHelper.getLogger(getClass());
       _run = true;
       String param = 
          System.getProperty(
             "jalnorex.prospect.enterprise.analysis.alarmlistener.disable");
       // The listener is off only when the property is "true", ignoring case. Any other value
       // leaves it on.
       if (param != null && "true".equalsIgnoreCase(param))
       {
          _run = false;
       }
       _logger.info("Created AlarmListener Object...");
       _logger.info("AlarmListener enabled = " + _run);
   }

   public void perform(Date dt, long l)
   {
      if (!_run) return;
      
      //Connect to data source to receive messages.
      if (!_dao.connected())
         _dao.connect();

      // If the connection still fails, the whole cycle is skipped and the next scheduled run tries
      // again.
      if (!_dao.connected())
         // don't bother trying to do anything. Wait
         // for next thread cycle to pick up.
         return;

      // Read messages from queue and process. 
      int msgsProcessed = 0;
      AF_TRAP_MESSAGE msg;
      // The loop drains the queue until a dequeue returns null, either on timeout or after an
      // error that disconnects.
      while (_dao.connected() && (msg = _dao.getMessage()) != null)
      {
         msgsProcessed++;
         try
         {
            processMessage(msg);
         }
         catch (LocalizedException e)
         {
            _logger.error(e.getMessage(), e);
         }
         catch (RuntimeException e)
         {
            _logger.error(e.getMessage(), e);
         }
         finally
         {
            // Commit even after a failure, so the dequeue is kept and a message that cannot be
            // processed is not delivered again.
            safeCommit();
         }
      }

      if (msgsProcessed > 0)
      {
         _logger.info(
               "AlarmTrapListner: Processed " + msgsProcessed + " messages..");
      }
      else
      {
         _logger.debug(
            "AlarmTrapListner: No Messages Read ...");
      }
   }
   
   /**
    * Process a soft alarm message
    * 
    * @param msg the message to process
    * @throws LocalizedException 
    */
   protected void processMessage(AF_TRAP_MESSAGE msg) 
      throws LocalizedException 
   {
      _logger.debug("AlarmListener: Processing the alarm message..");
      QueueSender sender = new QueueSender();
      // When no target queue is configured, the message is dropped but still committed off the
      // queue.
      if ( sender.getQueueName() != null )
         sender.sendMessage(msg);
   }

   
   /**
    * Commit and log a warning if it fails.
    */
   private void safeCommit() 
   {
      try 
      {
         // The connection may already be gone if the last dequeue failed.
         if ( _dao.connected() )
            _dao.commit();
      }
      catch (SQLException e)
      {
         _logger.warn("Commit failed: " + e.getMessage());
      }
   }
}
