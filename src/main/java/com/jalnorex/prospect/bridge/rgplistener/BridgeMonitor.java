/*
 * Samples the JVM's free and total heap on a background thread and keeps the latest figures, in
 * decimal megabytes, in the instance fields free and total. init builds the single instance and
 * starts the thread; the constructor first overwrites the static thresholds and sleep time from
 * properties. getInstance returns that instance. alarm logs the last samples and ends the JVM with
 * status 1.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.logging.LogHelper;

import java.util.Properties;

import org.apache.log4j.Logger;

//     Purpose: Monitors the RGP Listener environment - memory etc.

public class BridgeMonitor implements Runnable
{
   /* ************************************************** *
    * Hard-coded default memory thresholds in Megabytes. *
    * Overridden by the properties given to the          *
    * constructor.                                       *
    * ************************************************** */
   protected static long THRESHOLD_MEMORY_TOTAL = 256; 
   protected static long THRESHOLD_MEMORY_FREE = 6; 
   protected static long SLEEP_TIME = 30000 ; 
   
   /**
    * Null until init has run; a second init replaces it and starts another thread.
    */
   protected static BridgeMonitor _hook = null;
   protected long total         = THRESHOLD_MEMORY_TOTAL;
   protected long free          = THRESHOLD_MEMORY_FREE;
   protected final Logger _logger = LogHelper.getLogger(this.getClass());

   public static void init()
   {
      Properties bridgeProperties = new Properties();
      // The properties are empty, so every getProperty default applies and the values stay 256, 6
      // and 30000.
      _hook = new BridgeMonitor(bridgeProperties);
      Thread monitorThread = new Thread (_hook);
      monitorThread.start();      
   }
    
   public static BridgeMonitor getInstance()
   {
      return _hook;
   }

   protected BridgeMonitor(Properties props)
   {
      // Assigns the shared static fields, so each construction replaces them for all instances.
      // Text that is not a whole number throws NumberFormatException out of the constructor.
      THRESHOLD_MEMORY_TOTAL  = 
         Long.parseLong(props.getProperty("THRESHOLD_MEMORY_TOTAL", "256"));
      THRESHOLD_MEMORY_FREE   = Long.parseLong(props.getProperty("THRESHOLD_MEMORY_FREE", "6"));
      SLEEP_TIME        = Long.parseLong(props.getProperty("SLEEP_TIME", "30000" ));

      _logger.info("====== BridgeMonitor registered and init'ed ======");
      _logger.info("\tTHRESHOLD_MEMORY_TOTAL = " + THRESHOLD_MEMORY_TOTAL);
      _logger.info("\tTHRESHOLD_MEMORY_FREE  = " + THRESHOLD_MEMORY_FREE);
      _logger.info("\tSLEEP_TIME\t\t\t = " + SLEEP_TIME);
      _logger.info("==================================================");
     
   }
   
   public void run()
   {
      boolean status=true;
      while (status)
      {
         try
         {
            free = Runtime.getRuntime().freeMemory();
            // Integer division truncates: 6,999,999 bytes gives 6.
            free = free / (1000*1000); // decimal megabytes
         
            total = Runtime.getRuntime().totalMemory();
            total = total / (1000*1000);
            status=true;
            Thread.sleep(SLEEP_TIME);
         }
         catch (java.lang.InterruptedException ie)
         {
         }
      }

      alarm();
   }
   
   protected void alarm()
   {
      _logger.info("BridgeMonitor: ALARM: TOTAL MEMORY[MB]: " + total);
      _logger.info("BridgeMonitor: ALARM: FREE  MEMORY[MB]: " + free);

      Runtime.getRuntime().exit(1);
   }

}
