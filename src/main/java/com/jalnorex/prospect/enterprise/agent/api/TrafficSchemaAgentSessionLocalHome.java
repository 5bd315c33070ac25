package com.jalnorex.prospect.enterprise.agent.api;

/**
 * Local home of the traffic schema agent session bean, with its JNDI and component environment
 * names.
 */
public interface TrafficSchemaAgentSessionLocalHome extends AgentSessionLocalHome {
    /**
     * Default JNDI name of this EJB that is bound during deployment.
     */
    public static final String JNDI_NAME = "TrafficSchemaAgentHome";
    /**
     * Name of this ejb in the component environment.
     */
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/TrafficSchemaAgentSessionLocal";

    /**
     * @see javax.ejb.EJBLocalHome#create
     */
    public TrafficSchemaAgentSessionLocal create() throws javax.ejb.CreateException;
}
