/*
 * Holds remote availability grouped by file type, with one AvailableRemoteFileType per type, each
 * carrying its own availability array; the array is stored as given.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class RemoteAvailabilitySummary implements Serializable {

	private AvailableRemoteFileType[] _fileTypes;
	
	public RemoteAvailabilitySummary() {
		// intentionally blank
	}
	
	public RemoteAvailabilitySummary(AvailableRemoteFileType[] types) {
		_fileTypes = types;
	}
	
	public void setFileTypes(AvailableRemoteFileType[] fileTypes) {
		_fileTypes = fileTypes;
	}
	
	public AvailableRemoteFileType[] getFileTypes() {
		return(_fileTypes);
	}
	
}
