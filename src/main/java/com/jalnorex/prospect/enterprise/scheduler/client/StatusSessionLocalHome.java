/*
 * A local EJB home whose create() yields a StatusSessionLocal, with its component-environment and
 * JNDI lookup names.
 */
package com.jalnorex.prospect.enterprise.scheduler.client;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of the status session bean.
 */
public interface StatusSessionLocalHome extends EJBLocalHome
{
public final static String COMP_NAME = "java:comp/env/ejb/StatusSessionLocal";
public final static String JNDI_NAME = "StatusSessionHome";
public StatusSessionLocal create() throws CreateException;
}
