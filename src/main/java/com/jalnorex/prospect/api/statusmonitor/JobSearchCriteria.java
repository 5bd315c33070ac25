/*
 * Holds the optional criteria for a job search: an integer criterion for the job id, string-set
 * criteria for name, owner, status and type, and time criteria for the scheduled, start and end
 * times. Setters only store the reference they are given and getters return it, so a criterion
 * left unset stays null. validate first runs the superclass check, then the validate of every
 * non-null criterion in field order, and returns the first message it gets, or null when all pass.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;

/**
 * Criteria for a job search.
 *
 */
public class JobSearchCriteria extends SearchCriteria
{
	/**
	 * Fixed serial version so that serialized criteria stay compatible across builds of this
	 * class.
	 */
	static final long serialVersionUID = 1000L;
	
	// search criteria
	private IntegerSearchCriteria _jobIdCriteria;
	private StringSetSearchCriteria _jobNameCriteria;
	private StringSetSearchCriteria _ownerNameCriteria;
	private StringSetSearchCriteria _jobStatusCriteria;
	private StringSetSearchCriteria _jobTypeCriteria;
	private TimeSearchCriteria _jobSchedTimeCriteria;
	private TimeSearchCriteria _jobStartTimeCriteria;
	private TimeSearchCriteria _jobEndTimeCriteria;
	
	public JobSearchCriteria()
	{
		super();
	}
	
	public void setJobIdCriteria(IntegerSearchCriteria criteria)
	{
		_jobIdCriteria = criteria;
	}
	
	public IntegerSearchCriteria getJobIdCriteria()
	{
		return _jobIdCriteria;
	}
	
	public void setJobNameCriteria(StringSetSearchCriteria criteria)
	{
		_jobNameCriteria = criteria;
	}
	
	public StringSetSearchCriteria getJobNameCriteria()
	{
		return _jobNameCriteria;
	}	
	
	public void setOwnerNameCriteria(StringSetSearchCriteria criteria)
	{
		_ownerNameCriteria = criteria;
	}
	
	public StringSetSearchCriteria getOwnerNameCriteria()
	{
		return _ownerNameCriteria;
	}
	
	public void setJobStatusCriteria(StringSetSearchCriteria criteria)
	{
		_jobStatusCriteria = criteria;
	}
	
	public StringSetSearchCriteria getJobStatusCriteria()
	{
		return _jobStatusCriteria;
	}
	
	public void setJobTypeCriteria(StringSetSearchCriteria criteria)
	{
		_jobTypeCriteria = criteria;
	}
	
	public StringSetSearchCriteria getJobTypeCriteria()
	{
		return _jobTypeCriteria;
	}
	
	public void setJobScheduledTimeCriteria(TimeSearchCriteria criteria)
	{
		_jobSchedTimeCriteria = criteria;
	}
	
	public TimeSearchCriteria getJobScheduledTimeCriteria()
	{
		return _jobSchedTimeCriteria;
	}

	public void setJobStartTimeCriteria(TimeSearchCriteria criteria)
	{
		_jobStartTimeCriteria = criteria;
	}
	
	public TimeSearchCriteria getJobStartTimeCriteria()
	{
		return _jobStartTimeCriteria;
	}

	public void setJobEndTimeCriteria(TimeSearchCriteria criteria)
	{
		_jobEndTimeCriteria = criteria;
	}
	
	public TimeSearchCriteria getJobEndTimeCriteria()
	{
		return _jobEndTimeCriteria;
	}
	
	/**
	 * Stops at the first failing check, so the order of the blocks below decides which message a
	 * caller sees. For example, if both the job id and the end time criteria are invalid, only the
	 * job id message is returned. Null criteria are skipped, so a search with nothing set passes
	 * whenever the superclass check passes.
	 */
	public LocalizedMessage validate()
	{
		LocalizedMessage invalidMsg = super.validate();
		if (invalidMsg != null)
			return invalidMsg;

		if (_jobIdCriteria != null)
		{
			invalidMsg = _jobIdCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_jobNameCriteria != null)
		{
			invalidMsg = _jobNameCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_ownerNameCriteria != null)
		{
			invalidMsg = _ownerNameCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_jobStatusCriteria != null)
		{
			invalidMsg = _jobStatusCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_jobTypeCriteria != null)
		{
			invalidMsg = _jobTypeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}		
		if (_jobSchedTimeCriteria != null)
		{
			invalidMsg = _jobSchedTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_jobStartTimeCriteria != null)
		{
			invalidMsg = _jobStartTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}
		if (_jobEndTimeCriteria != null)
		{
			invalidMsg = _jobEndTimeCriteria.validate();
			if (invalidMsg != null)
				return invalidMsg;
		}

		// Every check above returned early on failure, so invalidMsg is null here and null means
		// the criteria are valid.
		return invalidMsg;
	}
}
