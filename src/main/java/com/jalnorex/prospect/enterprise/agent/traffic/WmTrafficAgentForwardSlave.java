/*
 * Forward-processing slave that logs the activity's data start and end times, choosing the message
 * by whether alignDateTimeScope() reports an adjustment, and then hands the run to the base
 * class's doRun().
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

public class WmTrafficAgentForwardSlave
    extends WmTrafficAgentSlaveBase
{

    //
    // constructors
    //

    public WmTrafficAgentForwardSlave(WmTrafficAgentDAOFactory factory)
    {
        super(factory);
    }

    //
    // protected methods of WmTrafficAgentSlaveBase
    //

    protected void doRun() throws WmTrafficAgentSchemaModificationException
    {
        AgentEnv agentEnv = getFactory().getEnv();

        if (alignDateTimeScope())
        {
            agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.forward_adjustment", agentEnv.getActivityDetails().getDataStartTime(), agentEnv.getActivityDetails().getDataEndTime()));
        }
        else
        {
            agentEnv.info(WmStringUtil.getLocalizedMessage("agent.traffic.msg.current_scope", agentEnv.getActivityDetails().getDataStartTime(), agentEnv.getActivityDetails().getDataEndTime()));
        }

        // The scope is logged after alignDateTimeScope() has run and before the base run starts.
        super.doRun();
    }

}
