package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Date;

/**
 * This object represents a single time slice in a calendar scope. It can
 * represent one day with specific hours for those days. Note that the Date
 * value for a given slice must be within the time range defined by the
 * <code>WmDateTimeScope</code> object that is being modified.
 */

public class WmDateTimeScopeTimeSlice implements Serializable
{

	/* Day and time slice definition */

	/**
	 * Date to include as a time slice in this scope.
	 */	
	Date _date;
	
	/**
	 * Indicates in seconds the start of the time slice
	 */	
	int _firstSeconds; 
	
	/**
	 * Indicates in seconds the end of the time slice
	 */	
	int _lastSeconds;
	
	/**
	 * Returns the day that is being defined by this time slice.
	 * @return java.util.Date specifying the day that is being defined by this
	 * time slice.
	 */
	public Date getDate()
	{
		return _date;
	}
	
	/**
	 * Set's the day that this time slice defines.
	 * @param date the day that this time slice defines.
	 */
	public void setDate(Date date)
	{
		this._date = date;
	}

	/**
	 * Returns the amount of time in seconds that the time slice begins at
	 * (for example, 10800 for 3:00 AM, 0 for midnight).
	 * @return a number indicating the seconds offset from midnight (for
	 * example, 0 is midnight; time slice begins at 3 AM is specified as
	 * 10,800).
	 */
	public int getFirstSeconds()
	{
		return _firstSeconds;
	}

	/**
	 * Set the amount of time in seconds that the time slice begins at (for
	 * example, 10800 for 3:00 AM, 0 for midnight).
	 * @param firstSeconds a number indicating the seconds offset from midnight
	 * (for example, 0 is midnight; time slice begins at 3AM is specified as
	 * 10,800).
	 */
	public void setFirstSeconds (int firstSeconds) 
	{
		_firstSeconds = firstSeconds;
	} 

	/**
	 * Returns the amount of time in seconds that the time slice ends at
	 * (for example, 10800 for 3:00 AM, 0 for midnight).
	 * @return a number indicating the seconds offset from midnight (for
	 * example, 0 is midnight; time slice ends at 4 PM is specified as
	 * 57,600).
	 */
	public int getLastSeconds()
	{
		return _lastSeconds;
	}	

	/**
	 * Set the amount of time in seconds that the time slice ends at (for
	 * example, 10800 for 3:00 AM, 0 for midnight).
	 * @param lastSeconds a number indicating the seconds offset from
	 * midnight (for example, 0 is midnight; time slice ends at 4 PM is
	 * specified as 57,600).
	 */
	public void setLastSeconds(int lastSeconds) 
	{
		_lastSeconds = lastSeconds;
	} 

	/**
	 * Checks to see that data has been supplied consistently for this
	 * time slice.
	 * @throws LocalizedException 
	 * 		if empty or invalid data encountered
	 */
	public void valid() throws LocalizedException
	{
		LocalizedMessage exceptionInfo = validate();

		if ( exceptionInfo != null )
			throw new LocalizedException(exceptionInfo);
	}

	/**
	 * Checks to see that data has been supplied consistently for this
	 * time slice.
	 * @return LocalizedMessage if invalid input encountered, null if valid. 
	 */
	public LocalizedMessage validate()
	{
		// Both bounds must be non-negative and last must not be before first; equal values pass,
		// and no upper limit such as 86400 is enforced.
		LocalizedMessage exceptionInfo = null;

		//Validate first seconds
		if (this._firstSeconds < 0)
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.invalid_first_seconds", new Integer(_firstSeconds));
		}

		//Validate last seconds
		else if (this._lastSeconds < 0)
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.invalid_last_seconds", new Integer(_lastSeconds));
		}

		//first seconds must not be after last seconds
		else if (this._lastSeconds < this._firstSeconds)
		{
			// The message key mentions "gte", but equal values pass here; only last < first fails.
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.first_seconds_gte_last_seconds");
		}

		return exceptionInfo;
	}
}
