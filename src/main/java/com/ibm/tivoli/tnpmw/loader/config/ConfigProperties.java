/*
 * Holds the property key strings the loader uses to read its configuration. The keys are grouped
 * by area: identity, database connection, data source folders, alarm cache and service, master
 * cache, batching, logging, thread pools, and several single settings.
 */
package com.ibm.tivoli.tnpmw.loader.config;

/**
 * interface provides names for configuration fragments and provides structure of allowed keys
 */
public interface ConfigProperties {

	// keys
	public static final String LOADER_NAME = "loader.name";
	/**
	 * Keys for the technology and vendor names and ids.
	 */
	public static final String TECHNOLOGY_NAME = "technology.name";
	public static final String TECHNOLOGY_ID = "technology.id";
	public static final String VENDOR_NAME = "vendor.name";
	public static final String VENDOR_ID = "vendor.id";
	/**
	 * Unlike most keys, DATASOURCE_NAME and DATASOURCE_VERSION use underscores rather than dots.
	 */
	public static final String DATASOURCE_ID = "datasource.id";
	public static final String DATASOURCE_NAME = "datasource_name";
	public static final String DATASOURCE_VERSION = "datasource_version";
	public static final String RULESET_IDS = "ruleset.ids";
	/**
	 * Database connection keys all share the com.comnitel.dbconnection prefix.
	 */
	public static final String DATABASE_DRIVER = "com.comnitel.dbconnection.driver.class";
	public static final String DATABASE_USER = "com.comnitel.dbconnection.user";
	public static final String DATABASE_PASSWORD = "com.comnitel.dbconnection.password";
	public static final String DATABASE_HOST = "com.comnitel.dbconnection.host";
	public static final String DATABASE_PORT = "com.comnitel.dbconnection.port";
	public static final String DATABASE_SID = "com.comnitel.dbconnection.sid";
	public static final String DATABASE_REFRESH = "com.comnitel.dbconnection.refresh";
	/**
	 * Data source folder keys, together with the good and bad outputs and the file filter.
	 */
	public static final String DATASOURCE_FOLDER = "datasource.folder";
	public static final String DATASOURCE_GOOD = "datasource.good";
	public static final String DATASOURCE_BAD = "datasource.bad";
	public static final String DATASOURCE_FILTER = "datasource.filter";
	/**
	 * Alarm cache keys: aged period, name, implementation, host and port.
	 */
	public static final String ALARMCACHE_AGED_PERIOD = "alarmcache.aged";
	public static final String ALARMCACHE_NAME = "alarmcache.name";
	public static final String ALARMCACHE_IMPL = "alarmcache.impl";
	public static final String ALARMCACHE_HOST = "alarmcache.host";
	public static final String ALARMCACHE_PORT = "alarmcache.port";
	/**
	 * Keys under alarmcache.srv for the alarm service implementation, host, port and topic.
	 */
	public static final String ALARMCONNECTION_IMPL = "alarmcache.srv.impl";
	public static final String ALARMSERVICE_HOST = "alarmcache.srv.host";
	public static final String ALARMSERVICE_PORT = "alarmcache.srv.port";
	public static final String ALRMSERVICE_TOPIC = "alarmcache.srv.topic";
	public static final String ALARMHANDLING_ENABLED = "alarms.enabled";
	/**
	 * Master cache keys for host, port, bind name and implementation class.
	 */
	public static final String MASTERCACHE_HOST = "mastercache.host";
	public static final String MASTERCACHE_PORT = "mastercache.port";
	public static final String MASTERCACHE_BIND_NAME = "mastercache.name";
	public static final String MASTERCACHE_IMPL = "mastercache.impl";
	/**
	 * Batch size keys for insert tests and for the largest insert.
	 */
	public static final String TEST_BATCH_SIZE = "insert.test.batch";
	public static final String MAX_BATCH_SIZE = "insert.max.batch";
	public static final String ERROR_HANDLING_POLICY = "error.handling.mode";
	/**
	 * REHOMING_PREFIX, FLOW_PREF_SUCCESS and FLOW_PREF_FAIL end with a dot and are prefixes, not
	 * whole keys. For example, "rehoming." followed by "x" gives the key "rehoming.x".
	 */
	public static final String REHOMING_PREFIX = "rehoming.";
	public static final String REREAD_INTERVAL = "reread.interval";
	public static final String FLOW_PREF_SUCCESS = "flow.success.";
	public static final String FLOW_PREF_FAIL = "flow.fail.";
	/**
	 * Log keys for folders, file names, level and stat file formats.
	 */
	public static final String LOG_FOLDER = "log.folder";
	public static final String LOG_REHOME_FOLDER = "log.rehome.folder";
	public static final String LOG_REHOME_FILE = "log.rehome.filename";
	public static final String LOG_FILE = "log.filename";
	public static final String LOG_LEVEL = "log.level";
	public static final String LOG_STAT_FORMAT = "log.STATFILE.formats";
	public static final String EXIT_WHEN_FINISH = "exit.when.finish";
	public static final String DA_LOADEDTABLE_FLUSH_SIZE = "da.loadedtable.flush";
	/**
	 * THREAD_POOL_GROUPS names the groups, and THREAD_GROUP_PREFIX is joined to a group to form
	 * its keys.
	 */
	public static final String THREAD_POOL_GROUPS = "thread.pool.groups";
	public static final String THREAD_GROUP_PREFIX = "thread.pool.";
	public static final String TIMEZONE = "timezone";
	public static final String ALARM_SEND_LESSSEVERE = "alarms.sendlesssevere";
	public static final String DB_INFO_PROVIDER_IMPL = "dbspecific.impl";
	public static final String FILE_PROCESSOR = "file.processor";
	/**
	 * Keys for the itm file, the on/off switch, the folder and the interval.
	 */
	public static final String ITM_FILE = "itm.file";
	public static final String ITM_ENABLED = "itm.enabled";

	public static final String ITM_PATH = "itm.folder";
	public static final String ITM_INTERVAL = "itm.interval";
	
	/**
	 * Keys for the tp name and version.
	 */
	public static final String TP_NAME = "tp.name";
	public static final String TP_VERSION = "tp.version";
	
	public static final String MAX_TASKID = "taskid.max";
	
	
}
