package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * An id with its name, as read from a lookup table by GetNamedIdDAO.
 * Two instances of the same class with the same id are equal.
 */
public class WmNamedId implements Serializable {

	private static final long serialVersionUID = 1L;
	protected int id;
	protected String name;

	public WmNamedId() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean equals(Object other) {
		// Requiring the exact same class means a subclass instance never equals a base instance
		// with the same id. The name never takes part.
		return other != null && other.getClass() == getClass() && ((WmNamedId) other).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return "id=[" + id + "], name=[" + name + "]";
	}
}
