/*
 * Sleeps the current thread, swallowing InterruptedException so callers need not catch it.
 */
package com.jalnorex.common.util;

public class WmThrUtil
{

  public WmThrUtil()
  {
  }

  public static final void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch(InterruptedException e) { }
  }
}
