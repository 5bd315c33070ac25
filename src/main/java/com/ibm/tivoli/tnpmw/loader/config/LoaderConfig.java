package com.ibm.tivoli.tnpmw.loader.config;

import com.comnitel.config.ConfigurationManagerFactory;
import com.comnitel.config.url.URLConfigurationManager;
import com.comnitel.config.url.URLPropertiesConfiguration;
import com.comnitel.lang.CTException;
import com.ibm.tivoli.tnpmw.loader.dao.ConfigDAO;
import com.ibm.tivoli.tnpmw.loader.dao.ConnectionPool;
import com.ibm.tivoli.tnpmw.loader.handler.AlarmHandler;
import com.ibm.tivoli.tnpmw.loader.handler.DAHandler;
import com.ibm.tivoli.tnpmw.loader.handler.FinalHandler;
import com.ibm.tivoli.tnpmw.loader.handler.NcHandler;
import com.ibm.tivoli.tnpmw.loader.handler.TrafficHandler;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.processor.lif.LifStreamProcessor;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class manages the config for the loader. It provides accessor methods
 * for all the properties.
 * 
 */
public class LoaderConfig {

    public static final String CONFIG_MASTER_CACHE = "nc_cache";

    public static final String CONFIG_ALARM_CACHE = "alarm_cache";

    public static final String LOADER_ADMIN = "loader_admin";
    
    public static final String CONFIG_FILE_NAME= "vtdb.properties";

    public static final String SYSTEM = "SYSTEM";

    public static final String INUSE_CLEANER = "inuse_cleaner";
    
    public static final String VERIFIER = "verifier";
    /**
     * The properties loaded from the connection config and the config table in the database.
     */
    protected Properties configProperties;
    
	boolean isSystem=false;

    /**
     * The name of the config for this instance.
     */
    protected String configName;

    /**
     * Creates a new config instance.
     */
    public LoaderConfig() {
        configProperties = new Properties();
    }

    /**
     * Creates a new config instance.
     * 
     * @param configName
     *            the configuration name for this loader instance.
     * @throws LoaderException
     *             if there is a problem reading the database config.
     */
    public LoaderConfig(String configName, String dsName, String dsVersion) throws LoaderException {
        // Properties are layered in one map, and a later putAll overrides keys from an earlier
        // one. The order is the connection file first, then the flow keys, then the database rows.
        configProperties = new Properties();
        // A non-empty test.prospect.dburl skips the connection file lookup entirely. The
        // connection keys must then come from elsewhere before ConnectionPool reads them.
        String testURL=System.getProperty("test.prospect.dburl","");
        String virtuoHome=System.getProperty("virtuo.home",".");
        // When virtuo.home is unset or exactly ".", it is replaced with the absolute path of the
        // working directory. Anything that resolves paths later sees an absolute home.
        if(virtuoHome.equals("."))
        	System.setProperty("virtuo.home",new File(".").getAbsolutePath());
        if(testURL.length()==0){
			URLConfigurationManager manager = (URLConfigurationManager)ConfigurationManagerFactory.getInstance();
	        try{
				URLPropertiesConfiguration props=(URLPropertiesConfiguration)manager.lookup("dbconnection","vtdb");
		        configProperties.putAll(props.getProperties());
			} catch (CTException cte) {
				// The trace is printed before wrapping, so the original stack reaches stderr even
				// if the caller only logs the LoaderException code.
				cte.printStackTrace();
	            throw new LoaderException(ExceptionCode.CONFIG_IO, cte, CONFIG_FILE_NAME);
			}
        }
        // The pool must be configured before any ConfigDAO call below. The verifier lookup and
        // reloadConfig both read from the database.
        ConnectionPool.configure(this);

        // For the verifier, the loader name is resolved from the datasource name and version
        // rather than taken as given. It may come back null if no loader matches.
        if( configName.equals( VERIFIER ) ){
            ConfigDAO dao = new ConfigDAO();
            this.configName = dao.getLoaderNameFromDatasource( dsName, dsVersion );
        } else {
            this.configName = configName;
        }
        
        // A null name would make reloadConfig throw a NullPointerException on equals. It is
        // reported here as a configuration error instead.
        if (this.configName==null){
            throw new LoaderException(
                ExceptionCode.LOADER_NO_CONFIG_NAME );
        }

        // loader.name is stored before the database rows are merged, so a database row with the
        // same key overrides it.
        configProperties.put("loader.name", this.configName);
        // The flow keys are written before reloadConfig, so database rows can redefine any
        // flow.success or flow.fail entry.
        configureFlowControl();
        reloadConfig();
        // Rehoming is built last, because it reads the rehom* keys that only exist after the
        // database merge.
        RehomingConfig.configure(this);
    }

    
    /**
     * Creates a new config instance - for use in testing.
     * 
     * @param testProps
     *            test properties data.
     * @throws LoaderException
     *             if there is a problem reading the database config.
     */
    public LoaderConfig(Properties testProps) throws LoaderException {
        // The test constructor sets no configName, does not configure the pool and does not run
        // reloadConfig. Calling reloadConfig or loadFilteredConfig on this instance fails on the
        // null name.
        configProperties = new Properties();
		URLConfigurationManager manager = (URLConfigurationManager)ConfigurationManagerFactory.getInstance();
        try{
			URLPropertiesConfiguration props=(URLPropertiesConfiguration)manager.lookup("dbconnection","vtdb");
	        configProperties.putAll(props.getProperties());
		} catch (CTException cte) {
            throw new LoaderException(ExceptionCode.CONFIG_IO, cte, CONFIG_FILE_NAME);
		}       
        // Test properties are merged last, so they override any key from the connection file.
        configProperties.putAll(testProps);
    }

