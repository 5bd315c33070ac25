/*
 * Serializable record of one job's reported state: string id, type, owner, name, status and status
 * message, a task count, and scheduled, start and end times. The time setters take a
 * java.util.Date and store a DateTime built with DateTime.fromDate. valid wraps validate and turns
 * its message into a LocalizedException, and validate requires only a non-empty job id.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;
import java.util.Date;

/**
 * The status of a job instance, identified by its job id, with its type,
 * owner, name, status, status message, number of tasks and its scheduled,
 * start and end times.
 */
public class JobStatus implements Serializable
{
	static final long serialVersionUID = 1000L;
	
	private String _jobId;
	private String _jobType;
	private String _jobOwner;
	private String _jobName;
	private String _jobStatus;
	private String _jobStatusMessage;
	private DateTime _jobScheduledTime;
	private DateTime _jobStartTime;
	private DateTime _jobEndTime;
	/**
	 * Both constructors set this to 0, so a status that never gets setNumberOfTasks reports zero
	 * tasks.
	 */
	private int _nTasks;

	/**
	 * Leaves the job id null, so valid() throws until setJobId is given a non-empty id.
	 */
	public JobStatus()
	{
		_nTasks = 0;
	}
	
	public JobStatus(String jobId)
	{
		_jobId = jobId;
		_nTasks = 0;
	}

	public void setJobId(String jobId)
	{
		_jobId = jobId;
	}
	
	public String getJobId()
	{
		return _jobId;
	}
		
	public int getNumberOfTasks()
	{
		return _nTasks;
	}
	
	public void setNumberOfTasks(int nTasks)
	{
		_nTasks = nTasks;
	}

	public void setJobOwner(String owner)
	{
		_jobOwner = owner;
	}
	
	public String getJobOwner()
	{
		return _jobOwner;
	}
	
	public void setJobName(String name)
	{
		_jobName = name;
	}
	
	public String getJobName()
	{
		return _jobName;
	}
	
	public void setJobType(String type)
	{
		_jobType = type;
	}
	
	public String getJobType()
	{
		return _jobType;
	}
			
	public void setJobStatus(String status)
	{
		_jobStatus = status;
	}
	
	public String getJobStatus()
	{
		return _jobStatus;
	}
	
	/**
	 * @param jobStatusMessage the jobStatusMessage
	 */
	public void setJobStatusMessage(String jobStatusMessage) {
		this._jobStatusMessage = jobStatusMessage;
	}

	/**
	 * @return the jobStatusMessage
	 */
	public String getJobStatusMessage() {
		return _jobStatusMessage;
	}

	/**
	 * The field is cleared before the conversion, so passing null erases an earlier time instead
	 * of keeping it. The start and end time setters below follow the same pattern.
	 */
	public void setJobScheduledTime(Date time)
	{
		_jobScheduledTime = null;
		if (time != null)
			_jobScheduledTime = DateTime.fromDate(time);
	}
	
	public DateTime getJobScheduledTime()
	{
		return _jobScheduledTime;
	}
	
	public DateTime getJobStartTime()
	{
		return _jobStartTime;
	}
	
	public void setJobStartTime(Date time)
	{
		_jobStartTime = null;
		if (time != null)
			_jobStartTime = DateTime.fromDate(time);
	}
		
	public DateTime getJobEndTime()
	{
		return _jobEndTime;
	}
	
	public void setJobEndTime(Date time)
	{
		_jobEndTime = null;
		if (time != null)
			_jobEndTime = DateTime.fromDate(time);
	}
		
	/**
	 * Never returns false: it either returns true or throws a LocalizedException that carries the
	 * validate message.
	 */
	public boolean valid() throws LocalizedException
	{
		LocalizedMessage invalidMsg = validate();
		if (invalidMsg != null)
			throw new LocalizedException(invalidMsg);
		return true;
	}

	protected LocalizedMessage validate()
	{
		// _jobScheduledTime may be null
		
		if (_jobId == null)
			return new LocalizedMessage("ndk.statusmonitor.invalid_job_id");
		// Runs only after the null check above, because calling length() on a null id would throw.
		// Both cases give the same message key.
		if (_jobId.length() == 0)
			return new LocalizedMessage("ndk.statusmonitor.invalid_job_id");
			
		return null;
	}

}
