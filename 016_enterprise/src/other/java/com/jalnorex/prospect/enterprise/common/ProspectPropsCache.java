package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Provides methods for cached retrieving of application properties from database.  Implements the same
 * methods as java.util.Properties.
 * 
 * Example:
 * <pre>
 * ProspectPropsCache prop = ProspectPropsCache.getInstance()
 * String someValue = prop.getProperty(ProspectPropsCache.PROPERTY_NAME, "myDefaultValue");
 * </pre>
 */
public class ProspectPropsCache extends Properties {

	static final long serialVersionUID = -1414361610202133181L;

	public static final String CHART_FONT_NAME = "web.reporting.chart.display.fontname";
	
	public static final String REPORTING_DOWNLOAD_ENCODING = "web.reporting.results.download.encoding";
	
	public static final String MYPROSPECT_PAGE_ENCODING = "web.myprospect.openpage.encoding";
	
	public static final String REPORTING_STORAGE_ENCODING = "web.reporting.results.store.encoding";
	
	public static final String REPORTING_226_COMPATIBLE = "web.reporting.226.compatible";
    
    private static final String CACHE_UPDATE_INTERVAL = "common.property.refresh.interval";
    
    public static final String MIN_TIMOUT = "mot.dashboard.incident.mintimeout";
    public static final String INCIDENT_TIMOUT = "mot.dashboard.incident.inciednttimeout";
    public static final String INCIDENT_WARNING = "mot.dashboard.incident.maxselect.warning";

    private volatile long lastCacheTime = 0;

    private String CACHE_UPDATE_INTERVAL_DEFAULT_MINS = "10";
    /**
     * Stays at the 10 minute default only until the constructor reads the stored value in minutes
     * and converts it to milliseconds.
     */
    private int cacheUpdateIntervalMS = 10 * 60000;

    private static final Logger _logger = LogHelper.getLogger(ProspectPropsCache.class);

	private static ProspectPropsCache instance = null;

	/**
	 * @return the only instance of the class
	 */
	public static ProspectPropsCache getInstance() {
		if (instance == null) {
			instance = new ProspectPropsCache();
		}
		return instance;
	}

    /**
     * Constructor
     */
    private ProspectPropsCache () {
        // The lookup goes through getPropertyCached; lastCacheTime is still 0 here, so the first
        // lookup clears the empty cache and starts the refresh window. A stored value of "5" gives
        // 5 * 60000 = 300000 ms.
        cacheUpdateIntervalMS = 
            getPropertyAsInt(CACHE_UPDATE_INTERVAL, CACHE_UPDATE_INTERVAL_DEFAULT_MINS);

        // we stored it in minutes, but need it in milis
        cacheUpdateIntervalMS *= 60000;

        if(_logger.isDebugEnabled()) {
            _logger.debug("Property cache update interval " + cacheUpdateIntervalMS);
        }
    }

	/**
	 * @param 	key		- system value name
	 * @return	String 	- system value
	 */
    public String getProperty(String key) {
        return getPropertyCached(key);
    }
	
	/**
	 * @param 	key	 			- system value name
	 * @param	defaultValue 	- default value if system value doesn't exist in db
	 * @return 	String 			- system value
	 */
    public String getProperty(String key, String defaultValue) {
        String property = getPropertyCached(key);
        // Empty values fall back to the default as well, just like missing ones.
        if (property != null && property.length() > 0) {
            return property;
        }
        return defaultValue;
    }
    
    /**
     * @param   key             - system value name
     * @param   defaultValue    - default int value (in string format) if system value doesn't exist in db
     * @return  int             - system value as an int
     */
    public int getPropertyAsInt(String key, String defaultValue) {
        String val = getProperty(key, defaultValue);
        // Throws NumberFormatException if the stored value or the default is not an integer.
        return Integer.parseInt(val);
    }
    
    /**
     * Retrieve the given system value as a boolean.  Accepted values are case-insensitive: 'true', 'T', '1', 'Y'
     * @param   key             - system value name
     * @return  boolean         - the system value as a boolean
     */
    public boolean getPropertyAsBoolean(String key) {
        String val = getProperty(key);
        // A missing property gives null, which matches none of these, so the result is false.
        return "true".equalsIgnoreCase(val) || "1".equalsIgnoreCase(val) 
            || "Y".equalsIgnoreCase(val) || "T".equalsIgnoreCase(val);
    }

	/**
	 * @param 	key	 			- system value name
	 * @return 	String 			- system value
	 */
    public synchronized String getPropertyCached(String key) {

        // The whole cache, not just one key, is dropped once the interval has passed, so every key
        // is read from the database again after each refresh.
        long currentTime = System.currentTimeMillis();
        if(currentTime > (lastCacheTime + cacheUpdateIntervalMS)) {
            clearCache();
            lastCacheTime = currentTime;
        }

        // An empty string in the cache means a database miss was already recorded; it is not null,
        // so the database is not queried again until the next refresh.
        String private_value = super.getProperty(key);

        if (private_value == null) {
            // get from database if not in cache
            private_value = getDBProperty(key);

            // set value to empty string in cache if null
            // this prevents unnecessary database hits on values that don't exist
            if (private_value == null) {
                private_value = "";
            }
            setProperty(key, private_value);
        }

        // Cached empty strings and empty database values both come back as null, so callers cannot
        // tell "missing" from "empty".
        if(StringUtils.isEmpty(private_value)) {
            return null;
        } else {
            return private_value;
        }
    }

    private String getDBProperty (String key) {
        Connection connection = null;
        String value = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            value = GetSystemValueStringDAO.execute(connection, key);
            if(_logger.isDebugEnabled()) {
                if (value == null) { 
                    _logger.debug("Cannot find property value for: " + key + " - setting to null");
                } else {
                    _logger.debug("System value for " + key + "=" + value);
                }
            }
        } catch (Exception e) {
            // A failed lookup returns null, which the caller caches as "" until the next refresh,
            // so the failure is not retried on every call.
            _logger.warn("Unable to retrieve property from database.  Defaulting to null");
            return null;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
        return value;
    }

    private void clearCache() {
        _logger.debug("Clearing cache contents");
        super.clear();
    }

}