    /**
     * Returns the list of properties.
     * 
     * @return the properties.
     */
    public Properties getProperties() {
        // This returns the live map, not a copy. Callers that change it change this config.
        return configProperties;
    }

    /**
     * Reload configuration data
     * @throws LoaderException
     */
    public void reloadConfig() throws LoaderException {
	    // isSystem is kept as a field because RehomingConfig.configure reads it to skip rehoming
	    // for these names. Every call here recomputes it from configName.
	    isSystem=configName.equals(CONFIG_MASTER_CACHE);
	    isSystem=isSystem || configName.equals(CONFIG_ALARM_CACHE);
	    isSystem=isSystem || configName.equals(LOADER_ADMIN);
	    isSystem=isSystem || configName.equals(SYSTEM);
	    isSystem=isSystem || configName.equals(INUSE_CLEANER);
	
	    // Rows are merged with putAll, so keys removed from the database stay at their old values
	    // until the process restarts.
	    Properties dbProperties = new ConfigDAO().getProperties(configName,isSystem);
        configProperties.putAll(dbProperties);
    }

    /**
     * Filtered configuration reload
     * @throws LoaderException
     */
    public void loadFilteredConfig() throws LoaderException {
        // Only the two cache names return early. The other system names (loader_admin, SYSTEM,
        // inuse_cleaner) still get a filtered reload.
        boolean isSystem = configName.equals(CONFIG_MASTER_CACHE);
        isSystem = isSystem || configName.equals(CONFIG_ALARM_CACHE);
        if(isSystem) return;
        
        // clean up rehoming options before filtered rereading from db
        for (Enumeration<?> propNames = configProperties.propertyNames(); propNames.hasMoreElements();) {
            String propertyName = (String) propNames.nextElement();
            if(propertyName.startsWith("rehom")){
                // Removing a key while walking propertyNames is safe here. propertyNames builds a
                // separate snapshot of the names rather than iterating the live table.
                configProperties.remove(propertyName);
            }
        }
        
        // This only refreshes the map. RehomingConfig keeps its old rules until configure is
        // called again.
        Properties dbProperties = new ConfigDAO().loadFilteredConfig(configName);
        configProperties.putAll(dbProperties);
    }

