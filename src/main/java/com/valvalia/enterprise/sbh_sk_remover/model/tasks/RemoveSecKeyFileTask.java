package com.valvalia.enterprise.sbh_sk_remover.model.tasks;

import com.comnitel.config.ConfigurationManagerFactory;
import com.comnitel.config.spi.ConfigurationManager;
import com.comnitel.config.url.URLPropertiesConfiguration;
import com.comnitel.log.manager.LoggingManager;
import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.valvalia.enterprise.sbh.model.SBHXMLModelHandler;
import com.valvalia.enterprise.sbh.model.tasks.StoredBusyHourTask;
import com.valvalia.enterprise.sbh.util.FileUtil;
import com.valvalia.enterprise.sbh_sk_remover.model.SBHSecKeyModelHelper;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.apache.tools.ant.BuildException;

/**
 * Task to remove secondary keys from a SBH Configuration Definition XML file <br>
 */
public class RemoveSecKeyFileTask extends StoredBusyHourTask {

    private static final Logger _logger = LogHelper.getLogger(RemoveSecKeyFileTask.class);

    /** Name of input file. */
    private String fileName = null;

    /** Path to database connection configuration. */
    private String dbConnection = null;

    /** Name of WMC root */
    private String wmcRoot = null;
    
    /** Backup file name suffix */
    private String backupFileNameSuffix = "_original";

    private OracleDataSource dataSource = null;

    private SBHSecKeyModelHelper sbhSecKeyModelHelper = null;

    private SBHXMLModelHandler xmlHandler = null;

    /**
     * Sets the child logger appenders and additivity so the logging will output to the log for the sbh_sk_remover.
     * 
     */
    public RemoveSecKeyFileTask() {
        // The root logger gets a NullAppender and additivity is switched off, so output from "com"
        // and "org" loggers goes only to the LoggingManager appender. These calls run once for
        // each task instance, so a second instance adds the appender again and log lines can
        // appear twice.
        org.apache.log4j.Logger.getRootLogger().addAppender(new NullAppender());
        org.apache.log4j.Logger.getRootLogger().setAdditivity(false);
        org.apache.log4j.Logger.getLogger("com").addAppender(LoggingManager.getLoggingManager().getLog4JAppender());
        org.apache.log4j.Logger.getLogger("org").addAppender(LoggingManager.getLoggingManager().getLog4JAppender());
    }

    /**
     * The handler is created here and not in the constructor, so execute() relies on init() having
     * been called first; otherwise xmlHandler is null when the file is parsed.
     */
    public void init() {
        xmlHandler = new SBHXMLModelHandler(BusyHourDefinitionList.class);
    }

