package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Properties subclass used as a time-expiring cache of system values read from the database; a key
 * not yet cached is fetched on first access.
 */
public class ProspectPropsCache  extends Properties  {


	static final long serialVersionUID = -1414361610202133181L;
// value keys
	
	
	public static final String CHART_FONT_NAME          = "web.reporting.chart.display.fontname";
	/** Property key Encoding to be used in report export/download and E-mail sending. 
	 * value: java SUN project charset name.
	 * */
	public static final String REPORTING_DOWNLOAD_ENCODING = "web.reporting.results.download.encoding";
	/** Property key Encoding to be used in MyNetworkDetail page opening. 
	 * value: java SUN project charset name.
	 * */
	public static final String MYPROSPECT_PAGE_ENCODING = "web.myprospect.openpage.encoding";

	/** Property key Encoding to be used in NMIS Summary report storing to database. 
	 * value: java SUN project charset name.
	 * */
	public static final String REPORTING_STORAGE_ENCODING = "web.reporting.results.store.encoding";

	/** Property key to determine if NMIS work in 226 compatibility mode. If enabled then all
	 * Report components will compute and use Common NMIS calculation logic.
	 * value : Y or N.
	 * */
	public static final String REPORTING_226_COMPATIBLE = "web.reporting.226.compatible";

	private static final String CACHE_UPDATE_INTERVAL = "common.property.refresh.interval";
	
	/** Property key (in seconds) Minimum time that can be seted in session expiration textbox in Dashboard
	 * */
	public static final String MIN_TIMOUT = "mot.dashboard.incident.mintimeout";
	
	/** Property key (in seconds) Incident timeout value.  This value is the default timeout.
	 * */
	public static final String INCIDENT_TIMOUT = "mot.dashboard.incident.inciednttimeout";

	/** Property key (number) Number of instances (after which to warn if > than)
	 * */
	public static final String INCIDENT_WARNING = "mot.dashboard.incident.maxselect.warning";

	private volatile long lastCacheTime = 0;
	private String CACHE_UPDATE_INTERVAL_DEFAULT_MINS = "5";
	private int cacheUpdateIntervalMS = 5000;
	
	private final static Logger _logger = LogHelper.getLogger(ProspectPropsCache.class);
	
	private static ProspectPropsCache instance = null;

	public static ProspectPropsCache getInstance() {
		if (instance==null) {
			instance = new ProspectPropsCache();
		}
		return instance;
	}
	
	/**
	 * The refresh interval is itself read through the cache while lastCacheTime is 0, so that
	 * first lookup clears the empty cache and loads the key from the database.
	 */
	private ProspectPropsCache() {
		super();
		
		//set cache update internal millis
		cacheUpdateIntervalMS = getPropertyAsInt (CACHE_UPDATE_INTERVAL, CACHE_UPDATE_INTERVAL_DEFAULT_MINS);
		// The setting is in minutes; the default of "5" becomes 300000 ms.
		cacheUpdateIntervalMS = cacheUpdateIntervalMS * 60000;
		if (_logger.isDebugEnabled()) {
			_logger.debug("Property cache update interval " + cacheUpdateIntervalMS);
		}
	}
	
    
	/* (non-Javadoc)
	 * @see java.util.Properties#getProperty(java.lang.String)
	 */
	public String getProperty(String key) {
		return getPropertyCached(key);
	}


	
	
	/* (non-Javadoc)
	 * @see java.util.Properties#getProperty(java.lang.String, java.lang.String)
	 * test that the object exists, otherwise return the defaultValue.
	 * test that we have both key and value.  If not return defaultValue.
	 */
	public String getProperty(String key, String defaultValue) {
		// A value that is null or of length zero yields defaultValue, so an empty database value
		// cannot override the default.
		String propert = getPropertyCached(key);
		return (propert!=null && propert.length()>0) ? propert : defaultValue;
	}
	
	
	public int getPropertyAsInt(String key, String defaultValue) {
		// Throws NumberFormatException when the stored or default value is not an integer.
		return Integer.parseInt(getProperty(key, defaultValue));
	}
	
	/**
	 * Only "true", "1", "Y" or "T" in any case count as true; null or any other text is false.
	 */
	public boolean getPropertyAsBoolean(String key) {
		String propertyString = getProperty(key);
		return ("true".equalsIgnoreCase(propertyString)) || 
				("1".equalsIgnoreCase(propertyString)) ||
				("Y".equalsIgnoreCase(propertyString)) ||
				"T".equalsIgnoreCase(propertyString);	
	}
		
	/**
	 * Once the interval has passed, the whole cache is emptied and each key is reloaded on demand,
	 * so database changes show up within one interval.
	 */
	public String getPropertyCached(String key) {
		long cacheTime = System.currentTimeMillis();
		//has the cache expired?
		if (cacheTime > (lastCacheTime+cacheUpdateIntervalMS)) {
			clearCache();
			lastCacheTime = cacheTime;		
		}
		
		//look for key in the cache
		String propValue = super.getProperty(key);
		// if not in the cache, look in db, and then add to the cache
		if (propValue == null) {		
			// A missing key is never cached, so every lookup of a key absent from the database
			// queries it again.
			propValue = getDBProperty(key);
		} 
		
		//if the property value is not null, add it to the cache
		if (propValue != null) {			
			setProperty(key, propValue);		
		}
		
		return propValue;		

	}
	
	

	// read the system value from the database; null if missing or on error
	private String getDBProperty(String propertyKey) {
		Connection connection = null;
		
		String propertyValue;		

		try {
			connection = WmDataSourceUtil.getConnection();
			propertyValue = GetSystemValueStringDAO.execute(connection, propertyKey);
			
			if (propertyValue == null) {
				_logger.warn("Cannot find property value for: " + propertyKey + " - setting to null");
			} else if (_logger.isDebugEnabled()) {
				_logger.debug(("System value for " + propertyKey + "=" + propertyValue));
			}
		
		} catch (Exception e) {
			// Any failure, including failing to get a connection, is treated as a missing value.
			_logger.warn("Unable to retrieve property from database.  Defaulting to null");
			return null;
		} finally {
			// Runs on both the success and failure paths, so every fetch releases its connection.
			WmSqlUtil.closeConnection(connection);
		}
		
		return propertyValue;
		
	}

	private void clearCache() {
		_logger.debug("Clearing cache contents");
		super.clear();
	}

}
