/*
 * Local EJB home that creates RemoteReportDownloadSession objects and gives the
 * component-environment and JNDI names it is bound under.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface RemoteReportDownloadSessionLocalHome extends EJBLocalHome {

  public static final String COMP_NAME =
    "java:comp/env/ejb/RemoteReportDownloadSessionLocal"; //NOI18N

  public final static String JNDI_NAME = "RemoteReportDownloadSessionHome";


  public RemoteReportDownloadSession create () throws CreateException;

}
