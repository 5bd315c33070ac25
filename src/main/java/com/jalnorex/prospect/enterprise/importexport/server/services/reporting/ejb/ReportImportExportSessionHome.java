/*
 * Remote home interface; its create method gives clients a new ReportImportExportSession to call
 * import and export on.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ReportImportExportSessionHome extends EJBHome {
	ReportImportExportSession create() throws CreateException, RemoteException;
}
