/*
 * Keeps an ordered list of named items, such as a Table's columns, and looks them up by exact,
 * case-sensitive name. add does not check for duplicates, so getName returns the first match, or
 * null if there is none.
 */
package com.jalnorex.common.sqlmodel.util;

import com.jalnorex.common.sqlmodel.properties.PropertyName;

import java.util.Iterator;

public class NameContainer extends ObjectList {
	public NameContainer() {
	}
	public void add(PropertyName value) {
		_list.add(value);
	}
	public PropertyName getName(String name) {
		Iterator iter = iterator();
		while (iter.hasNext()) {
			PropertyName field = (PropertyName)iter.next();
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
	public boolean hasName(String name) {
		return getName(name) != null;
	}
}
