/*
 * Fetches every provisioned SBH definition through an SBH session and writes them to a backup XML
 * file. It then sorts each definition into one of three groups: those with a secondary-key
 * determiner are deleted on the server, those whose secondary-key fields were stripped are sent
 * back as an update, and the rest are kept unchanged. The kept and stripped definitions go to a
 * second XML file. A database connection from setupDataSource feeds SBHSecKeyModelHelper, which
 * decides each definition's group, and init must run before execute so that xmlHandler is set. Any
 * exception in execute is rethrown as a BuildException, and the connection is closed in the
 * finally block.
 */
package com.valvalia.enterprise.sbh_sk_remover.model.tasks;

import com.comnitel.config.ConfigurationManagerFactory;
import com.comnitel.config.spi.ConfigurationManager;
import com.comnitel.config.url.URLPropertiesConfiguration;
import com.comnitel.log.manager.LoggingManager;
import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.model.SBHXMLModelHandler;
import com.valvalia.enterprise.sbh.model.tasks.StoredBusyHourTask;
import com.valvalia.enterprise.sbh.util.FileUtil;
import com.valvalia.enterprise.sbh.util.SBHModelException;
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
 * Task to remove secondary keys from SBH Configuration Definitions that have
 * been provisioned.
 * <br>
 * All provisioned SBH Definitions are first backed up to a file, called InstalledBusyHourInstance.xml.
 * <br>
 * SBH Definitions that have secondary key determiners are deleted from the server. SBH Definitions that
 * contain secondary key fields have these removed and are updated on the server. The revised SBH Definitions
 * are written to a new file, called InstalledBusyHourInstance_9.2enabled.xml.
 */
public class RemoveSecKeyProvisionedTask extends StoredBusyHourTask {

    private static final Logger _logger = LogHelper.getLogger(RemoveSecKeyProvisionedTask.class);

    /**
     * Both names are relative, so the files land in the process working directory;
     * backupFileIfExists moves any earlier file of the same name aside before a new one is
     * written.
     */
    protected static final String BACKUP_FILE_NAME = "InstalledBusyHourInstance.xml";
    protected static final String UPDATED_FILE_NAME = "InstalledBusyHourInstance_9.2enabled.xml";

    /** Path to database connection configuration. */
    private String dbConnection = null;

    /** Name of WMC root */
    private String wmcRoot = null;

    /**
     * Built once by setupDataSource and reused by later getConnection calls on the same task
     * instance.
     */
    private OracleDataSource dataSource = null;

    /**
     * Recreated on each execute around that run's connection; it decides whether a definition is
     * deleted, stripped or kept.
     */
    private SBHSecKeyModelHelper sbhSecKeyModelHelper = null;

    /**
     * Stays null until init runs; execute dereferences it as soon as definitions are found.
     */
    private SBHXMLModelHandler xmlHandler = null;

    /**
     * Sets the child logger appenders and additivity so the logging will output to the log for the sbh_sk_remover.
     * 
     */
    public RemoveSecKeyProvisionedTask() {
        // The root logger gets a NullAppender and stops passing events upward, while the "com" and
        // "org" loggers get the LoggingManager appender, so events from loggers under those two
        // prefixes reach that appender.
        org.apache.log4j.Logger.getRootLogger().addAppender(new NullAppender());
        org.apache.log4j.Logger.getRootLogger().setAdditivity(false);
        org.apache.log4j.Logger.getLogger("com").addAppender(LoggingManager.getLoggingManager().getLog4JAppender());
        org.apache.log4j.Logger.getLogger("org").addAppender(LoggingManager.getLoggingManager().getLog4JAppender());
    }

    public void init() {
        xmlHandler = new SBHXMLModelHandler(BusyHourDefinitionList.class);
    }

