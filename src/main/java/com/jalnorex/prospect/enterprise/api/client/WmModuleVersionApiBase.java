/*
 * Reads module versions and manages the WmModuleVersionGroup values under each one. Versions are
 * read all at once or for one data source named by a String. Every group call takes the
 * WmModuleVersion as its first argument, so a group is always handled together with its version. A
 * separate call returns the WmDataSourcePk keys for a given WmApiEntity.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionGroup;

/**
 * Module version and module version group methods of the enterprise mapping session bean.
 */
public interface WmModuleVersionApiBase {

	public WmDataSourcePk[] getDataSourcesByEntity(com.jalnorex.prospect.enterprise.api.WmApiEntity enterpriseEntity)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersion[] getModuleVersions()
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the data source as a String name, while getDataSourcesByEntity returns WmDataSourcePk
	 * keys, so the results of that call are not direct input here.
	 */
	public WmModuleVersion[] getModuleVersionsFromDataSource(
			java.lang.String dataSourceName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Returns void; read the new group back with getModuleVersionGroups.
	 */
	public void createModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public WmModuleVersionGroup[] getModuleVersionGroups(
			WmModuleVersion moduleVersion)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	public void removeModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup entityGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;

	/**
	 * Takes the version, the existing group and the new name, and returns nothing, so the caller
	 * must reread the groups to see the change.
	 */
	public void renameModuleVersionGroup(WmModuleVersion moduleVersion, WmModuleVersionGroup group, 
			java.lang.String newName)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
}
