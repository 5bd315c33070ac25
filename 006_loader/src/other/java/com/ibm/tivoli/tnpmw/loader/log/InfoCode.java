package com.ibm.tivoli.tnpmw.loader.log;

/**
 * This class defines all possible runtime information codes.
 * Every individual message written to ITM log is based on one of these codes
 * (and relevant resource bundle messages).
 *
 */
public enum InfoCode {
	/**
	 * Test message.
	 */
	INFO_TEST,
	
	/**
	 * Reading collector names and creating collector instances.
	 */
	MS_CONFIG_GROUP,
	
	/**
	 * Reading collector configuration for threshold properties.
	 */
	MS_CONFIG_TP,
	
	// LM MODEL
	
	LM_BLOCK_COMPILED, LM_BLOCK_LOADED, LM_VERIFY_LOADED_FAILED, LM_VERIFY_COMPILE_FAILED, LM_UTIME_FAILED,
	
	/**
	 * Codes with no doc comment. Each one still needs a matching resource bundle message.
	 */
	DIVIDE_BY_ZERO, EMPTY_BLOCK, NC_HANDLER_DUPLICATES, TR_HANDLER_DUPLICATES,
	
	/**
	 * Unsupported data block has been skipped.
	 */
	LM_BLOCK_UNSUP,
	
	/**
	 * Uncompiled data block has been skipped.
	 */
	LM_BLOCK_UNCOMP,
	
	// LOADER MESSAGES
	
	/**
	 * Period of time allocated for finalizing work expired therefore shutting down
	 * IP instance abruptly.
	 */
	LOADER_SHUTTING_DOWN,
	
	/**
	 * IP instance shutdown. 
	 */
	LOADER_SHUT_DOWN,
	
	// CACHE MESSAGES
	
	/**
	 * Cache started for data source ID XYZ.
	 */
	MASTER_CACHE_STARTED,
	
	/**
	 * Cache configuration parameters.
	 */
	MASTER_CACHE_CONFIG,
	
	/**
	 * Cache located running MBeanServer.
	 */
	MASTER_CACHE_LOCATED,
	
	/**
	 * Master cache started processing file XYZ received in directory XYZ.
	 */
	MASTER_CACHE_PROC_FILE,
	
	/**
	 * Master cache audit message.
	 */
	MASTER_CACHE_AUDIT,
	
	/**
	 * Master cache returned different version of file.
	 */
	MASTER_CACHE_DIFF_VERSION,
	
	/**
	 * Master cache returned current version of file.
	 */
	MASTER_CACHE_MATCH_VERSION,
	
	/**
	 * No data returned, but not an issue.
	 */
	MASTER_CACHE_LOADED_ROWS,
	
	/**
	 * Loaded specified table from master cache. 
	 */
	MASTER_CACHE_LEVELCHANGE,
	
	/**
	 * Recycling changed file.
	 */
	MASTER_CACHE_APPLY_DIFF,
	
	/**
	 * SQL Cache started in batch mode.
	 */
	MASTER_CACHE_BATCH_MODE,
	
	/**
	 * SQL Cache shutting down after pingManagedServer.
	 */
	MASTER_CACHE_SHUTTINGDOWN,
	
	/**
	 * SQL Cache shutting down after pingManagedServer.
	 */
	MASTER_CACHE_SHUTDOWN,
	
	/**
	 * Reconnecting SQL Cache with SQL Cache or server.
	 */
	MASTER_CACHE_RECONNECT,
	
	/**
	 * SQL Cache initialization after MS or JBoss restart.
	 */
	MASTER_CACHE_RESTART,
	
	/**
	 * Cache started for data source ID XYZ.
	 */
	LOCAL_CACHE_STARTED,
	
	
	/**
	 * Reporting cache re-homing event and clearing locale caches.
	 */
	CACHE_REHOMING_EVENT,
	
	/**
	 * Request XYZ for file XYZ has been sent to SQL Cache.
	 */
	MASTER_REQUEST,
	
	/**
	 * Request for table XYZ has been sent to SQL Cache.
	 */
	MASTER_REQUEST_TABLE,
	
	/**
	 * Response XYZ received for file XYZ.
	 */
	MASTER_RESPONSE,

	/**
	 * Response received from SQL Cache but file version has not changed (skipped).
	 */
	MASTER_RESPONSE_DIFF,
	
	// ALARM MESSAGES
	/**
	 * Alarm Cache configuration parameters.
	 */
	ALARM_CACHE_LOCATED,

	/**
	 * Alarm module started.
	 */
	ALARM_CACHE_STARTED,

	/**
	 * Aged alarm was removed
	 */
	ALARM_AGED,
	
	/**
	 * Alarm module sent retry request to alarm cache
	 */
	ALARM_CACHE_RETRY,
	
	/**
	 * Alarm module sent reconfigure request to alarm cache
	 */
	ALARM_CACHE_RECONFIGURE,
	
	/**
	 * Loaded specified table from alarm cache. 
	 */
	ALARM_CACHE_LEVELCHANGE,
	
	/**
	 * Alarm Cache shutting down after pingManagedServer.
	 */
	ALARM_CACHE_SHUTTINGDOWN,
	
