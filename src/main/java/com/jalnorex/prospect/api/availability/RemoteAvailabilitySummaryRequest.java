/*
 * Remote-typed availability request scoped to one data source.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

public class RemoteAvailabilitySummaryRequest extends AvailabilityRequest {

	private DataSourceId _dataSourceId;
	
	public RemoteAvailabilitySummaryRequest() {
		super(REMOTE_DA_REQUEST);
	}
	
	public RemoteAvailabilitySummaryRequest(AvailabilityInterval interval, AvailabilityTimeScope scope, DataSourceId id) {
		super(interval, scope, REMOTE_DA_REQUEST);
		_dataSourceId = id;
	}
	
	public void setDataSourceId(DataSourceId id) {
		_dataSourceId = id;
	}
	
	public DataSourceId getDataSourceId() {
		return(_dataSourceId);
	}
	
	/**
	 * A missing data source id throws before the base checks run, so it is reported ahead of a
	 * missing interval or time scope; the id is only null-checked here and is not passed to its
	 * own valid().
	 */
	protected boolean validate() throws LocalizedException{
		
		if(_dataSourceId == null) {
			throw(new LocalizedException("ndk.availabillity.no_data_source"));
		}
		
		return(super.validate());
	}

}