    /**
     * Creates a backup file of the provisioned SBH Definitions and creates another with all the secondary keys removed.
     * Provisioned SBH Definitions with secondary key determiners are deleted and those with secondary key fields
     * removed are updated.
     */
    public void execute() {
        log("Starting remove of secondary key fields from provisioned SBH definitions");
        _logger.info("Starting remove of secondary key fields from provisioned SBH definitions");
        Connection conn = null;
        try {
            // Get DB connection
            _logger.info("Getting DB connection...");
            // The connection is opened before the session because the helper needs it to classify
            // definitions.
            conn = getConnection();
            _logger.info("Connected");
            sbhSecKeyModelHelper = new SBHSecKeyModelHelper(conn);

            // Get EJB connection
            _logger.info("Getting EJB connection...");
            SBHSession session = getSBHSession();
            _logger.info("Connected");

            _logger.info("Retrieving provisioned SBH Definitions...");
            // The literal 1 passed here is also passed to deleteSBH and updateSBH, so all three
            // calls act on the same target.
            BusyHourDefinitionList busyHourDefList = session.listSBH(1, "%");
            _logger.info("Provisioned SBH Definitions retrieved");

            BusyHourDefinitionList updatedBusyHourDefList = null;
            BusyHourDefinitionList updatedBusyHourDefListWhereSecKeysRemoved = null;
            ArrayList busyHourDefsForDeletion = null;
            ArrayList busyHourDefsWhereSecKeysRemoved = null;
            // A null or empty result skips every file write and every server change, so only the
            // no-definitions messages and the log hint are produced.
            if (busyHourDefList != null && busyHourDefList.getBusyHourDefinitionCount() > 0) {
                _logger.info("Processing "+busyHourDefList.getBusyHourDefinitionCount()+" SBH Definitions...");

                // The definitions are marshalled before any rename, so a marshal failure leaves an
                // existing backup file in place. The backup is also written before any deletion or
                // update, so it holds the state the server had before this run.
                String provisionedXMLAsString = xmlHandler.modelToString(busyHourDefList);
                backupFileIfExists(BACKUP_FILE_NAME);
                FileUtil.stringToFile(provisionedXMLAsString, BACKUP_FILE_NAME);

                // updatedBusyHourDefList collects every definition that is not deleted and feeds
                // the output file; updatedBusyHourDefListWhereSecKeysRemoved holds only the
                // stripped ones and feeds the server update.
                updatedBusyHourDefList = new BusyHourDefinitionList();
                updatedBusyHourDefListWhereSecKeysRemoved = new BusyHourDefinitionList();
                busyHourDefsForDeletion = new ArrayList();
                busyHourDefsWhereSecKeysRemoved = new ArrayList();
                BusyHourDefinition busyHourDef;

                Enumeration busyHourDefListEnum = busyHourDefList.enumerateBusyHourDefinition();
                while (busyHourDefListEnum.hasMoreElements()) {
                    busyHourDef = (BusyHourDefinition) busyHourDefListEnum.nextElement();
                    // The determiner check comes first, so removeSecKeyFields is never called on a
                    // definition marked for deletion. Example: A has a determiner, B has key
                    // fields, C has neither; then deletion holds [A], stripped holds [B], the file
                    // list holds [B, C] and the update list holds [B].
                    if (sbhSecKeyModelHelper.hasSecKeyDeterminer(busyHourDef)) {
                        busyHourDefsForDeletion.add(busyHourDef);
                    } else if (sbhSecKeyModelHelper.removeSecKeyFields(busyHourDef)) {
                        // Secondary keys have been removed
                        busyHourDefsWhereSecKeysRemoved.add(busyHourDef);
                        updatedBusyHourDefList.addBusyHourDefinition(busyHourDef);
                        updatedBusyHourDefListWhereSecKeysRemoved.addBusyHourDefinition(busyHourDef);
                    } else {
                        updatedBusyHourDefList.addBusyHourDefinition(busyHourDef);
                    }
                }
                // When nothing is deleted or stripped, the server and the updated file are left
                // alone and only a message is logged.
                if (busyHourDefsForDeletion.size() > 0 || busyHourDefsWhereSecKeysRemoved.size() > 0) {
                    BusyHourDefinition def;
                    int size = busyHourDefsForDeletion.size();
                    boolean deleteFailed = false;
                    for (int i = 0; i < size; i++) {
                        def = (BusyHourDefinition) busyHourDefsForDeletion.get(i);
                        _logger.info("Deleting SBH Definition "+def.getName()+"...");
                        // Each deletion is tried separately, so one failure does not stop the
                        // rest. Failures are logged, and the task fails once all deletions have
                        // been tried.
                        try {
                            // Each deletion is a separate server call made by name, and it runs
                            // before the batch update.
                            session.deleteSBH(1, def.getName());
                            _logger.info("SBH Definition "+def.getName()+" deleted");
                        } catch (Exception e) {
                            _logger.error("Failed to delete SBH Definition "+def.getName()+"\n"+e.getMessage());
                            deleteFailed = true;
                        }
                    }
                    // This is thrown after all deletions are tried, so the deletions that
                    // succeeded stay in effect, while the update and the updated file are skipped.
                    if (deleteFailed) {
                        throw new BuildException("Failed to delete one or more SBH Definitions");
                    }
                    if (updatedBusyHourDefListWhereSecKeysRemoved.getBusyHourDefinitionCount() > 0) {
                        _logger.info("Updating "+updatedBusyHourDefListWhereSecKeysRemoved.getBusyHourDefinitionCount()
                          +" provisioned SBH Definitions...");
                        try {
                            // All stripped definitions go in a single call. An SBHModelException
                            // fails the task here, and any other exception reaches the outer
                            // catch.
                            session.updateSBH(1, updatedBusyHourDefListWhereSecKeysRemoved,
                              "sbh_sk_remover");
                            _logger.info("Update of provisioned SBH Definitions complete");
                        } catch (SBHModelException sme) {
                            _logger.warn("Update of provisioned SBH Definitions completed with errors:\n"
                              +sme.getLocalizedMessage());
                            throw new BuildException("Failed to update one or more SBH Definitions");
                        }
                    } else {
                        _logger.info("No SBH Definitions where secondary keys removed to be updated");
                    }

                    // The earlier updated file is moved aside even when every definition was
                    // deleted, so in that case no file with this name is left.
                    backupFileIfExists(UPDATED_FILE_NAME);

                    String updatedXMLAsString = "";
                    // Nothing is written for an empty list, which is why the empty-string start
                    // value is never saved.
                    if (updatedBusyHourDefList.getBusyHourDefinitionCount() > 0) {
                        updatedXMLAsString = xmlHandler.modelToString(updatedBusyHourDefList);
                        FileUtil.stringToFile(updatedXMLAsString, UPDATED_FILE_NAME);
                    }

                    if (busyHourDefsForDeletion.size() > 0) {
                        log("\nThe following SBH Definitions were removed:\n"
                          +busyHourDefListToFormattedNameString(busyHourDefsForDeletion)+"\n\n");
                        _logger.info("The following SBH Definitions were removed:\n"
                          +busyHourDefListToFormattedNameString(busyHourDefsForDeletion)+"\n");
                    }
                    if (busyHourDefsWhereSecKeysRemoved.size() > 0) {
                        log("\nThe following SBH Definitions had secondary key value fields removed:\n"
                          +busyHourDefListToFormattedNameString(busyHourDefsWhereSecKeysRemoved)+"\n\n");
                        _logger.info("The following SBH Definitions had secondary key value fields removed:\n"
                          +busyHourDefListToFormattedNameString(busyHourDefsWhereSecKeysRemoved)+"\n");
                    }
                    log("Original SBH definitions backed up to file "+BACKUP_FILE_NAME);
                    _logger.info("Original SBH definitions backed up to file "+BACKUP_FILE_NAME);
                    if (updatedBusyHourDefList.getBusyHourDefinitionCount() > 0) {
                        log("Updated SBH definitions written to file "+UPDATED_FILE_NAME);
                        _logger.info("Updated SBH definitions written to file "+UPDATED_FILE_NAME);
                    } else {
                        log("No output file generated as all SBH definitions were removed");
                        _logger.info("No output file generated as all SBH definitions were removed");
                    }
                } else {
                    // Unlike the other outcomes, this one is reported only to the task log, not to
                    // _logger.
                    log("Provisioned SBH Definitions do not contain any secondary key fields");
                }
            } else {
                _logger.info("There are no SBH Definitions provisioned");
                log("There are no SBH Definitions provisioned");
            }
            // Only a path is built for the message; nothing is opened. Example: wmcRoot "/opt/wmc"
            // gives /opt/wmc/logs/sbh_sk_remover/sbh_sk_remover-server.log. Without wmcRoot the
            // path is relative to the working directory.
            File logFile = null;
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
            // Only the message text is carried, so the original exception and its stack trace are
            // not attached to the BuildException.
            throw new BuildException("Error occurred ["+e.getMessage()+"]");
        } finally {
            // This runs on success and on failure alike; the SBH session is not closed here.
            WmSqlUtil.closeConnection(conn);
        }
    }

