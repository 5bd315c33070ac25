/*
 * Calls the database procedure named in the activity details through a DAO on the local
 * connection, then records the elapsed wall-clock time with setQueryTimes, passing -1 as the
 * second value.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.procedure.DatabaseProcedureAgentDAO;

/**
 * Bean implementation class for Enterprise Bean: DatabaseProcedure
 */
public class DatabaseProcedureAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = 9035733146224604362L;

	public DatabaseProcedureAgentSessionBean()
	{
		super();
	}

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
	    ActivityDetails activityDetails = env.getActivityDetails();
	    env.info("Call Procedure: " + activityDetails.getProcedureName() + "(...)");
	    // There is no finally block, so if runProcedure throws, no query time is recorded.
	    long startTime = System.currentTimeMillis();
		DatabaseProcedureAgentDAO dao = new DatabaseProcedureAgentDAO(env, getLocalConnection());
		dao.runProcedure();
		long queryTime = System.currentTimeMillis() - startTime;
		env.setQueryTimes(queryTime, -1);
	}
}
