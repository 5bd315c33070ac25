/*
 * Runs the instance data agent with a DAO factory that holds both the local and the remote
 * connection.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.instance.WmInstanceAgentDAODefaultFactory;
import com.jalnorex.prospect.enterprise.agent.instance.WmInstanceAgentImpl;

public class InstanceDataAgentSessionBean extends RemoteAgentSessionBean
{

	private static final long serialVersionUID = -5094291251668983933L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		// Both connections open lazily on first use and are closed by shutdown in the base class's
		// run.
		WmInstanceAgentImpl agent = new WmInstanceAgentImpl(new WmInstanceAgentDAODefaultFactory(getLocalConnection(), getRemoteConnection()));
		agent.run(env);
	}
}
