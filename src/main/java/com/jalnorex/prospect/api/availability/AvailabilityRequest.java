package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;

import java.io.Serializable;

/**
 * abstract AvailabilityRequest Class
 * <p/>
 * <br>This is the base class for all types of availability requests for an enterprise or for a remote
 * <br>datasource entity, or remote instance.  This class is abstract and is implemented by various
 * <br>classes which emphasize a particular way of looking at availability information by providing
 * <br>different data.  Enterprise concepts are quite different from Remote concepts.  Even enterprise
 * <br>concepts can differ drastically and it is for this reason that multiple implementations abound
 * <br>for a clear understanding of how to get certain types of availability information.
 * <p/>
 * <br><br>  <b>DEPENDENCIES</b>
 *  <p/>
 * <br>    {@link com.jalnorex.prospect.api.availability.AvailabilityTimeScope AvailabilityTimeScope}
 * <br>    {@link com.jalnorex.prospect.api.availability.AvailabilityInterval AvailabilityInterval}
 * <br>    {@link com.jalnorex.prospect.api.common.DateTime DateTime}
 */
abstract public class AvailabilityRequest implements Serializable {
	
	/* ************ Attributes ************/
	
	protected final static int REMOTE_DA_REQUEST = 1;

	/**
	 * Subclasses pass one of these two codes to the constructor; the base class never checks the
	 * value.
	 */
	protected final static int ENTERPRISE_DA_REQUEST = 0;

	private AvailabilityTimeScope _timeScope;
	private AvailabilityInterval _availabilityInterval;
	/**
	 * Left at 0, the same as ENTERPRISE_DA_REQUEST, when the no-argument constructor is used.
	 */
	private int _requestType;
	
// ===========================================
// AvailabilityRequest Constructor
// - Construction (Default)
// - Construction (Initializing)
//

	
	/**
	 * AvailabilityRequest Constructor (default)
	 * <p/>
	 * Constructs an AvailabilityRequest
	 */
	public AvailabilityRequest() {}
	
	
	/**
	 * 
	 * Constructor
	 * 
	 * <br>Initializes some of this classes member data
	 * 
	 * @param requestType  	{int} Requst Type determines the type of availability request
	 *        		   				   	   This value can take on a value of REMOTE_DA_REQUEST (1)
	 *                   			       or ENTERPRISE_DA_REQUEST (0)
	 * @result							   void.
	 * @postconditions					   Initializing this class
	 */
	public AvailabilityRequest(int requestType) {
		_requestType = requestType;
	}
	
