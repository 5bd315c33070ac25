package com.jalnorex.prospect.scheduler.api;

/**
 * Callbacks a running job uses to report its final state and its messages, all keyed by job id.
 */
public interface JobStatus {

	/**
	 * Sets the status of a job to "Completed"
	 * 
	 * @param jobId
	 */
	public void jobCompleted(int jobId);
	
	/**
	 * Sets the status of job to "Failed".
	 * 
	 * @param jobId
	 * @param message
	 */
	public void jobFailed(int jobId, String message);
	
	/**
	 * Sets the status of a job to "Canceled"
	 * 
	 * @param jobId
	 * @param message
	 */
	public void jobCanceled(int jobId, String message);
	
	/**
	 * Sets an error message.
	 * 
	 * @param jobId
	 * @param message either a String message or a LocalizedException.
	 */
	public void error(int jobId, Object message);
	
	/**
	 * Sets a fatal message.
	 * 
	 * @param jobId
	 * @param message either a String message or a LocalizedException.
	 */
	public void fatal(int jobId, Object message);
	
	/**
	 * Sets an info message.
	 * 
	 * @param jobId
	 * @param message either a String message or a LocalizedException.
	 */
	public void info(int jobId, Object message);
	
	/**
	 * Sets a warning message.
	 * 
	 * @param jobId
	 * @param message either a String message or a LocalizedException.
	 */
	public void warn(int jobId, Object message);
	
}
