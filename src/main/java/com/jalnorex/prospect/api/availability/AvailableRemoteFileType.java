/*
 * Attaches availability results to one RemoteFileType and is the element type of
 * RemoteAvailabilitySummary's array; the fields are package-visible and the setters store the
 * given references unchanged.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class AvailableRemoteFileType implements Serializable {

	RemoteFileType _fileType;
	AvailabilityInformation[] _info;
	
	public AvailableRemoteFileType() {
		// intentionally blank
	}
	
	public AvailableRemoteFileType(RemoteFileType fileType) {
		_fileType = fileType;
	}
	
	public void setRemoteFileType(RemoteFileType fileType) {
		_fileType = fileType;
	}
	
	public RemoteFileType getRemoteFileType() {
		return(_fileType);
	}
	
	public void setAvailabilityInformation(AvailabilityInformation[] info) {
		_info = info;
	}
	
	public AvailabilityInformation[] getAvailabilityInformation() {
		return(_info);
	}
	
}