	/*
	 * 
	 * Constructor
	 * 
	 * 
	 * <br>Initializes some of this classes member data
	 * 
	 * @param interval			{AvailabilityInterval}  The Availability Interval of time
	 *                                                  of information a certain data ava-
	 *                                                  ilability query is concerned with.
	 *                                                  This value cannot be null.
	 * @param scope				{AvailabilityTimeScope} The time span of the
	 *                                                  information objects for retrieving
	 *                                                  the availability information.
	 *                                                  This value cannot be null.
	 * @param requestType  	    {int} Requst Type determines the type of availability request
	 *        		   				   	      This value can take on a value of REMOTE_DA_REQUEST (1)
	 *                   			          or ENTERPRISE_DA_REQUEST (0)
	 * @result							      void.
	 * @postconditions					      Initializing this class
	 */
	public AvailabilityRequest(AvailabilityInterval interval, AvailabilityTimeScope scope, int requestType) {
		_availabilityInterval = interval;
		_timeScope = scope;
		_requestType = requestType;
	}
	
	
// --------------------------------
// getTimeScope
//

	
	/**
	 * getTimeScope
	 * 
	 * <br>Gets the Time Scope for this Availability Request
	 * 
	 * @result Returns an object of type AvailabilityTimeScope representing the period of
	 * time to check for availability information.
	 */
	public AvailabilityTimeScope getTimeScope() {
		return(_timeScope);
	}
	
	
// -------------------------------
// setTimeScope
//

	
	/**
	 * setTimeScope
	 * 
	 * Sets the TimeScope of this AvailabilityRequest
	 * 
	 * @param           scope {AvailabilityTimeScope} scope which defines the time span
	 * 							   to search for an availability answer
	 * 
	 * @result void
	 * 
	 * @postconditions Time Scope is set.
	 */
	public void setTimeScope(AvailabilityTimeScope scope) {
		_timeScope = scope;
	}
	
	
// ------------------------------------
// getAvailabilityInterval
//

	
	/**
	 * getAvailabilityInterval
	 * 
	 * Gets the availability interval as specified by this instance
	 * @see com.jalnorex.prospect.api.availability.AvailabilityInterval AvailabilityInterval
	 */
	public AvailabilityInterval getAvailabilityInterval() {
		return(_availabilityInterval);
	}
	
	
// ------------------------------------
// setAvailabilityInterval
//

	
	/**
	 * setAvailabilityInterval
	 * 
	 * Sets the Availability Interval as specified by this instance.  Availability Interval
	 * needs to be set before the call to valid() can result in a valid request.
	 * <br>interval   the Availabliity Interval that represents the bucket size that must be
	 * 					   equally partitioned the availability checks.  For example, if the
	 * 					   bucket size is one day, and the query spans a month Time Range, then
	 * 					   the request will return an array of AvailabilityInformation objects
	 * 					   with each object representing whether or not a particular interval
	 * 					   was available.
	 * @see com.jalnorex.prospect.api.availability.AvailabilityInterval AvailabilityInterval
	 */
	public void setAvailabilityInterval(AvailabilityInterval interval) {
		_availabilityInterval = interval;
	}
	
	
// -------------------------------------
// getRequestType
//

	
	/**
	 * getRequestType 
	 * 
	 * Gets the value of the the request type for this AvailabilityRequest
	 * 
	 * @return int which represents the type of request.  If this value is a ENTERPRISE_DA_REQUEST
	 * (0), then this request is for enterprise data availability data.  If this value is
	 * REMOTE_DA_REQUEST (1) then this request is for a foreign, remotely located data entity.  Because
	 * this class is a fundamental specialization of the enterprise and the remote data availability
	 * concepts, this class becomes abstract and inspecting this type can act as a very quick means to
	 * navigating the inheritance hierarchy of this class.
	 */
	public int getRequestType() {
		return(_requestType);
	}
    
// -----------------------------------
// valid
//

	
	/**
	 * valid
	 * 
	 * Validates this Availability Request
	 * 
	 * @return            boolean <b>true</b> iff the request is validated
	 * @throws           LocalizedException if the request is not valid.
	 * @see com.jalnorex.prospect.api.availability.AvailabilityTimeScope
	 * @see com.jalnorex.prospect.api.availability.AvailabilityInterval
	 */
	public boolean valid() throws LocalizedException {
		// valid() never returns false: it either returns true or throws, so callers need only
		// catch the exception.
		boolean valid = false;
		
		valid = validate();
		
		return(valid);
	}
	
	
// ---------------------------------
// validate
//

	
	/**
	 * validate
	 * 
	 * Validates the AvailabilityRequest that implemented this abstract class.
	 * 
	 * @return boolean true if the request is valid
	 * @throws LocalizedException if the request is not valid.
	 */
	protected boolean validate() throws LocalizedException {
		
		boolean valid = false;
		
		// The null checks come first so that the nested valid() calls below never dereference
		// null.
		if (_availabilityInterval == null) {
			throw(new LocalizedException("ndk.availability.no_interval"));
		}
		
		if (_timeScope == null) {
			throw(new LocalizedException("ndk.availability.no_time_scope"));
		}
		// Interval errors are reported before time scope errors; only the first failure is raised.
		_availabilityInterval.valid();
		_timeScope.valid();
		// Reached only if neither nested check threw.
		valid = true;
		
		return(valid);
	}
	
	
// --------------------------------------
// setRequestType
//

	
	/**
	 * Sets the type represented by this class
	 * 
	 * @param requestType the value of the class request type to set
	 * 
	 * @precondition request type must be one of the request type constants
	 * described by the class definition
	 * 
	 * @result void
	 * 
	 * @postconditions request type is set
	 */
	protected void setRequestType(int requestType) {
		// No range check; the precondition falls to the caller.
		_requestType = requestType;
	}       
}

// eof
