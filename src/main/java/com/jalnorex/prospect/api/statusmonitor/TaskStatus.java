/*
 * Serializable record of one task's state within a job: task and job ids, type, owner, status and
 * status message, and scheduled, start and end times. Unlike the job record, it has no task count.
 * Each time setter converts a java.util.Date with DateTime.fromDate and clears the field when
 * given null. valid throws a LocalizedException with the validate message, and validate requires
 * both ids to be non-empty.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;
import java.util.Date;

/**
 * The status of a task instance. This entity is responsible for holding
 * information of an executing instance of a task, including the task id,
 * job id, schedule time, start time, end time, and type.
 */
public class TaskStatus implements Serializable
{
	static final long serialVersionUID = 1000L;
	
	private String _taskId;
	private String _jobId;
	private String _taskType;
	private String _taskOwner;
	private String _taskStatus;
	private String _taskStatusMessage;
	private DateTime _taskScheduledTime;
	private DateTime _taskStartTime;
	private DateTime _taskEndTime;
	
	/**
	 * Leaves every field null, so valid() throws invalid_task_id until both ids are set.
	 */
	public TaskStatus()
	{
	}

	public void setJobId(String jobId)
	{
		_jobId = jobId;
	}
	
	public String getJobId()
	{
		return _jobId;
	}
	
	public void setTaskId(String taskId)
	{
		_taskId = taskId;
	}
	
	public String getTaskId()
	{
		return _taskId;
	}
	
	public String getTaskType()
	{
		return _taskType;
	}
	
	public void setTaskType(String taskType)
	{
		_taskType = taskType;
	}
	
	public String getTaskOwner()
	{
		return _taskOwner;
	}
	
	public void setTaskOwner(String owner)
	{
		_taskOwner = owner;
	}
	
	public String getTaskStatus()
	{
		return _taskStatus;
	}
	
	public void setTaskStatus(String status)
	{
		_taskStatus = status;
	}
	
	/**
	 * The field is reset first, so passing null removes a previously stored time. The start and
	 * end time setters behave the same way.
	 */
	public void setTaskScheduledTime(Date time)
	{
		_taskScheduledTime = null;
		if (time != null)
			_taskScheduledTime = DateTime.fromDate(time);
	}
	
	public DateTime getTaskScheduledTime()
	{
		return _taskScheduledTime;
	}
	
	public void setTaskStartTime(Date time)
	{
		_taskStartTime = null;
		if (time != null)
			_taskStartTime = DateTime.fromDate(time);
	}
	
	public DateTime getTaskStartTime()
	{
		return _taskStartTime;
	}
	
	public void setTaskEndTime(Date time)
	{
		_taskEndTime = null;
		if (time != null)
			_taskEndTime = DateTime.fromDate(time);
	}
	
	public DateTime getTaskEndTime()
	{
		return _taskEndTime;
	}
	
	/**
	 * @param taskStatusMessage the taskStatusMessage
	 */
	public void setTaskStatusMessage(String taskStatusMessage) {
		this._taskStatusMessage = taskStatusMessage;
	}

	/**
	 * @return the taskStatusMessage
	 */
	public String getTaskStatusMessage() {
		return _taskStatusMessage;
	}
	
	public boolean valid() throws LocalizedException
	{
		LocalizedMessage invalidMsg = validate();
		if (invalidMsg != null)
			throw new LocalizedException(invalidMsg);
		return true;
	}

	/**
	 * The task id is checked before the job id, so a status missing both reports invalid_task_id.
	 * In each pair, the null check must come before length() to avoid a NullPointerException.
	 */
	protected LocalizedMessage validate()
	{
		if (_taskId == null)
			return new LocalizedMessage("ndk.statusmonitor.invalid_task_id");
		if (_taskId.length() == 0)
			return new LocalizedMessage("ndk.statusmonitor.invalid_task_id");

		if (_jobId == null)
			return new LocalizedMessage("ndk.statusmonitor.invalid_job_id");
		if (_jobId.length() == 0)
			return new LocalizedMessage("ndk.statusmonitor.invalid_job_id");
			
		return null;
	}
}
