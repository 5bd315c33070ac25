package com.jalnorex.prospect.enterprise.api.myProspectClient;

/**
 * Home of the MyProspect page session bean; create() returns the remote interface.
 */
public interface WmMyProspectPageSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmMyProspectPageHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmMyProspectPageSession";

	/**
	 * As an EJB home create method, it must declare CreateException along with RemoteException.
	 */
	public com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
