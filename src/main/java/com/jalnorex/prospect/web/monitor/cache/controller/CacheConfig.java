/*
 * Keeps the cache settings in one shared instance. When the class loads, its constructor fills a
 * map with a ConfigParam for each name in the built-in table, set to that table's default text.
 * loadConfigMetaData can later overwrite those values with system values read through DBAccess.
 * Callers read a setting by name with getConfgiParam, and the instance also carries a flag for
 * whether the controller has started.
 */
package com.jalnorex.prospect.web.monitor.cache.controller;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.NameValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 PW_POPULATE_CACHE_AT_START : means do we populate cache at the server start
*/
public final class CacheConfig {
    private Log log = LogFactory.getLog(getClass());    
    /**
     * Static but filled only by the private constructor; static initializers run in textual order,
     * so an initializer placed after _instance would replace the filled map.
     */
    private static Map values;
    private static final CacheConfig _instance = new CacheConfig();
    
    private boolean _controllerStarted;
    /**
     * Each row is a setting name and its default as text; CacheManager reads the delete and stop
     * intervals as seconds.
     */
    private final String[][] _configParaName = { 
    		{"PW_POPULATE_CACHE_AT_START", "false"},
    		{"PW_DATASOURCE_REFRESH_INTERVAL", "200"},
    		{"PW_REPORT_STATUS_REFRESH_INTERVAL", "15"},
    		{"PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL", "30"},
    		{"PW_USERS_REFRESH_INTERVAL", "180"},
    		{"PW_JOB_TYPE_REFRESH_INTERVAL", "100"},
    		{"PW_DELETE_OUTDATED_INFO_INTERVAL", "220"},
    		{"PW_STOP_CACHE_SCHEDULER_INTERVAL", "230"}
    		//include all its default values
    }; 

    public static CacheConfig getInstance() {
        return _instance;
    }
    
    private CacheConfig() {
        values = new HashMap();
        int length = _configParaName.length;
        for (int i=0; i<length; i++) {
        	values.put(_configParaName[i][0], new ConfigParam(_configParaName[i][1]));
        }
    }
    
    /**
     * Returns null for a name not in the table, so callers that chain getValue need the exact
     * name.
     */
    public ConfigParam getConfgiParam(String name) {
        return (ConfigParam)values.get(name);
    }
    
    public boolean isControllerStarted() 
    {
        return _controllerStarted;
    }
    
    public void setControllerStarted(boolean controllerStarted) 
    {
        this._controllerStarted = controllerStarted;
    }

    /*
     * Overrides the default values with the system values from the database
     */
    public void loadConfigMetaData() throws LocalizedException
    {
    	DBAccess _dba = new DBAccess();
    	// The whole table is passed to the query, but only rows whose name is already in the map
    	// take effect.
    	List<NameValue> results = (List<NameValue>) _dba.getSystemValues(_configParaName);
    	for (NameValue nv: results) {
    		ConfigParam param = this.getConfgiParam(nv.getName());
    		if (param != null) {
    			param.setValue(nv.getValue());
    		}
    	}	
    }
}
