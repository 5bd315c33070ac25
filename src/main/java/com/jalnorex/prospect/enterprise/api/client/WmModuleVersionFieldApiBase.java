/*
 * Reads module version fields and manages UDC fields. The plain and dimension field reads take the
 * version and a WmModuleVersionEntity, such as one returned by getModuleVersionEntity. UDC fields
 * are listed per version, per version and entity, or as the dependants of one UDC field. They are
 * nominated singly or as an array, and removed singly.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

/**
 * Module version field and UDC field methods of the enterprise mapping session bean.
 */
public interface WmModuleVersionFieldApiBase {

	public WmModuleVersionField[] getModuleVersionFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the same arguments as getModuleVersionFields and returns the same element type.
	 */
	public WmModuleVersionField[] getModuleVersionDimensionFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersionUdcField[] getModuleVersionUdcFields(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Unlike getModuleVersionUdcFields, this call also takes the entity.
	 */
	public WmModuleVersionUdcField[] getRemoteUdcFields(WmModuleVersion moduleVersion, 
			WmModuleVersionEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersionUdcField[] getDependantUdcFields(
			WmModuleVersion moduleVersion,
			WmModuleVersionUdcField udcField)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void nominateUdcField(WmModuleVersion moduleVersion, WmModuleVersionUdcField field)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Array form of nominateUdcField. Removal has no array form, so undoing a batch takes one
	 * removeNominatedUdcField call per field.
	 */
	public void nominateUdcFields(WmModuleVersion moduleVersion, WmModuleVersionUdcField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeNominatedUdcField(WmModuleVersion moduleVersion, WmModuleVersionUdcField udcField)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
