/*
 * Wraps a data source name as a key that sorts, compares and hashes on the name without regard to
 * case, so "Main" and "MAIN" are the same key.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

public class WmDataSourcePk implements Serializable, Comparable {
	private static final long serialVersionUID = -6363759636064748529L;
	private String name = null;

	public WmDataSourcePk() {
	}

	public WmDataSourcePk(String name) {
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Both keys need non-null names, and the cast fails for any other type.
	 */
	public int compareTo(Object o) {
		if (this == o) {
			return 0;
		}

		WmDataSourcePk otherKey = (WmDataSourcePk) o;

		return String.CASE_INSENSITIVE_ORDER.compare(this.name, otherKey.name);
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof WmDataSourcePk)) {
			WmDataSourcePk otherKey = (WmDataSourcePk) o;

			if (this.name == null) {
				return false;
			}

			if (this.name.equalsIgnoreCase(otherKey.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upper-casing before hashing keeps the hash consistent with equalsIgnoreCase; a null name
	 * hashes to 0.
	 */
	public int hashCode() {
		int hash = 0;
		if (this.name != null) {
			hash = this.name.toUpperCase().hashCode();
		}
		return hash;
	}

	public String toString() {
		String msg = "{" + super.toString() + ", _name=" + (this.name == null ? "null" : this.name) + "}";

		return msg;
	}
}
