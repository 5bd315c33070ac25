package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the meta data session bean; create() returns the remote interface.
 */
public interface WmMetaDataSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmMetaDataHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmMetaDataSession";

	/**
	 * Creates a new remote meta data session, or throws CreateException or RemoteException on
	 * failure.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmMetaDataSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
