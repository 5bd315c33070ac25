package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Schedules the back-load runs and computes their time scopes for the slave.
 */
public interface WmTrafficAgentBackwardScheduler 
    extends WmTrafficAgentSlaveScheduler
{
        /**
         * Schedule Backward and Forward (latest-loads) Job.
         *
         * First a back-load agent activity is scheduled that begins with the
         * data tstamp of the data load event and runs back in time.
         * <p>
         * Second, a "latest-load" agent activity is scheduled whose data range
         * begins with the data tstamp and ends with the data tstamp +
         * periodicity.  It is delayed when the event time lies within the
         * back-off window, otherwise it is scheduled immediately.
         */
    void scheduleAgents(WmDataLoadEvent dle)
        throws LocalizedException;

}
