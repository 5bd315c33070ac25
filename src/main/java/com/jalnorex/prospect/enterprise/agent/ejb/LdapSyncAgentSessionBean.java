/*
 * Performs an LDAP synchronisation through the local connection and records the elapsed time as
 * the query time, passing -1 as the second value.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.ldapsync.LdapSyncManager;

/**
 * Bean implementation class for Enterprise Bean: LdapSync
 */

public class LdapSyncAgentSessionBean extends LocalAgentSessionBean
{

	private static final long serialVersionUID = -4483560223248893811L;
	
	public LdapSyncAgentSessionBean()
	{
		super();
	}

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		long startTime = System.currentTimeMillis();
		try
		{
			LdapSyncManager lsm = new LdapSyncManager(env, getLocalConnection());
			lsm.performSync();
		}
		finally
		{
			// Inside finally, so the duration is recorded even when performSync throws.
			long queryTime = System.currentTimeMillis() - startTime;
			env.setQueryTimes(queryTime, -1);
		}
	}
	
}
