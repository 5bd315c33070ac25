package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the LDAP API session bean; create() returns the remote interface.
 */
public interface WmLdapApiSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmLdapApiHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmLdapApiSession";

	/**
	 * Creates a new remote LDAP API session, or throws CreateException or RemoteException on
	 * failure.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
