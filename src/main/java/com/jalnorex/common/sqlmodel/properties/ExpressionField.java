package com.jalnorex.common.sqlmodel.properties;

/**
 * A column of a table or subquery.
 */
public interface ExpressionField extends ExpressionSimple {
	/**
	 * Same signature as PropertyName.getName, but this interface does not extend it.
	 */
	String getName();
}
