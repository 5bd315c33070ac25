/*
 * Wraps a data source name as an identifier whose ordering, equality and hashing all ignore case.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class DataSourceId implements Serializable, Comparable {
	
	private String _name;

	public DataSourceId() {
	}

	public DataSourceId(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	// Comparable
	public int compareTo(Object o) {
		// The cast throws ClassCastException for other types, and a null name on either side makes
		// compareToIgnoreCase throw NullPointerException.
		if (this == o)
			return 0;

		DataSourceId ds = (DataSourceId) o;
		return _name.compareToIgnoreCase(ds._name);
	}

	// Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o instanceof DataSourceId) {
			DataSourceId ds = (DataSourceId) o;
			// An instance with a null name equals only itself.
			if (_name == null)
				return false;
			if (_name.equalsIgnoreCase(ds._name))
				return true;
		}
		return false;
	}

	// Override
	public int hashCode() {
		int hash = 0;
		if (_name != null) {
			// Upper-casing before hashing gives "prod" and "PROD" the same hash, matching equals;
			// a null name hashes to 0.
			hash = _name.toUpperCase().hashCode();
		}
		return hash;
	}

	// Override
	public String toString() {
		return _name;
	}

	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if (message != null)
			throw new LocalizedException(message);
	}

	public LocalizedMessage validate() {
		LocalizedMessage message = null;

		// Null and empty names both fail the check.
		if ((_name == null) || (_name.length() == 0))
			message = new LocalizedMessage("ndk.datasource.null_name");

		return message;
	}
}
