package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home for the mapping session bean; create() returns the remote interface.
 */
public interface WmEnterpriseMappingSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name used to bind and the constructor used to get this home
	 * from the EnterpriseServer.
	 */
	public static final String JNDI_NAME = "WmEnterpriseMappingHome";
	
	/**
	 * EJB Home Environment 
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmEnterpriseMappingSession";

	/**
	 * Each call returns a new session reference and can fail with CreateException.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
