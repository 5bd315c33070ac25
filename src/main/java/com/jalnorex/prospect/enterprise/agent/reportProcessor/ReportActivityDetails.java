/*
 * Holds the job id, job type and task id of one report activity, each defaulting to zero; validate
 * reports the first missing value as a message, and valid turns that message into an exception.
 */
package com.jalnorex.prospect.enterprise.agent.reportProcessor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

public class ReportActivityDetails {
    private int _jobId = 0;
    private int _jobType = 0;
    private int _taskId = 0;
    
    public int getJobId() {
        return _jobId;
    }
    
    public void setJobId(int id) {
        _jobId = id;
    }
    
    public int getJobType() {
        return _jobType;
    }
    
    public void setJobType(int jobType) {
        _jobType = jobType;
    }
    
    public int getTaskId() {
        return _taskId;
    }
    
    public void setTaskId(int taskId) {
        _taskId = taskId;
    }
    
    public void valid() throws LocalizedException {
        LocalizedMessage lm = validate();
        if (lm != null) {
            throw new LocalizedException(lm);
        }
    }
    
    /**
     * Checks in the order job id, task id, job type and returns only the first failure, so a fresh
     * object fails on job id. Zero or negative counts as missing, and null means all three are
     * positive.
     */
    public LocalizedMessage validate() {
        if (_jobId <= 0) {
            return new LocalizedMessage("agent.reportprocessor.no_job_id");
        }
        if (_taskId <= 0) {
            return new LocalizedMessage("agent.reportprocessor.no_task_id");
        }
        if (_jobType <= 0) {
            return new LocalizedMessage("agent.reportprocessor.no_job_type");
        }
        return null;
    }
}
