/*
 * A mutable, serializable record of one report task's status, holding job, schedule, timing,
 * status-text and download fields as plain values filled by constructors or setters. Its equality,
 * hash code and text form look only at taskId, so it acts as a keyed entity once that field is set
 * and as an interchangeable blank while it is null. No member checks or converts any value, so
 * every field may be null.
 */
package com.jalnorex.experiment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ReportStatus implements Serializable {
	/**
	 * Sole identity field for equals, hashCode and toString; no constructor sets it, so it stays
	 * null until setTaskId is called.
	 */
	private Long taskId;
	/**
	 * Set by both the full and the single-argument constructor but ignored by equality, so two
	 * records with the same jobId and different taskIds are unequal.
	 */
	private BigDecimal jobId;
	private String reportName;
	private String reportType;
	private String groupName;
	private String owner;
	private String machinename;
	private String spoolFilename;
	private String autopurge;
	private BigDecimal purgeinterval;
	private String retrievemode;
	private String scheduleName;
	/**
	 * The Date fields keep the caller's object itself: the setters and the full constructor store
	 * the reference and the getters hand it back, so changing a returned Date changes this record
	 * too.
	 */
	private Date jobScheduledStart;
	private Date taskStarted;
	private Date taskEnded;
	private String isSuspended;
	private String statusWord;
	private String statusMessage;
	private BigDecimal templateid;
	private String reportkind;
	private BigDecimal reportspecid;
	private String wasDownloaded;
	
	/**
	 * Copies each argument into the field of the same name; taskId is not among them, so records
	 * built here compare equal to one another until setTaskId gives them distinct ids.
	 */
	public ReportStatus(BigDecimal jobId, String reportName,
			String reportType, String groupName, String owner, String machinename,
			String spoolFilename, String autopurge, BigDecimal purgeinterval, String retrievemode, String scheduleName, Date jobScheduledStart,
			 Date taskStarted,  Date taskEnded,  String isSuspended,  String statusWord,  String statusMessage,
			 BigDecimal templateid,  String reportkind,  BigDecimal reportspecid, String wasDownloaded) {
		this.jobId = jobId;
		this.reportName = reportName;
		this.reportType = reportType;
		this.groupName = groupName;
		this.owner = owner;
		this.machinename = machinename;
		this.spoolFilename = spoolFilename;
		this.autopurge = autopurge;
		this.purgeinterval = purgeinterval;
		this.retrievemode = retrievemode;
		this.scheduleName = scheduleName;
		this.jobScheduledStart = jobScheduledStart;
		this.taskStarted = taskStarted;
		this.taskEnded = taskEnded;
		this.isSuspended = isSuspended;
		this.statusWord = statusWord;
		this.statusMessage = statusMessage;
		this.templateid = templateid;
		this.reportkind = reportkind;
		this.reportspecid = reportspecid;
		this.wasDownloaded = wasDownloaded;
		
	}
	
	/**
	 * Leaves every field null, for callers that fill the record through setters.
	 */
	public ReportStatus() {}
	
	/**
	 * Sets only jobId; all other fields, taskId included, stay null.
	 */
	public ReportStatus(BigDecimal jobId) {
		this.jobId = jobId;
	}
	

	public Long getTaskId() {
		return taskId;
	}


	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}


	public BigDecimal getJobId() {
		return jobId;
	}


	public void setJobId(BigDecimal jobId) {
		this.jobId = jobId;
	}


	public String getReportName() {
		return reportName;
	}


	public void setReportName(String reportName) {
		this.reportName = reportName;
	}


	public String getReportType() {
		return reportType;
	}


	public void setReportType(String reportType) {
		this.reportType = reportType;
	}


	public String getGroupName() {
		return groupName;
	}


	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}


	public String getOwner() {
		return owner;
	}


	public void setOwner(String owner) {
		this.owner = owner;
	}


	public String getMachinename() {
		return machinename;
	}


	public void setMachinename(String machinename) {
		this.machinename = machinename;
	}


	public String getSpoolFilename() {
		return spoolFilename;
	}


	public void setSpoolFilename(String spoolFilename) {
		this.spoolFilename = spoolFilename;
	}


	public String getAutopurge() {
		return autopurge;
	}


	public void setAutopurge(String autopurge) {
		this.autopurge = autopurge;
	}


	public BigDecimal getPurgeinterval() {
		return purgeinterval;
	}


	public void setPurgeinterval(BigDecimal purgeinterval) {
		this.purgeinterval = purgeinterval;
	}


	public String getRetrievemode() {
		return retrievemode;
	}


	public void setRetrievemode(String retrievemode) {
		this.retrievemode = retrievemode;
	}


	public String getScheduleName() {
		return scheduleName;
	}


	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}


	public Date getJobScheduledStart() {
		return jobScheduledStart;
	}


	public void setJobScheduledStart(Date jobScheduledStart) {
		this.jobScheduledStart = jobScheduledStart;
	}


	public Date getTaskStarted() {
		return taskStarted;
	}


	public void setTaskStarted(Date taskStarted) {
		this.taskStarted = taskStarted;
	}


	public Date getTaskEnded() {
		return taskEnded;
	}


	public void setTaskEnded(Date taskEnded) {
		this.taskEnded = taskEnded;
	}


	public String getIsSuspended() {
		return isSuspended;
	}


	public void setIsSuspended(String isSuspended) {
		this.isSuspended = isSuspended;
	}


	public String getStatusWord() {
		return statusWord;
	}


	public void setStatusWord(String statusWord) {
		this.statusWord = statusWord;
	}


	public String getStatusMessage() {
		return statusMessage;
	}


	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}


	public BigDecimal getTemplateid() {
		return templateid;
	}


	public void setTemplateid(BigDecimal templateid) {
		this.templateid = templateid;
	}


	public String getReportkind() {
		return reportkind;
	}


	public void setReportkind(String reportkind) {
		this.reportkind = reportkind;
	}


	public BigDecimal getReportspecid() {
		return reportspecid;
	}


	public void setReportspecid(BigDecimal reportspecid) {
		this.reportspecid = reportspecid;
	}
	
	public String getWasDownloaded() {
		return wasDownloaded;
	}


	public void setWasDownloaded(String wasDownloaded) {
		this.wasDownloaded = wasDownloaded;
	}


	/**
	 * Prints only taskId, so two records that differ in every other field render the same text.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("taskId", getTaskId())
            .toString();
    }

    /**
     * instanceof rejects null and unrelated types but accepts subclasses; EqualsBuilder then
     * compares taskId, treating two nulls as equal, so a record built with jobId 5 and one built
     * with jobId 9 are equal while neither has a taskId.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ReportStatus) ) return false;
        ReportStatus castOther = (ReportStatus) other;
        return new EqualsBuilder()
            .append(this.getTaskId(), castOther.getTaskId())
            .isEquals();
    }

    /**
     * Hashes taskId alone, matching equals; every record with a null taskId gets the same hash and
     * is equal to the others, so such records collapse into one entry in a hash set.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getTaskId())
            .toHashCode();
    }
}
