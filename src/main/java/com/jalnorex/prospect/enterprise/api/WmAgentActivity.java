package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Provides data structure that defines an activity
 * 
 */
public class WmAgentActivity implements Serializable
{

    /**
     * ID of the activity
     */
    private int       activityId;

    /**
     * type of the agent
     */
    private String    agentType;

    /**
     * most recent active time of the activity
     */
    private Timestamp activeTime;

    /**
     * Name of the data source this activity applies to
     */
    private String    datasourceName;

    /**
     * Name of the entity this activity applies to
     */
    private String    entityName;

    /**
     * earliest data date of this activity
     */
    private Timestamp dataStart;

    /**
     * latest end data date of this activity
     */
    private Timestamp dataEnd;

    /**
     * name of stored procedure this activity applies to
     */
    private String    procedureName;

    /**
     * Label describing activity to user
     */
    private String    monitorLabel;

    /**
     * current state of the activity
     */
    private String    state;

    /**
     * Number of times activity attempted
     */
    private int       currentRun;

    /**
     * Attempts on current run
     */
    private int       currentAttempt;

    /**
     * {@code true} if the activity can be retried
     */
    private boolean   retry;

    /**
     * {@code true} if the activity can be cancelled
     */
    private boolean   cancel;

    /**
     * Constructor
     */
    public WmAgentActivity()
    {
    }

    /**
     * Plain accessors; no field here is checked, so zero ids, null timestamps or a dataEnd before
     * dataStart are all stored as given.
     */
    public Timestamp getActiveTime()
    {
        return activeTime;
    }

    public void setActiveTime(Timestamp activeTime)
    {
        this.activeTime = activeTime;
    }

    public int getActivityId()
    {
        return activityId;
    }

    /**
     * An id of 0 is indistinguishable from an unset id, since int fields default to 0.
     */
    public void setActivityId(int activityId)
    {
        this.activityId = activityId;
    }

    public String getAgentType()
    {
        return agentType;
    }

    public void setAgentType(String agentType)
    {
        this.agentType = agentType;
    }

    public boolean isCancel()
    {
        return cancel;
    }

    public void setCancel(boolean cancel)
    {
        this.cancel = cancel;
    }

    public int getCurrentAttempt()
    {
        return currentAttempt;
    }

    /**
     * currentAttempt and currentRun are independent; nothing here resets the attempt count when
     * the run changes.
     */
    public void setCurrentAttempt(int currentAttempt)
    {
        this.currentAttempt = currentAttempt;
    }

    public int getCurrentRun()
    {
        return currentRun;
    }

    public void setCurrentRun(int currentRun)
    {
        this.currentRun = currentRun;
    }

    public Timestamp getDataEnd()
    {
        return dataEnd;
    }

    public void setDataEnd(Timestamp dataEnd)
    {
        this.dataEnd = dataEnd;
    }

    public String getDatasourceName()
    {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName)
    {
        this.datasourceName = datasourceName;
    }

    public Timestamp getDataStart()
    {
        return dataStart;
    }

    public void setDataStart(Timestamp dataStart)
    {
        this.dataStart = dataStart;
    }

    public String getEntityName()
    {
        return entityName;
    }

    public void setEntityName(String entityName)
    {
        this.entityName = entityName;
    }

    public String getMonitorLabel()
    {
        return monitorLabel;
    }

    public void setMonitorLabel(String monitorLabel)
    {
        this.monitorLabel = monitorLabel;
    }

    public String getProcedureName()
    {
        return procedureName;
    }

    public void setProcedureName(String procedureName)
    {
        this.procedureName = procedureName;
    }

    public boolean isRetry()
    {
        return retry;
    }

    public void setRetry(boolean retry)
    {
        this.retry = retry;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Only the id and the data range are printed; agent type, state and counters are left out,
        // and null parts are skipped rather than printed as "null".
        StringBuffer buf = new StringBuffer("WmAgentActivity(id=").append(activityId);
        // Braceless ifs: each guards only the single append that follows it.
        if (datasourceName != null)
            buf.append(", dataSource=").append(datasourceName);
        if (entityName != null)
            buf.append(", entity=").append(entityName);
        if (dataStart != null)
            buf.append(", dataStart=").append(dataStart);
        if (dataEnd != null)
            buf.append(", dataEnd=").append(dataEnd);
        buf.append(')');
        return buf.toString();
    }

}