	/**
	 * Alarm Cache shutting down after pingManagedServer.
	 */
	ALARM_CACHE_SHUTDOWN,
	
	/**
	 * Alarm Module started alarm sending.
	 */
	ALARM_CACHE_SENDING,
	
	/**
	 * Alarm Cache located running MBeanServer.
	 */
	ALARM_SERVICE_LOCATED,
	
	/**
	 * pending sending alarms.
	 */
	ALARM_SERVICE_RETRY,
	
	/**
	 * about to process alarms.
	 */
	ALARM_PROCESSING,
	
	/**
	 * the valid period is too large.
	 */
	ALARM_VALID_PERIOD_TOOLARGE,
	
	/**
	 * sending alarm.
	 */
	ALARM_SENDING,
	
	/**
	 * removing aged alarm.
	 */
	ALARM_REMOVED_AGED,
	
	/**
	 * Send an individual alarm.
	 */
	ALARM_SENDING_INDIVIDUAL,
	
	
	// SQL DA CACHE messages
	/**
	 * All data sources connections checked, updating alarms driver.
	 */
	DA_FLUSHING_DATA,
	
	/**
	 * All data sources connections checked, not updating alarms driver.
	 */
	DA_NOT_FLUSHING_DATA,
	
	/**
	 * No data instances for table configured on current loader.
	 */
	DA_WRITING_DATA,
	
	/**
	 * Message added to SQL batch.
	 */
	DA_WRITE_DATA,
	
	/**
	 * Instances calculated and returned.
	 */
	DA_CALCULATED_DATA,
	
	/**
	 * Instances calculation not run because Perfomance management is disabled.
	 */
	NOT_USING_PMGT,
	
	/**
	 * Refreshing datasources timer action.
	 */
	LOADER_REFRESH_DS,
	
	
	
	// INFORMATION MESSAGES
	
	/**
	 * File disposition set by properties.
	 */
	FILEDISP_CONFIGURED,
	
	/**
	 * Started processing file [with handler] XYZ.
	 */
	FILE_STARTED,
	
	/**
	 * Finished processing file XYZ.
	 */
	FILE_FINISHED,
	
	/**
	 * File moved back to source directory for reprocessing. 
	 */
	FILE_BACK_TO_SOURCE,
	
	/**
	 * Records processed in XX seconds, XXX records in total.
	 */
	FILE_STAT,
	
	/**
	 * Corrupted record inserted
	 */
	FILE_FAILURE_INSERTED,
	
	/**
	 * Could not move processed files to archive.
	 */
	LOADER_DS_MOVE_FAILED,
	
	/**
	 * Time specified for processing loading task exceeded.
	 */
	MP_TIMEOUT,
	
	/**
	 * Records processed in XX seconds, XXX records in total.
	 */
	PROFILE_STAT,
	
	/**
	 * Memory consuption message.
	 */
	MEMORY_STAT,
	
	/**
	 * SQL TRACKING BUFFER INSERTS FAILED.
	 */
	SQL_TR_INS_FAILED,
	
	/**
	 * SQL TRACKING BUFFER INSERTS COMPLETE.
	 */
	SQL_TR_INS_COMPLETED,
	
	/**
	 * SQL TRACKING BUFFER MERGES COMPLETE.
	 */
	SQL_TR_MERGE_COMPLETED,
	
	/**
	 * SQL TRACKING BUFFER MERGES contained network logical device records 
	 * with Device Type and/or Device Name equal NULL.
	 */
	SQL_TR_MERGE_NULLS,
	
	/**
	 * SQL NETWORK CONFIGURATION BUFFER INSERTS COMPLETE.
	 */
	SQL_NC_INS_COMPLETED,
	
	/**
	 * SQL NETWORK CONFIGURATION BUFFER UPDATES COMPLETE.
	 */
	SQL_NC_UPDATE_COMPLETED,
	
	/**
	 * SQL Driver work postponed, database not available.
	 */
	SQL_DB_NOTAVAILABLE,
	
	/**
	 * Reverse conversion info.
	 */
	TIMEZONE_MSG,
	
	/**
	 * If the config has changed, the datasource and the sapfile are updated.
	 */
	CONFIG_CHANGE,
	
	/**
	 * Attempting to load the property with the corresponding identifier.
	 */
	LOADING_PROPERTY,
	
	/**
	 * The property identifed by the file does not exist within the config file.
	 */
	NO_LOADER_FOUND,
	
	/**
	 * No sapfile found corresponding to instance name form export config file.
	 */
	NO_SAPFILE_FOUND,
	
	/**
	 * A instance name was found within the export configuration file which does not exist.
	 */
	CONFIG_DELETED,
	
	/**
	 * The SAPfile has been deleted.
	 */
	SAPFILE_DELETED,
	
	/**
	 * Message to indicate that properties that existed in the database have been loaded.
	 */
	LOADED_OLD_PROPERTIES,
	
	/**
	 * Message to indicate that a new properties file has been created and it has been merged with the old properties.
	 */
	MERGED_PROPERTIES,
	
