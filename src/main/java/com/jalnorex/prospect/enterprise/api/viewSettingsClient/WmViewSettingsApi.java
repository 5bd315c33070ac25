package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;

/**
 * Access to the View Settings storage.
 * <p>
 * Removing the View Settings requires that you know the Primary Key.
 */
public interface WmViewSettingsApi
{
	/**
	 * Persists a new View Settings object.
	 * 
	 * @param viewSettings
	 * @return Primary key for the new row in the persistent store.
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public WmViewSettingsPk createViewSettings(ViewSettingsBase viewSettings) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	public ViewSettingsBase getViewSettings(WmReportResultsPk reportResultsPk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
	public ViewSettingsBase getViewSettings(WmSectionPk sectionPk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	public ViewSettingsBase getViewSettings(WmViewSettingsPk viewSettingsPk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
	/**
	 * The createOnDemand flag is passed to the implementation. Whether a missing record is created
	 * or null returned depends on it there.
	 */
	public ViewSettingsBase getViewSettings(WmTaskPk taskPk, boolean createOnDemand) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	/**
	 * 
	 * @param viewSettings
	 * @return true only if the viewSettings is persisted correctly, false otherwise
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public boolean updateViewSettings(ViewSettingsBase viewSettings) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
	/**
	 * Deletion works only by primary key. An object loaded through a report or section key must
	 * carry its key to be removed.
	 */
	public boolean deleteViewSettings(WmViewSettingsPk viewSettingsPk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	
	/**
	 * Create a primary key object from a primitive int.
	 * @param viewSettingsId	The key to be stored.
	 * @return					A complete pk.
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public WmViewSettingsPk createViewSettingsPk(int viewSettingsId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	/**
	 * Create a primary key object from a primitive int.
	 * @param reportResultsId	The key to be stored.
	 * @return					A complete pk.
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public WmReportResultsPk createReportResultsPk(int reportResultsId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

	/**
	 * Looks up the report results primary key for a task id.
	 */
	public WmReportResultsPk translateTaskIdToReportResultsPk(int taskId, boolean resultsValuesResolution) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
	/**
	 * Create a primary key object from a primitive int.
	 * @param taskId	The key to be stored.
	 * @return			A complete pk.
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public WmTaskPk createTaskPk(int taskId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
	/**
	 * Saves the given view settings to a clone of their report results in the provided folder.
	 * 
	 * @param viewSettings
	 * @param clonedFolder
	 * @param clonedLowLevelName
	 * @param clonedDescription
	 * @return primary key of the new cloned report results
	 * @throws com.jalnorex.common.exception.LocalizedException
	 * @throws java.rmi.RemoteException
	 */
	public WmReportResultsPk saveViewSettingsToClonedReportResults(ViewSettingsBase viewSettings, WmFolder clonedFolder, String clonedLowLevelName, String clonedDescription) throws java.rmi.RemoteException, com.jalnorex.common.exception.LocalizedException;



}
