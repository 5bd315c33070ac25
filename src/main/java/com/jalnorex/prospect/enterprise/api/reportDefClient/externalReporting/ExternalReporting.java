/*
 * Bundles a report name with one settings object per destination (database table, server folder,
 * FTP, e-mail) and the program and property file settings; each settings object carries its own
 * selected flag, so this holder has none.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * The export settings of a scheduled report: where its result goes after the run.
 * Booleans have both get and is readers, as the callers use both.
 */
public class ExternalReporting implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class, instead of the value the runtime would compute.
	 */
	private static final long serialVersionUID = 1L;

	private String reportName;
	/**
	 * Every field stays null until its setter runs, since the no-argument constructor sets
	 * nothing; callers must test for null before asking a settings object for its selected flag.
	 */
	private DatabaseTableExport databaseTableExport;
	private LocalFileExport localFileExport;
	private FTPExport ftpExport;
	private SMTPExport smtpExport;
	private RunTimeAccessor runTimeAccessor;
	private PropertyAccessor propertyAccessor;

	public ExternalReporting() {
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * Getters return the held object itself, not a copy, so changing it changes this
	 * configuration.
	 */
	public DatabaseTableExport getDatabaseTableExport() {
		return databaseTableExport;
	}

	public void setDatabaseTableExport(DatabaseTableExport databaseTableExport) {
		this.databaseTableExport = databaseTableExport;
	}

	public LocalFileExport getLocalFileExport() {
		return localFileExport;
	}

	public void setLocalFileExport(LocalFileExport localFileExport) {
		this.localFileExport = localFileExport;
	}

	public FTPExport getFtpExport() {
		return ftpExport;
	}

	public void setFtpExport(FTPExport ftpExport) {
		this.ftpExport = ftpExport;
	}

	public SMTPExport getSmtpExport() {
		return smtpExport;
	}

	public void setSmtpExport(SMTPExport smtpExport) {
		this.smtpExport = smtpExport;
	}

	public RunTimeAccessor getRunTimeAccessor() {
		return runTimeAccessor;
	}

	public void setRunTimeAccessor(RunTimeAccessor runTimeAccessor) {
		this.runTimeAccessor = runTimeAccessor;
	}

	public PropertyAccessor getPropertyAccessor() {
		return propertyAccessor;
	}

	public void setPropertyAccessor(PropertyAccessor propertyAccessor) {
		this.propertyAccessor = propertyAccessor;
	}

}