	/**
	 * Message to indicate that the new properties that have been merged have been saved to the database.
	 */
	CREATED_NEW_PROPERTIES,
	
	/**
	 * From the new properties that have been merged the sapfile has been informed of the updates.
	 */
	UPDATED_SAPFILE,
	
	/**
	 * The sapmgr was restarted once the sapfile was updated.
	 */
	RESTARTED_SAPMGR,
	
	/**
	 * The loader is being migrated.
	 */
	MIGRATE_LOADER,

	/**
	 * The instance name read from the sapfile.
	 */
	INSTANCE_NAME,
	
	/**
	 * The name of the properties file that the current loader instance is based on.
	 */
	PROPERTY_FILE,

	/**
	 * Prefix to indicate that the loader instance is being deleted.
	 */
	DELETE_LOADER,
	
	/**
	 * The information module is being initialised.
	 */
	INIT_LOADER,
	
	/**
	 * Informs the user that the user configuration for the current agent is being loaded from file into the database.
	 */
	LOAD_LOADER_CONFIG,
	
	/**
	 * Informs the user that the log level is being changed.
	 */
	CHANGE_LOGLEVEL,

	/**
	 * The level the log level was changed to.
	 */
	LOGLEVEL,
	
	/**
	 * Informs the user that the user configuration could not be loaded correctly from the files in the installation.
	 */
	UNLOAD_LOADER_CONFIG,
	
	/**
	 * The name of the information module that the current instance belongs to.
	 */
	TP_NAME,
	
	/**
	 * The version of the information module..
	 */
	TP_VERSION,
	
	/**
	 * The name of the datasource that the current instance belongs to.
	 */
	DS_NAME,
	
	/**
	 * The version of the datasource.
	 */
	DS_VERSION,
	
	/**
	 * Configuration files are being saved.
	 */
	XML_FILE,
	
	/**
	 * The new properties are being inserted into the database.
	 */
	INSERTED_NEW_PROPERTIES,
	
	/**
	 * The updated datasource parameters are being inserted into the database.
	 */
	UPDATED_DATASOURCE,
	
	/**
	 * The sapfile with the configuration details is being created or updated.
	 */
	CREATED_SAPFILE,
	
	/**
	 * Initialization of the information module has completed.
	 */
	INIT_DONE,
	
	/**
	 * Message to inform that an delete or create operation has failed and the sapfile must be removed manually.
	 */
	OPERATION_FAILED,
	
	/**
	 * No loader instance names were read from the export configuration file. 
	 */
	NO_LOADERS_FOUND,
	
	/**
	 * The sapfile does not exist and cannot be deleted.
	 */
	SAPFILE_NOT_DELETED,
	
	/**
	 * The property has not been updated.
	 */
	PROPERTY_NOT_EDITABLE,
	
	/**
	 * The instance name of the instance from which the update is being done.
	 */
	SOURCE_INSTANCE_NAME,
	
	/**
	 * The sapfile already exists.
	 */
	SAPFILE_EXISTS,


	/**
	 * Codes for finding configuration files and for choosing which file is used and which is
	 * ignored.
	 */
	CONFIG_FILES_FOUND,
	
	IGNORING_FILE,
	
	USING_FILE,
	
	/**
	 * Code logged when the loader creates a folder.
	 */
	LOADER_CREATED_FOLDER,

	/**
	 * Prepared statements will be reset in given time.
	 */
	POOL_RESET_SCHEDULED,
	
	/**
	 * Prepared statements are being reset.
	 */
	POOL_RESET_FORCED,
	
	/**
	 * Pool connection closed.
	 */
	POOL_CONNECTION_CLOSED,
	
	/**
	 * Requested prepared statement for new connection.
	 */
	POOL_STATEMENT_GET,
	
	/**
	 * Added prepared statement for given row version.
	 */
	POOL_STATEMENT_ADD,
	
	/**
	 * Listing prepared statements for active row versions.
	 */
	POOL_STATEMENT_LIST,
	
	/**
	 * Open database pool...
	 */
	POOL_OPEN,
	
	/**
	 * Closing database pool...
	 */
	POOL_CLOSE,
	
	/**
	 * Cache files cleanup.
	 */
	CLEANUP_TIME,
	/**
	 * Codes for the cleanup or move of cache files, covering a checked folder, a missing
	 * destination and a moved file.
	 */
	CHECKING_FOLDER,
	DESTINATION_NOT_EXIST,
	FILE_MOVED,
	
	/**
	 * Codes for the ITM log lifecycle, covering configured, shutdown received and shutdown
	 * complete.
	 */
	ITM_LOG_CONFIGURED,
	ITM_LOG_SHUTDOWN_RECEIVED,
	ITM_LOG_SHUTDOWN_COMPLETE,
	
	/**
	 * Codes for ITM files with no timestamp and for files that mix intervals.
	 */
	ITM_FILES_WITH_NO_TS,
	ITM_MIXED_INTERVALS,
	/**
	 * Catch-all info code; SUMMARY_MERGE is used for summary merge messages.
	 */
	GENERIC_INFO,
	SUMMARY_MERGE
}
