/*
 * Home interface whose create() gives clients a WmReportDefinitionSession. The constants hold the
 * component environment and JNDI lookup names.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Defines EJB Home functionality.
 * 
 */
public interface WmReportDefinitionSessionHome extends EJBHome {
   	String COMP_NAME = "java:comp/env/ejb/WmReportDefinitionSession";
	String JNDI_NAME = "WmReportDefinitionHome";
    WmReportDefinitionSession create() throws CreateException, RemoteException;
}
