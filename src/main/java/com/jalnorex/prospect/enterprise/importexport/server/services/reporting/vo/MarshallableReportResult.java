/*
 * Serializable wrapper holding one WmReportResults so it can be carried in
 * MarshallableImportExportDefinition's result list.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo;

import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;

import java.io.Serializable;

public class MarshallableReportResult implements Serializable{
	private static final long serialVersionUID = -1035485994527280267L;

	/**
	 * Null until set through the constructor or setResult.
	 */
	public WmReportResults result = null;

	public MarshallableReportResult(){
		
	}
	public MarshallableReportResult(WmReportResults r){
		setResult(r);
	}
	
	public WmReportResults getResult() {
		return result;
	}

	public void setResult(WmReportResults r) {
		this.result = r;
	}
}
