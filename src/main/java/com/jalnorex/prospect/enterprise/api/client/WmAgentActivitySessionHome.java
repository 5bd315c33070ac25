package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the agent activity session bean; create() returns the remote interface.
 */
public interface WmAgentActivitySessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmAgentActivityHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmAgentActivitySession";

	/**
	 * Creates a new remote agent activity session, or throws CreateException or RemoteException if
	 * that fails.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmAgentActivitySession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
