package com.jalnorex.prospect.scheduler.api;

import java.io.Serializable;

/**
 * Pairs a job with one of its task ids; the task id here may differ from the job's own.
 */
public class Task implements Serializable {

	private Job _job = null;
	private int _taskId = 0;
	
	/**
	 * Constructor 
	 * 
	 * @param job
	 * @param taskId
	 */
	public Task(Job job, int taskId) {
		_job = job;
		_taskId = taskId;
	}

	/**
	 * @return Value of job.
	 */
	public Job getJob() {
		return _job;
	}

	/**
	 * @return Value of taskId.
	 */
	public int getTaskId() {
		return _taskId;
	}
	

}
