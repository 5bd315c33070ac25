package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the report file access session bean; create() returns the remote interface.
 */
public interface ReportFileAccessSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "ReportFileAccessHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/ReportFileAccessSession";

	/**
	 * Returns a new remote session. Failures come back as CreateException or RemoteException,
	 * never as a null result.
	 */
	public com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
