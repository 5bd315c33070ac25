/*
 * Enterprise availability request narrowed to one named entity, whose name must be non-empty for
 * the request to validate.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;

public class EnterpriseEntityAvailabilityRequest extends AvailabilityRequest {

	private String _entityName;
	
	public EnterpriseEntityAvailabilityRequest() {
		super(ENTERPRISE_DA_REQUEST);
	}
	
	public EnterpriseEntityAvailabilityRequest(AvailabilityInterval interval, AvailabilityTimeScope scope, String entityName) {
		super(interval, scope, ENTERPRISE_DA_REQUEST);
		_entityName = entityName;
	}

	public void setEntityName(String entityName) {
		_entityName = entityName;
	}
	
	public String getEntityName() {
		return(_entityName);
	}
	
	/**
	 * The name is checked first, so a request with an empty name and no interval fails with the
	 * entity-name message; otherwise the base result is returned.
	 */
	protected boolean validate() throws LocalizedException {
		
		boolean valid = false;
		
		if((_entityName == null) || (_entityName.length() == 0)) {
			throw(new LocalizedException("ndk.availability.invalid_entity_name"));
		}
		else {
			valid = super.validate();
		}
		
		return(valid);
	}
	
}
