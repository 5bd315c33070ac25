/*
 * Keeps an ordered list of aliased items and finds them by alias with a linear scan.
 */
package com.jalnorex.common.sqlmodel.util;

import com.jalnorex.common.sqlmodel.properties.PropertyAlias;

import java.util.Iterator;

public class AliasContainer extends ObjectList {
	public AliasContainer() {
	}
	public void add(Iterator collection) {
		while (collection.hasNext()) {
			PropertyAlias value = (PropertyAlias)collection.next();
			_list.add(value);
		}
	}
	public void add(PropertyAlias value) {
		_list.add(value);
	}
	/**
	 * Returns the first entry, in insertion order, that has an alias equal to name, skipping
	 * entries without one; returns null when none match.
	 */
	public PropertyAlias getAlias(String name) {
		Iterator iter = iterator();
		while (iter.hasNext()) {
			PropertyAlias alias = (PropertyAlias)iter.next();
			if (alias.hasAlias() && alias.getAlias().equals(name)) {
				return alias;
			}
		}
		return null;
	}
	public boolean hasAlias(String name) {
		return getAlias(name) != null;
	}
}
