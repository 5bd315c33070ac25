/*
 * Serializable pairing of a WmReportDefValue with the WmModuleVersionUdcField entries associated
 * with it, built up through addUdc without duplicates.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo;

import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.Serializable;
import java.util.ArrayList;

public class MarshallableReportDefinition implements Serializable{
	private static final long serialVersionUID = -1035485994527280267L;

	public WmReportDefValue report = null;
	
	/**
	 * Stays null until the first addUdc or setAssociatedUdcs call, so getAssociatedUdcs can return
	 * null for a report with no UDCs.
	 */
	public ArrayList associatedUdcs = null;

	public MarshallableReportDefinition(){
		
	}
	public MarshallableReportDefinition(WmReportDefValue r){
		setReport(r);
	}
	
	public void addUdc(WmModuleVersionUdcField udc){
		if(null == associatedUdcs)
			associatedUdcs = new ArrayList();
		// contains relies on WmModuleVersionUdcField's equals, so whether equal copies are dropped
		// depends on that type.
		if(!associatedUdcs.contains(udc))
			associatedUdcs.add(udc);
	}
	
	public WmReportDefValue getReport() {
		return report;
	}

	public void setReport(WmReportDefValue report) {
		this.report = report;
	}

	public ArrayList getAssociatedUdcs() {
		return associatedUdcs;
	}

	public void setAssociatedUdcs(ArrayList associatedUdcs) {
		this.associatedUdcs = associatedUdcs;
	}
}
