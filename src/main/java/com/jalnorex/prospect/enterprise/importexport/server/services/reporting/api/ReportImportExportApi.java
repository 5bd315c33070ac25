/*
 * Remote-facing contract, since every method may throw RemoteException, for exporting and
 * importing report definitions and report results. Export takes ReportExportCriteria and returns a
 * ReportUsageExportRS. Import takes ReportImportCriteria and returns a ReportUsageImportRS.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageExportRS;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageImportRS;
import com.jalnorex.prospect.enterprise.importexport.common.ReportExportCriteria;
import com.jalnorex.prospect.enterprise.importexport.common.ReportImportCriteria;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

public interface ReportImportExportApi {

	public ReportUsageExportRS exportReports(ReportExportCriteria criteria) throws LocalizedException, RemoteException;
	public ReportUsageImportRS importReports(ReportImportCriteria criteria) throws LocalizedException, RemoteException;
	/**
	 * Typed with the base criteria, so a ReportResultImportCriteria carrying result bytes, file
	 * and name can be passed.
	 */
	public ReportUsageImportRS importReportResult(ReportImportCriteria criteria) throws LocalizedException, RemoteException;
	public ReportUsageExportRS exportReportResults(ReportExportCriteria criteria) throws LocalizedException, RemoteException;
	/**
	 * Three overloads take the same XML source as a path string, a File or raw bytes. Each returns
	 * a String and may throw IOException.
	 */
	public String saveXmlFileAsResultsZip(String sourcefile) throws IOException, RemoteException;
	public String saveXmlFileAsResultsZip(File sourcefile) throws IOException, RemoteException;
	public String saveXmlFileAsResultsZip(byte[] reportResultXmlBytes) throws IOException, RemoteException;
}
