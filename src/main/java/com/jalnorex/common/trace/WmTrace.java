package com.jalnorex.common.trace;

/**
 * Receives trace messages: module (or method) name and message text.
 */
public interface WmTrace {

	/**
	 * Trace a message at the given level.
	 */
	public void WMFLAGTRACE(int level, String module, String message);

	/**
	 * Trace a message at the lowest level.
	 */
	public void WMTRACE(String module, String message);
}
