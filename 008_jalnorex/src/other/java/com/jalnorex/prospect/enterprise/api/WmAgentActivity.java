package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Mutable holder with no equals or hashCode override, so instances compare by identity.
 */
public class WmAgentActivity implements Serializable{

  private static final long serialVersionUID = 1110798620465005318L;
  //agent activity id
  private int activityId;
  private String agentType;
  //active time
  private Timestamp activeTime;
  //data source
  private String datasourceName; 
  //data entity
  private String entityName;
  //data start time
  private Timestamp dataStart;
  //data end time
  private Timestamp dataEnd;
  //procedure name
  private String procedureName;
  //monitor label
  private String monitorLabel;
  //agent state
  private String state;
  //current run
  private int currentRun;
  //current attempt
  private int currentAttempt;
  //retry or not
  private boolean retry;
  //cancel or not
  private boolean cancel;
  
  /**
   * @return the activeTime
   */
  public Timestamp getActiveTime() {
    return activeTime;
  }
  /**
   * @param activeTime the activeTime to set
   */
  public void setActiveTime(Timestamp activeTime) {
    this.activeTime = activeTime;
  }
  /**
   * @return the activityId
   */
  public int getActivityId() {
    return activityId;
  }
  /**
   * @param activityId the activityId to set
   */
  public void setActivityId(int activityId) {
    this.activityId = activityId;
  }
  /**
   * @return the agentType
   */
  public String getAgentType() {
    return agentType;
  }
  /**
   * @param agentType the agentType to set
   */
  public void setAgentType(String agentType) {
    this.agentType = agentType;
  }
  /**
   * @return the cancel
   */
  public boolean isCancel() {
    return cancel;
  }
  /**
   * @param cancel the cancel to set
   */
  public void setCancel(boolean cancel) {
    this.cancel = cancel;
  }

  /**
   * @return the currentAttempt
   */
  public int getCurrentAttempt() {
    return currentAttempt;
  }
  /**
   * @param currentAttempt the currentAttempt to set
   */
  public void setCurrentAttempt(int currentAttempt) {
    this.currentAttempt = currentAttempt;
  }
  /**
   * @return the currentRun
   */
  public int getCurrentRun() {
    return currentRun;
  }
  /**
   * @param currentRun the currentRun to set
   */
  public void setCurrentRun(int currentRun) {
    this.currentRun = currentRun;
  }
  /**
   * @return the dataEnd
   */
  public Timestamp getDataEnd() {
    return dataEnd;
  }
  /**
   * @param dataEnd the dataEnd to set
   */
  public void setDataEnd(Timestamp dataEnd) {
    this.dataEnd = dataEnd;
  }
  /**
   * @return the datasourceName
   */
  public String getDatasourceName() {
    return datasourceName;
  }
  /**
   * @param datasourceName the datasourceName to set
   */
  public void setDatasourceName(String datasourceName) {
    this.datasourceName = datasourceName;
  }
  /**
   * @return the dataStart
   */
  public Timestamp getDataStart() {
    return dataStart;
  }
  /**
   * @param dataStart the dataStart to set
   */
  public void setDataStart(Timestamp dataStart) {
    this.dataStart = dataStart;
  }
  /**
   * @return the entityName
   */
  public String getEntityName() {
    return entityName;
  }
  /**
   * @param entityName the entityName to set
   */
  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }
  /**
   * @return the monitorLabel
   */
  public String getMonitorLabel() {
    return monitorLabel;
  }
  /**
   * @param monitorLabel the monitorLabel to set
   */
  public void setMonitorLabel(String monitorLabel) {
    this.monitorLabel = monitorLabel;
  }
  /**
   * @return the procedureName
   */
  public String getProcedureName() {
    return procedureName;
  }
  /**
   * @param procedureName the procedureName to set
   */
  public void setProcedureName(String procedureName) {
    this.procedureName = procedureName;
  }
  /**
   * @return the retry
   */
  public boolean isRetry() {
    return retry;
  }
  /**
   * @param retry the retry to set
   */
  public void setRetry(boolean retry) {
    this.retry = retry;
  }
  /**
   * @return the state
   */
  public String getState() {
    return state;
  }
  /**
   * @param state the state to set
   */
  public void setState(String state) {
    this.state = state;
  }
  
  /**
   * toString
   * 
   * @return String
   */
  @Override
  public String toString () {
    // Only the id and the non-null source, entity and time fields are printed; the remaining
    // fields are left out.
    StringBuffer buf = new StringBuffer("WmAgentActivity(id=").append(activityId);
    if (datasourceName != null) {
      buf.append(", dataSource=").append(datasourceName);
    }
    if (entityName != null) {
      buf.append(", entity=").append(entityName);
    }
    if (dataStart != null) {
      buf.append(", dataStart=").append(dataStart);
    }
    if (dataEnd != null) {
      buf.append(", dataEnd=").append(dataEnd);
    }
    buf.append(')');
    return buf.toString();
  }

}
