package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the holiday session bean; create() returns the remote interface.
 */
public interface WmHolidaySessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmHolidayHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmHolidaySession";

	/**
	 * Creates a new remote holiday session, or throws CreateException or RemoteException on
	 * failure.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmHolidaySession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
