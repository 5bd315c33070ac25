/*
 * Holds a named placeholder whose form is checked when it is built and which is resolved against a
 * map keyed by its full name.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.TemplatePlaceholder;

import java.util.Map;

public class Placeholder implements TemplatePlaceholder {
	String _name;
	public Placeholder(String name) {
		// Accepts "@", then a letter, then letters, digits 1 to 9 or underscores, so "@id_2"
		// passes while "id" and "@2x" are rejected.
		if (!name.matches("@[A-Za-z][A-Za-z1-9_]*"))
			throw new IllegalArgumentException();
		_name = name;
	}
	public String getName() {
		return _name;
	}

	public Object[] templatePlaceholder(Map values) {
		Object value = values.get(_name);
		if (value == null) {
			return new Object[] { value };
		} else {
			return new Object[] { _name };
		}
	}
}
