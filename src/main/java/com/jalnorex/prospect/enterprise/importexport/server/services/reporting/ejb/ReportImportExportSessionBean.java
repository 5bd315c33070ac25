/*
 * Session bean that serves report import, export and result-zip requests by handing each call to a
 * fresh ReportImportExportApiImpl. Around each call it maps failures. A SecurityException becomes
 * a LocalizedException with the invalid username/password key. A caught LocalizedException is
 * logged and rethrown. A RemoteException or IOException is logged and wrapped in an EJBException.
 * Several of these paths also mark the container transaction rollback-only through the session
 * context, which the container supplies in setSessionContext.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageExportRS;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageImportRS;
import com.jalnorex.prospect.enterprise.importexport.common.ReportExportCriteria;
import com.jalnorex.prospect.enterprise.importexport.common.ReportImportCriteria;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.ReportImportExportApi;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.impl.ReportImportExportApiImpl;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public class ReportImportExportSessionBean implements SessionBean {

	private static final long serialVersionUID = 2218570687621551253L;

	/**
	 * Supplied by the container and used only to mark the current transaction rollback-only.
	 */
	private SessionContext context;

	private Logger log = LogHelper.getLogger(getClass());

	public ReportImportExportSessionBean() {
	}

	/**
	 * The bean holds nothing beyond the context and logger, so the lifecycle callbacks have
	 * nothing to do.
	 */
	public void ejbActivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext context) throws EJBException {
		this.context = context;
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public ReportUsageExportRS exportReports(ReportExportCriteria exportParams) throws LocalizedException {
		try {
			// A new worker per call means no state carries over between requests.
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.exportReports(exportParams);
		} catch (SecurityException se) {
			context.setRollbackOnly();
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (LocalizedException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw ex;
		} catch (RemoteException ex) {
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	public ReportUsageImportRS importReports(ReportImportCriteria importParams) throws LocalizedException {
		ReportUsageImportRS usageReport = null;
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			usageReport = beanWorker.importReports(importParams);
			// A report with errors is still returned to the caller, but the transaction is marked
			// rollback-only so the container rolls it back.
			if (usageReport.hasError()) {
				context.setRollbackOnly();
			}
			return usageReport;
		} catch (SecurityException se) {
			context.setRollbackOnly();
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (LocalizedException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw ex;
		} catch (RemoteException ex) {
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	public ReportUsageImportRS importReportResult(ReportImportCriteria importParams) throws LocalizedException {
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.importReportResult(importParams);
		} catch (SecurityException se) {
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (LocalizedException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw ex;
		} catch (RemoteException ex) {
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	/**
	 * Same error mapping as exportReports, delegating to the worker's result export instead.
	 */
	public ReportUsageExportRS exportReportResults(ReportExportCriteria exportParams) throws LocalizedException {
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.exportReportResults(exportParams);
		} catch (SecurityException se) {
			context.setRollbackOnly();
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (LocalizedException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw ex;
		} catch (RemoteException ex) {
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	/**
	 * The three saveXmlFileAsResultsZip overloads differ only in how the XML is passed (File, path
	 * string or bytes); each returns the worker's String result.
	 */
	public String saveXmlFileAsResultsZip(File xmlFile) throws LocalizedException {
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.saveXmlFileAsResultsZip(xmlFile);
		} catch (SecurityException se) {
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (IOException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	public String saveXmlFileAsResultsZip(String xmlFilePath) throws LocalizedException {
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.saveXmlFileAsResultsZip(xmlFilePath);
		} catch (SecurityException se) {
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (IOException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}

	public String saveXmlFileAsResultsZip(byte[] xmlFileBytes) throws LocalizedException {
		try {
			ReportImportExportApi beanWorker = new ReportImportExportApiImpl();
			return beanWorker.saveXmlFileAsResultsZip(xmlFileBytes);
		} catch (SecurityException se) {
			throw new LocalizedException("import.export.invalid.username.password.error");
		} catch (IOException ex) {
			context.setRollbackOnly();
			log.error(ex.getMessage(), ex);
			throw new EJBException(ex.getMessage(), ex);
		}
	}
}
