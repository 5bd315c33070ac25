/*
 * Logs a notice when the JVM shuts down. init creates the instance, whose constructor logs the
 * registration, and registers it inside a new Thread as a shutdown hook. The JVM then calls run
 * during shutdown.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

//     Purpose: The JVM invokes all registered shutdown hooks
//              during a shutdown.  The BridgeShutdown is such a
//              hook.

public class BridgeShutdown implements Runnable
{
   protected static BridgeShutdown _hook = null;
   protected final Logger _logger = LogHelper.getLogger(this.getClass());

   public static void init()
   {
      _hook = new BridgeShutdown();
      // Calling init twice registers two hooks, so the shutdown lines are logged twice.
      Runtime.getRuntime().addShutdownHook(new Thread (_hook));
   }


   public BridgeShutdown()
   {
      _logger.info("====== BridgeShutdown registered and init'ed ======");
   }

   public void run()
   {
      _logger.info("Bridge Shutdown invoked");
      _logger.info("===============Bridge shutdown invoked" );
   }

   protected void sendMimeEmail( String recipient, String subject, String body  )
   {
   }
}
