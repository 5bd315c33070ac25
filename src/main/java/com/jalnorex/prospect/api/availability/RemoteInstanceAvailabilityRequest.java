/*
 * Remote-typed availability request for the instances of one file type within one data source;
 * validation requires both before the base checks run.
 */
package com.jalnorex.prospect.api.availability;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

public class RemoteInstanceAvailabilityRequest extends AvailabilityRequest {

	private RemoteFileType _fileType;
	private DataSourceId _dataSourceId;
	
	public RemoteInstanceAvailabilityRequest() {
		super(REMOTE_DA_REQUEST);
	}
	
	public RemoteInstanceAvailabilityRequest(AvailabilityInterval interval, AvailabilityTimeScope scope, DataSourceId id, RemoteFileType type) {
		super(interval, scope, REMOTE_DA_REQUEST);
		_fileType = type;
		_dataSourceId = id;
	}
	
	public void setFileType(RemoteFileType type) {
		_fileType = type;
	}
	
	public RemoteFileType getFileType() {
		return(_fileType);
	}
	
	public DataSourceId getDataSourceId() {
		return(_dataSourceId);
	}
	
	public void setDataSourceId(DataSourceId id) {
		_dataSourceId = id;
	}
	
	/**
	 * Checks run in a fixed order: data source id, then file type, then the base interval and time
	 * scope; for example, a request missing both the id and the file type reports only the missing
	 * data source.
	 */
	protected boolean validate() throws LocalizedException{
		
		if(_dataSourceId == null) {
			throw(new LocalizedException("ndk.availability.no_data_source"));
		}
		if(_fileType == null) {
			throw(new LocalizedException("ndk.availability.no_file_type"));
		}
		
		return(super.validate());
	}
	
}
