/*
 * Updates the instance schema through the local connection and records the elapsed time as the
 * query time, passing -1 as the second value.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.schema.InstanceSchemaManager;

/**
 * Bean implementation class for Enterprise Bean: InstanceSchema
 */


public class InstanceSchemaAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = 8288433562019102358L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		long startTime = System.currentTimeMillis();
		
		try
		{	
			InstanceSchemaManager ism = new InstanceSchemaManager(env, getLocalConnection());
			ism.updateSchema();
		}
		finally
		{
			// Inside finally, so the time is recorded even when updateSchema throws.
			long queryTime = System.currentTimeMillis() - startTime;
			env.setQueryTimes(queryTime, -1);
		}
	}
}
