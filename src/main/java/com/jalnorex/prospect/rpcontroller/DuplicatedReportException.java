/*
 * Checked exception for a runnable report that already exists. It keeps the key it is given, which
 * getKey returns, and an optional cause that the two-argument constructor leaves null.
 */
package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.exception.WmNestedCheckedException;

public class DuplicatedReportException extends WmNestedCheckedException {
	private static final long serialVersionUID = -5728302401909842994L;
	private RunnableReportPK _key;

	public DuplicatedReportException(String message, RunnableReportPK key) {
		this(message, key, null);
	}

	public DuplicatedReportException(String message, RunnableReportPK key, Throwable cause) {
		super(message, cause);
		_key = key;
	}

	public RunnableReportPK getKey() {
		return _key;
	}

}
