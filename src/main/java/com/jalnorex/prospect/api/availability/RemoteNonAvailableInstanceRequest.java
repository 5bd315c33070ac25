/*
 * Builds a request for remote non-available instances over a fixed one-day interval. Validation
 * requires a data source before it defers to the base class checks.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

public class RemoteNonAvailableInstanceRequest extends
		AvailabilityRequest {
	
	private DataSourceId _dataSourceId;
	
	public RemoteNonAvailableInstanceRequest() {
		// The data source is left null here, so setDataSourceId must be called before validate, or
		// validate throws.
		super(1);
		
		// the default duration is one day
		setAvailabilityInterval(new AvailabilityInterval("Day"));

	}
	
	public RemoteNonAvailableInstanceRequest(AvailabilityTimeScope timeScope, DataSourceId dataSourceId) {
		
		super(new AvailabilityInterval("Day"), timeScope, 1);
		
		_dataSourceId = dataSourceId;
	}
	
	public void setDataSourceId(DataSourceId dataSourceId) {
		_dataSourceId = dataSourceId;
	}

	public DataSourceId getDataSourceId() {
		return _dataSourceId;
	}

	@Override
	protected boolean validate() throws LocalizedException {
		// must specify a data source
		if (_dataSourceId == null) {
			// Throws instead of returning false, so super.validate is reached only when a data
			// source is set.
			throw new LocalizedException("ndk.availability.no_data_source");
		}
		return super.validate();
	}
	

}
