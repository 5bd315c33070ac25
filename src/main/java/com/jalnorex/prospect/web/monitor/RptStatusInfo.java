/*
 * Holds one report task's status as a read-only record: the task and job ids, report name and
 * type, owner, the job's scheduled start, the task's start and end times, a status word with its
 * message, and the data source name. The constructor fixes every value, and the getters read them
 * back, some under shorter names than their fields.
 */
package com.jalnorex.prospect.web.monitor;

import java.util.Date;

public class RptStatusInfo {
	private int _task_Id;
	private int _job_Id;
    private String _report_Name;
    private String _report_Type;
	private String _owner;
	private Date _job_Scheduled_Start;
	private Date _task_started;
	private Date _task_ended;
	private String _status_Word;
	private String _status_Message;
    private String _datasource_name;

    /**
     * Takes the eleven values by position, so callers must keep this argument order; the Date
     * arguments are stored as the same objects, and null is accepted for any reference.
     */
    public RptStatusInfo(int task_Id,
                           int job_Id,
                           String report_Name,
                           String report_Type,
		                   String owner,			    
                           Date job_Scheduled_Start,
                           Date task_started,
                           Date task_ended,
		                   String status_Word,
		                   String status_Message,
		                   String datasource_name) {
        this._task_Id = task_Id;
        this._job_Id = job_Id;
        this._report_Name = report_Name;
        this._report_Type = report_Type;
        this._owner = owner;
        this._job_Scheduled_Start = job_Scheduled_Start;
        this._task_started = task_started;
        this._task_ended = task_ended;
        this._status_Word = status_Word;
        this._status_Message = status_Message;
        this._datasource_name = datasource_name;
     }
	
    public int getTaskId() {
    	return _task_Id;
    }
	
    public int getJobId() {
    	return _job_Id;
    }
	
	/**
	 * Returns the report name.
	 */
	public String getName() {
		return _report_Name;
	}
	
	/**
	 * Returns the report type.
	 */
	public String getType() {
		return _report_Type;
	}
	
    public String getOwner() {
        return _owner;
    }
    
    /**
     * Returns the job's scheduled start, not the task's actual start time.
     */
    public Date getSchedule() {
    	return _job_Scheduled_Start;
    }
    
    public Date getStarted() {
    	return _task_started;
    }

    public Date getEnded() {
        return _task_ended;
    }
    
    /**
     * Returns the short status word; the longer text comes from getStatusMessage.
     */
    public String getStatus() {
    	return _status_Word;
    }
    
    public String getStatusMessage() {
    	return _status_Message;
    }
    
    public String getDatasourceName() {
    	return _datasource_name;
    }
}
