package com.jalnorex.prospect.enterprise.analysis.alarmlistener;

import com.jalnorex.common.exception.LocalizedException;

/**
 * This is the interface to the persistent queue where messages from
 * the AF are stored.
 * 
 */
public interface AlarmMessageQueue
{
   /**
    * Get the next message from the queue
    * 
    * @return the next message from the queue
    * @throws LocalizedException
    */
   AF_TRAP_MESSAGE getMessage() throws LocalizedException;
   
   /**
    * Add a new message to the queue.
    * 
    * @param msg the message to add 
    * @param delay the delay before the message can be dequeued.
    * @throws LocalizedException 
    */
   void putMessage(AF_TRAP_MESSAGE msg, int delay) throws LocalizedException;

   /**
    * Close the queue.
    */
   void close();
}
