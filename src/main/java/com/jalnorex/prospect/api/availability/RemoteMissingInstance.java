/*
 * Records one remote instance by a full key string and a timestamp that only setTime can fill.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;

public class RemoteMissingInstance implements Serializable {

	/**
	 * Exposed through getInstanceId and setInstanceId, so the accessor names differ from the field
	 * name.
	 */
	private String _fullKey;
	private DateTime _tstamp;
	
	public RemoteMissingInstance() {
		// intentionally blank
	}
	
	public RemoteMissingInstance(String fullKey) {
		_fullKey = fullKey;
	}
	
	public void setInstanceId(String fullKey) {
		_fullKey = fullKey;
	}
	
	public String getInstanceId() {
		return(_fullKey);
	}
	
	public DateTime getTime() {
		return(_tstamp);
	}
	
	public void setTime(DateTime tstamp) {
		_tstamp = tstamp;
	}
	
}
