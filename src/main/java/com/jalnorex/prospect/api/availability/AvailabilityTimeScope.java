package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

/**
 * AvailabilityTimeScope Class
 * <p/>
 * <br>This class provides the time range to issue an Availability Request.
 */
public class AvailabilityTimeScope implements Serializable {
	
    private DateTime _startTime;
    private DateTime _endTime;

    /**
     * Default Constructor
     * <p/>
     * Constructs an instance of this AvailabilityTimeScope
     */
    public AvailabilityTimeScope() {
        // intentionally blank
    }
    
    /**
     * Constructor
     * <p/>
     * Initializes this AvailabilityTimeScope
     */
    public AvailabilityTimeScope(DateTime startTime, DateTime endTime){
    	_startTime = startTime;
    	_endTime = endTime;
    }
    
/* ==================================================
 * 
 * setStartTime
 * 
 */
	
	/**
	 * Sets the time scope (start) to the specified DateTime object
	 * 
	 * @param startTime {DateTime} time scope (start) to set
	 * @result          void (void) 
	 * 
	 * @see com.jalnorex.prospect.api.common.DateTime DateTime
	 */
	public void setStartTime(DateTime startTime) {
		_startTime = startTime;
	}
	
/* ==================================================
 * 
 * getStartTime
 * 
 */
	
	/**
	 * Gets the time scope start 
	 * 
	 * @result returns the time scope start of type DateTime
	 * @see com.jalnorex.prospect.api.common.DateTime
	 */
	public DateTime getStartTime() {
		return(_startTime);
	}

/* ==================================================
 * 
 * setEndTime
 * 
 */
	
	/**
	 * Sets the time scope end to the specified DateTime object
	 * 
	 * @param endTime {DateTime} time scope end to set
	 * @result          void (void) 
	 * 
	 * @see com.jalnorex.prospect.api.common.DateTime DateTime
	 */
	public void setEndTime(DateTime endTime) {
		_endTime = endTime;
	}
	

/* ==================================================
 * 
 * getEndTime
 * 
 */
	
	/**
	 * Gets the time scope end  
	 * 
	 * @result returns the time scope end of type DateTime
	 * @see com.jalnorex.prospect.api.common.DateTime
	 */
	public DateTime getEndTime() {
		return(_endTime);
	}

/* ==================================================
 * 
 * valid
 * 
 */
	
	/**
	 * Validates the Time Scope for the time period to query for Data Availability
	 * Information
	 * 
	 * <pre>
     * <b>Invariant</b>
     * StartTime and EndTime are set and parseable
     * EndTime is after StartTime
     * </pre>
     * 
	 * @throws LocalizedException if the time period to query is not valid
	 */ 
    	
    public void valid() throws LocalizedException{
    	
    	// A null message from validate() means the scope is valid.
    	LocalizedMessage message = validate();
    	
    	if(message != null){
    		throw new LocalizedException(message);
    	}
    }

    /**
     * Validate
     * 
     * Validates this AvailabilityTimeScope
     * 
     * @return LocalizedMessage appropriate error message with regard to this
     * time scope else null
     */
    protected LocalizedMessage validate(){
    
		Calendar endCal = null;
		Calendar startCal = null;
		
		LocalizedMessage message = null;
		
		try {
			// A parse failure in the end time is reported before any problem with the start time.
			endCal = _endTime != null ?_endTime.toCalendar() : null;
		} catch (ParseException e) {
			return new LocalizedMessage("ndk.availability.invalid_end_time");
		}
		
		try {
			startCal = _startTime != null ? _startTime.toCalendar() : null;
		} catch (ParseException e) {
			return new LocalizedMessage("ndk.availability.invalid_start_time");
		}
	
		// A missing start time is reported as invalid_start_time, the same key used for a start
		// time that will not parse.
		if (startCal == null){
			message = new LocalizedMessage("ndk.availability.invalid_start_time");
		}
		else if(endCal == null){
			message = new LocalizedMessage("ndk.availability.invalid_end_time");
		}
		else if(!endCal.after(startCal)){
			message = new LocalizedMessage("ndk.availability.invalid_time_scope");
		}
		
		return(message);
    }
}
