/*
 * Pairs one RemoteFileType with an array of RemoteMissingInstance entries, each an instance key
 * plus a timestamp.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class RemoteMissingFileType implements Serializable {
	
	private RemoteFileType _fileType;
	/**
	 * Stored as given, and null after the no-argument constructor.
	 */
	private RemoteMissingInstance[] _instances;
	
	public RemoteMissingFileType() {
		// intentionally blank
	}
	
	public RemoteMissingFileType(RemoteFileType type, RemoteMissingInstance[] instances) {
		_fileType = type;
		_instances = instances;
	}
	
	public void setFileType(RemoteFileType fileType) {
		_fileType = fileType;
	}
	
	public RemoteFileType getFileType() {
		return(_fileType);
	}
	
	public void setInstances(RemoteMissingInstance[] instances) {
		_instances = instances;
	}
	
	public RemoteMissingInstance[] getInstances() {
		return(_instances);
	}
	
}