    public void execute() {
    	File file = new File(fileName);
    	
        // Check to see if we can read in this file and also to see if we can create a backup of it.
        if (!file.exists() || !file.canRead()) {
            log("File "+file.getPath()+" cannot be read");
        }
        if (!file.canWrite()) {
            log("File "+file.getPath()+" must be writeable");
        }
       
        log("Starting remove of secondary key fields from file "+file.getPath());
        _logger.info("Starting remove of secondary key fields from file "+file.getPath());
        Connection conn = null;
        try {
            // Get DB connection
            conn = getConnection();
            // The connection is opened before the file name is validated, so a null or empty name
            // still needs a working DB connection before it is reported.
            sbhSecKeyModelHelper = new SBHSecKeyModelHelper(conn);
            // A null fileName never gets this far, because new File(null) at the top of execute()
            // already throws NullPointerException. Only an empty name reaches this check.
            if (fileName == null || fileName.length() <= 0) {
                throw new BuildException("Please specify a file");
            }
            String xmlAsString = FileUtil.fileToString(fileName);
            BusyHourDefinitionList busyHourDefList = null;
            // A blank file is logged and skipped without any backup or rewrite. The finally block
            // still closes the connection.
            if (xmlAsString == null || xmlAsString.trim().length() == 0) {
                log("File "+file.getPath()+" is empty");
                return;
            }
            try {
                busyHourDefList = (BusyHourDefinitionList) xmlHandler.stringToModel(xmlAsString);
            } catch (org.exolab.castor.xml.MarshalException e) {
                _logger.error("Failed to parse XML content from file "+fileName+"\n"+e.getMessage(), e);
                throw new BuildException("Failed to parse XML content from file "+fileName+"\n"+e.getMessage());
            } catch (org.exolab.castor.xml.ValidationException e) {
                _logger.error("Failed to validate XML content from file "+fileName+"\n"+e.getMessage(), e);
                throw new BuildException("Failed to validate XML content from file "+fileName+"\n"+e.getMessage());
            } catch (Exception e) {
                _logger.error("Failed to read file "+fileName+"\n"+e.getMessage(), e);
                throw new BuildException("Failed to read file "+fileName+"\n"+e.getMessage());
            }
            BusyHourDefinitionList updatedBusyHourDefList = null;
            ArrayList busyHourDefsForDeletion = null;
            ArrayList busyHourDefsWhereSecKeysRemoved = null;
            if (busyHourDefList.getBusyHourDefinitionCount() > 0) {
                ElapsedTimer allTimer = new ElapsedTimer("Definition Scan");
                allTimer.start();
                updatedBusyHourDefList = new BusyHourDefinitionList();
                busyHourDefsForDeletion = new ArrayList();
                busyHourDefsWhereSecKeysRemoved = new ArrayList();
                BusyHourDefinition busyHourDef;
                Enumeration busyHourDefListEnum = busyHourDefList.enumerateBusyHourDefinition();
                while (busyHourDefListEnum.hasMoreElements()) {
                    busyHourDef = (BusyHourDefinition) busyHourDefListEnum.nextElement();
                    // A definition with a secondary key determiner is dropped completely and never
                    // copied to the updated list. The others are kept, whether or not fields were
                    // removed. For example, 5 definitions with 1 determiner and 2 having fields
                    // removed give an output of 4 definitions and a removed list of 1.
                    if (sbhSecKeyModelHelper.hasSecKeyDeterminer(busyHourDef)) {
                        busyHourDefsForDeletion.add(busyHourDef);
                    } else {
	                    if (sbhSecKeyModelHelper.removeSecKeyFields(busyHourDef)) {
	                        // Secondary keys have been removed
	                        busyHourDefsWhereSecKeysRemoved.add(busyHourDef);
	                        updatedBusyHourDefList.addBusyHourDefinition(busyHourDef);
	                    } else {
	                        updatedBusyHourDefList.addBusyHourDefinition(busyHourDef);
	                    }
                    }
                    allTimer.increment();
                }
                allTimer.stop();
                log(allTimer.toString());
            }
            // The lists stay null when the file holds no definitions
            if (busyHourDefsForDeletion == null
                    || (busyHourDefsForDeletion.size() <= 0 && busyHourDefsWhereSecKeysRemoved.size() <= 0)) {
                _logger.info("Input file "+fileName+" does not contain any secondary key fields.");
                log("Input file "+fileName+" does not contain any secondary key fields.");
            } else {
                // Rename the input file and write to new file
            	String backupFileName = getBackupFileName(file.getName());
            	File backupFile = new File(file.getParentFile(), backupFileName);
                // A failed rename stops the task, so the original is never overwritten without
                // a backup.
                if (!file.renameTo(backupFile)) {
                    log("\nRename to "+backupFile+" failed");
                    _logger.error("Rename to "+backupFile+" failed");
                    throw new BuildException("Rename to "+backupFile+" failed");
                }
                String updatedXMLAsString = null;
                // When every definition was deleted no output is written. After a successful
                // rename the original path then no longer exists and only the backup remains.
                if (updatedBusyHourDefList.getBusyHourDefinitionCount() > 0) {
                    updatedXMLAsString = xmlHandler.modelToString(updatedBusyHourDefList);
                    FileUtil.stringToFile(updatedXMLAsString, fileName);
                }
                if (busyHourDefsForDeletion.size() > 0) {
                    log("\nThe following SBH Definitions were removed:\n"+busyHourDefListToFormattedNameString(
                      busyHourDefsForDeletion)+"\n\n");
                    _logger.info("The following SBH Definitions were removed:\n"+busyHourDefListToFormattedNameString(
                      busyHourDefsForDeletion)+"\n");
                }
                if (busyHourDefsWhereSecKeysRemoved.size() > 0) {
                    log("\nThe following SBH Definitions had secondary key value fields removed:\n"+
                      busyHourDefListToFormattedNameString(busyHourDefsWhereSecKeysRemoved)+"\n\n");
                    _logger.info("The following SBH Definitions had secondary key value fields removed:\n"+
                      busyHourDefListToFormattedNameString(busyHourDefsWhereSecKeysRemoved)+"\n");
                }
                log("Input file "+fileName+" has been backed up to "+backupFileName);
                _logger.info("Input file "+fileName+" has been backed up to "+backupFileName);
                if (updatedBusyHourDefList.getBusyHourDefinitionCount() > 0) {
                    log("Updated SBH definitions written to file "+fileName);
                    _logger.info("Updated SBH definitions written to file "+fileName);
                } else {
                    log("No output file generated as all SBH definitions were removed");
                    _logger.info("No output file generated as all SBH definitions were removed");
                }
            }
            File logFile = null;
            // This path is only reported to the user. The log location itself is set by the
            // LoggingManager appender.
            if (wmcRoot != null) {
                File rootFile = new File(wmcRoot);
                logFile = new File(rootFile, "logs");
                logFile = new File(logFile, "sbh_sk_remover");
                logFile = new File(logFile, "sbh_sk_remover-server.log");
            } else {
                logFile = new File("logs/sbh_sk_remover/sbh_sk_remover-server.log");
            }
            log("\nPlease see log "+logFile.getPath()+" for more detail");
        } catch (Exception e) {
            log("Error occurred ["+e.getMessage()+"]");
            throw new BuildException("Error occurred ["+e.getMessage()+"]");
        } finally {
            WmSqlUtil.closeConnection(conn);
        }
    }

