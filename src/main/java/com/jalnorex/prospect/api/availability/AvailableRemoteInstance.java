/*
 * Holds the availability results of one remote instance, identified by a string; it is the element
 * type that RemoteInstanceAvailability groups under a file type, and its fields are
 * package-visible.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class AvailableRemoteInstance implements Serializable {

	String _instanceId;
	AvailabilityInformation[] _info;
	
	public AvailableRemoteInstance() {
		// intentionally blank
	}
	
	public AvailableRemoteInstance(String instanceId) {
		_instanceId = instanceId;
	}
	
	public void setRemoteInstanceId(String instanceId) {
		_instanceId = instanceId;
	}

	public String getRemoteInstanceId() {
		return(_instanceId);
	}
	
	public void setAvailabilityInformation(AvailabilityInformation[] info) {
		_info = info;
	}
	
	public AvailabilityInformation[] getAvailabilityInformation() {
		return(_info);
	}
}
