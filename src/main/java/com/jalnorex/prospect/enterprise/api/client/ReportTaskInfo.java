/*
 * Describes one report task as a mutable serializable bean: task, job, report and document ids,
 * names, owner, timing, status, spool file, purge and auto-organize settings, plus an optional map
 * of extra properties. Identity is the task id alone: equals, hashCode and compareTo all read only
 * that id, so two infos with the same id but different fields are equal and sort together. Job id,
 * report id and purge interval default to -1 and object fields to null until set. toString
 * delegates to the protected membersAsString, which a subclass can override to add fields.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

public class ReportTaskInfo implements Comparable, Serializable
{
    public ReportTaskInfo(int taskId)
    {
        _taskId = taskId;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object that)
    {
        // Returns true at once for the same reference, skipping the type test.
        if (this == that)
        {
        	return true;
        }
        
        if (that instanceof ReportTaskInfo)
        {
            // Because instanceof accepts subclasses, a subclass instance equals a base instance
            // with the same task id.
            return getTaskId() == ((ReportTaskInfo) that).getTaskId();
        }
        
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     * Based on the task id, to match equals.
     */
    public int hashCode()
    {
    	// The hash is the task id itself, so task 42 hashes to 42, consistent with equals.
    	return getTaskId();
    }

    /**
     * Compares this ReportTaskInfo object with another ReportTaskInfo object by task id.
     *
     * @param obj a ReportTaskInfo object
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     **/
    public int compareTo(Object obj)
    {
        // The unchecked cast throws ClassCastException for other types and NullPointerException
        // for null.
        final ReportTaskInfo rhs = (ReportTaskInfo) obj;
        final int lhsTaskId = getTaskId();
        final int rhsTaskId = rhs.getTaskId();
        // Comparing instead of subtracting avoids overflow: with -2000000000 and 2000000000,
        // subtraction would wrap to 294967296 and wrongly sort the smaller id after the larger.
        return lhsTaskId < rhsTaskId ? -1 : lhsTaskId == rhsTaskId ? 0 : 1;
    }

	public Integer getDocumentId() {
		return _documentId;
	}

	public Date getEnded() {
		return _ended;
	}

	public String getGroupName() {
		return _groupName;
	}

	public int getJobId() {
		return _jobId;
	}

	public String getOwner() {
		return _owner;
	}


	public String getReportName() {
		return _reportName;
	}

	public int getReportId() {
		return _reportId;
	}

	public String getReportType() {
		return _reportType;
	}

	public String getSpoolFileName() {
		return _spoolFileName;
	}

	public Date getStarted() {
		return _started;
	}

	public String getStatusMessage() {
		return _statusMessage;
	}

	public String getStatusWord() {
		return _statusWord;
	}

	public int getTaskId() {
		return _taskId;
	}

	public void setDocumentId(Integer id) {
		_documentId = id;
	}

	public void setEnded(Date date) {
		_ended = date;
	}

	public void setGroupName(String name) {
		_groupName = name;
	}

	public void setJobId(int id) {
		_jobId = id;
	}

	public void setOwner(String owner) {
		_owner = owner;
	}

	public void setReportName(String name) {
		_reportName = name;
	}

	public void setReportId(int id) {
		_reportId = id;
	}

	public void setReportType(String type) {
		_reportType = type;
	}

	public void setSpoolFileName(String fileName) {
		_spoolFileName = fileName;
	}

	public void setStarted(Date date) {
		_started = date;
	}

	public void setStatusMessage(String status) {
		_statusMessage = status;
	}

	public void setStatusWord(String word) {
		_statusWord = word;
	}

	/**
	 * Changing the task id changes equality, hash and order, so an info already stored in a hash
	 * set or sorted collection would be misplaced.
	 */
	public void setTaskId(int id) {
		_taskId = id;
	}

    /**
     * Boxed so that null can mean no document; membersAsString prints it as "null".
     */
    private Integer _documentId = null;
    private int _taskId = -1;
    private int _jobId = -1;
    private String _reportName = null;
    private int _reportId = -1;
    private String _reportType = null;
    private String _entityName = null;
    private String _groupName = null;
    private String _owner = null;
    private Date _started = null;
    private Date _ended = null;
    private String _statusWord = null;
    private String _statusMessage = null;
    private String _spoolFileName = null;
    private String _scenarioName = null;

    public String getEntityName() {
		return _entityName;
	}

	public void setEntityName(String name) {
		_entityName = name;
	}
	
	public boolean isAutoPurge() {
		return _isAutoPurge;
	}

	public void setAutoPurge(boolean autoPurge) {
		_isAutoPurge = autoPurge;
	}

	public String getScenarioName() {
		return _scenarioName;
	}


	public void setScenarioName(String scenarioName) {
		_scenarioName = scenarioName;
	}

	public int getPurgeIntervalDays() {
		return _purgeIntervalDays;
	}

	public void setPurgeIntervalDays(int autoPurgeIntervalDays) {
		_purgeIntervalDays = autoPurgeIntervalDays;
	}

    public String toString()
    {
        return "ReportTaskInfo{" + membersAsString() + "}";        
    }

	public Timestamp getJobTime()
	{
		return _jobTime;
	}

	public void setJobTime(Timestamp jobTime)
	{
		_jobTime = jobTime;
	}

	private Timestamp _jobTime = null;
	private boolean _isAutoPurge = false;
	private int _purgeIntervalDays = -1;

	public String getWebAutoOrganize()
	{
		return _webAutoOrganize;
	}

	public void setWebAutoOrganize(String organize)
	{
		_webAutoOrganize = organize;
	}

	public Integer getWebAutoOrganizeFolderId()
	{
		return _webAutoOrganizeFolderId;
	}

	public void setWebAutoOrganizeFolderId(int folderId)
	{
		// The setter takes an int and boxes it, so after any call the getter never returns null
		// again.
		_webAutoOrganizeFolderId = Integer.valueOf(folderId);
	}


	private String _webAutoOrganize = null;
	private Integer _webAutoOrganizeFolderId = null;
	private Timestamp _dataStart = null;
	private Timestamp _dataEnd = null;
	
	public Object getProperty(Object key)
	{
		// Returns null both when no map has been created and when the key is absent, so
		// hasProperty is needed to tell a missing key apart.
		if ( null == _properties )
		{
			return null;
		}
		return _properties.get(key);
	}


	public void setProperty( Object key, Object value)
	{
		if ( null == _properties )
		{
			// The map is created lazily on the first write, so infos without properties carry none
			// when serialized.
			_properties = new Properties();
		}
		// Properties is a Hashtable, so a null key or value throws NullPointerException.
		_properties.put(key, value);
	}
	
	public boolean hasProperty( Object key )
	{
		if ( null == _properties )
		{
			return false;
		}
		return _properties.containsKey(key);
	}

	private Properties _properties = null;

	protected String membersAsString()
	{
		StringBuffer b = new StringBuffer();
		
		// Lists every field except scenarioName and the property map, in a fixed order.
		b.append("taskId=").append(_taskId)
		 .append(", jobId=").append(_jobId)
		 .append(", entityName=").append(_entityName)
		 .append(", reportName=").append(_reportName)
		 .append(", reportId=").append(_reportId)
		 .append(", reportType=").append(_reportType)
		 .append(", groupName=").append(_groupName)
		 .append(", owner=").append(_owner)
		 .append(", started=").append(_started)
		 .append(", ended=").append(_ended)
		 .append(", jobTime=").append(_jobTime)
		 .append(", statusWord=").append(_statusWord)
		 .append(", statusMessage=").append(_statusMessage)
		 .append(", spoolFileName=").append(_spoolFileName)
		 .append(", isAutoPurge=").append(_isAutoPurge)
		 .append(", purgeIntervalDays=").append(_purgeIntervalDays)
		 .append(", documentId=").append(String.valueOf(_documentId))
		 .append(", webAutoOrganize=").append(_webAutoOrganize)
		 .append(", webAutoOrganizeFolderId=").append(_webAutoOrganizeFolderId)
		 .append(", dataStart=").append(_dataStart)
		 .append(", dataEnd=").append(_dataEnd);

		
		return b.toString();
	}

	public Timestamp getDataEnd()
	{
		return _dataEnd;
	}

	public void setDataEnd(Timestamp end)
	{
		_dataEnd = end;
	}

	public Timestamp getDataStart()
	{
		return _dataStart;
	}

	public void setDataStart(Timestamp start)
	{
		_dataStart = start;
	}

	
}
