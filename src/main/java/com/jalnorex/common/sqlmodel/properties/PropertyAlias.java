package com.jalnorex.common.sqlmodel.properties;

/**
 * An item that may be referred to by an alias.
 */
public interface PropertyAlias {
	boolean hasAlias();

	/**
	 * Paired with hasAlias, which reports whether an alias is set.
	 */
	String getAlias();
}
