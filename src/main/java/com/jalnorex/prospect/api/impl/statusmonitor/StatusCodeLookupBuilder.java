/*
 * Holds the fixed status-word strings and copies each one into a new StatusCodeLookup, one setter
 * per constant.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.prospect.api.statusmonitor.StatusCodeLookup;

public class StatusCodeLookupBuilder {

	/**
	 * Each constant is passed to the setter of the same status in buildStatusCodeLookup, so
	 * changing a string here changes the value the lookup reports for that status.
	 */
	public static final String STATUS_SCHEDULED 	= "Scheduled";
	public static final String STATUS_PENDING 		= "Pending";
	public static final String STATUS_ACTIVE 			= "Active";
	public static final String STATUS_WAITING 		= "Waiting";
	public static final String STATUS_DONE 				= "Done";
	public static final String STATUS_FAILED 			= "Failed";
	public static final String STATUS_DELETED 		= "Deleted";
	public static final String STATUS_INTERRUPTED 	= "Interrupted";
	public static final String STATUS_STARTED     = "Started";
	public static final String STATUS_RUNNING     = "Running";
	
	/**
	 * Builds a new StatusCodeLookup on each call and fills in all ten codes from the constants, so
	 * the values in the lookup come only from this class.
	 */
	public static StatusCodeLookup buildStatusCodeLookup() {
		StatusCodeLookup scl = new StatusCodeLookup();
		scl.setScheduledCode(STATUS_SCHEDULED);
		scl.setPendingCode(STATUS_PENDING);
		scl.setActiveCode(STATUS_ACTIVE);
		scl.setWaitingCode(STATUS_WAITING);
		scl.setDoneCode(STATUS_DONE);
		scl.setFailedCode(STATUS_FAILED);
		scl.setDeletedCode(STATUS_DELETED);
		scl.setInterruptedCode(STATUS_INTERRUPTED);
		scl.setStartedCode(STATUS_STARTED);
		scl.setRunningCode(STATUS_RUNNING);
		return scl;
	}

}
