/*
 * Carries an array of AvailableEnterpriseEntity holders, one per entity; it stores whatever array
 * it is given, including null, without copying it.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class EnterpriseAvailabilitySummary implements Serializable {
	
	private AvailableEnterpriseEntity[] _entities;
	
	public EnterpriseAvailabilitySummary() {
		// intentionally blank
	}
	
	public EnterpriseAvailabilitySummary(AvailableEnterpriseEntity[] entities) {
		_entities = entities;
	}
	
	public  AvailableEnterpriseEntity[] getEntities() {
		return(_entities);
	}
	
	public void setEntities(AvailableEnterpriseEntity[] entities) {
		_entities = entities;
	}
	
}
