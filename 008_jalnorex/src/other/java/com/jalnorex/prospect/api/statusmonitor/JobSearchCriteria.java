package com.jalnorex.prospect.api.statusmonitor;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;

/**
 * Criteria that can be used for searching for Job
 * specific values.
 */
public class JobSearchCriteria
    extends SearchCriteria
{
    /**
     * Kept fixed so that serialized forms stay compatible while the fields are unchanged; change
     * it only when old serialized forms must be rejected.
     */
    static final long serialVersionUID = 1000L;

    //Criteria for search by job id
    private IntegerSearchCriteria _jobIdCriteria;

    //Criteria for search by job name
    private StringSetSearchCriteria _jobNameCriteria;

    //Criteria for search by job owner name
    private StringSetSearchCriteria _ownerNameCriteria;

    //Criteria for search by job status
    private StringSetSearchCriteria _jobStatusCriteria;

    //Criteria for search by job type
    private StringSetSearchCriteria _jobTypeCriteria;

    //Criteria for search by job scheduled time
    private TimeSearchCriteria _jobSchedTimeCriteria;

    //Criteria for search by job start time
    private TimeSearchCriteria _jobStartTimeCriteria;

    //Criteria for search by job end time
    private TimeSearchCriteria _jobEndTimeCriteria;

    /**
     * Default Constructor
     */
    public JobSearchCriteria()
    {
        // Every criterion starts as null, meaning no restriction on that field.
        super();
    }

    /**
     * Set criteria for search by job id.
     * @param criteria the search criteria
     */
    public void setJobIdCriteria(IntegerSearchCriteria criteria)
    {
        _jobIdCriteria = criteria;
    }

    /**
     * Get criteria for search by job id
     * @return the job id search criteria
     */
    public IntegerSearchCriteria getJobIdCriteria()
    {
        return _jobIdCriteria;
    }

    /**
     * Set criteria for search by job name
     * @param criteria the search criteria
     */
    public void setJobNameCriteria(StringSetSearchCriteria criteria)
    {
        _jobNameCriteria = criteria;
    }

    /**
     * Get criteria for search by job name
     * @return the job name search criteria
     */
    public StringSetSearchCriteria getJobNameCriteria()
    {
        return _jobNameCriteria;
    }

    /**
     * Set criteria for search by job owner name
     * @param criteria the search criteria
     */
    public void setOwnerNameCriteria(StringSetSearchCriteria criteria)
    {
        _ownerNameCriteria = criteria;
    }

    /**
     * Get criteria for search by job owner name
     * @return the owner name search criteria
     */
    public StringSetSearchCriteria getOwnerNameCriteria()
    {
        return _ownerNameCriteria;
    }

    /**
     * Set criteria for search by job status
     * @param criteria the search criteria
     */
    public void setJobStatusCriteria(StringSetSearchCriteria criteria)
    {
        _jobStatusCriteria = criteria;
    }

    /**
     * Get criteria for search by job status
     * @return the status search criteria
     */
    public StringSetSearchCriteria getJobStatusCriteria()
    {
        return _jobStatusCriteria;
    }

    /**
     * Set criteria for search by job type
     * @param criteria the search criteria
     */
    public void setJobTypeCriteria(StringSetSearchCriteria criteria)
    {
        _jobTypeCriteria = criteria;
    }

    /**
     * Get criteria for search by job type
     * @return the job type search criteria
     */
    public StringSetSearchCriteria getJobTypeCriteria()
    {
        return _jobTypeCriteria;
    }

    /**
     * Set criteria for search by job scheduled time
     * @param criteria the search criteria
     */
    public void setJobScheduledTimeCriteria(TimeSearchCriteria criteria)
    {
        _jobSchedTimeCriteria = criteria;
    }

    /**
     * Get the criteria for search by job scheduled time
     * @return the scheduled time criteria
     */
    public TimeSearchCriteria getJobScheduledTimeCriteria()
    {
        return _jobSchedTimeCriteria;
    }

    /**
     * Set the criteria for search by job start time
     * @param criteria the search criteria
     */
    public void setJobStartTimeCriteria(TimeSearchCriteria criteria)
    {
        _jobStartTimeCriteria = criteria;
    }

    /**
     * Get the criteria for search by job start time
     * @return the start time criteria
     */
    public TimeSearchCriteria getJobStartTimeCriteria()
    {
        return _jobStartTimeCriteria;
    }

    /**
     * Set the criteria for search by job end time
     * @param criteria the search criteria
     */
    public void setJobEndTimeCriteria(TimeSearchCriteria criteria)
    {
        _jobEndTimeCriteria = criteria;
    }

    /**
     * Get the criteria for search by end time
     * @return the end time criteria
     */
    public TimeSearchCriteria getJobEndTimeCriteria()
    {
        return _jobEndTimeCriteria;
    }

    /**
     * Get a LocalizedMessage if the state of this object is not valid.
     * @return null if valid otherwise the message to send back to the caller.
     */
    @Override
    public LocalizedMessage validate()
    {
       // The base class state is checked first, so its message takes precedence over any field
       // message.
       LocalizedMessage msg = super.validate();
       if(msg != null)
           return msg;

       //Just check that none of the SearchCriteria objects are invalid.
       if(_jobIdCriteria != null)
       {
          // A null criterion is skipped and counts as valid, so an object with no criteria set
          // passes validation.
          msg = _jobIdCriteria.validate();
          if(msg != null)
              return msg;
       }

       // The order of these checks sets which message is returned when several criteria are
       // invalid: the first failing one in this order wins.
       if(_jobNameCriteria != null)
       {
          msg = _jobNameCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_ownerNameCriteria != null)
       {
          msg = _ownerNameCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_jobStatusCriteria != null)
       {
          msg = _jobStatusCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_jobTypeCriteria != null)
       {
          msg = _jobTypeCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_jobSchedTimeCriteria != null)
       {
          msg = _jobSchedTimeCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_jobStartTimeCriteria != null)
       {
          msg = _jobStartTimeCriteria.validate();
          if(msg != null)
              return msg;
       }

       if(_jobEndTimeCriteria != null)
       {
          msg = _jobEndTimeCriteria.validate();
          if(msg != null)
              return msg;
       }
       // Every earlier non-null message has already been returned, so this is always null here.
       return msg;
    }
}
