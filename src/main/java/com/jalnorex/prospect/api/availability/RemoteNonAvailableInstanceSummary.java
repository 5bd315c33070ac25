/*
 * A serializable holder for an array of missing file types; the array reference is stored and
 * returned as is, and stays null after the no-argument constructor.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class RemoteNonAvailableInstanceSummary implements Serializable {

	private RemoteMissingFileType[] _fileTypes;
	
	public RemoteNonAvailableInstanceSummary() {
		
	}
	
	public RemoteNonAvailableInstanceSummary(RemoteMissingFileType [] fileTypes) {
		_fileTypes = fileTypes;
	}
	
	public RemoteMissingFileType[] getFileTypes() {
		return _fileTypes;
	}
	
	public void setFileTypes(RemoteMissingFileType [] fileTypes) {
		_fileTypes = fileTypes;
	}
}
