/*
 * Groups an entity name with the availability holders of its data sources, one
 * AvailableEnterpriseDataSource each.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class EnterpriseEntityAvailability implements Serializable {
	
	/**
	 * Despite the field name, each element carries both a DataSourceId and that source's
	 * availability results, not just an id.
	 */
	private AvailableEnterpriseDataSource[] _dataSourceIds;
	private String _entityName;
	
	public EnterpriseEntityAvailability() {
		// intentionally blank
	}
	
	public EnterpriseEntityAvailability(String entityName, AvailableEnterpriseDataSource[] dataSourceIds) {
		_entityName = entityName;
		_dataSourceIds = dataSourceIds;
	}
	
	public void setEntityName(String entityName) {
		_entityName = entityName;
	}
	
	public String getEntityName() {
		return(_entityName);
	}
	
	public void setDataSourceIds(AvailableEnterpriseDataSource[] dataSourceIds) {
		_dataSourceIds = dataSourceIds;
	}
	
	public AvailableEnterpriseDataSource[] getDataSourceIds() {
		return(_dataSourceIds);
	}
}
