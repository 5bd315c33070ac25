/*
 * Represents a named entity whose identity is its entity name, compared without regard to case.
 * compareTo, equals and hashCode all use only that name, so the vendor name never affects
 * ordering, equality or hash lookups. validate reports a missing or empty name as a message key,
 * and valid turns that message into a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmApiEntity implements Serializable, Comparable {
	private static final long serialVersionUID = -3096913157646624006L;
	protected String entityName = null;
	private String vendorName = null;

	public WmApiEntity() {
	}

	/**
	 * Copies both names from w, which must not be null.
	 */
	public WmApiEntity(WmApiEntity w) {
		this.entityName = w.entityName;
		this.vendorName = w.vendorName;
	}

	public WmApiEntity(String type) {
		this.entityName = type;
	}

	/**
	 * Orders by entity name ignoring case, so "Cell" and "cell" compare as 0; the argument must be
	 * a WmApiEntity and both names non-null, or the cast or comparator throws.
	 */
	public int compareTo(Object o) {
		if (this == o) {
			return 0;
		}

		WmApiEntity otherKey = (WmApiEntity) o;

		return String.CASE_INSENSITIVE_ORDER.compare(this.entityName, otherKey.entityName);
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof WmApiEntity)) {
			WmApiEntity otherField = (WmApiEntity) o;

			if (this.entityName == null) {
				return false;
			}

			if (this.entityName.equalsIgnoreCase(otherField.entityName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-cases the name before hashing so that names equal under equalsIgnoreCase hash alike; a
	 * null name hashes to 0.
	 */
	public int hashCode() {
		int hash = 0;
		if (this.entityName != null) {
			hash = this.entityName.toUpperCase().hashCode();
		}
		return hash;
	}

	public String getEntityName() {
		return this.entityName;
	}

	public void setEntityName(String newEntityName) {
		this.entityName = newEntityName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * Only a null vendor name marks the entity as vendor neutral; an empty string does not.
	 */
	public boolean isVendorNeutral() {
		return vendorName == null;
	}

	public String toString() {
		StringBuffer msg = new StringBuffer("{");
		msg.append(super.toString());
		msg.append(", _entityName=");
		msg.append(this.entityName == null ? "null" : this.entityName);
		msg.append(isVendorNeutral() ? ", vendor neutral" : (", vendor=" + vendorName));

		msg.append("}");
		return msg.toString();
	}

	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if (message != null) {
			throw new LocalizedException(message);
		}
	}

	/**
	 * Check the validity of the entity
	 * 
	 * @return LocalizedMessage null if valid or wrong message.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage result = null;
		if (this.entityName == null || entityName.length() == 0)
			result = new LocalizedMessage("mapping.entity.null_name");
		return result;
	}
}
