/*
 * Holds the optional criteria for a task search: integer criteria for the task and job ids,
 * string-set criteria for owner, status and type, and time criteria for the scheduled, start and
 * end times. Setters store the given reference and getters return it, and a criterion left unset
 * stays null. validate runs the superclass check, then the type, status and owner criteria, then
 * the three time criteria, each only when non-null, and returns the first message it receives. It
 * returns null when all of these pass.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;

/**
 * The criteria to search tasks in a job instance. The search criteria mainly
 * consists of criteria specifying a set of values for each property, such as
 * taskId, jobId, taskType, owner name, task status, scheduled time, start
 * time, and end time.
 * 
 */
public class TaskSearchCriteria extends SearchCriteria
{
	static final long serialVersionUID = 1000L;

	// search criteria
	private IntegerSearchCriteria _taskIdCriteria;
	/**
	 * Typed as an integer criterion, while TaskStatus holds its job id as a String.
	 */
	private IntegerSearchCriteria _jobIdCriteria;
	private StringSetSearchCriteria _ownerNameCriteria;
	private StringSetSearchCriteria _taskStatusCriteria;
	private StringSetSearchCriteria _taskTypeCriteria;
	private TimeSearchCriteria _taskSchedTimeCriteria;
	private TimeSearchCriteria _taskStartTimeCriteria;
	private TimeSearchCriteria _taskEndTimeCriteria;

	public TaskSearchCriteria()
	{
		super();
	}

	public void setTaskIdCriteria(IntegerSearchCriteria criteria)
	{
		_taskIdCriteria = criteria;
	}

	public IntegerSearchCriteria getTaskIdCriteria()
	{
		return _taskIdCriteria;
	}

	/**
	 * Sets the job id search criteria
	 */
	public void setJobIdCriteria(IntegerSearchCriteria criteria)
	{
		_jobIdCriteria = criteria;
	}

	public IntegerSearchCriteria getJobIdCriteria()
	{
		return _jobIdCriteria;
	}

	public void setOwnerNameCriteria(StringSetSearchCriteria criteria)
	{
		_ownerNameCriteria = criteria;
	}

	public StringSetSearchCriteria getOwnerNameCriteria()
	{
		return _ownerNameCriteria;
	}

	/**
	 * Sets the task type search criteria.
	 * The task type in the criteria is a single type or a list of types.
	 * 
	 */
	public void setTaskTypeCriteria(StringSetSearchCriteria criteria)
	{
		_taskTypeCriteria = criteria;
	}

	public StringSetSearchCriteria getTaskTypeCriteria()
	{
		return _taskTypeCriteria;
	}

	public void setTaskStatusCriteria(StringSetSearchCriteria criteria)
	{
		_taskStatusCriteria = criteria;
	}

	public StringSetSearchCriteria getTaskStatusCriteria()
	{
		return _taskStatusCriteria;
	}

	public void setTaskScheduledTimeCriteria(TimeSearchCriteria criteria)
	{
		_taskSchedTimeCriteria = criteria;
	}

	public TimeSearchCriteria getTaskScheduledTimeCriteria()
	{
		return _taskSchedTimeCriteria;
	}

	public void setTaskStartTimeCriteria(TimeSearchCriteria criteria)
	{
		_taskStartTimeCriteria = criteria;
	}

	public TimeSearchCriteria getTaskStartTimeCriteria()
	{
		return _taskStartTimeCriteria;
	}

	public void setTaskEndTimeCriteria(TimeSearchCriteria criteria)
	{
		_taskEndTimeCriteria = criteria;
	}

	public TimeSearchCriteria getTaskEndTimeCriteria()
	{
		return _taskEndTimeCriteria;
	}

	/**
	 * The checks run in a fixed order: type, status, owner, then scheduled, start and end time.
	 * That order decides which message is returned when several criteria fail; for example, an
	 * invalid owner and an invalid end time yield only the owner message. The order here is not
	 * the same as the one in JobSearchCriteria.
	 */
	public LocalizedMessage validate()
	{
		LocalizedMessage invalidMsg = super.validate();
		if (invalidMsg != null)
			return invalidMsg;
		if (_taskTypeCriteria != null)
		{
			invalidMsg = _taskTypeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_taskStatusCriteria != null)
		{
			invalidMsg = _taskStatusCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_ownerNameCriteria != null)
		{
			invalidMsg = _ownerNameCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_taskSchedTimeCriteria != null)
		{
			invalidMsg = _taskSchedTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_taskStartTimeCriteria != null)
		{
			invalidMsg = _taskStartTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_taskEndTimeCriteria != null)
		{
			invalidMsg = _taskEndTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}

		// Each check above returned early on failure, so this always returns null, which signals
		// valid criteria.
		return invalidMsg;
	}
}
