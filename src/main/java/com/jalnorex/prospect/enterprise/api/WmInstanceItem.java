package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One row of instance data that keeps key, remote and local values as separate arrays. Each array
 * presumably lines up with the matching field array in WmInstanceSchema.
 */
public class WmInstanceItem implements Serializable {

	private static final long serialVersionUID = -3808517849177846249L;

	private String[] _keyData;
	private String[] _remoteData;
	private String[] _localData;
	
	public WmInstanceItem() {
	}

	/**
	 * @return the keyData
	 */
	public String[] getKeyData() {
		return _keyData;
	}

	/**
	 * @param keyData the key data to set
	 */
	public void setKeyData(String[] keyData) {
		// The arrays are stored as given, not copied.
		this._keyData = keyData;
	}

	/**
	 * @return the remoteData
	 */
	public String[] getRemoteData() {
		return _remoteData;
	}

	/**
	 * @param remoteData the remote data to set
	 */
	public void setRemoteData(String[] remoteData) {
		this._remoteData = remoteData;
	}

	/**
	 * @return the localData
	 */
	public String[] getLocalData() {
		return _localData;
	}

	/**
	 * @param localData the local data to set
	 */
	public void setLocalData(String[] localData) {
		this._localData = localData;
	}

	/**
	 * Every one of the three arrays must be set first. A null array makes Arrays.asList throw
	 * NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		
		sb.append(super.toString()); 
		
		sb.append(",\n_keyData=:"); 
		sb.append(Arrays.asList(_keyData)); 
		sb.append(":\n_localData=:"); 
		sb.append(Arrays.asList(_localData)); 
		sb.append(":\n_remoteData=:"); 
		sb.append(Arrays.asList(_remoteData)); 
	
		sb.append("}");
		return sb.toString();
	}
	
	
}
