package com.jalnorex.prospect.web.monitor.cache.repository;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One report for an data source.<br/>
 * Provides status information for one single report.
 *
 */
public final class RptStatus implements IFilter, Cloneable {
    /**
     * Type, owner and status are resolved by name through the server's collections and are null
     * when the name is unknown.
     */
    private int _task_Id;
    private int _job_Id;
    private String _report_Name;
    private IType _report_Type;
    private User _owner;
    private Date _job_Scheduled_Start;
    private Date _task_started;
    private Date _task_ended;
    private Status _status_Word;
    private String _status_Message;
    private String _serverName;

    /** is this js authenticated? */
    private boolean _authenticated;

    /**
     * Create a report status.<br/>
     * Report type, owner and status are resolved through the collections of
     * the given server.
     *
     * @param sv server whose collections resolve report type, owner and task status
     * @param task_Id id of the task
     * @param job_Id id of the job
     * @param report_Name whole name of the report
     * @param reportTypeDescription name of the report type
     * @param owner user name of the job
     * @param job_Scheduled_Start start date of the job
     * @param task_started start value of the task
     * @param task_ended end value of the task
     * @param status_Word descriptive String or number
     * @param status_Message status message around report
     * @param datasource_name name of the data source where the report is running
     */
    public RptStatus(Server sv, int task_Id,
        int job_Id, String report_Name, String reportTypeDescription, String owner,
        Date job_Scheduled_Start, Date task_started, Date task_ended,
        String status_Word, String status_Message,
        String datasource_name) {
        _task_Id = task_Id;
        _job_Id = job_Id;
        _report_Name = report_Name;
        // Report types are matched by name, ignoring case.
        _report_Type = sv.getRptTypesCol().lookupByName(reportTypeDescription);
        _owner = sv.getUsers().lookupName(owner);
        _job_Scheduled_Start = job_Scheduled_Start;
        _task_started = task_started;
        _task_ended = task_ended;
        // Report status uses the task status collection, not the job status collection.
        _status_Word = sv.getTaskStatusCol().lookupByName(status_Word);
        _status_Message = status_Message;
        // Needs sv; setServerName dereferences its data source.
        _serverName = setServerName(sv, datasource_name);
    }

    public int getTaskId() {
        return _task_Id;
    }

    public int getJobId() {
        return _job_Id;
    }

    public String getName() {
        return _report_Name;
    }

    public IType getType() {
        return _report_Type;
    }

    public User getOwner() {
        return _owner;
    }

    public Date getSchedule() {
        return _job_Scheduled_Start;
    }

    public String getScheduleString() {
        return getDateString(_job_Scheduled_Start);
    }

    public Date getStarted() {
           return _task_started;
    }
    public String getStartedString() {
        return getDateString(getStarted());
    }

    /**
     * getEnded.
     *
     * @return Date
     */
    public Date getEnded() {
        return _task_ended;
    }

    /**
     * getEndedString.
     *
     * @return String
     */
    public String getEndedString() {
    	return getDateString(_task_ended);
    }

    public Status getStatus() {
        return _status_Word;
    }

    /**
     * Marks the report deleted with a status object outside the task status collection.
     */
    public void setStatus() {
        _status_Word = new Status();
        _status_Word.setName("Deleted");
    }

    public String getStatusMessage() {
        return _status_Message;
    }

    public String getDisabled() {
        // Throws NullPointerException when the status name was not found at construction.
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

    public String getServerName() {
        return _serverName;
    }

    /**
     * Shallow copy; the clone shares the resolved type, owner, status and dates.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Unreachable in practice because the class is Cloneable; a null server would throw in
            // the constructor.
            return new RptStatus(null, _task_Id, _job_Id, _report_Name, _report_Type.getName(),
            		_owner.getName(), _job_Scheduled_Start, _task_started, _task_ended, _status_Word.getName(),
                _status_Message, _serverName);
        }
    }
    
    /**
     * Determines the server name for this instance; enterprise data sources
     * without a data source name get a fixed name.
     * @param sv Server
     * @param datasourceName name of datasource (same as server name)
     * @return String resulting server name
     */
    private String setServerName(Server sv, String datasourceName){
    	// Only an enterprise data source with a null name gets the fixed name; any other name,
    	// including null for non-enterprise sources, passes through.
    	if (sv.getDataSource().isEnterprise() && datasourceName == null){
    		return "Web E2E Server";
    	} 
    	return datasourceName;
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
     * Formats with a new SimpleDateFormat per call; null in gives null out.
     */
    public String getDateString(Date date){
    	if (date == null) {return null;}

 	   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	   return df.format(date);
    }
}
