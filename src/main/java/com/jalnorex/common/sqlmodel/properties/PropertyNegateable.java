package com.jalnorex.common.sqlmodel.properties;

/**
 * A condition that negates itself in place (IN to NOT IN ...).
 */
public interface PropertyNegateable {
	/**
	 * Changes the object itself; calling it twice restores the original condition.
	 */
	void negate();
}
