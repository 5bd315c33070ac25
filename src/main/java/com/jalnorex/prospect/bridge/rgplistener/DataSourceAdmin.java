/*
 * Reads bridge settings from a properties file on the class path and reconfigures log4j's root
 * logger from them. It then uses JNDI and a DSAdmin EJB to check that a ProspectDS exists for the
 * configured JDBC URL, and creates one when that is allowed. The constructor runs
 * configureFromProperties, which fills the instance fields and the static JNDI environment used by
 * getInitialContext. checkJavaMiddleware relies on both, so it must run after construction. main
 * parses -propertiesFile, builds the instance and runs the check, which ends the process with exit
 * code 4 or 5 on failure.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.logging.LogLevel;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class DataSourceAdmin 
{
    /* Properties keys for locating resources. */
    public static final String RPCONTROLLERHOME_KEY     = "rpControllerHome";
    public static final String DSADMINHOME_KEY          = "dsAdminHome";
    public static final String JDBCURL_KEY              = "jdbcUrl";
    public static final String JDBCUSER_KEY             = "jdbcUser";
    public static final String JDBCPASSWD_KEY           = "jdbcPasswd";
    public static final String CREATEJDSIFABSENT_KEY    = "createJDSIfAbsent";
    public static final String REMOVEJDSONEXIT_KEY      = "removeJDSOnExit";
    public static final String STANDALONE_KEY           = "standalone";
    public static final String PORT_KEY                 = "port";
    public static final String LOCALIDENTITY_KEY        = "localIdentity";
    public static final String SERVICEMONITOR_KEY       = "serviceMonitor";
    public static final String SERVICETOREGISTER_KEY    = "serviceToRegister";    
    public static final String SOCKETTIMEOUT_KEY        = "socketTimeout";
    
    /**
     * Optional logging keys; configureFromProperties supplies a default for each one that is
     * absent.
     */
    public static final String LOGLEVEL_KEY             = "logLevel";
    public static final String LOGFILE_KEY              = "logFile";
    public static final String JNDIDSNAME_KEY           = "jndiDSName";
    public static final String LOGPATTERN_KEY           = "logPattern";
    public static final String LOGROLLINGPATTERN_KEY    = "logRollingPattern";  
        
    /**
     * Standard JNDI environment names. Their values are copied into the static context
     * environment, with defaults for a JNP naming server on localhost port 1099.
     */
    public static final String JNDIFACTORY_KEY          = "java.naming.factory.initial";
    public static final String JNDIPROVIDER_KEY         = "java.naming.provider.url";
    public static final String JNDIPKGS_KEY             = "java.naming.factory.url.pkgs";
    
    /* Keys for resource management SQL */
    public static final String PHYSICALMEMORY_KEY           = "physicalMemory";        // physical memory available on the database in MB.
    public static final String PERCENTMEMORYAVAIL_KEY       = "percentMemoryAvailable";// percentage of that memory available to charting.
    public static final String SORTAREASIZE_KEY             = "sortAreaSize";          // size of the SQL sort area allocated to user. in MB.  
    public static final String SORTAREARETAINEDSIZE_KEY     = "sortAreaRetainedSize";  // size of the SQL sort area allocated as soon as sort is done. in MB.         
    public static final String PARALLELDEGREE_KEY           = "parallelDegree";        // database parallelDegree
    public static final String CONCURRENTREPORTS_KEY        = "maxConcurrentReports";  // overrides the computed value when positive
    
    public static final String PROPERTIES_FILE = "bridge.properties";        
        
    /**
     * Static, so the static getInitialContext can use it. It stays null until a configuration
     * completes, and each later configuration replaces it for every instance. With null,
     * InitialContext falls back to the default JNDI environment.
     */
    private static Properties _initialContextProperties = null;
        
    private String _rpControllerHome;
    private String _dsAdminHome;
    private String _jdbcUrl;
    private String _jdbcUsername;
    private String _jdbcPassword;      
    private String _jndiDSName;         
    private boolean _createDSIfAbsent;
    private boolean _removeDSOnExit;
    private boolean _standalone;
    private String _serviceToRegister = "DDSQL";
    private int _port;
    private String _serviceMonitorString;    
    private int _socketTimeout     = 1000; // in milli seconds default to 1 second
    private String _localIdentity  = "";   // Converted to a string at run time    
    
    private int _maxConcurrentReports   = 0; // number of concurrent reports allowed in system    
    private int _physicalMemory         = 0; // in MB
    private int _percentMemoryAvailable = 0; // in percent   
    private int _sortAreaSize           = 0; // in MB  
    private int _sortAreaRetainedSize   = 0; // in MB
    private int _parallelDegree         = 0; // database parallel degree
        
    
    private ProspectURL _targetUrl = null;
              
    protected final Logger _logger = LogHelper.getLogger(this.getClass());

    /**
     * A configuration failure is logged inside configureFromProperties and thrown on, so
     * construction fails.
     */
    public DataSourceAdmin(String propertiesFile) 
        throws Exception 
    {
        configureFromProperties(propertiesFile);
    }

    public static void main(String[] args) 
    {
    	
        // Used when no -propertiesFile option is given; the name is resolved on the class path,
        // not the file system.
        String propertiesFile = "bridge.properties";

        // Unknown arguments are ignored, and a repeated -propertiesFile keeps the last value.
        for (int i = 0; i < args.length; i++) 
        {
            if (args[i].equals("-propertiesFile")) 
            {
                i++;
                
                // When the flag is the last argument, usage is printed and the default file is
                // still used.
                if (i < args.length) 
                    propertiesFile = args[i];                
                else 
                {
                    System.err.println(
                        "-propertiesFile must be followed by a filename.");
                    showUsage();
                }
            }
        }
        
        try 
        {
            // A configuration failure lands here: the message and stack trace are printed and main
            // returns without calling System.exit.
            new DataSourceAdmin(propertiesFile).checkJavaMiddleware();
        } 
        catch (Exception e) 
        {
            System.err.println("DataSourceAdmin: " + e.getMessage());
            e.printStackTrace();
        }
              
    }
        
    public static void showUsage() 
    {
        System.err.println("Usage: java com.jalnorex.prospectj.prospect.bridge.rgplistener.DataSourceAdmin "
            + " [ -propertiesFile {bridge-properties-file} ]");
    }
  	
    /**
     * Each call builds a new context from whatever static environment the latest configuration
     * left.
     */
    public static InitialContext getInitialContext()
        throws javax.naming.NamingException
    {
        return new InitialContext(_initialContextProperties);
    }    
            
    /**
     * Stores the found or created ProspectURL in _targetUrl. On failure it logs, prints the
     * message and ends the JVM: code 4 for an IllegalStateException from checkProspectDS, code 5
     * for any other exception.
     */
    public void checkJavaMiddleware()
    {
      try
      {
        _targetUrl = 
          checkProspectDS(_dsAdminHome, _jdbcUrl, _jdbcUsername, _jdbcPassword, _jndiDSName, _createDSIfAbsent);
      }
      catch (IllegalStateException ise)
      {
        _logger.error( ise.getMessage(), ise );
        System.err.println( ise.getMessage() );
        System.exit(4);
      }
      catch (Exception e)
      {
        String msg = "Caught un-expected exception while checking on ProspectDS.";
        _logger.error(msg, e);
        System.err.println( msg +" "+ e );
        System.exit(5);
      }
   
    }
            
    /**
     * Checks that the database pointed to by jdbcUrl, jdbcUserName and
     * jdbcPassword has a ProspectDS.  If one is already configured, its
     * ProspectURL is returned.  Otherwise, if <code>createIfAbsent</code>
     * is set, a new one is configured for jdbcUrl.
     */
    private ProspectURL checkProspectDS(String dsAdminHomeName,
                                        String jdbcUrl,
                                        String jdbcUsername,
                                        String jdbcPassword,
                                        String jndiName,
                                        boolean createIfAbsent)
        throws IllegalStateException
    {
        _logger.info("checkProspectDS: "+
                   jdbcUrl +"("+ jdbcUsername +"/"+ "****" +")");
                   
        ProspectURL result = null;
        try
        {
            // The home name comes from dsAdminHome, which defaults to java:/DSAdminHome. A failed
            // lookup raises NamingException, and the catch below turns it into
            // IllegalStateException.
            DSAdminHome home = (DSAdminHome)getInitialContext()
                .lookup(dsAdminHomeName);
            DSAdmin dsAdmin = home.create();
            ProspectDSValue[] vals = dsAdmin.getProspectDSValues();
             
            // With no entries at all, one is created. The created URL is then returned directly.
            if  (vals == null || vals.length == 0) 
            {
                if (!createIfAbsent)
                    throw new IllegalStateException("No valid ProspectDSFound.");
                return createProspectDS(dsAdmin, jdbcUrl, jdbcUsername,
                                        jdbcPassword, jndiName);
            }
            
            // Exact, case-sensitive match on the stored JDBC URL, and the first match wins, so
            // among duplicates the earliest entry is returned. An entry with a null URL throws
            // NullPointerException, which the final catch turns into IllegalStateException.
            for (int i=0; i < vals.length; i++)
            {
                if (vals[i].getJDBCUrl().equals(jdbcUrl))
                {
                    result = vals[i].getProspectURL();
                    break;
                }
            }
            
            // No entry matched: the same rule as the empty case applies, failing or creating
            // depending on createIfAbsent.
            if  (result == null)
            {
                if (!createIfAbsent)
                    throw new IllegalStateException("No valid ProspectDSFound.");
                return createProspectDS(dsAdmin, jdbcUrl, jdbcUsername,
                                jdbcPassword, jndiName);
            }
            else
                return result;
            
        }
        catch (IllegalStateException ise)
        {
            // Rethrown as is, so the generic catch below does not wrap it a second time. This also
            // passes on failures raised by createProspectDS.
            throw ise;
        }
        catch (NamingException ne)
        {
            String s = "Could not obtain ProspectDS";
            _logger.warn(s, ne);
            // The new exception carries only the original's text; its stack trace goes to the warn
            // log.
            throw new IllegalStateException(s + ": " + ne);
        }
        catch (RemoteException re)
        {
            String s = "Could not contact Application Server";
            _logger.warn(s, re);
            throw new IllegalStateException(s + ": " + re);
        }
        catch (Exception e)
        {
            String s = "Caught unexpected exception";
            _logger.warn(s, e);
            throw new IllegalStateException(s+ ": " + e);
        }
    }
                            
    /**
     * Creates and returns a new ProspectDS for the database pointed
     * to by jdbcUrl, jdbcUsername, jdbcPassword.
     */
    public ProspectURL createProspectDS(DSAdmin dsAdmin,
                                        String jdbcUrl,
                                        String jdbcUsername,
                                        String jdbcPassword,
                                        String jndiName)
        throws IllegalStateException
    {
        try
        {
            // A value object is obtained from the EJB and filled with the connection details and
            // JNDI name. It is then passed to createProspectDSByValue, whose result supplies the
            // returned ProspectURL.
            ProspectDSValue val =  dsAdmin.makeProspectDSValue(null);
            val.setJDBCUrl(jdbcUrl);
            val.setJDBCUsername(jdbcUsername);
            val.setJDBCPassword(jdbcPassword);
            val.setJNDIName(jndiName);

           return dsAdmin.createProspectDSByValue(val).getProspectURL();
        }
        catch (Exception e)
        {
            // Any failure here, remote or otherwise, becomes an IllegalStateException with the
            // cause's text appended.
            String s = "Error while trying to create ProspectDS";
            _logger.warn(s, e); 
            throw new IllegalStateException(s +": "+ e);   
        }
    }

    /**
     * Returns the trimmed value, so a key that is present but blank yields an empty string, not an
     * error. Only a missing key throws IllegalArgumentException naming the key and the file. A
     * RuntimeException from the lookup, such as with null props, is reported as if the key were
     * missing.
     */
    public String getRequiredProp(Properties props, String propName,
                                  String propsName) {
        String result;
        try 
        {
            result = props.getProperty(propName);
        }
        catch (RuntimeException re) 
        {
            result = null;
        }

       if (result == null) 
       {
            throw new IllegalArgumentException("'"+propName + "' missing in "
                                               + propsName);
       }
       
       return result.trim();
    }

    /**
     * Every failure ends in the same "missing" message: an absent key, text that is not an
     * integer, or a value beyond int range. For example, port=abc is reported as missing in the
     * file.
     */
    public int getRequiredPropInt(Properties props, String propName,
                                  String propsName) 
    {
        int result;
        try {
            String propString = props.getProperty(propName);
            if (propString != null)
                result = Integer.parseInt(propString.trim());
            else
                throw new IllegalArgumentException("'"+ propName +"' missing in "
                                               + propsName);
       }
       catch (Exception e)
       {
            throw new IllegalArgumentException("'"+ propName +"' missing in "
                                               + propsName);
       }
       
       return result;      
    }
    
    /**
     * Optional keys fall back to defaults, while required keys throw. Logging is redirected before
     * any required key is read, so the warning for a missing key reaches the new log file. Fields
     * set before a failure keep their values, but the constructor fails.
     */
    private void configureFromProperties(String propsFileName) 
        throws IllegalArgumentException, Exception 
    {
        Properties bridgeProps = new Properties();

        try 
        {
            // Loaded from the class path, not the file system. If the resource is absent, load
            // fails and the exception is logged at the end and thrown on.
            bridgeProps.load(this.getClass().getClassLoader().
                getResourceAsStream(propsFileName));

            _rpControllerHome = bridgeProps.getProperty(RPCONTROLLERHOME_KEY,
                "RPControllerHome").trim();             
            _dsAdminHome = bridgeProps.getProperty(DSADMINHOME_KEY,
                "java:/DSAdminHome").trim();
                
            // Optional logging properties configuration
            String logLevelString = bridgeProps
                .getProperty(LOGLEVEL_KEY, "WARN").trim();
            String logFile = bridgeProps.getProperty(LOGFILE_KEY,
                "../log/bridge.log").trim();
                
            String logPattern = bridgeProps
                .getProperty(LOGPATTERN_KEY, "%d %-5r %-5p [%c] (%t:%x) %m%n")
                .trim();
            
            String logRollingPattern = bridgeProps
                .getProperty(LOGROLLINGPATTERN_KEY, "'.'yyyy-MM-dd").trim(); 
            
            // The root level is set from startLevel before the info line below and from the
            // configured level only after it. That line is therefore judged against startLevel,
            // not the configured level.
            Level startLevel = LogLevel.toLevel("info", Level.WARN); 
            Level logLevel = LogLevel.toLevel(logLevelString, Level.WARN);
            
            // Writes to logFile and rolls it over according to logRollingPattern. The default date
            // pattern starts a new file each day, with a .yyyy-MM-dd suffix on the old one.
            DailyRollingFileAppender newAppender = 
                new DailyRollingFileAppender(new PatternLayout(logPattern),
                                             logFile, logRollingPattern); 
            
            // Removes every root appender, including any added elsewhere, so from here root output
            // goes only to this file.
            _logger.getRootLogger().removeAllAppenders();
            
            _logger.getRootLogger().addAppender(newAppender);
              
            _logger.getRootLogger().setLevel(startLevel); 
            
            _logger.info("Bridge log level: " + logLevelString + " (" + logLevel.toString() + ")");
            _logger.getRootLogger().setLevel(logLevel); 
            
            _jndiDSName = bridgeProps.getProperty(JNDIDSNAME_KEY,
                "DefaultProspectDS").trim();
            
            // Boolean.valueOf is true only for "true" in any case; any other text, such as "yes",
            // gives false.
            _createDSIfAbsent = 
                 Boolean.valueOf(bridgeProps
                     .getProperty(CREATEJDSIFABSENT_KEY, "true")
                     .trim()).booleanValue();
            _removeDSOnExit = 
                 Boolean.valueOf(bridgeProps
                     .getProperty(REMOVEJDSONEXIT_KEY, "false")
                     .trim()).booleanValue();                
            _standalone = 
                 Boolean.valueOf(bridgeProps
                     .getProperty(STANDALONE_KEY, "false")
                     .trim()).booleanValue();               
                                          
            _serviceToRegister = 
                     bridgeProps
                         .getProperty(SERVICETOREGISTER_KEY, "DDSQL").trim();
  
            // Required keys: each throws IllegalArgumentException when missing, which ends
            // configuration.
            _jdbcUrl = getRequiredProp(bridgeProps,
                                           JDBCURL_KEY, propsFileName);
            _jdbcUsername = getRequiredProp(bridgeProps, 
                                           JDBCUSER_KEY, propsFileName);
            _jdbcPassword = getRequiredProp(bridgeProps, 
                                           JDBCPASSWD_KEY, propsFileName);
             
            _serviceMonitorString = 
                    getRequiredProp(bridgeProps, SERVICEMONITOR_KEY, propsFileName);
            // Both must parse as int. The 1000 in the field initializer is always replaced here,
            // or construction fails.
            _port =  getRequiredPropInt(bridgeProps, PORT_KEY, propsFileName);
            _socketTimeout =  getRequiredPropInt(bridgeProps, SOCKETTIMEOUT_KEY, 
                                                  propsFileName);
            
            
            // All four are required. physicalMemory, percentMemoryAvailable and sortAreaSize feed
            // the maxConcurrentReports formula below.
            _physicalMemory =         getRequiredPropInt(bridgeProps, PHYSICALMEMORY_KEY, 
                                                  propsFileName);
            _percentMemoryAvailable = getRequiredPropInt(bridgeProps, PERCENTMEMORYAVAIL_KEY, 
                                                  propsFileName);
            _sortAreaSize          =  getRequiredPropInt(bridgeProps, SORTAREASIZE_KEY, 
                                                  propsFileName);
            _sortAreaRetainedSize =   getRequiredPropInt(bridgeProps, SORTAREARETAINEDSIZE_KEY, 
                                                  propsFileName);
                                                  
            // getLocalHost can throw UnknownHostException, which fails the whole configuration.
            _localIdentity = InetAddress.getLocalHost().getHostAddress();
            // This is the default. Gets overwritten if property exists
            
            try 
            {
                // When the key is missing, trim throws NullPointerException and the catch keeps
                // the address above. A blank value keeps it as well.
                String temp = bridgeProps.getProperty(LOCALIDENTITY_KEY).trim();
                if (temp.length() > 0)
                    _localIdentity = temp;
            }
            catch (Exception e) 
            {
            }
            
            // Obtain the parallelDegree if the properties file has that field.
            // If not then keep the default of 0.
            try 
            {
                // A non-numeric value is ignored the same way as a missing one, leaving 0.
                String temp = bridgeProps.getProperty(PARALLELDEGREE_KEY).trim();
                _parallelDegree = Integer.parseInt(temp);
            }
            catch (Exception e) { }
         
            // Obtain the maxConcurrentReports as the formula computed below. But 
            // if the properties file specifies a positive value then use that.
            _maxConcurrentReports = (int)((double) _physicalMemory * _percentMemoryAvailable / 100.0 / _sortAreaSize);

            // A positive maxConcurrentReports replaces the computed value. A missing, non-numeric
            // or non-positive value keeps the formula's result. For example, 4096 MB at 50 percent
            // with a 64 MB sort area gives 4096*50/100/64 = 32. With sortAreaSize 0 the double
            // division gives infinity, and the cast yields Integer.MAX_VALUE.
            try 
            {
                String temp = bridgeProps.getProperty(CONCURRENTREPORTS_KEY).trim();
                int tempInt = Integer.parseInt(temp);
            
                if (tempInt > 0)
                   _maxConcurrentReports = tempInt;
            }
            catch (Exception e) { }
            
            _logger.info("maxConcurrentReports = " + _maxConcurrentReports);

             // Written at debug only, with the password masked.
             _logger.debug("_rpControllerHome = " + _rpControllerHome);           
             _logger.debug("_dsAdminHome = " + _dsAdminHome);
             
             _logger.debug("_jdbcUrl = " + _jdbcUrl);
             _logger.debug("_jdbcUsername = " + _jdbcUsername);
             _logger.debug("_jdbcPassword = ****");
             _logger.debug("_jndiDSName = " + _jndiDSName);
             
             _logger.debug("_createDSIfAbsent = " + _createDSIfAbsent);
             _logger.debug("_removeDSOnExit = " + _removeDSOnExit);
             _logger.debug("_standalone = " + _standalone);
             
             _logger.debug("_serviceToRegister = " + _serviceToRegister);
             _logger.debug("_port = " + _port);
             _logger.debug("_serviceMonitorString = " + _serviceMonitorString);
             _logger.debug("_socketTimeout = " + _socketTimeout);
             
             _logger.debug("_maxConcurrentReports = " + _maxConcurrentReports);
             _logger.debug("_physicalMemory = " + _physicalMemory);
             _logger.debug("_percentMemoryAvailable = " + _percentMemoryAvailable);
             _logger.debug("_sortAreaSize = " + _sortAreaSize);
             _logger.debug("_sortAreaRetainedSize = " + _sortAreaRetainedSize);
             
            // Built last, so a failure earlier leaves any previous static environment in place.
            // Once built, all instances share it through getInitialContext.
            _initialContextProperties = new Properties();
            _initialContextProperties.put(JNDIFACTORY_KEY,
                bridgeProps.getProperty(JNDIFACTORY_KEY, 
                    "org.jnp.interfaces.NamingContextFactory").trim());
            _initialContextProperties.put(JNDIPROVIDER_KEY,
                bridgeProps.getProperty(JNDIPROVIDER_KEY,
                    "jnp://localhost:1099").trim());
            _initialContextProperties.put(JNDIPKGS_KEY,
                bridgeProps.getProperty(JNDIPKGS_KEY,
                    "org.jboss.naming:org.jnp.interfaces").trim());
        } 
        catch (Exception e) 
        {
            // Any failure ends configuration here and reaches the caller.
            _logger.warn(e.getMessage(), e);
            throw e;
        }
     }
}
