package com.jalnorex.common.sqlmodel.properties;

/**
 * An item looked up by its name.
 */
public interface PropertyName {
	/**
	 * The name is the key by which the item is looked up.
	 */
	String getName();
}
