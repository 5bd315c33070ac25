/*
 * Measures elapsed wall-clock time between start and end calls and prints durations and start and
 * end times to standard output. The constructor and reset set both marks to zero. duration,
 * printStats and printDuration read both marks, while getElapsedTimeSinceStart reads only start.
 */
package com.valvalia.prospect.reportcopy;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/*
 * A class to record the elapsed time and print out some stats.
 */
public final class Timer
{
	private long start;
	private long end;
	private SimpleDateFormat datetimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public Timer ()
  {
  	reset ();
  }

  public void start ()
  {
    // A garbage collection is requested before each clock reading, so collecting earlier garbage
    // is less likely to fall inside the measured span.
    System.gc ();
    start = System.currentTimeMillis ();
  }

  public void end ()
  {
    System.gc ();
    end   = System.currentTimeMillis ();
  }

  public long duration ()
  {
    return end - start;
  }

  public String formatDuration(long ms)
  {
    // Each part is floored separately. For example, 3725000 ms gives 1.0 hrs, then a 125000 ms
    // remainder gives 2.0 mins and a 5000 ms remainder gives 5.0 secs, printed as 1.0 hrs : 2.0
    // mins : 5.0 secs.
    double hours = ms / (3600 * 1000.0);             // Compute Time Taken
    double rollover = ms % (3600 * 1000);       // Rollover Fraction
    double mins  = rollover / (60 * 1000.0);         // Compute Time Taken
    rollover = ms % (60 * 1000);                // Rollover Fraction
    double secs  = rollover / 1000.0;                // Compute Time Taken
    return (Math.floor(hours) + " hrs : " + Math.floor(mins) + " mins : " + Math.floor(secs) + " secs");
  }

  public long getElapsedTimeSinceStart ()
  {
    return System.currentTimeMillis () - start;
  }

  public void reset ()
  {
    start = 0;
    end = 0;
  }

  public void printElapsedTimeSinceStart(String linestart)
  {
    System.out.println ("\nElapsed time: " + linestart +":- "+formatDuration (getElapsedTimeSinceStart()));
  }

  public void printStats()
  {
    System.out.println("\n------------stats-----------");
    System.out.println("Started : " + getTimeValue (start));
    System.out.println("Duration : " + formatDuration (duration()));
    System.out.println("Ended : " +  getTimeValue (end));
    System.out.println("-----------------------------");
  }

  public void printDuration()
  {
    System.out.print("Total Time Time taken :-");
    System.out.println(formatDuration (duration()));
  }

  public String getTimeValue(long ms)
  {
    // Formats milliseconds since the epoch in the local time zone as year-month-day
    // hours:minutes:seconds.
    return datetimeFormatter.format (new Timestamp (ms));
  }

  /**
* Prints the elapsed time only if requested.
* @param   linestart   - label string
* @param   print       - Boolean
*/
  public void printElapsedTimeSinceStart(String linestart, boolean print)
  {
    if(print)
      printElapsedTimeSinceStart (linestart);
  }

  public void printStats (boolean print)
  {
    if(print)
      printStats ();
  }
}
