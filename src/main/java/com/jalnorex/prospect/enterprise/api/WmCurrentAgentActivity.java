/*
 * Carries a snapshot of one running agent's activity, filled through setters and read back through
 * getters. Apart from the int activity id, every value is held as a string exactly as set, with no
 * parsing, checking or defaults, so unset values read back as null. It defines no equality,
 * ordering or printable form of its own.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * <p>
 * Contains runtime information about a currently-running Monitor Agent.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmCurrentAgentActivity implements Serializable {

  /**
   * The only numeric field; it reads 0 until set.
   */
  private int _activityId;
  private String _agentType;
  /**
   * Times are kept as strings in whatever format the caller supplies; nothing here parses or
   * compares them.
   */
  private String _activeTime;
  private String _dataSource;
  private String _entity;
  private String _dataStart;
  private String _dataEnd;
  private String _monitorLabel;
  private String _state;
  /**
   * The current run and attempt are strings too, so a caller that needs numbers must parse them
   * itself.
   */
  private String _currentRun;
  private String _currentAttempt;
  private String _startTime;
  private String _endTime;
  /**
   * Retry and cancel are stored as strings, not flags, and are returned exactly as set.
   */
  private String _retry;
  private String _cancel;
  
  /**
   * Gets activity id.
   */
  public int getActivityId() {
    return _activityId;
  }
  
  public void setActivityId(int activityId) {
    _activityId = activityId;
  }
  
  /**
   * Gets Agent type.
   **/
  public String getAgentType() {
    return _agentType;
  }
  
  public void setAgentType(String agentType) {
    _agentType = agentType;
  }
  
  public String getActiveTime() {
    return _activeTime;
  }
  
  public void setActiveTime(String activeTime) {
    _activeTime = activeTime;
  }

  /**
   * Gets data source name.
   **/
  public String getDataSource() {
    return _dataSource;
  }
  
  public void setDataSource(String dataSource) {
    _dataSource = dataSource;
  }

  public String getEntity() {
    return _entity;
  }
  
  public void setEntity(String entity) {
    _entity = entity;
  }

  public String getDataStart() {
    return _dataStart;
  }
  
  public void setDataStart(String dataStart) {
    _dataStart = dataStart;
  }

  public String getDataEnd() {
    return _dataEnd;
  }
  
  public void setDataEnd(String dataEnd) {
    _dataEnd = dataEnd;
  }

  public String getMonitorLabel() {
    return _monitorLabel;
  }
  
  public void setMonitorLabel(String monitorLabel) {
    _monitorLabel = monitorLabel;
  }

  /**
   * Gets state of running Monitor.
   **/
  public String getState() {
    return _state;
  }
  
  public void setState(String state) {
    _state = state;
  }

  public String getCurrentRun() {
    return _currentRun;
  }
  
  public void setCurrentRun(String currentRun) {
    _currentRun = currentRun;
  }

  public String getCurrentAttempt() {
    return _currentAttempt;
  }
  
  public void setCurrentAttempt(String currentAttempt) {
    _currentAttempt = currentAttempt;
  }

  /**
   * Gets start time of the current run.
   **/
  public String getStartTime() {
    // Kept apart from the data start and end fields, which are set separately.
    return _startTime;
  }
  
  public void setStartTime(String startTime) {
    _startTime = startTime;
  }

  public String getEndTime() {
    return _endTime;
  }
  
  public void setEndTime(String endTime) {
    _endTime = endTime;
  }
  
  public String getRetry() {
    return _retry;
  }
  
  public void setRetry(String retry) {
    _retry = retry;
  }

  public String getCancel() {
    return _cancel;
  }
  
  public void setCancel(String cancel) {
    _cancel = cancel;
  }
  
}
