/*
 * Identifies a field by its entity name and field name, both compared without regard to case for
 * sorting, equality and hashing. The hash is cached in a field and cleared by each name setter, so
 * names must be changed only through those setters. validate checks the entity name before the
 * field name and returns the first problem as a message key, which valid raises as a
 * LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmApiField implements Serializable, Comparable, Cloneable {
	private static final long serialVersionUID = -7441207795547884753L;

	private String fieldName;
	private String entityName;
	/**
	 * Cached hash, where 0 means not yet computed, so a hash that really is 0 is recomputed on
	 * each call.
	 */
	private int hashCode = 0;

	public WmApiField() {
	}

	public WmApiField(WmApiField w) {
		this.fieldName = w.fieldName;
		this.entityName = w.entityName;
	}

	public WmApiField(String entityName, String fieldName) {
		this.entityName = entityName;
		this.fieldName = fieldName;
	}

	/**
	 * Sorts by entity name first and uses the field name only to break ties, both ignoring case;
	 * the names compared must be non-null.
	 */
	public int compareTo(Object o) {
		if (this == o) {
			return 0;
		}

		WmApiField otherKey = (WmApiField) o;
		int result = String.CASE_INSENSITIVE_ORDER.compare(this.entityName, otherKey.entityName);

		if (result == 0) {
			result = String.CASE_INSENSITIVE_ORDER.compare(this.fieldName, otherKey.fieldName);
		}
		return result;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof WmApiField)) {
			WmApiField otherField = (WmApiField) o;

			if ((this.fieldName == null) || (this.entityName == null)) {
				return false;
			}

			if ((this.entityName.equalsIgnoreCase(otherField.entityName))
					&& (this.fieldName.equalsIgnoreCase(otherField.fieldName))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Combines the upper-cased names as 31 * fieldHash + entityHash; with a null field name the
	 * result is just the entity hash.
	 */
	public int hashCode() {
		if (this.hashCode == 0) {
			int hash = 0;
			if (this.fieldName != null) {
				hash = this.fieldName.toUpperCase().hashCode();
			}
			if (this.entityName != null) {
				hash = 31 * hash + this.entityName.toUpperCase().hashCode();
			}
			this.hashCode = hash;
		}
		return this.hashCode;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String newFieldName) {
		this.fieldName = newFieldName;
		this.hashCode = 0;
	}

	public String getEntityName() {
		return this.entityName;
	}

	public void setEntityName(String newEntityName) {
		this.entityName = newEntityName;
		this.hashCode = 0;
	}

	public String toString() {
		StringBuffer msg = new StringBuffer(64);
		msg.append("{");
		msg.append(super.toString());
		msg.append(", _entityName=");
		msg.append(this.entityName == null ? "null" : this.entityName);
		msg.append(", _fieldName=");
		msg.append(this.fieldName == null ? "null" : this.fieldName);

		return msg.toString();
	}

	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if (message != null) {
			throw new LocalizedException(message);
		}
	}

	/**
	 * Check the validity of the field
	 * 
	 * @return LocalizedMessage null if valid or wrong message.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage result = null;
		if (this.entityName == null || entityName.length() == 0)
			result = new LocalizedMessage("mapping.entity.null_name");
		else if (this.fieldName == null || fieldName.length() == 0)
			result = new LocalizedMessage("mapping.field.null_name");
		return result;
	}

	/**
	 * Shallow copy through Object.clone, which also copies the cached hash; that hash stays valid
	 * because the same names are copied.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
