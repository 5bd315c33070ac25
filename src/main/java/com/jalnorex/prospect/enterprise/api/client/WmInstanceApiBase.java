/*
 * Reads and writes instance data for enterprise entities. A WmInstanceSchema returned by
 * getInstanceSchema can be passed to getInstanceDataFromSchema to read data and to
 * updateInstanceItem to write one WmInstanceItem. Whole WmInstanceData values are read for a
 * WmApiEntity and written back with updateInstanceData.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;

/**
 * Instance data methods of the enterprise mapping session bean.
 */
public interface WmInstanceApiBase {

	public WmInstanceData getInstanceData(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntityPk)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes a schema instead of an entity; its schema comes from getInstanceSchema.
	 */
	public WmInstanceData getInstanceDataFromSchema(WmInstanceSchema schema)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmInstanceSchema getInstanceSchema(com.jalnorex.prospect.enterprise.api.WmApiEntity instanceType)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void updateInstanceData(WmInstanceData data)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Needs the schema as well as the item, so a caller gets a schema from getInstanceSchema
	 * first.
	 */
	public void updateInstanceItem(WmInstanceSchema schema, WmInstanceItem item)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
