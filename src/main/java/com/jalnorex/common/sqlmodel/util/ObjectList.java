/*
 * Base list for the containers, providing size, iteration and two builders that put a separator
 * between elements to form template arrays.
 */
package com.jalnorex.common.sqlmodel.util;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectList {
	protected ArrayList _list = new ArrayList();
	public ObjectList() {
	}

	protected void addChecked(Object value) {
		if (value != null) {
			_list.add(value);
		}
	}
	public int size() {
		return _list.size();
	}
	public boolean isEmpty() {
		return _list.isEmpty();
	}
	public Iterator iterator() {
		return _list.iterator();
	}
	public Object[] makeTemplate(String separator) {
		int size = _list.size();
		// Sized for size elements plus size-1 separators, so a, b, c gives a, sep, b, sep, c. An
		// empty list gives length -1, so at least one element is required.
		Object[] str = new Object[2 * size - 1];
		int j = 0;
		Iterator iter = _list.iterator();
		while (iter.hasNext()) {
			if (j > 0) {
				str[j++] = separator;
			}
			str[j++] = iter.next();
		}
		return str;
	}
	public Object[] makeTemplate(String separator, Class clazz, boolean isinstances) {
		ArrayList result = new ArrayList();
		Iterator iter = _list.iterator();
		boolean first = true;
		while (iter.hasNext()) {
			if (!first) {
				result.add(separator);
			}
			Object value = iter.next();
			Class clazz1 = value.getClass();
			// Compares exact classes rather than using instanceof: with isinstances true only
			// elements of exactly clazz get parentheses, and with false all other elements do.
			if (clazz1.equals(clazz) == isinstances) {
				result.add("(");
				result.add(value);
				result.add(")");
			} else {
				result.add(value);
			}
			first = false;
		}
		return result.toArray();
	}
}
