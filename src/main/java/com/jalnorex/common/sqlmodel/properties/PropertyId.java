package com.jalnorex.common.sqlmodel.properties;

/**
 * An item with an id unique in this process (see IdHelper).
 */
public interface PropertyId {
	/**
	 * IdHelper.nextId hands out 1 first, so 0 is never one of its ids.
	 */
	int getId();
}
