/*
 * Exception that run in BaseAnalysisModuleSessionBean rethrows for each failure it catches. It is
 * rebuilt from the wrapped exception's cause, key and arguments rather than chaining the wrapper
 * itself.
 */
package com.jalnorex.prospect.enterprise.analysis.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

public class AnalysisModuleLocalizedException extends LocalizedException {
	
	private boolean _canceled = false;
	private boolean _retry = true;

	/**
	 * Only this constructor carries over a canceled flag.
	 */
	public AnalysisModuleLocalizedException(AnalysisModuleLocalDataException ex) {
		super(ex.getCause(), ex.getKey(), ex.getArguments());
		_canceled = ex.isCanceled();
	}
	
	public AnalysisModuleLocalizedException(LocalizedException ex) {
		super(ex.getCause(), ex.getKey(), ex.getArguments());
	}

	public AnalysisModuleLocalizedException(LocalizedRuntimeException ex) {
		super(ex.getCause(), ex.getKey(), ex.getArguments());
	}
	
	public AnalysisModuleLocalizedException(RuntimeException ex) {
		super(ex, "agent.exception.runtime", ex.getMessage());
	}
	
	public boolean isCanceled() {
		return _canceled;
	}


	/**
	 * No code here changes _retry, so this returns true.
	 */
	public boolean retryActivity() {
		return _retry;
	}
}
