package com.jalnorex.common.sqlmodel.properties;

/**
 * A query whose select-list items are found by alias.
 */
public interface Query extends Subquery {
	/**
	 * Finds a select-list item by its alias rather than by its position.
	 */
	PropertyAlias getField(String fieldAlias);
}
