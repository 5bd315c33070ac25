package com.jalnorex.prospect.web.monitor.cache.repository;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One report group for a data source.<br/>
 * Provides status information for one report group.
 *
 */
public final class RptGrpStatus implements IFilter, Cloneable {
    /**
     * Owner, status and job type are resolved once at construction and may be null when the lookup
     * finds no match.
     */
    private int _job_Id;
    private int _task_No;
    private Date _schedule_Date_Time;
    private Date _job_ended;
    private String _group_Name;
    private User _owner;
    private Status _status_Word;
    private String _status_Message;
    private IType _job_Type;

    /** is this js authenticated? */
    private boolean _authenticated;

    /**
     * Create a report job status.
     *
     * @param sv server whose collections resolve the owner, job status and job type
     * @param job_Id id of the job
     * @param task_No number of the task
     * @param schedule_Date_Time scheduled date time value
     * @param job_ended end value of the job
     * @param group_Name whole name of the job group
     * @param owner user name of the job
     * @param status_Word descriptive String or number
     * @param status_Message status message around job
     * @param job_Type descriptive number for the job type
     */
    public RptGrpStatus(Server sv, int job_Id,
        int task_No, Date schedule_Date_Time, Date job_ended, String group_Name,
        String owner, String status_Word, String status_Message,
        int job_Type) {
        _job_Id = job_Id;
        _task_No = task_No;
        _schedule_Date_Time = schedule_Date_Time;
        _job_ended = job_ended;
        _group_Name = group_Name;
        // sv must not be null here; a null sv throws NullPointerException.
        _owner = sv.getUsers().lookupName(owner);
        _status_Word = sv.getJobStatusCol().lookupByName(status_Word);
        _status_Message = status_Message;
        _job_Type = sv.getJobTypesCol().lookupById(job_Type);
    }


    public int getJobId() {
        return _job_Id;
    }

    public int getTaskNo() {
        return _task_No;
    }

    public String getName() {
        return _group_Name;
    }

    public IType getType() {
        return _job_Type;
    }

    public User getOwner() {
        return _owner;
    }

    public Date getSchedule() {
        return _schedule_Date_Time;
    }

    public String getScheduleString() {
        return getDateString(_schedule_Date_Time);
    }

    /**
     * getEnded.
     *
     * @return Date 
     */
    public Date getEnded() {
        return _job_ended;
    }

    /**
     * getEndedString.
     *
     * @return String 
     */
    public String getEndedString() {
        return getDateString(_job_ended);
    }

    public Status getStatus() {
        return _status_Word;
    }

    /**
     * Replaces the status with a new "Deleted" one that is not an entry of the job status
     * collection.
     */
    public void setStatus() {
        _status_Word = new Status();
        _status_Word.setName("Deleted");
    }

    public String getStatusMessage() {
        return _status_Message;
    }

    public String getDisabled() {
        // Throws NullPointerException when the status lookup in the constructor found no match.
        if ("Deleted".equals(_status_Word.getName())) {
            return "disabled";
        } else {
            return "";
        }
    }

    public String getTdColor() {
        if ("Deleted".equals(_status_Word.getName())) {
            return "#CCCCCC";
        } else {
            return "#FFFFFF";
        }
    }

    /**
     * Shallow copy: the clone shares owner, status, type and date objects with this instance.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Only reached if cloning fails, which Cloneable rules out; passing a null server here
            // would throw.
            return new RptGrpStatus(null, _job_Id, _task_No, _schedule_Date_Time, _job_ended, _group_Name,
                _owner.getName(), _status_Word.getName(), _status_Message, _job_Type.getId());
        }
    }

    /**
     * Returns the _authenticated.
     * @return boolean
     */
    public boolean isAuthenticated() {
        return _authenticated;
    }

    /**
     * Sets the _authenticated.
     * @param authenticated The authenticated to set
     */
    public void setAuthenticated(boolean authenticated) {
        _authenticated = authenticated;
    }


    /**
     * A new SimpleDateFormat per call, since that class is not thread-safe. A null date gives
     * null, not an empty string.
     */
    public String getDateString(Date date){
    	if (date == null) {return null;}

 	   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   return df.format(date);
    }
}