    /**
     * Writes the definition of the progress flow into the properties.
     */
    protected void configureFlowControl() {

        // Entries are keyed "flow.success.<step class>" or "flow.fail.<step class>" with the next
        // handler class as the value. The success chain is processor, Nc, Traffic, DA, Alarm,
        // Final.
        String procName = LifStreamProcessor.class.getName();
        String ncHandlName =NcHandler.class.getName();
        String trHandlName = TrafficHandler.class.getName();
        String daHandlName = DAHandler.class.getName();
        String alHandlName = AlarmHandler.class.getName();
        String fnHandlName = FinalHandler.class.getName();
        
        String prefix="flow.success.";
        configProperties.put(prefix + procName, ncHandlName );
        configProperties.put(prefix + ncHandlName, trHandlName );
        configProperties.put(prefix + trHandlName, daHandlName );
        configProperties.put(prefix + daHandlName, alHandlName );
        configProperties.put(prefix + alHandlName, fnHandlName );

        // Every step except FinalHandler fails over to FinalHandler. FinalHandler has no successor
        // key on either path.
        prefix="flow.fail.";
        configProperties.put(prefix + procName, fnHandlName );
        configProperties.put(prefix + ncHandlName, fnHandlName );
        configProperties.put(prefix + trHandlName, fnHandlName );
        configProperties.put(prefix + daHandlName, fnHandlName);
        configProperties.put(prefix + alHandlName, fnHandlName );
    }

    /**
     * Returns a string representation of the properties map.
     * 
     * @return the string representation.
     */
    @Override
    public String toString() {
        return listProperties();
    }

    /**
     * Lists the class properties to a string - useful for logging and config
     * list.
     * 
     * @return a string containing the properties.
     */
    public String listProperties() {
        // The order of entries follows Hashtable iteration, not insertion order. The output
        // includes the database password when it is set.
        StringBuffer result = new StringBuffer();
        for (Enumeration<Object> en = configProperties.keys(); en.hasMoreElements();) {
            // This cast assumes every key is a String, which holds for keys added through
            // setProperty and putAll of Properties. A non-String key would throw
            // ClassCastException.
            String name = (String) en.nextElement();
            Object value = configProperties.get(name);
            result.append("\n");
            result.append(name);
            result.append("=");
            result.append(value);
        }
        return result.toString();
    }

    /**
     * Gets the value for a mandatory string property.
     * 
     * @param name
     *            the property.
     * @return the value.
     * @throws LoaderException
     *             if the property is not set.
     */
    protected String getMandatoryStringProperty(String name)
            throws LoaderException {
        String value = configProperties.getProperty(name);

        if (value == null) {
            throw new LoaderException(ExceptionCode.CONFIG_PROPERTY_NOT_FOUND,
                    name);
        }

        return value;
    }

    /**
     * Gets the value for a number property.
     * 
     * @param name
     *            the property name.
     * @return the value.
     * @throws LoaderException
     *             if there is a problem reading the property value.
     */
    protected int getMandatoryIntProperty(String name) throws LoaderException {
        String value = getMandatoryStringProperty(name);

        try {
            // Integer.valueOf rejects surrounding spaces, so " 5" is reported as an invalid value
            // rather than trimmed.
            return Integer.valueOf(value).intValue();
        } catch (Exception e) {
            throw new LoaderException(
                    ExceptionCode.CONFIG_INVALID_PROPERTY_VALUE, e, name, value);
        }
    }

    /**
     * Gets the value for a number property.
     * 
     * @param name
     *            the property name.
     * @param defaultValue
     *           default value to return if property not set or not a number
     * @return the value.
     */
    protected int getIntProperty(String name, int defaultValue) {
        String value = configProperties.getProperty(name);
        try {
        	// A null value makes Integer.valueOf throw NumberFormatException. A missing property
        	// and a non-numeric one therefore both fall through to the default.
        	return Integer.valueOf(value).intValue();
        } catch (Exception e) {
        	// no valid property set - return default value
        }
        return defaultValue;
    }

