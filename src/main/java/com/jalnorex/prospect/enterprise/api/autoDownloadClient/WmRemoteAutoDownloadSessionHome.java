package com.jalnorex.prospect.enterprise.api.autoDownloadClient;

/**
 * Home of the remote auto-download session bean; create() returns the remote interface.
 */
public interface WmRemoteAutoDownloadSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmRemoteAutoDownloadHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmRemoteAutoDownloadSession";

	/**
	 * Creation failures come as CreateException and communication failures as RemoteException, so
	 * callers must handle both.
	 */
	public com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
