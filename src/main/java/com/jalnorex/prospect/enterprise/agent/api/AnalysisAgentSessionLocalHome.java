package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;

public interface AnalysisAgentSessionLocalHome extends AgentSessionLocalHome
{
	/**
	 * The name the home is looked up by, used together with the component reference below.
	 */
	public static final String JNDI_NAME = "AnalysisAgentSessionHome";
	public static final String COMP_NAME = "java:comp/env/ejb/AnalysisAgentSessionLocal";

	/**
	 * Creates a bean
	 * @return The created bean
	 * @exception javax.ejb.CreateException
	 */
	public AnalysisAgentSessionLocal create()
		throws CreateException;
}
