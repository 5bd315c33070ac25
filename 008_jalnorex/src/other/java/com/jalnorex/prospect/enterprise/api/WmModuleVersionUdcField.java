/*
 * Holds the extra attributes of a module-version field: a UDC source, a calc source, data source
 * names, an owner, validity and complexity flags, a modification time, and an SBH definition name
 * and rate. Both source setters also push any non-blank text into the inherited source through
 * setSource, so whichever non-blank setter runs last decides the inherited value. The copy
 * constructor lets the superclass copy its own state first, then copies every local field.
 * validate adds a technology check that runs only after the superclass check has passed.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

import java.util.Date;

public class WmModuleVersionUdcField extends WmModuleVersionField {
	private static final long serialVersionUID = 6265822037881760226L;
	private String udcSource;
	private String calcSource;
	private String dataSourceName;
	private String originalDataSourceName;
	private String owner;
	private boolean valid;
	private boolean complex;
	/**
	 * The copy constructor copies only this reference, so a copy and its original share one Date
	 * instance, and changing it through either one affects both.
	 */
	private Date modificationTime;
	private String sbhDefinitionName;
	private String sbhRate;

	public WmModuleVersionUdcField() {
	}

	/**
	 * super(other) copies the inherited state before the local fields are assigned, and every
	 * local field is copied by plain assignment.
	 */
	public WmModuleVersionUdcField(WmModuleVersionUdcField other) {
		super(other);
		udcSource = other.udcSource;
		calcSource = other.calcSource;
		dataSourceName = other.dataSourceName;
		originalDataSourceName = other.originalDataSourceName;
		owner = other.owner;
		valid = other.valid;
		complex = other.complex;
		modificationTime = other.modificationTime;
		sbhDefinitionName = other.sbhDefinitionName;
	    sbhRate = other.sbhRate;
	}

	public String getUdcSource() {
		return udcSource;
	}

	public void setUdcSource(String newUdcSource) {
		udcSource = newUdcSource;
		// A null, empty or whitespace-only value such as "  " is stored locally but leaves the
		// inherited source as it was, so blanking udcSource never clears the inherited source.
		if (udcSource != null && !udcSource.trim().equals("")) {
			setSource(udcSource);
		}
	}

	public String getCalcSource() {
		return calcSource;
	}

	public void setCalcSource(String newCalcSource) {
		calcSource = newCalcSource;
		// Uses the same blank rule as setUdcSource and writes to the same inherited source, so
		// setUdcSource("a") followed by setCalcSource("b") leaves the inherited source as "b".
		if (calcSource != null && !calcSource.trim().equals("")) {
			setSource(calcSource);
		}
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String newDataSourceName) {
		dataSourceName = newDataSourceName;
	}

	public String getOriginalDataSourceName() {
		return originalDataSourceName;
	}

	public void setOriginalDataSourceName(String newDataSourceName) {
		originalDataSourceName = newDataSourceName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String newOwner) {
		owner = newOwner;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean newValid) {
		valid = newValid;
	}

	public boolean isComplex() {
		return complex;
	}

	public void setComplex(boolean newComplex) {
		complex = newComplex;
	}

	public Date getModificationTime() {
		return modificationTime;
	}

	public void setModificationTime(Date newModificationTime) {
		modificationTime = newModificationTime;
	}

	public void setSbhDefinitionName(String sbhDefinitionName) {
		this.sbhDefinitionName = sbhDefinitionName;
	}

	public String getSbhDefinitionName() {
		return sbhDefinitionName;
	}
	
	public void setSbhRate(String sbhRate) {
		this.sbhRate = sbhRate;
	}

	public String getSbhRate() {
		return sbhRate;
	}

	/**
	 * Wraps the superclass text in braces and appends each local field; a null value prints as
	 * "null", either through the ternary or through StringBuffer's own handling of null.
	 */
	public String toString() {
		StringBuffer msg = new StringBuffer("{");
		msg.append(super.toString());
		msg.append(", _udcSource=");
		msg.append((udcSource == null ? "null" : udcSource.toString()));
		msg.append(", _calcSource=");
		msg.append((calcSource == null ? "null" : calcSource));
		msg.append(", _dataSourceName=");
		msg.append((dataSourceName == null ? "null" : dataSourceName));
		msg.append(", _originalDataSourceName=");
		msg.append((originalDataSourceName == null ? "null" : originalDataSourceName));
		msg.append(", _owner=");
		msg.append((owner == null ? "null" : owner));
		msg.append(", _valid=");
		msg.append(valid);
		msg.append(", _complex=");
		msg.append(complex);
		msg.append(", _modificationTime=");
		msg.append((modificationTime == null ? "null" : modificationTime.toString()));
		msg.append(", _sbhDefinitionName=");
		msg.append(sbhDefinitionName);
		msg.append(", _sbhRate=");
		msg.append(sbhRate);
		msg.append("}");
		return msg.toString();
	}

	/**
	 * Returns null when the field is valid and otherwise returns the first problem found; any
	 * message from the superclass wins.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage result = super.validate();
		if (result == null) {
			// Only a null or zero-length technology types array fails here, and the entity name
			// and field name are passed as the message arguments.
			if (getTechnologyTypes() == null || getTechnologyTypes().length == 0) {
				result = new LocalizedMessage("mapping.udcfield.null_technology", getEntityName(), getFieldName());
			}
		}
		return result;
	}
}
