package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

/**
 * Carries a canceled flag and a retry flag; retry starts true and no constructor changes it.
 */
public class SchedulerLocalizedException extends LocalizedException {

	private boolean _canceled = false;
	
	private boolean _retry = true;
	
	/**
	 * Convenience constructor to handle cancellation.
	 * 
	 * @param e
	 */
	public SchedulerLocalizedException(CancellationException e) {
		// Keeps only the cancellation's key; canceled is true only through this constructor.
		super(e.getKey());
		_canceled = true;
	}

	/**
	 * Copy constructor for convenience.
	 * 
	 * @param e
	 */
	public SchedulerLocalizedException(LocalizedException e) {
		// Copies the cause, key and arguments, so the wrapper reads like the original.
		super(e.getCause(), e.getKey(), e.getArguments());
	}

	/**
	 * Convenience constructor.
	 * 
	 * @param e
	 */
	public SchedulerLocalizedException(LocalizedRuntimeException e) {
		super(e.getCause(), e.getKey(), e.getArguments());
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param e
	 */
	public SchedulerLocalizedException(RuntimeException e) {
		// Wraps any unchecked exception under one fixed key with its message as the argument.
		super(e, "scheduler.exception.runtime", e.getMessage());
	}
	
	/**
	 * Returns the canceled flag. 
	 * 
	 * @return Value of canceled.
	 */
	public boolean isCanceled() {
		return _canceled;
	}
	
	/**
	 * Returns whether the job may be retried.
	 * 
	 * @return Value of retry.
	 */
	public boolean retryJob() {
		return _retry;
	}

}
