package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Top level data object that contains instance data
 */
public class WmInstanceData implements Serializable {
	
	private static final long serialVersionUID = -881556208174979431L;
	
	private WmInstanceSchema _instanceSchema;
	
	private WmInstanceItem[] _instanceItems;
	
	public WmInstanceData() {
	}

	/**
	 * @return the instanceSchema
	 */
	public WmInstanceSchema getInstanceSchema() {
		return _instanceSchema;
	}

	/**
	 * @param instanceSchema the instance schema to set
	 */
	public void setInstanceSchema(WmInstanceSchema instanceSchema) {
		this._instanceSchema = instanceSchema;
	}

	/**
	 * @return the instanceItems
	 */
	public WmInstanceItem[] getInstanceItems() {
		return _instanceItems;
	}

	/**
	 * @param instanceItems the instance items to set
	 */
	public void setInstanceItems(WmInstanceItem[] instanceItems) {
		// The array is stored as given, not copied, so later changes by the caller show through
		// this object.
		this._instanceItems = instanceItems;
	}
	
	/**
	 * Printing the items fails with NullPointerException while the items have not been set.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("{");
		
		// Begins with Object.toString, which gives the class name and identity hash, so two
		// equal-looking instances can still be told apart.
		sb.append(super.toString()); 
		
		sb.append(",\n_instanceSchema=:"); 
		sb.append(_instanceSchema); 
		sb.append(":\n_instanceItems=:"); 
		sb.append(Arrays.asList(_instanceItems)); 
	
		sb.append("}");
		return sb.toString();
	}
}
