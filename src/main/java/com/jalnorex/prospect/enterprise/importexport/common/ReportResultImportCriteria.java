/*
 * Import criteria for a report result rather than a definition. The result arrives either as XML
 * bytes or as a File, together with a results name.
 */
package com.jalnorex.prospect.enterprise.importexport.common;

import java.io.File;

public class ReportResultImportCriteria extends ReportImportCriteria {
	private static final long serialVersionUID = -3955081221360003807L;
	private byte[] reportResultXmlBytes;
	private File resultsFile;
	private String reportResultsName;

	public ReportResultImportCriteria(String destFolder, String conflictResMode, String resultsName){
		// Definition bytes are passed as null, so getDefinitionXmlBytes returns null unless it is
		// set later.
		super(null, destFolder, conflictResMode);
		this.setReportResultsName(resultsName);
	}
	
	public String getReportResultsName() {
		return reportResultsName;
	}

	public void setReportResultsName(String reportResultsName) {
		this.reportResultsName = reportResultsName;
	}

	public byte[] getReportResultXmlBytes() {
		return reportResultXmlBytes;
	}

	public void setReportResultXmlBytes(byte[] reportResultXmlBytes) {
		this.reportResultXmlBytes = reportResultXmlBytes;
	}

	public File getFile() {
		return resultsFile;
	}

	/**
	 * Delegates to the File overload; building the File does not check that the path exists.
	 */
	public void setFile(String fileName) {
		File file = new File(fileName);
		this.setFile(file);
	}
	
	public void setFile(File file) {
		this.resultsFile = file;
	}
}
