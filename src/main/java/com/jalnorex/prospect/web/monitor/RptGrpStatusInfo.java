/*
 * Holds one report group status row as read-only values: the constructor takes all nine columns in
 * a fixed order and the getters return them under shorter names, with no checks or conversion.
 */
package com.jalnorex.prospect.web.monitor;

import java.util.Date;

/**
 * One row of report_group_status_v as DBAccess reads it; RptGrpStatusData turns it into a
 * cached RptGrpStatus.
 */
public class RptGrpStatusInfo {
	private int _job_Id;
	private int _task_No;
	/**
	 * The two Dates are kept by reference, so a caller that changes a Date it passed in or got
	 * back also changes this row.
	 */
	private Date _schedule_Date_Time;
	private Date _job_ended;
	private String _group_Name;
	private String _owner;
	private String _status_Word;
	private String _status_Message;
	private int _job_Type;

	/**
	 * The arguments are positional and several share a type (three ints, four Strings), so
	 * swapping two of them still compiles and goes unnoticed.
	 */
	public RptGrpStatusInfo(int job_Id,
	                        int task_No,
	                        Date schedule_Date_Time,
	                        Date job_ended,
	                        String group_Name,
	                        String owner,
	                        String status_Word,
	                        String status_Message,
	                        int job_Type) {
		this._job_Id = job_Id;
		this._task_No = task_No;
		this._schedule_Date_Time = schedule_Date_Time;
		this._job_ended = job_ended;
		this._group_Name = group_Name;
		this._owner = owner;
		this._status_Word = status_Word;
		this._status_Message = status_Message;
		this._job_Type = job_Type;
	}

	public int getJobId() {
		return _job_Id;
	}

	public int getTaskNo() {
		return _task_No;
	}

	public Date getSchedule() {
		return _schedule_Date_Time;
	}

	public Date getEnded() {
		return _job_ended;
	}

	public String getName() {
		return _group_Name;
	}

	public String getOwner() {
		return _owner;
	}

	public String getStatus() {
		return _status_Word;
	}

	public String getStatusMessage() {
		return _status_Message;
	}

	public int getType() {
		return _job_Type;
	}
}
