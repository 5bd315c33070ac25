package com.jalnorex.prospect.enterprise.agent.api;

/**
 * Local home interface of the traffic data agent session EJB.
 */
public interface TrafficDataAgentSessionLocalHome extends AgentSessionLocalHome {
    /**
     * default name of this EJB that is bound during deployment.
     */
    public static final String JNDI_NAME = "TrafficDataAgentHome";
    /**
     * name of this ejb in the component environment.
     */
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/TrafficDataAgentSessionLocal";

    /**
     * @see javax.ejb.EJBLocalHome#create
     */
    public TrafficDataAgentSessionLocal create() throws javax.ejb.CreateException;
}
