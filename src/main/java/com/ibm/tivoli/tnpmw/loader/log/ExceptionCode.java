package com.ibm.tivoli.tnpmw.loader.log;

/**
 * This class defines all possible runtime exception codes.
 * Every individual exception written to ITM log is based on one of these codes
 * (and relevant resource bundle message).
 *
 */
public enum ExceptionCode {
	/**
	 * No category defined for this exception.
	 * To avoid null pointer exception this value should be used ASAP when exception is
	 * thrown (to indicate that it wasn't assigned proper exception code by any other
	 * part of the system and can be merely logged with stack trace.
	 */
	NOT_CATEGORIZED,
	/**
	 * Zero value of timestamp encountered.
	 * Timestamp is minutes since epoch (Java epoch).
	 */
	ZERO_TIMESTAMP,
	
	/**
	 * In record 'measurement seconds' attribute equals exactly 0 or 24 * 3600.
	 */
	ZERO_MEASUREMENT_SECONDS, 
	
	/**
	 * Thread pool for processing loading tasks is busy.
	 */
	MP_BUSY,
	
	/**
	 * Thread pool for processing loading tasks interrupted.
	 */
	MP_INTERRUPTED,
	
	/**
	 * Time specified for processing loading task exceeded.
	 */
	MP_TIMEOUT,
	
	/**
	 * Loading task processing failed.
	 */
	MP_FAILED,
	
	/**
	 * Thread pool for processing loading tasks is shutting down.
	 */
	MP_SHUTTING_DOWN,
	
	/**
	 * Thread pool for processing loading tasks is in corrupted state.
	 */
	MP_POOL_STRATE_CORRUPTED,
	
	/**
	 * Failed to reconfigure thread pool for processing loading tasks
	 * using new configuration.
	 */
	MP_CONFIG_FAILED,
	
	// NC CACHE EXCEPTIONS
	
	/**
	 * No cache key exists in master cache for NC ID.
	 */
	NC_CACHE_KEY_NOT_FOUND,
	
	/**
	 * Cache key exists in master cache for NC ID but time stamp checking failed.
	 */
	NC_CACHE_FLAPPING,
	
	/**
	 * Request to generate unique cache key for current NC ID from NC version master cache 
	 * performed asynchronously by different thread.
	 */
	NC_CACHE_LOOKUP_ASYNC,
	
	/**
	 * No unique cache key generated from master cache in specified time.
	 */
	NC_CACHE_SYNC_LIMIT,
	
	/**
	 * JMS synchronization message indicating NC re-homing received and reported
	 * cache key does not exist in local cache.
	 */
	NC_CACHE_REHOMING_SCENARIO,
	
	/**
	 * NC data processed concurrently by NC cache working on different threads.
	 */
	NC_CACHE_REHOMING_SAME_TIME,
	
	/**
	 * No NC ID exists in NC version master cache matching information provided
	 * for current NC logical device. 
	 */
	NC_CACHE_NCID_NOT_FOUND,
	
	// SQL CACHE EXCEPTIONS
	
	/**
	 * Null result returned.
	 */
	SQL_NO_RESULT_RETURNED,
	
	/**
	 * Generic SQL exception.
	 */
	SQL_EXCEPTION,
	
	/**
	 * Connection to database failed.
	 */
	SQL_NO_CONNECTION_AVAILABLE,
	
	/**
	 * Could not commit to database.
	 */
	SQL_COMMIT_ERROR,
	
	/**
	 * Could not rollback after an error in database.
	 */
	SQL_ROLLBACK_ERROR,
	
	/**
	 * Generic exception re inserting row in database.
	 */
	SQL_INSERT,
	
	/**
	 * Generic exception re updating row in database.
	 */
	SQL_UPDATE,
	
	/**
	 * Generic exception re merging row in database.
	 */
	SQL_MERGE,
	
	/**
	 * Selecting max version nc
	 */
	SQL_SELECT_NC_VER,
	
	/**
	 * Selecting NC ID
	 */
	SQL_SELECT_NC_ID,
	
	/**
	 * Selecting SNC ID
	 */
	SQL_SELECT_ID,
	
	/**
	 * Selecting NC or SNC ID failed.
	 */
	SQL_SELECT_FAILED,
	
	/**
	 * Incorrect table reported for loading.
	 */
	SQL_INCORRECT_TABLE,
	
	/**
	 * Unsupported column type.
	 */
	SQL_UNSUPPORTED_COL_TYPE,
	
	// LOADER EXCEPTIONS
	
	/**
	 * Incorrect loader data source instance - config name does not match one from *.property file.
	 */
	LOADER_NO_DATA_SOURCE,
	
	/**
	 * Loading data file raised exception.
	 */
	LOADER_IO,
	
