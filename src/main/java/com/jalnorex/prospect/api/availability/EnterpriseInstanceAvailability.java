/*
 * Describes instance-level availability for one entity within one data source: it carries the data
 * source id, the entity name and an array of AvailableEnterpriseInstance holders, each with its
 * own per-interval results.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.io.Serializable;

public class EnterpriseInstanceAvailability implements Serializable {

	private DataSourceId _dsId;
	private String _entityName;
	/**
	 * Each element pairs an instance id string with its AvailabilityInformation array, and the
	 * array is stored as given.
	 */
	private AvailableEnterpriseInstance[] _instances;
	
	public EnterpriseInstanceAvailability() {
		// intentionally blank
	}
	
	public EnterpriseInstanceAvailability(DataSourceId dsId, String entityName, AvailableEnterpriseInstance[] instances) {
		_dsId = dsId;
		_entityName = entityName;
		_instances = instances;
	}
	
	public void setDataSourceId(DataSourceId id) {
		_dsId = id;
	}
	
	public DataSourceId getDataSourceId() {
		return(_dsId);
	}
	
	public String getEntityName() {
		return(_entityName);
	}
	
	public void setEntityName(String entityName) {
		_entityName = entityName;
	}
	
	public void setInstances(AvailableEnterpriseInstance[] instances) {
		_instances = instances;
	}
	
	public AvailableEnterpriseInstance[] getInstances() {
		return(_instances);
	}
}
