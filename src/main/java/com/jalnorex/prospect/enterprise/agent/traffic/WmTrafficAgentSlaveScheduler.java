package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Timestamp;

/**
 * Interface to classes that can perform scheduling of Traffic slave agent runs.
 */
public interface WmTrafficAgentSlaveScheduler
{    
    /**
     * Schedule the next Traffic slave agent run.
     * 
     * @return The date-time interval that should be used for the 
     *  next Traffic slave agent run.
     * @throws LocalizedException Thrown when anything goes wrong in 
     * obtaining the next event in the event queue.
     */
    public Timestamp[] scheduleNextRun() throws LocalizedException;
    
    /**
     * Retrieve the next scope that should be used for scheduling.
     *
     * @return The next scope that should be used
     * @throws LocalizedException Thrown when anything goes wrong in 
     * determining the scope.
     */
    public Timestamp [] getNextScope() throws LocalizedException;

    /**
     * Retrieve the current scope that should be used for scheduling (the one
     * that is currently being used).
     * 
     * @return The current scope
     * @throws LocalizedException Thrown when anything goes wrong in 
     * determining the scope.
     */
    public Timestamp [] getCurrentScope() throws LocalizedException;
    
}
