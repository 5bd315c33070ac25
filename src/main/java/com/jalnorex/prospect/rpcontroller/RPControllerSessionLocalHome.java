package com.jalnorex.prospect.rpcontroller;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The interface defines the local home of the report processing controller
 * session, to be used by local clients or other EJBs running in the same container.   
 * This home has no finder methods.
 */
public interface RPControllerSessionLocalHome extends EJBLocalHome {
	/**
	 * The <code>COMP_NAME</code> is the name of RPController session 
	 * local home in EJB component namespace.
	 */
	static final String COMP_NAME = "java:comp/env/ejb/RPControllerSessionLocal";
	/**
	 * The <code>JNDI_NAME</code> is the JNDI name of RPController session 
	 * local home.
	 */
	public static final String JNDI_NAME = "RPControllerLocalHome";
	
	/**
	 * Creates a local report processing controller session.
	 * 
	 * @return				local EJB object for the report processing controller.
	 * @throws CreateException	when the session cannot be created
	 */
	public RPControllerSessionLocal create() throws CreateException;

}
