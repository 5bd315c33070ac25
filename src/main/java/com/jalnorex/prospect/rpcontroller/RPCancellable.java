package com.jalnorex.prospect.rpcontroller;

/**
 * <code>RPCancellable</code> is an interface that marks processors
 * which can be cancelled.
 */
public interface RPCancellable {
	
	/**
	 * Issues a cancellation request to the cancellable processor.
	 */
	public void cancel();
}
