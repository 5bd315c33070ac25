package com.jalnorex.common.sqlmodel.util;

/**
 * Hands out ids, unique in this process, to the tables, columns and aliased expressions of the
 * SQL model.
 */
public final class IdHelper {
	private static int _lastId = 0;

	private IdHelper() {
	}

	/**
	 * Synchronized, so two threads never get the same id; the first id is 1.
	 */
	public static synchronized int nextId() {
		return ++_lastId;
	}
}