    /**
     * Generates the file name for backing up a sbh definition file before it is updated.
     * 
     * @param inputFileName
     *            The file name without its path of the original file
     * 
     * @return The file name without its path for the backup copy of the file
     */
    protected String getBackupFileName(String inputFileName) {
        if (inputFileName == null || inputFileName.length() == 0) {
            return inputFileName;
        } else {
            int extIdx = inputFileName.lastIndexOf('.');

            // Insert the suffix before the file extension if one exists or at the end if does not
            if (extIdx != -1) {
                return inputFileName.substring(0, extIdx)+backupFileNameSuffix+inputFileName.substring(extIdx);
            } else {
                return inputFileName+backupFileNameSuffix;
            }
        }
    }

    /**
     * Generates a string containing the names of the SBH Definitions in the list that have been processed by the SKRM.
     * Each SBH Definition name is displayed on its own line preceeded by a tab character.
     * 
     * @param list
     *            List containing SBH Definitions
     * 
     * @return String containing a list of the SBH Definition names
     */
    protected static String busyHourDefListToFormattedNameString(List list) {
        if (list == null || list.isEmpty()) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append("\t"+((BusyHourDefinition) list.get(i)).getName()+"\n");
            }
            return sb.toString();
        }
    }

    /**
     * Sets name of incoming argument.
     * 
     * @param dbConnection
     *            name of database connection
     */
    public void setDbConnection(String dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Sets name of incoming argument.
     * 
     * @param fileName
     *            name of file to process.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Sets the name of the WMC root used by this application.
     * 
     * @param wmcRoot
     *            Name of WMC root
     */
    public void setWmcRoot(String wmcRoot) {
        this.wmcRoot = wmcRoot;
    }
    
    /**
     * Sets the suffix to use when renaming the file that is being modified, so that backup file may
     * be easily found later.
     * 
     * @param backupFileNameSuffix
     *            the new suffix
     */
    public void setBackupFileNameSuffix(String backupFileNameSuffix) {
    	this.backupFileNameSuffix = backupFileNameSuffix;
    }

    /**
     * Get database connection.
     * 
     * @return connection
     */
    public Connection getConnection() {
        java.sql.Connection connection = null;
        try {
            setupDataSource();
            connection = dataSource.getConnection();
        } catch (SQLException ex) {
            throw new BuildException("Unable to get a DB connection: "+ex.getMessage());
        }
        return connection;
    }

    /**
     * The data source is built once per task instance and reused on later calls. A dbConnection
     * beginning with "jdbc:" is used as the URL with no user or password set. Any other value is
     * looked up as a named configuration, and a null dbConnection throws NullPointerException
     * here.
     */
    private void setupDataSource() throws SQLException {
        if (dataSource != null) {
            return;
        }
        String host;
        String port;
        String sid;
        String user = null;
        String password = null;
        Properties props = null;
        ConfigurationManager cm = ConfigurationManagerFactory.getInstance();
        URLPropertiesConfiguration conf = null;

        String url = null;
        // Allow a full connection to be identified
        if (dbConnection.startsWith("jdbc:")) {
            url = dbConnection;
        } else {
            try {
                conf = (URLPropertiesConfiguration) cm.lookup("dbconnection", dbConnection);
                props = conf.getProperties();
            } catch (Exception e) {
                throw new BuildException("Error accessing dbconnection \""+dbConnection+"\"", e);
            }
            if (conf == null) {
                throw new BuildException("Could not find dbconnection \""+dbConnection+"\"");
            }
            // Missing properties default to "", which produces a URL such as
            // "jdbc:oracle:thin:@::". The failure then shows up only when the connection is
            // opened.
            host = props.getProperty("com.comnitel.dbconnection.host", "");
            port = props.getProperty("com.comnitel.dbconnection.port", "");
            sid = props.getProperty("com.comnitel.dbconnection.sid", "");
            url = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
            user = props.getProperty("com.comnitel.dbconnection.user", "");
            password = props.getProperty("com.comnitel.dbconnection.password", "");
        }
        dataSource = new OracleDataSource();
        dataSource.setURL(url);
        if (user != null) {
            dataSource.setUser(user);
        }
        if (password != null) {
            dataSource.setPassword(password);
        }
    }

}
