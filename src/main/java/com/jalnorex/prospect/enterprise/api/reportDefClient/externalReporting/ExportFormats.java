package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * The file formats an export writes.
 * Booleans have both get and is readers, as the callers use both.
 */
public class ExportFormats implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each format is its own flag, so several formats can be chosen at once, or none.
	 */
	private boolean xml;
	private boolean csv;
	private boolean xls;

	/**
	 * Leaves all three formats off.
	 */
	public ExportFormats() {
	}

	public ExportFormats(boolean xml, boolean csv, boolean xls) {
		this.xml = xml;
		this.csv = csv;
		this.xls = xls;
	}

	public boolean getXml() {
		return xml;
	}

	public boolean isXml() {
		return xml;
	}

	public void setXml(boolean xml) {
		this.xml = xml;
	}

	public boolean getCsv() {
		return csv;
	}

	public boolean isCsv() {
		return csv;
	}

	public void setCsv(boolean csv) {
		this.csv = csv;
	}

	public boolean getXls() {
		return xls;
	}

	public boolean isXls() {
		return xls;
	}

	public void setXls(boolean xls) {
		this.xls = xls;
	}

}
