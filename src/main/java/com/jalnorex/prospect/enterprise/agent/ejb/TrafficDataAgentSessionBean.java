/*
 * Runs traffic data processing with both a local and a remote connection and converts failures
 * into the agent framework's exceptions. makeTrafficAgent picks a forward slave, backward slave or
 * master agent from the activity's data time window, and process runs it. Cancellations pass
 * through untouched, while every other runtime failure becomes an AgentNoRetryException, so the
 * framework does not retry it.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgent;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentBackwardSlave;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentDAOFactoryImpl;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentForwardSlave;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentMaster;

import java.sql.Timestamp;

public class TrafficDataAgentSessionBean extends RemoteAgentSessionBean
{
	private static final long serialVersionUID = -3476787711004476058L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		// The agent is built outside the try, so exceptions from building it are not converted.
		WmTrafficAgent agent = makeTrafficAgent(env);

		try
		{
			agent.run();
		}
		catch(AgentNoRetryException e)
		{
			throw e;
		}
		catch(CancellationException e)
		{
			throw e;
		}
		catch(AgentLocalDataException e)
		{
			// A canceled data exception is rethrown as is, so it is reported as a cancellation
			// rather than a failure.
			if(e.isCanceled())
			{
				throw e;
			}
			else
			{
				throw new AgentNoRetryException(e, e.getKey(), e.getArguments());
			}
		}
		catch(AgentRemoteDataException e)
		{
			if(e.isCanceled())
			{
				throw e;
			}
			else
			{
				throw new AgentNoRetryException(e, e.getKey(), e.getArguments());
			}
		}
		catch (LocalizedRuntimeException e)
		{
        	throw new AgentNoRetryException(e, e.getKey(), e.getArguments());
		}
		catch(RuntimeException e)
		{
        	throw new AgentNoRetryException(e, "agent.exception.runtime", e.getMessage());
		}
	}

	/**
	 * @param env
	 * @return
	 */
	private WmTrafficAgent makeTrafficAgent(AgentEnv env)
	{
		WmTrafficAgent agent = null;

        WmTrafficAgentDAOFactoryImpl trafficDaoFactory =
                new WmTrafficAgentDAOFactoryImpl(getLocalConnection(), getRemoteConnection(), env);

        Timestamp from = env.getActivityDetails().getDataStartTime();
        Timestamp to = env.getActivityDetails().getDataEndTime();

        if ( from != null && to != null ) // Both are not null
        {
            // Equal timestamps make before return false and pick the backward slave: 10:00 to
            // 11:00 runs forward, while 11:00 to 10:00 or 10:00 to 10:00 runs backward.
            boolean forward = from.before(to);

            if ( forward )
                agent = new WmTrafficAgentForwardSlave(trafficDaoFactory);
            else
                agent = new WmTrafficAgentBackwardSlave(trafficDaoFactory);
        }
        else // At least one is null
        {
        	// Start as Master

            agent = new WmTrafficAgentMaster(trafficDaoFactory);
        }

        return agent;
	}
}
