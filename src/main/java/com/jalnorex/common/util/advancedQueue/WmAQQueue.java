package com.jalnorex.common.util.advancedQueue;

import com.jalnorex.common.exception.LocalizedException;

/**
 * A database (Oracle Advanced Queuing) queue of object messages of one type.
 */
public interface WmAQQueue
{
   /**
    * Take the next message off the queue, waiting up to waitSeconds for one.
    * @return the message, or null if none came in time
    */
   public Object dequeue(int waitSeconds) throws LocalizedException;

   /**
    * Put a message on the queue; it can be taken off after delaySeconds.
    */
   public void enqueue(Object message, int delaySeconds) throws LocalizedException;

   /**
    * Release the queue; the connection stays open.
    */
   public void close();
}
