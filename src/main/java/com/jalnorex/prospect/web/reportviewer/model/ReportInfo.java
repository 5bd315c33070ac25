/*
 * Carries report-level metadata: name, description, type, an enterprise flag, and lists of header
 * and footer lines.
 */
package com.jalnorex.prospect.web.reportviewer.model;

import com.jalnorex.prospect.web.reportviewer.helper.ReportType;

import java.util.ArrayList;
import java.util.List;

public class ReportInfo {
	private boolean _enterprise;
	private String _reportName;
	private String _reportDesc;
	private ReportType _reportType;	

	private List _headerList;
	private List _footerList;
	
	public ReportInfo() {
		
	}

	public boolean isEnterprise() {
		return _enterprise;
	}

	public void setEnterprise(boolean b) {
		_enterprise = b;
	}

	public String getReportName() {
		return _reportName;
	}

	public void setReportName(String string) {
		_reportName = string;
	}

	public String getReportDesc() {
		return _reportDesc;
	}

	public void setReportDesc(String string) {
		_reportDesc = string;
	}

	public ReportType getReportType() {
		return _reportType;
	}

	public void setReportType(ReportType type) {
		_reportType = type;
	}

	/**
	 * The list is created on the first call even when the value is null or empty and so skipped;
	 * before any call getHeaderList returns null.
	 */
	public void addHeader(String value) {
		if( _headerList == null)
			_headerList = new ArrayList();
		if( value != null && value.length() > 0)
			_headerList.add(value);
	}
	
	/**
	 * Same rule as addHeader: the list is created lazily, and null or empty values are dropped.
	 */
	public void addFooter(String value) {
		if( _footerList == null)
			_footerList = new ArrayList();
		if( value != null && value.length() > 0)
			_footerList.add(value);
		
	}
	
	public List getHeaderList() {
		return _headerList;
	}
	
	public List getFooterList() {
		return _footerList;
	}
	

}
