package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Session Facade for all Report Definition operations.
 *
 * This interface extends javax.ejb.EJBObject interface. Extending javax.ejb.EJBObject 
 * makes this interface a remote interface. Thus all methods defined in this interface 
 * can be invoked remotely by EJB clients. Therefore, all method parameters and return
 * types should be java primitives or serializable objects.
 */
public interface WmReportDefinitionSession extends EJBObject, IReportTemplateServices {
     /**
      * Remote facade calls; every argument and return value has to be serializable to cross the
      * EJB boundary.
      */
     WmReportDefValue getRepDefValue(WmDataSourcePk dataSourcePk) throws LocalizedException, RemoteException;

     WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk dataSourcePk, String filter) throws RemoteException;
     
     WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk dataSourcePk) throws RemoteException;

     /**
      * Report definitions are looked up by name within a folder, so the same name may exist in
      * different folders.
      */
     WmReportDefPk getRepDefPK(String name, WmFolderKey folderKey) throws LocalizedException, RemoteException;

     boolean isClassicClientReport(WmReportDefPk repDefPk) throws LocalizedException, RemoteException;

     boolean isClassicClientReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException, RemoteException;
     
     WmReportDefPk createRepDefPk(int id) throws LocalizedException, RemoteException;

     /**
      * Bulk create, used to load an array of definitions in one call.
      */
     void createAllRepDefs(WmReportDefValue[] repArray) throws LocalizedException, RemoteException;

     /**
      * Import path for a definition; unlike createRepDef it returns no key.
      */
     void createRepDefImport(WmReportDefValue repDef) throws LocalizedException, RemoteException;

     WmReportDefPk createRepDef(WmReportDefValue repDef) throws LocalizedException, RemoteException;

     WmReportDefValue getRepDef(WmReportDefPk repDefPk) throws LocalizedException, RemoteException;

     WmReportDefValue[] getAllReportDefs() throws LocalizedException, RemoteException;

     WmReportDefValue[] getAllReportDefs(String userName, String folderName, String reportName, boolean userIsAdmin) throws LocalizedException, RemoteException;

     /**
      * Returns the key of the definition after the update.
      */
     WmReportDefPk updateRepDef(WmReportDefValue repDef) throws LocalizedException, RemoteException;

     void deleteRepDef(WmReportDefPk pk) throws LocalizedException, RemoteException;

     WmReportableDataSource getReportableDataSource(WmDataSourcePk dsPk) throws LocalizedException, RemoteException;

     WmReportableDataSource getReportableDataSource(WmReportDefPk reportDefPk) throws LocalizedException, RemoteException;

     WmReportableDataSource[] getReportableDataSources() throws LocalizedException, RemoteException;
     
     /**
      * Creates and returns a WmScenario object.
      */
     WmScenario createWmScenario() throws LocalizedException, RemoteException;

     /**
      * Creates and returns a WmDateTimeScope object.
      */
     WmDateTimeScope createDateTimeScope() throws LocalizedException, RemoteException;
     
     /**
     * Reads the Remote Server scenarios.
     * If the scenario DataSource is null it returns all existing REMOTESERVER scenarios.
     * Otherwise it returns all REMOTESERVER scenarios from the specific scanner.
     * See WmScenario for details on scenario attributes and description
     * 
     * @param dsPk the specific scanner REMOTESERVER scenarios to be returned.
     *        If dsPk is NULL all existing REMOTESERVER scenarios will be returned
     * @return [WmScenario]
     * @throws LocalizedException
     * @throws RemoteException
     */
     WmScenario[] getRemoteServerScenarios(WmDataSourcePk dsPk) throws LocalizedException, RemoteException;
    
     /**
      * Retrieves an existing 'ready' REPORT from REMOTESERVER
      * 
      * @param rptToRetrieve
      * @return WmRemoteServerReport
      */
     WmRemoteServerReport getRemoteServerReport(WmRemoteServerReport rptToRetrieve) throws LocalizedException, RemoteException;
    
    /**
     * Creates and runs a REPORT on a REMOTESERVER
     * @param remReportToRun
     * @throws LocalizedException
     * @throws RemoteException
     */
     void runOnRemoteServer(WmRemoteServerReport remReportToRun) throws LocalizedException, RemoteException;

     /**
      * Run the specified report with the overriden spec values
      * for folder, name, userName, and date time scope.
      *
      * @param repDef the report definition to run
      * @param folderKey the overriding folder key to specify where to place the newly created report
      * @param reportName the new name of the report
      * @param userName the overriding user name who is the owner of this report 
	  * @param dateTimeScope overwrites the date time scope of the report defintion at runtime (optional)
      * @param exportConf the export configuration object which defines which report format(s) to export the resulting report to (optional)
      * @return schedulePk corresponding to the task that runs this report
      * @throws LocalizedException
      * @throws RemoteException Any exception that occurs during a remote procedure call
      * @see WmReportDefValue
      * @see WmDateTimeScope
      * @see WmSchedulePk
      */
     WmSchedulePk runImmediate(WmReportDefValue repDef, WmFolderKey folderKey, String reportName, String userName, WmDateTimeScope dateTimeScope, WmScheduleExportConf exportConf) throws LocalizedException, RemoteException;
	
	/**
	 * Provides analogous logic as with report version of this method but at 
	 * Report Group level
	 * @param rptGroup
	 * @param folderKey
	 * @param userName
	 * @param dtScope
	 * @param exportConf
	 * @throws LocalizedException
	 * @throws RemoteException
	 * @see WmReportDefinitionSession#runImmediate(WmReportDefValue, WmFolderKey,
	 * String, String, WmDateTimeScope, WmScheduleExportConf)
	 */
	WmSchedulePk runImmediate(ReportGroup rptGroup, WmFolderKey folderKey,
			String userName, WmDateTimeScope dtScope,
			WmScheduleExportConf exportConf) throws LocalizedException,
			RemoteException;

     /**
      * Report status, task id and the other schedule calls are keyed by the schedule key returned
      * from runImmediate.
      */
     WmReportStatus getReportStatus(WmSchedulePk schedulePk) throws LocalizedException, RemoteException;
     
     int getTaskId(WmSchedulePk schedulePk) throws LocalizedException, RemoteException;

     WmScheduleValue getScheduleValue() throws RemoteException;

     WmSchedulePk createSchedulePk(int id) throws LocalizedException, RemoteException;

     void createAllSchedules(WmScheduleValue[] schArray) throws LocalizedException, RemoteException;

     WmSchedulePk createSchedule(WmScheduleValue newSchedule) throws LocalizedException, RemoteException;

	/**
	 * This method deletes an existing schedule based on its Primary Key.
	 * @param pk
	 * @throws LocalizedException if deletion fails.
	 * @throws RemoteException
	 */
	public void deleteSchedule(WmSchedulePk pk) throws LocalizedException,
			RemoteException;

	/**
	 * Returns whether a specific ReportResult is generated as a result of a ScheduledReport.
	 * @param repResultsPk
	 * @return boolean == true if the WmReportResults is generated by a Scheduled Report
	 * @throws LocalizedException
	 * @throws RemoteException
	 */
	public boolean isReportResultAssociatedWithSchedule(
			WmReportResultsPk repResultsPk) throws LocalizedException, RemoteException;

	/**
	 * Updates the given schedule.
	 *
	 * @param scheduleToCheck the schedule value to update
	 * @return WmSchedulePk the scheduled report pk that is associated with the schedule value
	 * @throws LocalizedException
	 * @throws RemoteException
	 * @see WmSchedulePk
	 */
	public WmSchedulePk updateSchedule(WmScheduleValue scheduleToCheck) throws LocalizedException, RemoteException;

     /**
      * Return the array of all created schedule value.
      */
     WmScheduleValue[] getAllSchedules() throws LocalizedException, RemoteException;

     /**
      * @param userName specify the user name of the user running this command
      * @param folderName the name of the folder
      * @param scheduleName the regular expresion of the schedule name to filter by
      * @param userIsAdmin specify whether the user running this command is an admin user
      * @throws LocalizedException
      * @throws RemoteException
      */
     WmScheduleValue[] getAllSchedulesForReports(String userName, String folderName, String scheduleName, boolean userIsAdmin) throws LocalizedException, RemoteException;

     WmScheduleValue getSchedule(WmSchedulePk pk) throws LocalizedException, RemoteException;

     /**
      * Schedules, like definitions, are looked up by name within a folder.
      */
     WmSchedulePk getSchedulePK(String schedName, WmFolderKey folderKey) throws LocalizedException, RemoteException;
	
     void createAllFolders(Folder[] folderArray) throws LocalizedException, RemoteException;

     Folder[] getAllFolders() throws LocalizedException, RemoteException;

     /**
      * userIsAdmin is passed by the caller, so the caller decides how much it is allowed to see.
      */
     Folder[] getAllFolders(String userName, boolean userIsAdmin) throws LocalizedException, RemoteException;

     void createAllReportResults(WmReportResults[] reportArray) throws LocalizedException, RemoteException;

     WmReportResults[] getAllReportResults() throws LocalizedException, RemoteException;
    
     /**
      * Create a ReportGroup
      */
     ReportGroupPk createReportGroup(ReportGroup rGroup) throws LocalizedException, RemoteException;
    
     /**
      * deletes a ReportGroup
      */
     void deleteReportGroup(ReportGroupPk pk) throws LocalizedException, RemoteException;
    
     /**
      * returns a ReportGroup
      */
     ReportGroup getReportGroup(ReportGroupPk pk) throws LocalizedException, RemoteException;

     /**
      * returns the ReportGroupPk
      */
     ReportGroupPk getReportGroupPk(String nameOfGroup, WmFolderKey folderKey) throws LocalizedException, RemoteException;

     /**
      * updates a ReportGroup
      */
     void updateReportGroup(ReportGroup rGroup) throws LocalizedException, RemoteException;

     /**
      * Exports all persisted ReportGroups
      * @return all reportGroups as an array
      */
     ReportGroup[] exportReportGroups() throws LocalizedException, RemoteException;

     /**
      * Imports a previously exported ReportGroup
      * @param reportGroup an array of reportGroups exported through exportReportGroups(.)
      */	
     void importReportGroups(ReportGroup[] reportGroup) throws LocalizedException, RemoteException;

     /**
      * Imports a previously exported ReportGroup
      * @param reportGroup an array of reportGroup exported through exportReportGroups(.)
      */	
     void importUpdateReportGroups(ReportGroup[] reportGroup) throws LocalizedException, RemoteException;

     /**
      * Returns a list of available entities that can be reported against.
      * @return WmCommonEntity[]
      * @throws LocalizedException if errors occur processing the query
      */
     public WmCommonEntity[] getRepEntities() throws LocalizedException, RemoteException;

     /**
      * Returns an array of available fields from which users can select for report entity.
      * @param entityName
      * @return WmCommonField[]
      * @throws LocalizedException if unable to read fields for the entity
      */
     public WmCommonField[] getRepFields(String entityName) throws LocalizedException, RemoteException;

     /**
      * Returns if reportName/ScheduleName exist for user
      * @param name name of the reportOrschedule
      * @param isSchOrEntity type of name to search for, reportdefinition or schedule .
      */	
     public boolean isNameExists(String name, int isSchOrEntity) throws LocalizedException, RemoteException;
     
     /**
      * Updates the purge attributes (purgeEnabled and daysToPurgeResults) into the database
      */
     void updateFolderAutoPurgeProperties(Folder[] folders) throws LocalizedException, RemoteException;


     /**
      * Returns true if a schedule with the given name exists in the 
      * given folder. Returns false otherwise.
      * @param name name of the schedule
      * @param folderKey folder used to filter search
      * @throws LocalizedException if error occurs 
     */	 
     public boolean isScheduleNameExists(String name, WmFolderKey folderKey) throws LocalizedException, RemoteException;

     /*
      * Report definitions and schedules addressed by folder id, and exports filtered by folder
      * and name pattern, as the import and export tools use them.
      */
     WmReportDefValue getReportDefinition(WmReportDefPk pk) throws LocalizedException, RemoteException;

     WmReportDefPk getReportDefinitionPK(String name, int folderId) throws LocalizedException, RemoteException;

     WmReportDefPk updateReportDefinition(WmReportDefValue value) throws LocalizedException, RemoteException;

     void importReportDefinition(WmReportDefValue value) throws LocalizedException, RemoteException;

     WmReportDefValue[] getAllReportDefinitions(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException, RemoteException;

     WmScheduleValue[] getAllSchedules(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException, RemoteException;

     boolean isScheduleNameExists(String name, int folderId) throws LocalizedException, RemoteException;

     WmSchedulePk getSchedulePK(String name, int folderId) throws LocalizedException, RemoteException;

     WmReportResults[] getAllReportResults(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException, RemoteException;
}
