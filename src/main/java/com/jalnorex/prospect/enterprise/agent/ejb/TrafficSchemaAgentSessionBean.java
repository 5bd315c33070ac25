/*
 * Updates the traffic schema on the local connection and records the elapsed wall-clock time as
 * local query time, with -1 in the remote slot, even when the update fails.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.schema.TrafficSchemaManager;

public class TrafficSchemaAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = 1134507421533949130L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	/**
	 *
	 * @param env
	 */
	public void process(AgentEnv env)
	{
		long localAcquireTime = System.currentTimeMillis();

		try
		{
			new TrafficSchemaManager(env, getLocalConnection()).updateSchema();
		}
		finally
		{
			long localQueryTime = System.currentTimeMillis() - localAcquireTime;
			env.setQueryTimes(localQueryTime, -1);
		}
	}
}
