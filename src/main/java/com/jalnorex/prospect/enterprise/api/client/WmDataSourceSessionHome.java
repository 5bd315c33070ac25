package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the data source session bean; create() returns the remote interface.
 */
public interface WmDataSourceSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmDataSourceHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmDataSourceSession";

	/**
	 * Creates a new remote data source session, or throws CreateException or RemoteException on
	 * failure.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
