/*
 * Collects the outcome of a report export and renders it as a plain-text usage summary. It holds a
 * creation timestamp, optional export content, an error message, the export file path, and counts
 * of definitions, templates, folders, schedules and report results. Callers fill these through
 * setters, then call toString to produce the summary. The class is Serializable, so a filled
 * instance can be passed or stored as a whole.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;
import java.util.Date;

public class ReportUsageExportRS implements Serializable{
	
	/**
	 * A fixed id lets Java serialization match streams written by this class shape.
	 */
	private static final long serialVersionUID = 5764186781416841909L;

	private Date timeStamp = null;
	private String exportContent = null;
	private String error = null;
	/**
	 * -1 marks a count that was never set. toString skips any count that is not above zero, so
	 * unset and zero counts both drop out of the summary.
	 */
	private int noOfDefinitions = -1;
	private int noOfTemplates = -1;
	private int noOfFolders = -1;
	private int noOfSchedules = -1;
	private int noOfReportResults = -1;
	private String exportFilePath = null;
	
	private static final String NEW_LINE = "\n";
	
	public ReportUsageExportRS(){			
		// The timestamp is taken when the object is built and has no setter, so the summary shows
		// the construction time, not the time the export finished.
		timeStamp = new Date();
	}
	
	/**
	 * Success depends only on error being null. Any non-null message, even an empty one, counts as
	 * an error.
	 */
	public boolean isWithoutError(){
		if (null == error) return true;
		else return false;
	}
	
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getNoOfDefinitions() {
		return noOfDefinitions;
	}
	public void setNoOfDefinitions(int noOfDefinitions) {
		this.noOfDefinitions = noOfDefinitions;
	}
	public int getNoOfFolders() {
		return noOfFolders;
	}
	public void setNoOfFolders(int noOfFolders) {
		this.noOfFolders = noOfFolders;
	}
	public int getNoOfSchedules() {
		return noOfSchedules;
	}
	public void setNoOfSchedules(int noOfSchedules) {
		this.noOfSchedules = noOfSchedules;
	}
	public int getNoOfTemplates() {
		return noOfTemplates;
	}
	public void setNoOfTemplates(int noOfTemplates) {
		this.noOfTemplates = noOfTemplates;
	}
	public int getNoOfReportResults() {
		return noOfReportResults;
	}
	public void setNoOfReportResults(int noOfReportResuls) {
		this.noOfReportResults = noOfReportResuls;
	}
	public String getExportContent() {
		return exportContent;
	}

	public void setExportContent(String exportContent) {
		this.exportContent = exportContent;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}
	
	public String toString(){
		StringBuffer usageReport = new StringBuffer();
		usageReport.append(NEW_LINE);
		usageReport.append("Export Usage Report: " + timeStamp);
		usageReport.append(NEW_LINE);
		usageReport.append("-----------------------------------------------");
		usageReport.append(NEW_LINE);
		// The path is appended even when it is unset, so the line then reads "Export Location:
		// null".
		usageReport.append("Export Location: " + getExportFilePath());
		usageReport.append(NEW_LINE);
		usageReport.append(NEW_LINE);
		if (!isWithoutError()) {
			usageReport.append("Error: ");usageReport.append(error);
			usageReport.append(NEW_LINE);
		}
		// For example, with only setNoOfTemplates(3) called, this block and the three other count
		// blocks are skipped, and only "Templates: 3" is printed.
		if (noOfDefinitions > 0){
			usageReport.append("Definitions: ");usageReport.append(noOfDefinitions);
			usageReport.append(NEW_LINE);
		}
		if (noOfTemplates > 0){
			usageReport.append("Templates: ");usageReport.append(noOfTemplates);
			usageReport.append(NEW_LINE);
		}
		if (noOfFolders > 0){
			usageReport.append("Folders: ");usageReport.append(noOfFolders);
			usageReport.append(NEW_LINE);
		}
		if (noOfSchedules > 0){
			usageReport.append("Schedules: ");usageReport.append(noOfSchedules);
			usageReport.append(NEW_LINE);
		}
		if (noOfReportResults > 0){
			usageReport.append("Report Results: ");usageReport.append(noOfReportResults);
			usageReport.append(NEW_LINE);
		}	
		usageReport.append(NEW_LINE);
		return usageReport.toString();
	}

	public String getExportFilePath() {
		return exportFilePath;
	}

	public void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}
}
