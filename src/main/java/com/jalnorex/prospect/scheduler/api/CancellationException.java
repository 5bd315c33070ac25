/*
 * Signals a canceled scheduler job, always passing the same message key to
 * WmCancellationException.
 */
package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.util.WmCancellationException;

public class CancellationException extends WmCancellationException {

	/**
	 * Constructor.
	 * 
	 */
	public CancellationException() {
    super("scheduler.exception.canceled");
  }

}
