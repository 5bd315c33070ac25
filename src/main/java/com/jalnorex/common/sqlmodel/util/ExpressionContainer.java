/*
 * Holds an ordered list of expressions that can be replaced by index, and renders them separated
 * by commas.
 */
package com.jalnorex.common.sqlmodel.util;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;

import java.util.Iterator;

public class ExpressionContainer extends ObjectList implements TemplateStandard {
	public ExpressionContainer() {
	}
	public void add(Iterator collection) {
		while (collection.hasNext()) {
			Expression value = (Expression)collection.next();
			_list.add(value);
		}
	}
	public void add(Expression value) {
		_list.add(value);
	}
	public void set(int index, Expression expr) {
		_list.set(index, expr);
	}
	/**
	 * Inherits makeTemplate's need for at least one element; the elements a, b yield a, ", ", b.
	 */
	public Object[] templateStandard() {
		return makeTemplate(", ");
	}
}