	/**
	 * Could not lock data source file/directory.
	 */
	LOADER_DS_LOCK_FAILED,
	
	/**
	 * Could not move processed files to archive.
	 */
	LOADER_DS_MOVE_FAILED,
	
	/**
	 * Specified agent/loader instance name does not match any defined in 
	 * util_config_property table.
	 */
	LOADER_NO_CONFIG_NAME,
	
	
	
	/**
	 * Invalid agent configuration format detected.
	 */
	INVALID_CONFIG,
	
	/**
	 * Agent configuration loading failed.
	 */
	CONFIG_FILE_NOT_FOUND,
	
	/**
	 * I/O error loading agent configuration.
	 */
	CONFIG_IO,
	/**
	 * Code for a timezone message; it sits among the configuration codes and each individual log
	 * message is built from it and its resource bundle entry, so renaming it means renaming that
	 * entry too.
	 */
	TIMEZONE_UNKNOWNMSG,
	
	/**
	 * Specified property name cannot be reloaded from DB.
	 */
	CONFIG_PROPERTY_NOT_FOUND,
	
	/**
	 * Invalid value for agent property defined in *.config file.
	 */
	CONFIG_INVALID_PROPERTY_VALUE,
	
	/**
	 * Invalid flow caller defined in *.config file.
	 */
	CONFIG_INVALID_FLOW_CALLER,
	
	/**
	 * Invalid flow handler defined in *.config file.
	 */
	CONFIG_INVALID_FLOW_HANDLER,
	
	/**
	 * Reloading agent configuration failed.
	 */
	CONFIG_RELOAD_FAILED,
	
	/**
	 * Invalid information module provider defined in *.config file.
	 */
	CONFIG_INVALID_INFO_PROVIDER,
	
	/**
	 * Updating information module data source parameters failed.
	 */
	CONFIG_FAILED_UPDATE_DATASOURCE,
	
	// PARSER EXCEPTIONS
	
	/**
	 * General exception raised by parser.
	 */
	PARSING_EXCEPTION,
	
	/**
	 * Parsing date[time] failed.
	 */
	PARSING_DATE_FAILED,
	
	/**
	 * Parsing named condition failed.
	 */
	PARSING_NAMED_COMP_FAILED,
	
	/**
	 * Parsing condition failed.
	 */
	PARSING_COMP_FAILED,
	
	/**
	 * Parsing alarm condition failed.
	 */
	PARSING_ALARM_FAILED,
	
	/**
	 * Parsing named condition failed with warning and default value wasn't used.
	 */
	PARSING_COMP_FAILED_USING_DEFAULT,
	
	/**
	 * Data block rejected.
	 */
	BLOCK_REJECTED,
	
	/**
	 * Table not found in table model document.
	 */
	PARSING_TAB_NOT_FOUND,
	
	/**
	 * Parent table not found in table model document.
	 */
	PARSING_PARENT_NOT_FOUND,
	
	/**
	 * Loading block failed.
	 */
	LOAD_BLOCK_FAILED,
	
	/**
	 * Primary key definition index out of range for specified table.
	 */
	PRIMARY_KEY_INDEX,
	
	/**
	 * Relational dependencies cannot be resolved.
	 */
	LC_RELATIONS_ERROR,
	
	/**
	 * There is no value in key data element.
	 */
	PRIMARY_KEY_DATA_MISSING,
	
	/**
	 * Stopping profiler started for incorrect time window  
	 */
	PROF_NOT_STARTED_YET,
	
	/**
	 * Starting profiler started for incorrect time window  
	 */
	PROF_ALREADY_STARTED,
	
	/**
	 * Alarm Connection failed
	 */
	ALARM_CONNECTION_FAILED,
	
	/**
	 *  Alarm message creation failed
	 */
	ALARM_CREATE_MSG_FAILED,
	
	/**
	 *  Alarm message sending failed
	 */
	ALARM_SEND_MSG_FAILED,
	
	/**
	 *  Error sending request message to Alarm Cache
	 */
	ALARM_CACHE_SEND_FAILED,
	
	/**
	 *  Alarm rmi setup failed
	 */
	ALARM_RMI_SETUP,
	
	/**
	 *  Alarm setup failed
	 */
	ALARM_CACHE_START_FAILED,
	
	/**
	 * Failed to connect master cache.
	 */
	MASTER_CONNECTION_FAILED,
	
	/**
	 * Failed to lookup master object.
	 */
	MASTER_LOOKUP_FAILED,
	
	/**
	 * Failed to initialize master cache.
	 */
	MASTER_INIT_FAILED,
	
	/**
	 * Failed to process request by master cache.
	 */
	MASTER_PROCESS_FAILED,
	
