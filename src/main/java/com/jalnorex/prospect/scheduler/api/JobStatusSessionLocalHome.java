/*
 * Local home that creates JobStatusSession beans, looked up under the JNDI_NAME constant.
 */
package com.jalnorex.prospect.scheduler.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface JobStatusSessionLocalHome extends EJBLocalHome {

  public static final String JNDI_NAME = "JobStatusHome";

  public JobStatusSession create () throws CreateException;

}
