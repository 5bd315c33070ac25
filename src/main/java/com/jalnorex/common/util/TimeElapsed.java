package com.jalnorex.common.util;

import java.util.Date;

/**
 * Helper to compute time difference
 */
public class TimeElapsed {

  /**
   * Wall-clock times, so the result moves if the system clock is changed while timing.
   */
  Date _start = null;
  Date _stop  = null;
  /**
   * Constructor.
   */
  public TimeElapsed() {
    // Starts timing at construction, so calling start is only needed to restart.
    start();
  }

  /**
   * Start the clock.
   */
  public void start() {
    _start = new Date();
  }

  /**
   * Stop the clock
   */
  public void stop() {
    _stop = new Date();
  }

  /**
   * Get start time
   * @return date value of the start
   */
  public Date startTime() {
    return _start;
  }

  /**
   * Print out current time elapsed or total time
   * @return string displaying the time
   */
  public String toString() {
    // Before stop, the string shows the time running up to now. After stop, it is fixed.
    if (_stop != null) {
      return elapsed(_start, _stop);
    } else {
      return elapsed(_start);
    }
  }

  /**
   * Compute time elapsed since start to stop
   * @param start when timer started
   * @param stop when timer stopped
   * @return string
   */
  public static String elapsed(Date start, Date stop) {
    // Truncates, never rounds: 2345 ms gives secs 2 and tenth 3, so "2.3s".
    long total = stop.getTime() - start.getTime();
    long secs  = total/1000;
    // Keeps one digit of tenths: (2345 % 1000) / 100 = 3.
    long tenth = (total%1000)/100;
    return "" + secs + "." + tenth + "s";
  }

  /**
   * Compute time elapsed from start to now
   * @param start when timer started
   * @return string
   */
  public static String elapsed(Date start) {
    // Measures up to the moment of the call.
    return elapsed(start, new Date());
  }
}
