package com.jalnorex.prospect.rpcontroller;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The interface defines the remote home of the report processing controller
 * session. This home has no finder methods.
 */
public interface RPControllerSessionHome extends EJBHome {
	/**
	 * The <code>COMP_NAME</code> is the name of RPController session 
	 * remote home in EJB component namespace.
	 */
	static final String COMP_NAME = "java:comp/env/ejb/RPControllerSession";

	/**
	 * The <code>JNDI_NAME</code> is the JNDI name of RPController session 
	 * remote home.
	 */
	public static final String JNDI_NAME = "RPControllerHome";
	
	/**
	 * Creates a report processing controller session.
	 * 
	 * @return				EJB object for the report processing controller.
	 * @throws CreateException	when the session cannot be created
	 */
	RPControllerSession create() throws CreateException, RemoteException;

}
