/*
 * Reads the WmModuleVersionEntity values of a WmModuleVersion, either all of them or the one
 * matching a given WmApiEntity; nothing in this file changes them.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;

/**
 * Module version entity methods of the enterprise mapping session bean.
 */
public interface WmModuleVersionEntityApiBase {

	public WmModuleVersionEntity[] getModuleVersionEntities(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * The WmModuleVersionEntity returned here is the type that the field reads of
	 * WmModuleVersionFieldApiBase take as their entity argument.
	 */
	public WmModuleVersionEntity getModuleVersionEntity(WmModuleVersion moduleVersion, 
			com.jalnorex.prospect.enterprise.api.WmApiEntity entity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
