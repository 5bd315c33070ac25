package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;

/** Access for message queue from DataChangeEventDelegate. 
 */
public interface DataChangeMessageQueue {

  /** gets a message from the queue.
   * If there are no messages the method returns null, otherwise the next
   * DataChange message is returned to the caller.
   * @return a DataChange message or null if no message is available
   * @throws LocalizedException if there is a problem
   */
  public DATA_CHANGE_MESSAGE getMessage() throws LocalizedException;
  
  /** puts a message with the indicated delay delivery time in seconds.
   * @param msg the message to send
   * @param delay the time in seconds the delivery of the message is
   * postponed
   * @throws LocalizedException if there is a problem
   */
  public void putMessage(
    DATA_CHANGE_MESSAGE msg, 
    int delay
  ) throws LocalizedException;
  
  /** closes the queue. */
  public void close(); // NOPMD
}
