/*
 * Serializable container that gathers report definitions, templates, schedules, folders and report
 * results in separate lists, skipping any element a list already contains.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo;

import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;

import java.io.Serializable;
import java.util.ArrayList;

public class MarshallableImportExportDefinition implements Serializable{
	private static final long serialVersionUID = 4530701371925854997L;
	
	/**
	 * These lists are public and non-final, so code can reach them directly and bypass the
	 * duplicate check in the add methods; the getters return the same live lists, not copies.
	 */
	public ArrayList reportDefinitions = new ArrayList();
	public ArrayList reportTemplates = new ArrayList();
	public ArrayList schedules = new ArrayList();
	public ArrayList folders = new ArrayList();
	public ArrayList reportResults = new ArrayList();
	
	public ArrayList getReportResults() {
		return reportResults;
	}
	/**
	 * Duplicates are judged by equals through contains, a linear scan. MarshallableReportResult,
	 * MarshallableReportDefinition and MarshallableReportTemplate do not override equals, so only
	 * the very same instance is skipped.
	 */
	public void addReportResult(MarshallableReportResult reportResult) {
		if(!reportResults.contains(reportResult))
			reportResults.add(reportResult);
	}
	public void addReportDefinition(MarshallableReportDefinition reportDefinition) {
		if(!reportDefinitions.contains(reportDefinition))
			reportDefinitions.add(reportDefinition);
	}
	public ArrayList getReportTemplates() {
		return reportTemplates;
	}
	public void addReportTemplate(MarshallableReportTemplate reportTemplate) {
		if(!reportTemplates.contains(reportTemplate))
			reportTemplates.add(reportTemplate);
	}
	public ArrayList getReportDefinitions() {
		return reportDefinitions;
	}
	public void addSchedule(WmScheduleValue schedule) {
		if(!schedules.contains(schedule))
			schedules.add(schedule);
	}
	public ArrayList getSchedules() {
		return schedules;
	}
	public void addFolder(Folder folder) {
		if(!folders.contains(folder))
			folders.add(folder);
	}
	public ArrayList getFolders() {
		return folders;
	}
}
