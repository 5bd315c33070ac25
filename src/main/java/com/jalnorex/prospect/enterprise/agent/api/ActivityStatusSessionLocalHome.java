/*
 * Local EJB home that creates ActivityStatusSession objects and gives the component-environment
 * and JNDI names it is looked up under.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ActivityStatusSessionLocalHome extends EJBLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/ActivityStatusSessionLocal";

  public static final String JNDI_NAME = "ActivityStatusHome";

  public ActivityStatusSession create () throws CreateException;

}