	/**
	 * Gets the log folder for the loader instance.
	 * 
	 * @return the log folder.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getLogFolder() throws LoaderException {
		return getMandatoryStringProperty("log.folder");
	}

	/**
	 * Gets the logfile name for the loader instance.
	 * 
	 * @return the log file name, empty if not set.
	 */
	public String getLogFileName() throws LoaderException {
		return configProperties.getProperty("log.filename","");
	}
	
    /**
     * Gets the name of the rehoming log folder.
     * @return folder name
     */
    public String getRehomeLogFolder() throws LoaderException {
        // The default is evaluated eagerly, so this throws if log.folder is missing even when
        // log.rehome.folder is set.
        return configProperties.getProperty("log.rehome.folder", getLogFolder());
    }

    /**
     * Gets the name of the rehome logfile.
     * @return the log file name
     */
    public String getRehomeLogFile() throws LoaderException {
        // Returns null when log.rehome.filename is unset; there is no default.
        return configProperties.getProperty("log.rehome.filename");
    }

    /**
	 * Gets the loader name for the loader instance.
	 * 
	 * @return the loader name.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getLoaderName() throws LoaderException {
		return getMandatoryStringProperty("loader.name");
	}

	/**
	 * Gets the data source id for the loader instance.
	 * 
	 * @return the data source id.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public int getDatasourceId() throws LoaderException {
		return getMandatoryIntProperty("datasource.id");
	}

	/**
	 * Gets the ruleset ids for the data source.
	 * 
	 * @return the value.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getRulesetIds() throws LoaderException {
		return getMandatoryStringProperty("ruleset.ids");
	}

	/**
	 * Gets the database URI for the loader instance.
	 * 
	 * @return the database URI.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatabaseURI() throws LoaderException {
		// A whole JDBC URL in com.comnitel.dbconnection.url is taken as it is. Otherwise the result
		// has the form jdbc:oracle:thin:@host:port:sid. For example, host db1, port 1521 and sid
		// ORCL give jdbc:oracle:thin:@db1:1521:ORCL.
		if (configProperties.getProperty("com.comnitel.dbconnection.url") != null)
			return configProperties.getProperty("com.comnitel.dbconnection.url");
		return "jdbc:oracle:thin:@" + getMandatoryStringProperty("com.comnitel.dbconnection.host") + ":"
				+ getMandatoryStringProperty("com.comnitel.dbconnection.port") + ":" + getMandatoryStringProperty("com.comnitel.dbconnection.sid");
	}

	/**
	 * Gets the database user for the loader instance.
	 * 
	 * @return the database user.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatabaseUser() throws LoaderException {
		return getMandatoryStringProperty("com.comnitel.dbconnection.user");
	}

	/**
	 * Gets the database password for the loader instance.
	 * 
	 * @return the database password.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatabasePassword()
			throws LoaderException {
		return getMandatoryStringProperty("com.comnitel.dbconnection.password");
	}

	/**
	 * Gets the database driver class name for the loader instance.
	 * 
	 * @return the database driver.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatabaseDriver() throws LoaderException {
		return getMandatoryStringProperty("com.comnitel.dbconnection.driver.class");
	}

	/**
	 * Gets the database connection refresh interval
	 * 
	 * @return the refresh interval, 7200000 if not set.
	 */
    public int getDatabaseRefreshInterval() throws LoaderException {
        // If the value is missing or not a number, the default is 7200 * 1000 = 7200000 ms, which
        // is two hours.
        return getIntProperty("com.comnitel.dbconnection.refresh", 7200 * 1000);
    }

    /**
	 * Gets the data source folder for the loader instance.
	 * 
	 * @return the data source folder.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatasourceFolder() throws LoaderException {
		return getMandatoryStringProperty("datasource.folder");
	}

	/**
   * Gets the 'good file ' folder for the loader instance.
   * 
   * @return the value of the property.
   * @throws LoaderException
   *             if the property is not set.
   */
	public String getGoodFolder() throws LoaderException {
		return getMandatoryStringProperty("datasource.good");
	}

	/**
   * Gets the 'bad file' folder for the loader instance.
   * 
   * @return the value of the property.
   * @throws LoaderException
   *             if the property is not set.
   */
	public String getBadFolder() throws LoaderException {
		return getMandatoryStringProperty("datasource.bad");
	}

