/*
 * Holds the availability results for a single enterprise instance, keyed by an instance identifier
 * string, as a serializable value object.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class AvailableEnterpriseInstance implements Serializable {
	
	private String _instanceId;
	/**
	 * Stored as given, and null until the setter runs, since neither constructor fills it.
	 */
	private AvailabilityInformation[] _info;
	
	public AvailableEnterpriseInstance() {
		// intentionally blank
	}
	
	public AvailableEnterpriseInstance(String instanceId) {
		_instanceId = instanceId;
	}
	
	public void setAvailabilityInformation(AvailabilityInformation[] info) {
		_info = info;
	}
	
	public AvailabilityInformation[] getAvailabilityInformation() {
		return(_info);
	}
	
	public void setInstanceId(String id) {
		_instanceId = id;
	}
	
	public String getInstanceId() {
		return(_instanceId);
	}
}
