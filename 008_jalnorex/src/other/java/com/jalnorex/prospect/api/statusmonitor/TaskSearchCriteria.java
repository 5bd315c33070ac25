package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;

/**
 * The TaskSearchCriteria struct holds search criteria for searching over Task objects.
 */
public class TaskSearchCriteria extends SearchCriteria {
    
    /**
     * Fixed serialization id; a change breaks reading instances written under the old id.
     */
    static final long serialVersionUID = 1000L;
    
    /**
     * Null is allowed and means task id is not searched on; validate skips null criteria.
     */
    public void setTaskIdCriteria(IntegerSearchCriteria criteria) {
        _taskIdCriteria = criteria;
    }
    
    /**
     * (o) TaskId - search for task id value.
     * @return criteria The current criteria;
     */
    public IntegerSearchCriteria getTaskIdCriteria() {
        return _taskIdCriteria;
    }
    
    public void setJobIdCriteria(IntegerSearchCriteria criteria) {
        _jobIdCriteria = criteria;
    }
    
    /**
     * (o) JobID - search for job id value
     * @return criteria The current criteria;
     */
    public IntegerSearchCriteria getJobIdCriteria() {
        return _jobIdCriteria;
    }
    
    public void setOwnerNameCriteria(StringSetSearchCriteria criteria) {
        _ownerNameCriteria = criteria;
    }
    
    /**
     * (o) OwnerName - search for owner name.
     * @return criteria The current criteria;
     */
    public StringSetSearchCriteria getOwnerNameCriteria() {
        return _ownerNameCriteria;
    }
    
    public void setTaskTypeCriteria(StringSetSearchCriteria criteria) {
        _taskTypeCriteria = criteria;
    }
    
    /**
     * (o) TaskType - search for task type name.
     * @return criteria The current criteria;
     */
    public StringSetSearchCriteria getTaskTypeCriteria() {
        return _taskTypeCriteria;
    }
    
    public void setTaskScheduledTimeCriteria(TimeSearchCriteria criteria) {
        _taskSchedTimeCriteria = criteria;
    }
    
    /**
     * (o) TaskSchedTime - search for task scheduled execution time
     * @return criteria The current criteria;
     */
    public TimeSearchCriteria getTaskScheduledTimeCriteria() {
        return _taskSchedTimeCriteria;
    }
    
    public void setTaskStartTimeCriteria(TimeSearchCriteria criteria) {
        _taskStartTimeCriteria = criteria;
    }
    
    /**
     * (o) TaskStartTime - search for task start time
     * @return criteria The current criteria;
     */
    public TimeSearchCriteria getTaskStartTimeCriteria() {
        return _taskStartTimeCriteria;
    }
    
    public void setTaskEndTimeCriteria(TimeSearchCriteria criteria) {
        _taskEndTimeCriteria = criteria;
    }
    
    /**
     * (o) TaskEndTime - search for task end time
     * @return criteria The current criteria;
     */
    public TimeSearchCriteria getTaskEndTimeCriteria() {
        return _taskEndTimeCriteria;
    }

	/**
     * Checks that values of this search criteria are valid.  If they are not
     * an error message is returned.
     * @return The error message or null if search criteria values are valid.
     */
    public LocalizedMessage validate() {
        // The base class checks run first, and their error takes precedence over any field error.
        LocalizedMessage lm = super.validate();
        if (lm != null) {
            return lm;
        }
        
        // Each non-null criterion is checked in a fixed order, and the first error found is
        // returned, so only one message comes back even when several fields are invalid.
        if (_taskTypeCriteria != null) {
            lm = _taskTypeCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        // This field has no setter or getter here, so it stays null and this check is skipped
        // unless it is set elsewhere in this class.
        if (_taskStatusCriteria != null) {
            lm = _taskStatusCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        if (_ownerNameCriteria != null) {
            lm = _ownerNameCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        if (_taskSchedTimeCriteria != null) {
            lm = _taskSchedTimeCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        if (_taskStartTimeCriteria != null) {
            lm = _taskStartTimeCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        // The id criteria on task and job are not validated here; only the base class checks, the
        // string-set criteria and the time criteria are.
        if (_taskEndTimeCriteria != null) {
            lm = _taskEndTimeCriteria.validate();
            if (lm != null) {
                return lm;
            }
        }
        
        // Reached only when every check passed, so this always returns null.
        return lm;
    }
    
    /**
     * Every criterion is optional: a null field adds no condition and is skipped by validate.
     */
    private IntegerSearchCriteria _taskIdCriteria;
    private IntegerSearchCriteria _jobIdCriteria;
    private StringSetSearchCriteria _ownerNameCriteria;
    private StringSetSearchCriteria _taskStatusCriteria;
    private StringSetSearchCriteria _taskTypeCriteria;
    private TimeSearchCriteria _taskSchedTimeCriteria;
    private TimeSearchCriteria _taskStartTimeCriteria;
    private TimeSearchCriteria _taskEndTimeCriteria;
}