	/**
	 * Gets the file filter for the data source.
	 * 
	 * @return the value.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getDatasourceFilter() throws LoaderException {
		return getMandatoryStringProperty("datasource.filter");
	}

    /**
     * Gets the master cache name for the loader instance.
     * 
     * @return the master cache name.
     * @throws LoaderException
     *             if the property is not set.
     */
    public String getMasterCacheName() throws LoaderException {
        return getMandatoryStringProperty("mastercache.name");
    }

    /**
     * Gets the master cache host for the loader instance.
     * 
     * @return the master cache host.
     * @throws LoaderException
     *             if the property is not set.
     */
    public String getMasterCacheHost() throws LoaderException {
        return getMandatoryStringProperty("mastercache.host");
    }

    /**
     * Gets the master cache port for the loader instance.
     * 
     * @return the master cache port.
     * @throws LoaderException
     *             if the property is not set.
     */
    public int getMasterCachePort() throws LoaderException {
        // A non-numeric port throws NumberFormatException here rather than a LoaderException,
        // unlike getMandatoryIntProperty.
        return Integer.valueOf(
                getMandatoryStringProperty("mastercache.port")).intValue();
    }

    /**
	 * Gets the technology id for the loader instance.
	 * 
	 * @return the technology id.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public int getTechnologyId() throws LoaderException {
		return getMandatoryIntProperty("technology.id");
	}

	/**
	 * Gets the vendor id for the loader instance.
	 * 
	 * @return the vendor id.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public int getVendorId() throws LoaderException {
		return getMandatoryIntProperty("vendor.id");
	}



	/**
	 * Gets the size of the test batch for counter records.
	 * 
	 * @return the value.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public int getTestBatchSize() throws LoaderException {
		return getMandatoryIntProperty("insert.test.batch");
	}

	/**
	 * Gets the maximum size of the batch for counter records.
	 * 
	 * @return the value.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public int getMaxBatchSize() throws LoaderException {
		return getMandatoryIntProperty("insert.max.batch");
	}

	/**
	 * Gets the error handling policy for this instance.
	 * 
	 * @return the error handling policy.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public ErrorHandlingPolicy getErrorHandlingPolicy() throws LoaderException {
		int policyCode = getMandatoryIntProperty("error.handling.mode");
		// Only 1 (batch) and 0 (file) are valid. Any other integer is rejected with the value
		// included in the error.
		if (policyCode == 1) {
			return ErrorHandlingPolicy.BATCH_MODE;
		} else if (policyCode == 0) {
			return ErrorHandlingPolicy.FILE_MODE;
		} else {
			throw new LoaderException(
					ExceptionCode.CONFIG_INVALID_PROPERTY_VALUE,
					"error.handling.mode", Integer.valueOf(policyCode));
		}
	}

	/**
	 * Gets the master cache implementation class name.
	 * 
	 * @return the class name.
	 * @throws LoaderException
	 *             if the property is not set.
	 */
	public String getMasterCacheImpl() throws LoaderException {
		return getMandatoryStringProperty("mastercache.impl");
	}

	/**
	 * Gets the alarm service host
	 * 
	 * @return the host.
	 * @throws LoaderException
	 *             if the property is not set.
	 * 
	 */
	public String getAlarmServiceHost() throws LoaderException {
	    return getMandatoryStringProperty("alarmcache.srv.host");
	}

	/**
	 * Gets the alarm service port.
	 * 
	 * @return the port.
	 * @throws LoaderException
	 *             if the property is not set.
	 * 
	 */
	public String getAlarmServicePort() throws LoaderException {
        return getMandatoryStringProperty("alarmcache.srv.port");
	}
	
	/**
	 * Gets the alarm service topic.
	 * 
	 * @return the topic.
	 * @throws LoaderException
	 *             if the property is not set.
	 * 
	 */
	public String getAlarmServiceTopic() throws LoaderException {
	    return getMandatoryStringProperty("alarmcache.srv.topic");
	}

