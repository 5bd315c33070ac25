/*
 * Pairs one data source's identifier with the availability results computed for it as a plain
 * serializable holder; both setters store the reference they receive without copying or checking
 * it.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.io.Serializable;

public class AvailableEnterpriseDataSource implements Serializable {
	
	private DataSourceId _dataSourceId;
	/**
	 * Null until setAvailabilityInformation is called, whichever constructor was used.
	 */
	private AvailabilityInformation[] _availabilityInfo;
	
	public AvailableEnterpriseDataSource() {
		// intentionally blank
	}
	
	public AvailableEnterpriseDataSource(DataSourceId dataSourceId) {
		_dataSourceId = dataSourceId;
	}
	
	public void setAvailabilityInformation(AvailabilityInformation[] info) {
		_availabilityInfo = info;
	}
	
	public AvailabilityInformation[] getAvailabilityInformation() {
		return(_availabilityInfo);
	}
	
	public void setDataSourceId(DataSourceId dataSourceId) {
		_dataSourceId = dataSourceId;
	}
	
	public DataSourceId getDataSourceId() {
		return(_dataSourceId);
	}

}