	/**
	 * Failed to connect to the database.
	 */
	DB_CONNECTION_FAILED,
	
	/**
	 * The instance cannot be created, an instance with the same name exists for this dataSorceId.
	 */
	INSTANCE_ALREADY_EXISTS,
	
	/**
	 * The instance cannot be created, the schema does not exists.
	 */
	SCHEMA_NOT_FOUND,
	
	/**
	 * Cannot find the folder or file to use as input for the new instance.
	 */
	INPUT_NOT_FOUND,
	
	/**
	 * The instance does not exist so the update could not be done.
	 */
	INSTANCE_NOT_FOUND,
	
	/**
	 * Failed to create the SAP instance.
	 */
	CREATE_SAPFILE_FAILED,
	
	/**
	 * The instance does not exist so the trigger of the delete could not be done.
	 */
	NO_SAPFILE_FOUND,
	
	/**
	 * The instance belongs to multiple datasource ids.
	 */
	MULTIPLE_DS_IDS,
	
	/**
	 * Raised when no data source ID is found for the instance; it is the counterpart of
	 * MULTIPLE_DS_IDS.
	 */
	NO_DS_ID_FOUND,
	
	
	/**
	 * Update to the ITNM properties in the datatabase failed.
	 */
	PROPERTIES_UPDATE_FAILED,
	
	/**
	 * User input action is incorrect.
	 */
	ERROR_ACTION_INCORRECT,
	
	/**
	 * Failed to trigger the sapmgr to refresh the instance.
	 */
	SAPMGR_RESTART_FAILED,
	
	/**
	 * Failed to parse a property within a loader configuration file.
	 */
	PROPERTY_PARSE_FAILED,
	
	/**
	 * Failed to write a property to the export configuration file.
	 */
	PROPERTY_WRITE_FAILED,
	
	/**
	 * Failed to close the export configuration file.
	 */
	CLOSE_FAILED,
	
	/**
	 * Raised when a property is not found; PROPERTY_FOUND_MULTIPLE covers the case where more than
	 * one is found.
	 */
	PROPERTY_NOT_FOUND,
	
	/**
	 * Raised when one property name matches more than once.
	 */
	PROPERTY_FOUND_MULTIPLE,
	
	/**
	 * Failed to parse the flapping xml.
	 */
	REHOME_PARSE_FAILED,
	
	/**
	 * Code for a flapping entry that the rehoming handling ignores.
	 */
	REHOME_IGNORE_FLAP,
	
	/**
	 * The three instance-name codes below separate an invalid name, a name that is too long and a
	 * name in the wrong form, so each one can carry its own bundle message.
	 */
	INVALID_INSTANCE_NAME,
	
	INSTANCE_NAME_TOO_LONG,
	
	INSTANCE_NAME_INCORRECT,
	
	/**
	 * Code for a name inside an XML document that is not valid.
	 */
	NAME_IN_XML_NOT_VALID,
	
	/**
	 * Code for a rehoming of all entries that is repeated.
	 */
	REHOMING_ALL_REPEATED,
	
	/**
	 * Code for a failure while reading a file.
	 */
	ERROR_READING_FILE,
	
	/**
	 * Property validation codes, one for each rule a value can break, such as length limits, empty
	 * value, integer, greater than zero, zero or more, boolean and 0/1.
	 */
	PROP_LOG_LEVEL,
	PROP_VAL_TOO_LONG,
	PROP_NAME_TOO_LONG,
	PROP_VAL_EMPTY,
	PROP_INTEGER,
	PROP_GT_ZERO,
	PROP_GE_ZERO,
	PROP_BOOLEAN,
	PROP_ZERO_ONE,
	
	/**
	 * ITM log codes for interval, path, file, lock, size, reconfiguration, timezone and rollover
	 * problems with the ITM log output.
	 */
	ITM_INCORRECT_INTERVAL,
	ITM_INCORRECT_PATH,
	ITM_INCORRECT_FILE,
	ITM_FILE_WRITE_PROTECTED,
	ITM_WRITE_FAILED,
	ITM_FILE_LOCKED,
	ITM_UNDEF_FILE_SIZE,
	ITM_RECONFIG_FAILED,
	ITM_INCORRECT_TIMEZONE,
	ITM_ROLLOVER_FAILED,
	
	/**
	 * Data access codes; the table variants separate a failure in batch mode from a failure in
	 * single-row mode.
	 */
	DA_FAILED,
	DA_TABLE_BATCH_MODE_FAILED,
	DA_TABLE_SINGLE_MODE_FAILED,
	
	/**
	 * There was a problem with getting data form sap cache.
	 */
	CACHE_SAP_PROBLEM,
	
	/**
	 * Merging failed in the SAP.
	 */
	DA_WRITE_FAIL_ERROR
}
