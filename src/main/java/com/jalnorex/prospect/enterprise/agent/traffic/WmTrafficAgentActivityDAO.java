package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmAgentActivity;

import java.sql.Timestamp;
import java.util.List;

/**
 * Traffic agent DAO interface dealing with the agent activities it schedules
 */
public interface WmTrafficAgentActivityDAO
{
    /**
     * Schedules a forward (latest load) run over the data period that starts delayMinutes from now.
     */
    public void scheduleDelayedForwardRun(Timestamp dataStart, Timestamp dataEnd, int delayMinutes)
        throws LocalizedException;

    /**
     * Schedules a forward (latest load) run over the data period that runs at once.
     */
    public void scheduleForwardRun(Timestamp dataStart, Timestamp dataEnd) throws LocalizedException;

    /**
     * Schedules a backward (back load) run over the data period that runs at once.
     */
    public void scheduleBackwardRun(Timestamp dataStart, Timestamp dataEnd) throws LocalizedException;

    /**
     * Runs an existing activity again.
     */
    public void scheduleNewActivityRun(WmAgentActivity newActivity) throws LocalizedException;

    /**
     * @return the traffic activities (WmAgentActivity) of this data source and entity that failed
     *         more than maxHours ago
     */
    public List getFailedAgentActivities(int maxHours) throws LocalizedException;
}
