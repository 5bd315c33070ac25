/*
 * Local home interface for the report processor agent utility session bean: names its JNDI binding
 * and component-environment reference, and creates session instances.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.EJBLocalHome;

public interface ReportProcessorAgentUtilitySessionLocalHome extends EJBLocalHome
{
	/**
	 * JNDI name of this EJB that is bound during deployment. 
	**/
	public static final String JNDI_NAME = "ReportProcessorAgentUtilitySessionHome";
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/ReportProcessorAgentUtilitySessionLocal";

	public com.jalnorex.prospect.enterprise.agent.api.ReportProcessorAgentUtilitySession create()
			throws javax.ejb.CreateException;
}
