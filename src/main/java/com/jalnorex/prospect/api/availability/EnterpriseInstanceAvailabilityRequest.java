/*
 * Enterprise availability request for the instances of one entity in one data source, mirroring
 * the fields of EnterpriseInstanceAvailability; validate checks those fields before the base
 * interval and time-scope checks.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

public class EnterpriseInstanceAvailabilityRequest extends AvailabilityRequest {

	private String _entityName;
	private DataSourceId _dataSourceId;
	
	public EnterpriseInstanceAvailabilityRequest() {
		super(ENTERPRISE_DA_REQUEST);
	}
	
	public EnterpriseInstanceAvailabilityRequest(AvailabilityInterval interval, AvailabilityTimeScope scope, DataSourceId id, String entityName) {
		super(interval, scope, ENTERPRISE_DA_REQUEST);
		_dataSourceId = id;
		_entityName = entityName;
	}
	
	public void setEntityName(String entityName) {
		_entityName = entityName;
	}
	
	public String getEntityName() {
		return(_entityName);
	}
	
	public void setDataSourceId(DataSourceId dataSourceId) {
		_dataSourceId = dataSourceId;
	}
	
	public DataSourceId getDataSourceId() {
		return(_dataSourceId);
	}
	
	/**
	 * Failures are reported in order: entity name, then the data source's own check, then the base
	 * checks; the first failing step throws and the later steps do not run.
	 */
	protected boolean validate() throws LocalizedException {
		
		boolean valid = false;
		
		if((_entityName == null) || (_entityName.length() == 0)) {
			throw(new LocalizedException("ndk.availability.invalid_entity_name"));
		}
		else {
			_dataSourceId.valid(); // throws LocalizedException
			valid = super.validate();
		}
		
		return(valid);
	}
	
}
