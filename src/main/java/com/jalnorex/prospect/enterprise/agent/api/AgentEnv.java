package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.util.WmCancelable;

import java.sql.Statement;
import java.sql.Timestamp;

/**
 * The interface that agent tasks will use to interface with the agent's activity.
 *
 */
public interface AgentEnv {

  /**
   * Get the details of the current activity being performed by this agent instance.
   *
   * @return The details of the Activity being processed.
   */
  public ActivityDetails getActivityDetails ();


  /**
   * Returns the <code>WmCancelable</code> instance to use.
   *
   * @return The instance of <code>WmCancelable</code> to use for canceling operations.
   */
  public WmCancelable getWmCancelable ();

  /**
   * Check to see if the current agent activity has been canceled. If it has, a cancellation
   * exception will be thrown.
   */
  public void checkCancellation ();

  /**
   * Clears the current statement that is tracked for cancellation.
   */
  public void clearCancelableStatement ();

  /**
   * Sets a statement that is tracked for cancellation.
   *
   * @param stmt The statement to be tracked.
   */
  public void setCancelableStatement (Statement stmt);


  /**
   * Logs an error comment for the activity.
   *
   * @param comment The comment to log.
   */
  public void error (Object comment);
  
  /**
   * Logs a fatal comment for the activity.
   *
   * @param comment The comment to log.
   */
  public void fatal (Object comment);


  /**
  * Logs an informational comment for the activity.
  *
  * @param comment The comment to log.
  */
  public void info (Object comment);
  
  /**
   * Logs a warning comment for the activity.
   *
   * @param comment The comment to log.
   */
  public void warn (Object comment);

  /**
   * Reschedule the current activity.
   *
   */
  public void repeatActivity ();

  /**
   * Reschedule some other activity (repeatable).
   *
   * @param activityId The primary key of the activity to repeat.
   */
  public void repeatActivity (int activityId);

  
  /**
   * Convenience method to allow for easy updates from agents concerning how long the local and remote data queries took.
   *
   * @param localTime The time the local queries took.
   * @param remoteTime The time the remote queries took.
   */
  public void setQueryTimes (long localTime, long remoteTime);


  /**
   * Start the timer for how long local DB query processing is taking.
   */
  public void startLocalQueryMeasurement ();

  /**
   * Stop the timer for how long local DB query processing is taking.
   */
  public void endLocalQueryMeasurement ();

  
  /**
   * Start the timer for how long remote DB query processing is taking.
   */
  public void startRemoteQueryMeasurement ();

  
  /**
   * Stop the timer for how long remote DB query processing is taking.
   */
  public void endRemoteQueryMeasurement ();

  /**
   * Retrieve how long the local query took.
   */
  public long getLocalQueryTime ();
  
  /**
   * Retrieve how long the remote query took.
   */
  public long getRemoteQueryTime ();

  /**
   * Records the measured local and remote query times for the current activity.
   */
  public void setQueryTimes ();

  /**
   * Gets the standard tag line for ProSpect. Useful for logging purposes.
   *
   * @return The standard tag-line.
   */
  public String getTagLine ();
  
  /**
   * Update the start and end dates of a given activity.
   *
   * @param start The start date.
   * @param end The end date.
   */
  public void updateActivityDates (Timestamp start, Timestamp end);


  /** 
   * Convenience method for retrieving values set with <i>setProperty</i>.
   */
  public Object getProperty(Object key );


  /** 
   * Convenience method for saving values from one step of an
   * execution chain into another.
   */ 
  public Object setProperty( Object key, Object value );

  /** 
   * Convenience method for checking if a value is set.
   */
   public boolean hasProperty(Object key );
   
  /**
   * Gets the instance of the activity status session that this agent environment is using.
   *
   * @return The ActivityStatusSession instance. Useful in case you need to do some manual activity update.
   */
  public ActivityStatusSession getActivityStatusSession ();

}
