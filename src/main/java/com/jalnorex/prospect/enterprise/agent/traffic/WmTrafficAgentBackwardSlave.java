/*
 * Runs one back-load pass of the traffic agent. It asks the factory's backward scheduler for the
 * current scope, writes it into the activity details in ascending order, aligns it, runs the base
 * load, then has the scheduler schedule the next, earlier scope. When the scheduler reports no
 * current scope, nothing is loaded and no further backward run is scheduled, so the chain of
 * back-loads stops there.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;

import java.sql.Timestamp;

/**
 * Backward Load agent slave.
 */
public class WmTrafficAgentBackwardSlave
    extends WmTrafficAgentSlaveBase
{

    public WmTrafficAgentBackwardSlave(WmTrafficAgentDAOFactory factory)
    {
        super(factory);
    }

    /**
     * Agent Activity-specific logic
     * 
     * @throws WmTrafficAgentSchemaModificationException
     */
    protected void doRun()
        throws WmTrafficAgentSchemaModificationException
    {
        // run only when there is a current scope
        if (computeCurrentScope())
        {
            // The next run is scheduled only after the load returns normally. If super.doRun
            // throws, no follow-up backward run is queued.
            super.doRun();
            scheduleNextRun();
        }
    }
    
    /**
     * Returns false only when the scheduler yields null, for example when no remote data exists or
     * the interval reaches the retention point.
     */
    private boolean computeCurrentScope()
    {
        AgentEnv agentEnv = this.getAgentEnv();
        try
        {
            WmTrafficAgentBackwardScheduler activityScheduler = getFactory().getBackwardScheduler();
            Timestamp[] currScope = activityScheduler.getCurrentScope();
            if (currScope == null)
            {
                return false;
            }
            
            // The scheduler's scope is stored in the details in ascending order, so the load sees
            // start before end, and alignment then adjusts it there.
            reorderDtScopeIfNecessary(agentEnv, currScope);
            // report the aligned scope when alignment changed it, otherwise
            // the scope returned by the scheduler
            if (alignDateTimeScope())
            {
                agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.backward_adjustment",
                                                            agentEnv.getActivityDetails().getDataStartTime(),
                                                            agentEnv.getActivityDetails().getDataEndTime()));
            }
            else
            {
                agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.current_scope",
                                                            currScope[0],
                                                            currScope[1]));
            }
        } 
        catch (LocalizedException le)
        {
            agentEnv.error("computeCurrentScope: " + le.getMessage());
            // The key and arguments are kept, so the message stays the same, but the activity is
            // marked as not to be retried.
            throw new AgentNoRetryException(le, le.getKey(), le.getArguments());
        }
        return true;
    }

    /**
     * Makes sure that scope boundaries passed to activity context are properly
     * ordered
     */
    private void reorderDtScopeIfNecessary(AgentEnv agentEnv,
                                           Timestamp[] dateScope)
    {
        int startPtr = 0;
        int endPtr = 1;
        // Backward scopes arrive later-first; for example, [10:00, 09:00] swaps the pointers, so
        // the details get start 09:00 and end 10:00. Equal bounds keep the given order.
        if (dateScope[startPtr].after(dateScope[endPtr]))
        {
            startPtr = 1;
            endPtr = 0;
        }

        agentEnv.getActivityDetails().setDataStartTime(dateScope[startPtr]);
        agentEnv.getActivityDetails().setDataEndTime(dateScope[endPtr]);
    }    
    
    private boolean scheduleNextRun()
    {
        AgentEnv agentEnv = this.getAgentEnv();
        try
        {
            WmTrafficAgentBackwardScheduler activityScheduler = getFactory().getBackwardScheduler();
            // The scheduler returns the next scope even when it chose not to schedule it, so a
            // non-null scope with equal bounds is still logged here.
            Timestamp[] nextScope = activityScheduler.scheduleNextRun();
            if (nextScope == null)
            {
                return false;
            }
            agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.next_scope",
                                                           nextScope[0],
                                                           nextScope[1]));
        } 
        catch (LocalizedException le)
        {
            agentEnv.error("scheduleNextRun: " + le.getMessage());
            throw new AgentNoRetryException(le, le.getKey(), le.getArguments());
        }
        
        return true;
    }
}
