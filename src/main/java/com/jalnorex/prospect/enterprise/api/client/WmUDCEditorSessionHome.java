package com.jalnorex.prospect.enterprise.api.client;

/**
 * Home of the UDC editor session bean; create() returns the remote interface.
 */
public interface WmUDCEditorSessionHome extends javax.ejb.EJBHome {

	/**
	 * The JNDI name the home is bound to.
	 */
	public static final String JNDI_NAME = "WmUDCEditorHome";

	/**
	 * EJB Home Environment
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/WmUDCEditorSession";

	/**
	 * Returns the remote interface; creation failures surface as CreateException, transport
	 * failures as RemoteException.
	 */
	public com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession create()
			throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
