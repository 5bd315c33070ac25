/*
 * Describes a vendor on top of WmNamedId and adds only an abbreviation. The vendor id and name
 * accessors delegate to the inherited id and name, so getVendorId and getId read the same value.
 * Equality is left to the superclass.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public final class WmVendorInformation extends WmNamedId
		implements Serializable {
	private static final long serialVersionUID = -8186224159011001463L;
	private String vendorAbbrev;

	public WmVendorInformation() {
		super();
	}

	/**
	 * Delegates entirely to the superclass, so vendorAbbrev never affects equality.
	 */
	public boolean equals(Object other) {
		return (super.equals(other));
	}

	/**
	 * Reads the inherited id and name fields directly; an id of 7, a name of x and no abbreviation
	 * give "Vendor id=[7], name=[x], abbreviation=[null]".
	 */
	public String toString() {
		StringBuffer msg = new StringBuffer("Vendor id=[");
		msg.append(id);
		msg.append("], name=[");
		msg.append(name);
		msg.append("], abbreviation=[");
		msg.append(vendorAbbrev);
		msg.append("]");
		return msg.toString();
	}
	
	public final String getVendorAbbrev() {
		return vendorAbbrev;
	}

	public final void setVendorAbbrev(String vendorAbbrev) {
		this.vendorAbbrev = vendorAbbrev;
	}

	public final int getVendorId() {
		return getId();
	}

	public final void setVendorId(int vendorId) {
		setId(vendorId);
	}

	public final String getVendorName() {
		return getName();
	}

	public final void setVendorName(String vendorName) {
		setName(vendorName);
	}

}
