/*
 * Manages enterprise fields. Create and update take full WmEnterpriseField values, while enable,
 * disable, remove and rename take WmApiField. Both reads are scoped by a parent WmApiEntity, and
 * getMappableEnterpriseFields is a second read with the same argument.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;

/**
 * Enterprise field methods of the enterprise mapping session bean.
 */
public interface WmEnterpriseFieldApiBase {

	/**
	 * Creation is the only change with a single-field form; the other changes take arrays, so a
	 * caller wraps one field in a one-element array.
	 */
	public void createEnterpriseFields(WmEnterpriseField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void createEnterpriseField(WmEnterpriseField field)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void disableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] enterpriseFields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void enableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] enterpriseFields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * getMappableEnterpriseFields, below, takes the same parent entity and returns the same
	 * element type.
	 */
	public WmEnterpriseField[] getEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiEntity parentEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmEnterpriseField[] getMappableEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiEntity parentEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeEnterpriseFields(com.jalnorex.prospect.enterprise.api.WmApiField[] fieldsToDelete)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Rename is the only field change that returns the field, so callers can take the renamed
	 * value from the result.
	 */
	public WmEnterpriseField renameEnterpriseField(com.jalnorex.prospect.enterprise.api.WmApiField enterpriseFieldPk,
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns void like the other array changes, so the caller must read again to see the stored
	 * fields.
	 */
	public void updateEnterpriseFields(WmEnterpriseField[] fields)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

}