	/**
	 * Gets the alarm cache host.
	 * 
	 * @return the host.
	 * @throws LoaderException
	 *             if the property is not set.
	 * 
	 */
	public String getAlarmCacheHost() throws LoaderException {
	    return getMandatoryStringProperty("alarmcache.host");
	}

    /**
     * Gets the alarm cache name
     * 
     * @return the name.
     * @throws LoaderException
     *             if the property is not set.
     * 
     */
	public String getAlarmCacheName() throws LoaderException {
	    return getMandatoryStringProperty("alarmcache.name");
	}
	
	/**
	 * Gets the alarm cache port.
	 * 
	 * @return the port.
	 * @throws LoaderException
	 *             if the property is not set.
	 * 
	 */
	public int getAlarmCachePort() throws LoaderException {
	    // A non-numeric port throws NumberFormatException rather than a LoaderException.
	    return Integer.valueOf(
	            getMandatoryStringProperty("alarmcache.port")).intValue();
	}

    /**
     * Gets the alarm cache implementation class name.
     * 
     * @return the class name.
     * @throws LoaderException
     *             if the property is not set.
     */
    public String getAlarmCacheImpl() throws LoaderException {
        return getMandatoryStringProperty("alarmcache.impl");
    }
    
    /**
	 * Sets the property into config list. This will replace existing value. No config storing in db and no new properties reading from config table will happen
	 * @param key property name
	 * @param value new property value
	 */
	public void setProperty(String key, String value) { 
		configProperties.setProperty(key, value);
	}
	
	/**
	 * removes the property from the config.
	 * @param key
	 */
	public void removeProperty(String key){
		configProperties.remove(key);
	}

	/**
	 * gets alarm connection implementation class name
	 * @return class name
	 * @throws LoaderException
	 */
   public String getAlarmConnectionImpl() throws LoaderException {
      return getMandatoryStringProperty("alarmcache.srv.impl");
   }

	/**
	 * gets how long alarms will age before being automatically cleared.
	 * @return How long before the alarms will auto clear
	 * @throws LoaderException
	 */
   public String getAlarmCacheAgedPeriod() throws LoaderException {
      return getMandatoryStringProperty("alarmcache.aged");
   }

    /**
     * Gets the reread interval for the loader instance.
     * 
     * @return the value.
     * @throws LoaderException
     *             if the property is not set.
     */
    public int getRereadInterval() throws LoaderException {
        return getMandatoryIntProperty("reread.interval");
    }

    /**
     * checks the config value for exit.when.finish. This is just a one-off check so a missing value is valid.
     * @return true if the value starts with "Y"
     * @throws LoaderException
     */
    public boolean isExitOnFinishSet() throws LoaderException {
        String prop = configProperties.getProperty("exit.when.finish");
        if (prop==null) return false;
        // The check is case-sensitive: "Yes" and "Y" count as set, but "yes" does not.
        return prop.startsWith("Y");
    }
    

