package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Describes the columns of instance data, grouped as key, remote, local and unimplemented fields
 * for one entity.
 */
public class WmInstanceSchema implements Serializable {
	
	private static final long serialVersionUID = 5762401725169881806L;
	
	private WmCommonField[] _keyFields;
	private WmCommonField[] _remoteFields;
	private WmCommonField[] _localFields;
	private WmCommonField[] _unimplementedFields;
	private WmApiEntity _entity;
	
	public WmInstanceSchema() {
	}

	/**
	 * @return the keyFields
	 */
	public WmCommonField[] getKeyFields() {
		return _keyFields;
	}

	/**
	 * @param keyFields the keyFields to set
	 */
	public void setKeyFields(WmCommonField[] keyFields) {
		// The arrays are stored as given, not copied, so the caller keeps the ability to change
		// them.
		this._keyFields = keyFields;
	}

	/**
	 * @return the remoteFields
	 */
	public WmCommonField[] getRemoteFields() {
		return _remoteFields;
	}

	/**
	 * @param remoteFields the remoteFields to set
	 */
	public void setRemoteFields(WmCommonField[] remoteFields) {
		this._remoteFields = remoteFields;
	}

	/**
	 * @return the localFields
	 */
	public WmCommonField[] getLocalFields() {
		return _localFields;
	}

	/**
	 * @param localFields the localFields to set
	 */
	public void setLocalFields(WmCommonField[] localFields) {
		this._localFields = localFields;
	}

	/**
	 * @return the unimplementedFields
	 */
	public WmCommonField[] getUnimplementedFields() {
		return _unimplementedFields;
	}

	/**
	 * @param unimplementedFields the unimplementedFields to set
	 */
	public void setUnimplementedFields(WmCommonField[] unimplementedFields) {
		this._unimplementedFields = unimplementedFields;
	}

	/**
	 * @return the entity
	 */
	public WmApiEntity getEntity() {
		return _entity;
	}

	/**
	 * @param entity the entity to set
	 */
	public void setEntity(WmApiEntity entity) {
		this._entity = entity;
	}

	/**
	 * All four field arrays must be non-null here. Otherwise Arrays.asList throws
	 * NullPointerException. The entity may be null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		
		sb.append(super.toString()); 
		
		sb.append(",\n_entity=:"); 
		sb.append(_entity); 
		sb.append(":\n_keyFields=:"); 
		sb.append(Arrays.asList(_keyFields)); 
		sb.append(":\n_localFields=:"); 
		sb.append(Arrays.asList(_localFields)); 
		sb.append(":\n_remoteFields=:"); 
		sb.append(Arrays.asList(_remoteFields)); 
		sb.append(":\n_unimplementedFields=:"); 
		sb.append(Arrays.asList(_unimplementedFields)); 
		
		
		sb.append("}");
		return sb.toString();
	}
	
	
}