    /**
     * Backup an existing file using a numeric suffix on the file name.
     * 
     * @param inputFileName
     *            The file name whose backup should be created
     */
    protected void backupFileIfExists(String inputFileName) {
        // A null or empty name does nothing, so callers may pass unchecked values.
        if (inputFileName == null || inputFileName.length() == 0) {
            return;
        }
        File file = new File(inputFileName);
        File backupFile = file;
        int i = 0;
        // The loop probes numbered names until it finds a free one. Example: with X.xml and
        // X.xml.0 present, X.xml.1 is chosen. With a bare name, getParent() is null and the File
        // constructor then uses the child name alone.
        while (backupFile.exists()) {
            backupFile = new File(file.getParent(), file.getName()+"."+i++);
        }
        // If the file never existed, backupFile is still the same File, so no rename happens.
        if (!backupFile.equals(file)) {
            file.renameTo(backupFile);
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
        // Example: definitions named A and B give "\tA\n\tB\n"; a null or empty list gives an
        // empty string, so callers can append the result without checks.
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
     * Sets the name of the WMC root used by this application.
     * 
     * @param wmcRoot
     *            Name of WMC root
     */
    public void setWmcRoot(String wmcRoot) {
        this.wmcRoot = wmcRoot;
    }

    /**
     * Get database connection.
     * 
     * @return connection
     */
    public Connection getConnection() {
        // BuildExceptions from setupDataSource pass through unchanged, and only SQLException is
        // wrapped here.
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
     * The first call builds the data source and later calls return at once. dbConnection must be
     * set before this runs, since it is read without a null check.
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
            // A full JDBC URL is used as given, and because user and password stay null, no
            // credentials are set on the data source.
            url = dbConnection;
        } else {
            try {
                // Any other value is treated as the name of a "dbconnection" configuration, whose
                // properties supply the connection parts.
                conf = (URLPropertiesConfiguration) cm.lookup("dbconnection", dbConnection);
                props = conf.getProperties();
            } catch (Exception e) {
                throw new BuildException("Error accessing dbconnection \""+dbConnection+"\"", e);
            }
            if (conf == null) {
                throw new BuildException("Could not find dbconnection \""+dbConnection+"\"");
            }
            host = props.getProperty("com.comnitel.dbconnection.host", "");
            port = props.getProperty("com.comnitel.dbconnection.port", "");
            sid = props.getProperty("com.comnitel.dbconnection.sid", "");
            // Properties that are missing default to empty strings. Example: host h, port 1521 and
            // sid S give jdbc:oracle:thin:@h:1521:S.
            url = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
            user = props.getProperty("com.comnitel.dbconnection.user", "");
            password = props.getProperty("com.comnitel.dbconnection.password", "");
        }
        // dataSource is assigned only after the URL is resolved, so a failed lookup leaves it null
        // and the next call tries again.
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
