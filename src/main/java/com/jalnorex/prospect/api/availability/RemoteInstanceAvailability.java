/*
 * Holds instance-level remote availability: one RemoteFileType and the AvailableRemoteInstance
 * holders for it, each with its own per-interval results. Both fields store the references passed
 * in, and the no-argument constructor leaves them null.
 */
package com.jalnorex.prospect.api.availability;

import java.io.Serializable;

public class RemoteInstanceAvailability implements Serializable {

	private RemoteFileType _remoteFileType;
	private AvailableRemoteInstance[] _instances;
	
	public RemoteInstanceAvailability() {
		// intentionally blank
	}
	
	public RemoteInstanceAvailability(RemoteFileType type, AvailableRemoteInstance[] instances) {
		_remoteFileType = type;
		_instances = instances;
	}
	
	public void setRemoteFileType(RemoteFileType type) {
		_remoteFileType = type;
	}
		
	public RemoteFileType getRemoteFileType() {
		return(_remoteFileType);
	}
	
	public void setInstances(AvailableRemoteInstance[] instances) {
		_instances = instances;
	}
	
	public AvailableRemoteInstance[] getInstances() {
		return(_instances);
	}
	
}
