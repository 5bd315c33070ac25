package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

/**
 * Home of the view settings session bean; create() returns the remote interface.
 */
public interface WmViewSettingsSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmViewSettingsHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmViewSettingsSession";

	/**
	 * Goes through the EJB container. A failed bean creation is reported as CreateException, and a
	 * transport failure as RemoteException.
	 */
	public com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
