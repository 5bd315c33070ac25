/*
 * Same shape as MarshallableReportDefinition, a WmReportDefValue plus its associated UDC fields,
 * but a separate type, so templates go to their own list in MarshallableImportExportDefinition.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo;

import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.Serializable;
import java.util.ArrayList;

public class MarshallableReportTemplate implements Serializable{
	private static final long serialVersionUID = -1035485994527280267L;

	public WmReportDefValue report = null;
	
	/**
	 * Created lazily by addUdc. setAssociatedUdcs may replace it with any list, including null,
	 * and a later addUdc then creates a fresh one.
	 */
	public ArrayList associatedUdcs = null;

	public MarshallableReportTemplate(){
		
	}
	public MarshallableReportTemplate(WmReportDefValue r){
		setReport(r);
	}
	
	public void addUdc(WmModuleVersionUdcField udc){
		if(null == associatedUdcs)
			associatedUdcs = new ArrayList();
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
