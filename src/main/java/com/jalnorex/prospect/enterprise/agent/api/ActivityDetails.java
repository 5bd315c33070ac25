package com.jalnorex.prospect.enterprise.agent.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Holds what is known about one activity; only the activity id is required, and every other field
 * stays null until its setter is called.
 */
public class ActivityDetails implements Serializable {

  /**
   * Fixed at construction and never changed, so the id identifies the activity for the object's
   * whole life.
   */
  private int _activityId;
  /**
   * Wrapper types are used so that an unset value is null rather than zero; callers must check for
   * null before unboxing.
   */
  private Integer _dataSourceId = null;
  private String _dataSourceName = null;
  private Integer _entityId = null;
  private String _entityName = null;
  /**
   * Start and end are set independently, so one may be null while the other is set, and nothing
   * here checks that start precedes end.
   */
  private Timestamp _dataStartTime = null;
  private Timestamp _dataEndTime = null;
  private String _procedureName = null;
  /**
   * Attempt and run are kept as separate counters; both stay null until a setter assigns them.
   */
  private Integer _currentAttempt = null;
  private Integer _currentRun = null;

  /**
   * Only the id is taken here; the optional details are filled in through setters afterwards.
   */
  public ActivityDetails(int activityId) {
    _activityId = activityId;
  }


  public int getActivityId () {
    return _activityId;
  }


  /**
   * Gets the data source primary key of an activity.
   *
   * @return The data source primary key, if set. Otherwise, null.
   */
  public Integer getDataSourceId () {
    return _dataSourceId;
  } // end getDataSourceId()


  /**
   * Sets the data source primary key of an activity.
   *
   * @param dataSourceId The data source primary key to be assigned to this activity.
   */
  public void setDataSourceId (Integer dataSourceId) {
    _dataSourceId = dataSourceId;
  } // end setDataSourceId()


  /**
   * Gets the data source name of an activity.
   *
   * @return THe data source name, if set. Otherwise, null
   */
  public String getDataSourceName () {
    return _dataSourceName;
  } // end getDataSourceName()


  /**
   * Sets the data source name.
   *
   * @param dataSourceName The data source name to be assigned to this activity.
   */
  public void setDataSourceName (String dataSourceName) {
    _dataSourceName = dataSourceName;
  } // end setDataSourceName()


  /**
   * Gets the business entity primary key of an activity.
   *
   * @return The business entity primary key, if set. Otherwise, null.
   */
  public Integer getEntityId () {
    return _entityId;
  } // end getEntityId()


  /**
   * Sets the business entity id for the activity.
   *
   * @param entityId The business entity primary key to be assigned to this activity.
   */
  public void setEntityId (Integer entityId) {
    _entityId = entityId;
  } // end setEntityId()


  /**
   * Gets the business entity name of an activity.
   *
   * @return The business entity name, if set. Otherwise, null.
   */
  public String getEntityName () {
    return _entityName;
  } // end getEntityName()


  /**
   * Sets the business entity name.
   *
   * @param entityName The business entity name to be assigned to this activity.
   */
  public void setEntityName (String entityName) {
    _entityName = entityName;
  } // end setEntityName()

  /**
   * Gets the start time for the data date range for this activity.
   *
   * @return The start time.
   */
  public Timestamp getDataStartTime () {
    return _dataStartTime;
  } // end getDataStartTime()


  /**
   * Sets the start time of the data date range for the current activity.
   *
   * @param dataStartTime The start time for the activity's data date range.
   */
  public void setDataStartTime (Timestamp dataStartTime) {
    _dataStartTime = dataStartTime;
  } // end setDataStartTime()

  /**
   * Gets the end time for the data date range for this activity.
   *
   * @return The end time.
   */
  public Timestamp getDataEndTime () {
    return _dataEndTime;
  } // end getDataEndTime()


  /**
   * Sets the end time of the data date range for the current activity.
   *
   * @param dataEndTime The end time for the activity's data date range.
   */
  public void setDataEndTime (Timestamp dataEndTime) {
    _dataEndTime = dataEndTime;
  } // end setDataEndTime()


  /**
   * Gets the name of the procedure being run by this activity.
   * @return The procedure name. Can be null.
   */
  public String getProcedureName () {
    return _procedureName;
  } // end getProcedureName()


  /**
   * Sets the name of the procedure being run by this activity.
   * @param procedureName The procedure name to use.
   */
  public void setProcedureName (String procedureName) {
    _procedureName = procedureName;
  } // end setProcedureName()


  /**
   * Get the current attempt number of the current activity.
   * @return The current attempt. Can be null.
   */
  public Integer getCurrentAttempt () {
    return _currentAttempt;
  } // end getCurrentAttempt()


  /**
   * Set the current attempt for the current activity.
   * @param currentAttempt The attempt number to set.
   */
  public void setCurrentAttempt (Integer currentAttempt) {
    _currentAttempt = currentAttempt;
  } // end setCurrentAttempt()


  /**
   * Get the current run/rerun number of the current activity.
   * @return The run/rerun number. Can be null.
   */
  public Integer getCurrentRun () {
    return _currentRun;
  } // end getCurrentRun()


  /**
   * Set the current run/rerun number for the current activity.
   * @param currentRun The run/rerun number to set.
   */
  public void setCurrentRun (Integer currentRun) {
    _currentRun = currentRun;
  } // end setCurrentRun()

}
