/*
 * Holds an enterprise entity's name with its availability results as a serializable value object;
 * the fields are package-visible, so classes in this package can reach them without the accessors.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class AvailableEnterpriseEntity implements Serializable {

	String _entityName;
	AvailabilityInformation[] _availabilityInfo;
	
	public AvailableEnterpriseEntity() {
		// intentionally blank
	}
	
	public AvailableEnterpriseEntity(String name) {
		_entityName = name;
	}
	
	public String getName() {
		return(_entityName);
	}
	
	public void setName(String name) {
		_entityName = name;
	}
	
	public void setAvailabilityInformation(AvailabilityInformation[] info) {
		_availabilityInfo = info;
	}
	
	public AvailabilityInformation[] getAvailabilityInformation() {
		return(_availabilityInfo);
	}
	
}
