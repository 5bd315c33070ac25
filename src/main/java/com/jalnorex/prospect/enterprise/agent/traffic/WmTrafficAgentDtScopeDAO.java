package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Timestamp;

/**
 * Traffic agent dtScope DAO interface
 *  
 */
public interface WmTrafficAgentDtScopeDAO
{
    /**
     * Gets the max(wmts)
     * @return - max(e.wmts) the agent has been working on last
     * @throws LocalizedException - in case of error accessing the DW
     */
    public Timestamp getMaxRemoteTimestamp() throws LocalizedException;
    
    /**
     * Gets the min(wmts)
     * @return - min(e.wmts) the agent has been working on 
     * (set by master agent and, usually, only once the agent has 
     * verified that the min available wmts to deal with is after the value set from (set by forward agent)
     * @throws LocalizedException - in case of error accessing the DW
     */
    public Timestamp getMinRemoteTimestamp() throws LocalizedException;
    
    /**
     * Gets the maxLocalTimestamp of the last agent queue:
     * it works for backward agent, whereas forward agent
     * relies on the cached value inside agent instance
     * @return - - queue.max_local_timestamp
     * @throws LocalizedException - in case of error accessing the DW
     */
    public Timestamp getMaxLocalTimestamp() throws LocalizedException;
    
    /**
     * Gets the agent scheduling period: max differences between the max(wmts)
     * scheduled in a given cycle (iteration of the agent), and the min(wmts)
     * to be requested from the EN_TRANSACTION table.
     * The agent starts a new iteration if current max(wmts) is (>) minus 
     * this period with respect to the last scheduled max(wmts)
     * @return - the value in minutes
     * @throws LocalizedException - in case of error accessing the DW
     */
    public long getAgentSchedulingPeriod() throws LocalizedException;
    
    /**
     * Gets the retention point for the rollover (historical) profile
     * @return - the retention point if a rollover has been generated, null otherwise
     * @throws LocalizedException - in case of error accessing the DW
     */
    public Timestamp getRetentionPoint() throws LocalizedException;
    
    /**
     * Get the max number of hours that can be pulled in one fetch
     * @return number of hours
     * @throws LocalizedException
     */
    public int getMaxFetchHours() throws LocalizedException;
    
    
    /**
     * Sets the max_fetch_hours
     * @param hours - the max fetch hours value
     * @throws LocalizedException - in case of error accessing the repository
     */
    public void setMaxFetchHours(int hours) throws LocalizedException;
    
    
    /**
     * Gets the max coalescing event gap
     * @return the max coalescing event gap
     * @throws LocalizedException
     */
    public int getMaxCoalescingEventGap()  throws LocalizedException;
    
    /**
     * Gets the backoff minutes parameters
     * @return backoff minutes
     * @throws LocalizedException- in case of error accessing the DW
     */
    public int getBackOffMinutes() throws LocalizedException;
}
