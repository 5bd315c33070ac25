/*
 * Adapts a Cancelable to WmCancelable by forwarding each call with the job id fixed at
 * construction, so WmCancelable callers reach per-job cancellation.
 */
package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.prospect.enterprise.agent.api.Cancelable;

import java.sql.Statement;

public class Cancelable2WmCancelable implements WmCancelable {
	
	private int _jobId = 0;
	
	private Cancelable _cancelable = null;

	/**
	 * Constructor
	 */
	public Cancelable2WmCancelable(Cancelable cancelable, int jobId) {
		// Null is rejected because every method dereferences the delegate without checking.
		if (cancelable == null) throw new IllegalArgumentException();
		
		_cancelable = cancelable;
		_jobId = jobId;
	}
	
	/**
	 * Check for cancellation.
	 * 
	 */
	public void checkCancellation() {
		_cancelable.checkCancellation(_jobId);
	}
	
	
	/**
	 * Registers a statement to be canceled.
	 */
	public void setStatement(Object key, Statement statement) {
		// The key is ignored; the statement is registered under the job id alone.
		_cancelable.setStatement(_jobId, statement);
	}

	/**
	 * Clears a registered statement.
	 */
	public void clearStatement(Object key) {
		_cancelable.clearStatement(_jobId);
	}
	

}