    /**
     * Gets the part of config beam that describes success flow path
     * @return handler names keyed by the preceding step
     */
    public Properties getFlowConfigSuccess(){
    	Properties result = new Properties();
    	String prefix="flow.success.";    	
        for (Enumeration<Object> en = configProperties.keys(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            // The prefix is stripped, so the result maps the step class name to the next handler
            // class name.
            if( !name.startsWith( prefix ) ) continue;
            Object value = configProperties.get(name);
            result.put( name.substring(prefix.length()), value);
        }
        return result;
    }

    /**
     * Gets the part of config beam that describes fail flow path
     * @return handler names keyed by the preceding step
     */
    public Properties getFlowConfigFailure(){
    	Properties result = new Properties();
    	String prefix="flow.fail.";    	
        for (Enumeration<Object> en = configProperties.keys(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            if( !name.startsWith( prefix ) ) continue;
            Object value = configProperties.get(name);
            result.put( name.substring(prefix.length()), value);
        }
        return result;
    }

    /**
     * Gets the logging configuration
     * @return the properties whose names start with "log"
     */
    public Properties getLogProperties(){
    	Properties result = new Properties();
        for (Enumeration<Object> en = configProperties.keys(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            // The match is on a bare "log" prefix, so keys such as log.rehome.folder, and any
            // other key beginning "log", are included.
            if( !name.startsWith( "log" ) ) continue;
            Object value = configProperties.get(name);
            result.put( name, value);
        }
        return result;
    }

    /**
     * Gets the multi-thread configuration
     * @return the properties whose names start with "thread.pool."
     */
    public Properties getMultiThreadProperties(){
    	Properties result = new Properties();
        for (Enumeration<Object> en = configProperties.keys(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            if( !name.startsWith( "thread.pool." ) ) continue;
            Object value = configProperties.get(name);
            result.put( name, value);
        }
        return result;
    }

    /**
	 * Get global switch for enabling or disabling alarm generations. 
	 * @return true if alarms are enabled
	 * @throws LoaderException
	 */
    public boolean isAlarmHandlingEnabled() throws LoaderException {
        String property = configProperties.getProperty("alarms.enabled", "false");
        // Only a case-insensitive "true" enables alarms. Other values, or a missing key, disable
        // them.
        return property.equalsIgnoreCase("TRUE");
    }
    
	/**
	 * Get maximum number of entries in the loaded table before it is flushed.
	 * @return the flush size
	 * @throws LoaderException
	 */
    public int getLoadedTableFlushSize() throws LoaderException{
    	return getMandatoryIntProperty("da.loadedtable.flush");
    }

    /**
     * Get the switch for recording failed files in da_failed_loading_files.
     * @return true unless da.failedtable.write is set to a value other than true
     */
    public boolean isDAWriteFailedTable() {
        return configProperties.getProperty("da.failedtable.write", "true").equalsIgnoreCase("TRUE");
    }

    /**
     * Get the string representation of the expected timezone.
     * @return the timezone, empty if not set
     * @throws LoaderException
     */
    public String getTimeZone() throws LoaderException {
    	return configProperties.getProperty("timezone", "");
    }

    /**
     * Get the mode indicating if less severe alarms are suppressed or still forwarded.
     * @return true if less severe alarms are sent
     * @throws LoaderException
     */
    public boolean getAlarmSendLessSevere() throws LoaderException {
    	String val = getMandatoryStringProperty("alarms.sendlesssevere");
    	// parseBoolean never throws. Any value other than a case-insensitive "true" gives false.
    	return Boolean.parseBoolean(val);
    }
    
    /**
     * String with the name of the class, implementing interface to do DB specific actions. 
     * @return the class name
     */
    public String getDBSpecificImpl() throws LoaderException {
    	return getMandatoryStringProperty("dbspecific.impl");
    }
    
    /**
     * Returns file processor type - LifStreamProcessor by default
     * @return the file processor type
     */
    public String getFileProcessor() {
    	return getProperties().getProperty("file.processor", "com.ibm.tivoli.tnpmw.loader.processor.lif.LifStreamProcessor");
    }

	/**
	 *  Gets the maximum task Id to be open at any time
	 * 
	 * @return the maximum number of active tasks concurrently.
	 */
	
	public int getMaxTaskID()
	{
		// If the value is missing or not a number, 10000 is used.
		return getIntProperty("taskid.max", 10000);
	}


    /**
     * Get the name of the techPack
     * @return the techpack name
     */
    public String getTechPackName() throws LoaderException  {
        return getMandatoryStringProperty("tp.name");
    }

    /**
     * Get the version of the techPack
     * @return the version name
     */
    public String getTechPackVersion() throws LoaderException  {
        return getMandatoryStringProperty("tp.version");
    }
    
    /**
	 * Get global switch for enabling or disabling ITM Logging. 
	 * @return true if ITM logging is enabled
	 * @throws LoaderException
	 */
    public boolean isITMLoggingEnabled() throws LoaderException{
        String property = configProperties.getProperty("itm.enabled", "false");
        return property.equalsIgnoreCase("TRUE");
    }
    
}
