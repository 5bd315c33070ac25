package com.jalnorex.prospect.scheduler.api;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Snapshot of one scheduled job's ids and flags; everything but the cached log name is fixed at
 * construction.
 */
public class Job implements Serializable {
	
	private static final long serialVersionUID = 1830586153353202625L;
	
	private int _scheduleId = 0;
	private int _jobId = 0;
	private int _taskId = 0;
	private int _schedFK = 0;
	private int _messageCode = 1;
	private JobType _jobType = null;
	private boolean _cancel = false;
	private String _logFile = null;
		
	/**
	 * Constructor
	 * 
	 */
	public Job(JobType jobType, int scheduleId, int jobId, int taskId, int messageCode, int schedFK, boolean cancel) {
		_jobId = jobId;
		_scheduleId = scheduleId;
		_taskId = taskId;
		_messageCode = messageCode;
		_schedFK = schedFK;
		_jobType = jobType;
		_cancel = cancel;
	}
		
	/**
	 * Retrieves the JobType.
	 * 
	 * @return JobType
	 */
	public JobType getJobType() {
		return _jobType;
	}

	/**
	 * Retrieves the Job ID.
	 * 
	 * @return JobId
	 */
	public int getJobId() {
		return _jobId;
	}
	
	/**
	 * Retrieves the Task ID.
	 * 
	 * @return Task ID
	 */
	public int getTaskId() {
		return _taskId;
	}
	
	/**
	 * Retrieves the initial message code.
	 * 
	 * @return message code
	 */
	public int getMessageCode() {
		return _messageCode;
	}
		
	/**
	 * Returns the status of the cancel flag.
	 * 
	 * @return boolean cancel flag.
	 */
	public boolean getCancel() {
		return _cancel;
	}
	
	/**
	 * Returns whether this is an admin message.
	 * 
	 * @return boolean admin flag.
	 */
	public boolean isAdmin() {
		// Any message code above 1 counts as admin; the default code 1 is a normal job.
		return (_messageCode > 1);
	}
	
	/**
	 * Retrieves the Schedule ID.
	 * 
	 * @return the schedule ID
	 */
	public int getScheduleId() {
		return _scheduleId;
	}
	
	/**
	 * Retrieves the Schedule FK.
	 * 
	 * @return the schedule FK.
	 */
	public int getSchedFK() {
		return _schedFK;
	}

	/**
	 * Returns the log file name for this job.
	 * 
	 * @return the log file path
	 */
	public String getLogName() {
		// Built lazily and cached, so later changes to the system properties do not change the
		// name.
		if (_logFile == null) {
			_logFile = buildLogFileName();
		}
		
		return _logFile;
	}
	
	/**
	 * Help method for building a log file name.
	 * 
	 * @return the canonical path of the log file, or its absolute path if that fails
	 */
	private String buildLogFileName() {
		String dir = System.getProperty("rg.log.dir");
		String sep = System.getProperty("file.separator");
		// Example: job type 3, job 42 gives "wmtm-3-42.log". Needs a non-null job type.
		String fileName = "wmtm-" + _jobType.getJobTypeId() + "-" + _jobId + ".log";
		
		// An empty rg.log.dir is treated the same as an unset one.
		if ((dir == null) || (dir.length() == 0)) {
			String home = System.getProperty("prospectj.home.dir", "");
			// With no home property the path starts at the separator, so it resolves from the
			// filesystem root.
			dir = home + sep + ".." + sep + ".." + sep + "rg" + sep + "log";
		}
		
		File file = new File(dir, fileName);
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			// fall back to the absolute path:
			return file.getAbsolutePath();
		}
	}
	
}
