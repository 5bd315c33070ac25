/*
 * Runs the report export agent on the local connection and reports its elapsed wall-clock time as
 * local query time.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.reportExport.ReportExportAgent;

public class ReportExportAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = -4453561223048891811L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		// Report Agent does not use DW. Simply ignore DW connection set thru env.

		env.getActivityDetails();

		long localAcquireTime = System.currentTimeMillis();

		try
		{
			new ReportExportAgent(env, getLocalConnection()).execute();
		}
		finally
		{
			long localQueryTime = System.currentTimeMillis() - localAcquireTime;
			// Recorded in finally so a failed export still reports how long it ran; -1 fills the
			// remote slot.
			env.setQueryTimes(localQueryTime, -1);
		}
	}
}
