package com.jalnorex.prospect.enterprise.agent.api;

/**
 * The Local Home interface of the sweeper agent session EJB.
 */
public interface SweeperAgentSessionLocalHome extends AgentSessionLocalHome {
    /**
     * default name of this EJB that is bound during deployment.
     */
    public static final String JNDI_NAME = "SweeperAgentHome";
    /**
     * name of this ejb in the component environment.
     */
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/SweeperAgentSessionLocal";

    /**
     * @see javax.ejb.EJBLocalHome#create
     */
    public SweeperAgentSessionLocal create() throws javax.ejb.CreateException;
}
