package com.jalnorex.prospect.enterprise.api.language;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for LanguageSession, which clients look up by JNDI_NAME.
 */
public interface LanguageSessionHome extends EJBHome {

	/** JNDI Name */
	public static final String JNDI_NAME = "LanguageHome";

	/** Component Env Mapping */
	public static final String COMP_NAME = "java:comp/env/ejb/LanguageSession";

	/**
	 * Create the remote interface
	 * 
	 * @return the remote interface
	 * @throws CreateException
	 * @throws RemoteException
	 */
	public LanguageSession create() throws CreateException, RemoteException;

}
