package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the data availability session bean; create() returns the remote interface.
 */
public interface DataAvailabilitySessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "DataAvailabilitySessionHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/DataAvailabilitySession";

	/**
	 * Each call asks the container for a session object; a failed create surfaces as
	 * CreateException and a communication failure as RemoteException.
	 */
	public com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
