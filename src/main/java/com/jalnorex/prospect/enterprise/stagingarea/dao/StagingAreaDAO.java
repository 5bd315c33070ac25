package com.jalnorex.prospect.enterprise.stagingarea.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileConfiguration;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetailsSearchCriteria;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderPipeLineItemType;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderTask;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderTaskParameter;
import com.jalnorex.prospect.enterprise.stagingarea.api.SweepTask;
import com.jalnorex.prospect.enterprise.stagingarea.api.MonitoredFileType;
import com.jalnorex.prospect.enterprise.stagingarea.api.StoredProcResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Data access for the staging area. Every public method takes a caller-owned connection and leaves
 * it open; only the statements and result sets created here are closed. SQL failures are passed to
 * WmSqlUtil.handleUnexpectedSQLException, so a method's return value is only meaningful when that
 * call does not throw.
 */
public class StagingAreaDAO {
    // Class' Logger
    private static Logger _logger = LogHelper.getLogger(StagingAreaDAO.class);
    /**
     * Stored procedures raise this code when the named node is not registered. The startup signals
     * turn it into a LocalizedException keyed by the plugin name instead of the generic SQL
     * handler.
     */
    private static final int NODE_NOT_EXIST = 20101; // error code returned by Oracle
    /**
     * Calls the given PM_LOADER stored procedure.
     * @param connection An open connection with the PM_LOADER utility package.
     * @param procAcquireDataFileLock The stored procedure to call.
     * @param size The number of files to read.
     * @param parentSentryFileId
     * @param directory
     * @param name
     * @return The result of the call
     * @throws LocalizedException
     */
    public StoredProcResult executeLoaderStoredProcedure(Connection connection, String procAcquireDataFileLock, long size, long parentSentryFileId, String directory, String name) throws LocalizedException
    {
        // The procedure name is placed into the call text as it is given, so it must be a
        // procedure that accepts exactly seven parameters: four inputs followed by three outputs,
        // in this order.
        String methodName = "executeLoaderStoredProcedure";
        StringBuffer sb = new StringBuffer();
        sb.append("{ CALL ");
        sb.append(procAcquireDataFileLock);
        sb.append(" (?, ?, ?, ?, ?, ?, ?) }");
        String statement = sb.toString();
        
        PreparedStatementWrapper stmt = null;
        StoredProcResult result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(statement));
            stmt.setLong    (1, size);
            stmt.setLong    (2, parentSentryFileId);
            stmt.setString  (3, directory);
            stmt.setString  (4, name);
            // Outputs 5 to 7 must be registered before execute; reading an unregistered output
            // parameter fails.
            stmt.asCallableStatement().registerOutParameter(5, Types.INTEGER);   //num_rows
            stmt.asCallableStatement().registerOutParameter(6, Types.INTEGER);   //return_code
            stmt.asCallableStatement().registerOutParameter(7, Types.VARCHAR);   //return_desc
            stmt.execute();
            
            // The result is only built after a successful execute. If the SQL handler returns
            // instead of throwing, the method returns null.
            result = new StoredProcResult();
            result.setRowCount(stmt.asCallableStatement().getInt(5));
            result.setCode(stmt.asCallableStatement().getInt(6));
            result.setMessage(stmt.asCallableStatement().getString(7));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        
        return (result);
    }
    /**
     * Find files matching the given search criteria.
     * @param connection  The connection with the implementation
     * @param criteria Search criteria.
     * @return Set of file meta data
     * @throws LocalizedException
     */
    public Set findFileDetailsByCriteria(Connection connection, FileDetailsSearchCriteria criteria) throws LocalizedException
    {
        String methodName = "findFileDetailsByCriteria";
        // The clause list and the bind list below must stay in the same order. Each optional
        // filter adds one placeholder, and the second block consumes indexes in that same
        // sequence.
        StringBuffer sb = new StringBuffer();   // Storage for the SQL
        // Build the SQL statement to call
        sb.append("SELECT \n    sentry_file_id, parent_sentry_file_id, file_config_id, directory, \n");
        sb.append("    name, suffix, file_type, current_status, last_modified, \n");
        sb.append("    load_attempts, last_load_time, max_load_attempts, mod_interval, \n");
        // "WHERE 1=1" lets every optional filter begin with AND. With no criteria set, every row
        // of the view is returned.
        sb.append("    network_tstamp, group_id \n  FROM pm_sentry_file_vw \n WHERE 1=1 \n");
        if (criteria.getFileId() != null)
           sb.append("   AND sentry_file_id = ? \n");
        if (criteria.getParentFileId() != null)
           sb.append("   AND parent_sentry_file_id = ? \n");
        if (criteria.getCurrentFileStatus() != null)
           sb.append("   AND current_status = ? \n");
        if (criteria.getSentryNodeName() != null)
           sb.append("   AND sentry_node_name = ? \n");
        if (criteria.getGroupId() != null)
           sb.append("   AND group_id = ? ");
           
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        // The results are a HashSet, so the row order from the query is not kept, and duplicates
        // are merged according to FileDetails equality.
        Set result = new HashSet();
        try {
            // Set up the state
            stmt = new PreparedStatementWrapper(connection.prepareStatement(sb.toString()));
            // The index only advances for criteria that are present. For example, with just a
            // parent id and a group id set, these bind to placeholders 1 and 2.
            int inputIdx = 1;
            if (criteria.getFileId() != null)
               stmt.setLong(inputIdx++, criteria.getFileId().longValue());
            if (criteria.getParentFileId() != null)
               stmt.setLong(inputIdx++, criteria.getParentFileId().longValue());
            if (criteria.getCurrentFileStatus() != null)
               stmt.setString(inputIdx++, criteria.getCurrentFileStatus().getName());
            if (criteria.getSentryNodeName() != null)
               stmt.setString(inputIdx++, criteria.getSentryNodeName());
           if (criteria.getGroupId() != null)
               stmt.setLong(inputIdx++, criteria.getGroupId().longValue());
            // Fetch the result
            rs = stmt.executeQuery();
            while (rs.next()) {
               // Build the return result
               int idx = 1;
               FileDetails details = new FileDetails();
               // The id is read as a plain long, so a NULL id would become 0. The nullable columns
               // go through getNullableLong instead.
               details.setId(new Long(rs.getLong(idx++)));
               details.setParentId(getNullableLong(rs, idx++));
               details.setConfigId(getNullableLong(rs, idx++));
               details.setDirectory(rs.getString(idx++));
               details.setName(rs.getString(idx++));
               details.setFileSuffix(rs.getString(idx++));
               details.setFileType(MonitoredFileType.parse(rs.getString(idx++)));
               details.setCurrentStatus(FileStatus.parse(rs.getString(idx++)));
               details.setLastModifiedTime(rs.getLong(idx++));
               details.setLoadAttempts(rs.getInt(idx++));
               details.setLastLoadTime(rs.getTimestamp(idx++));
               details.setMaxLoadAttempts(rs.getInt(idx++));
               details.setModificationInterval(rs.getInt(idx++));
               details.setNetworkTimestamp(rs.getTimestamp(idx++));
               details.setFileGroupId(getNullableLong(rs, idx++));
               
               // Add to the result
               result.add(details);
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sb.toString(), stmt, _logger);
        }
        finally {
            WmSqlUtil.close(rs, stmt);
        }
        
        return (result);
    }
    /**
     * Generates the next group identifier from the sequence.
     * @param connection The connection to use.
     * @return The next unique group identifier.
     * @throws LocalizedException
     */
    public long generateGroupIdentifier(Connection connection) throws LocalizedException
    {
        String methodName = "generateGroupIdentifier";
        // Each call consumes a sequence value whether or not the caller uses it, so identifiers
        // can have gaps.
        String sql = "SELECT seq_sentry_file_group.nextval FROM dual";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.prepareStatement(sql);
            rs = stmt.executeQuery();
            // A query on dual returns one row. The 0 fallback only applies if no row comes back.
            if (rs.next())
                return (rs.getLong(1));
            else
                return (0); // shouldn't happen...
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, _logger);
            // The handler call above is expected to throw; this return exists only to satisfy the
            // compiler.
            return (0); // unreached but compiler complains...
        }
        finally {
            WmSqlUtil.close(stmt, rs);
        }
    }
    /**
     * Generates a file suffix.
     * @param connection The connection to use.
     * @return The next unique suffix.
     * @throws LocalizedException
     */
    public String generateFileSuffix(Connection connection) throws LocalizedException
    {
        String methodName = "generateFileSuffix";
        // This is a function call: output 1 carries the return value, and no inputs are passed.
        String sql = "{ ? = call PM_SENTRY_LOADER.generate_file_suffix }";
        PreparedStatementWrapper stmt = null;
        String result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.asCallableStatement().registerOutParameter(1, Types.VARCHAR);   // generated suffix
            stmt.execute();
            result = stmt.asCallableStatement().getString(1);
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }        
        return (result);
    }
    /**
     * Obtains the set of file configurations for a given node.
     * @param connection  The connection with the implementation
     * @param archiveName The name of the node, or null for all configurations
     * @return A Set of FileConfiguration implementations.
     * @throws LocalizedException
     */
    public Set getFileConfigurations(Connection connection, String archiveName) throws LocalizedException
    {
        String methodName = "getFileConfigurations";

        StringBuffer sb = new StringBuffer(256);       // Storage for the SQL
        // Build the SQL statement to call
        sb.append("SELECT \n");
        sb.append("     file_config_id, scan_directory, reg_expression, \n");
        sb.append("     file_type, dest_directory, mod_interval, \n");
        sb.append("     date_reg_expression, date_format, time_reg_expression, time_format \n");
        sb.append("  FROM pm_sentry_config_vw ");
        // A null archive name leaves out the WHERE clause entirely and returns the configurations
        // of every node. The bind below must be guarded by the same condition, or the parameter
        // count will not match.
        if (archiveName != null)
            sb.append("WHERE node_name = ? ");

        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        Set result = new HashSet();
        try {
            // Set up the state
            stmt = new PreparedStatementWrapper(connection.prepareStatement(sb.toString()));
            if (archiveName != null)
                stmt.setString(1, archiveName);

            // Fetch the result
            rs = stmt.executeQuery();
            while (rs.next()) {
               // Build the return result
               FileConfiguration config = new FileConfiguration(
                   rs.getLong(1),      // configId
                   rs.getString(2),    // scanDirectory
                   rs.getString(3),    // filterExpr
                   MonitoredFileType.parse(rs.getString(4)),   // fileType
                   rs.getString(5),    // archivingDirectory
                   rs.getInt(6),       // modification interval 
                   rs.getString(7),    // Date reg exp
                   rs.getString(8),    // Date format
                   rs.getString(9),    // Time reg exp
                   rs.getString(10)    // Time format
               );
               // Add to the result
               result.add(config);
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sb.toString(), stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt, rs);
        }
        
        return (result);
    }
    /**
     * Returns the list of new files with their parsing, processing and parameter information.
     * @param connection  The connection with the implementation
     * @param pluginName The name of the plugin that's requesting the file list.
     * @return A list of FileTasks implementations.
     * @throws LocalizedException
     */
    public List getLoaderActions(Connection connection, String pluginName) throws LocalizedException
    {
        String methodName = "getLoaderActions";

        List result = new ArrayList();
        // The ticket number is set by get_loader_tasks and links this call's cursor to the
        // task-parameter rows that populateFileActions reads. It stays -1 only if the call fails.
        int ticketNo = -1;
        
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall("{call PM_SENTRY_LOADER.get_loader_tasks(?, ?, ?)}"));
            stmt.setString(1, pluginName);
            // -10 is passed as a raw number so this class does not depend on the Oracle driver
            // classes at compile time.
            stmt.asCallableStatement().registerOutParameter(2, -10); // OracleTypes.CURSOR
            stmt.asCallableStatement().registerOutParameter(3, Types.INTEGER); // ticketNo
            // Execute and fetch are timed separately so the debug log can tell procedure time from
            // cursor transfer time.
            long tm_start = System.currentTimeMillis();
            stmt.execute();
            long tm_executed = System.currentTimeMillis();
            // The cursor is only available after execute. It is fetched through getObject and
            // cast, because JDBC has no typed getter for cursors.
            rs = (ResultSet)stmt.asCallableStatement().getObject(2);

            ticketNo = stmt.asCallableStatement().getInt(3);
            while (rs.next()) {
                FileTasks values = new FileTasks();
                values.setFileId(rs.getLong(1));
                values.setDirectory(rs.getString(2));
                values.setRawFileName(rs.getString(3));
                values.setFileSuffix(rs.getString(4));
                values.setSystemId(rs.getLong(5));
                result.add(values);
            }
            if (_logger.isDebugEnabled()) {
                long tm_fetched = System.currentTimeMillis();
                _logger.debug("PM_SENTRY_LOADER.get_loader_tasks execute=" + (tm_executed - tm_start) + "ms, fetch=" + (tm_fetched - tm_executed) + "ms");
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, "{call PM_SENTRY_LOADER.get_loader_tasks(?, ?, ?)}", stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt, rs);
        }
        // The task population runs only after the cursor and statement are closed, and only when
        // there are files, which saves a query that would return nothing.
        if (result.size() > 0)
            populateFileActions(connection, result, ticketNo);
        return (result);
    }
    /**
     * Registers a new file with the sentry API.
     * @param connection The connection to use.
     * @param nodeName The name of the file monitoring node.
     * @param file File details.
     * @return The same file object with the generated ID (if successful).
     * @throws LocalizedException
     */
    public FileDetails registerNewFile(Connection connection, String nodeName, FileDetails file) throws LocalizedException
    {
        String methodName = "registerNewFile";
        
        String statement = "{call PM_SENTRY_LOADER.register_new_file(?, ?, ?, ?, ?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(statement));
            stmt.setString    (1, nodeName);
            // The config id must be set; a null value fails here before the call is made. Ids are
            // bound as int, while the returned id is read as a long.
            stmt.setInt       (2, file.getConfigId().intValue());
            // A top-level file may have no parent or group, so those are sent as SQL NULL rather
            // than 0.
            if (file.getParentId() == null)
                stmt.setNull (3, Types.INTEGER);
            else
                stmt.setInt  (3, file.getParentId().intValue());
            if (file.getFileGroupId() == null)
                stmt.setNull (4, Types.INTEGER);
            else
                stmt.setInt  (4, file.getFileGroupId().intValue());
            stmt.setString    (5, file.getDirectory());
            stmt.setString    (6, file.getName());
            stmt.setLong      (7, file.getLastModifiedTime());
            // The network timestamp is bound as it is given. A null timestamp goes to the
            // procedure as NULL, depending on the wrapper.
            stmt.setTimestamp (8, file.getNetworkTimestamp());
            stmt.asCallableStatement().registerOutParameter(9, Types.INTEGER); // id
            
            stmt.execute();
            // The generated id is written back into the caller's object, and the same instance is
            // returned.
            file.setId(new Long(stmt.asCallableStatement().getLong(9)));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (file);
    }
    /**
     * Registers a child file with the sentry API.
     * @param connection The connection to use.
     * @param nodeName The name of the file monitoring node.
     * @param file File details.
     * @return The same file object with the generated ID (if successful).
     * @throws LocalizedException
     */
    public FileDetails registerChildFile(Connection connection, String nodeName, FileDetails file) throws LocalizedException
    {
        String methodName = "registerChildFile";
        
        String statement = "{call PM_SENTRY_LOADER.register_child_file(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(statement));
            stmt.setString    (1, nodeName);
            stmt.setInt       (2, file.getConfigId().intValue());
            // Unlike registerNewFile, a child file must have a parent id; a null parent fails
            // before the call is made.
            stmt.setInt       (3, file.getParentId().intValue());
            if (file.getFileGroupId() == null)
                stmt.setNull (4, Types.INTEGER);
            else
                stmt.setInt  (4, file.getFileGroupId().intValue());
            stmt.setString    (5, file.getDirectory());
            stmt.setString    (6, file.getName());
            // Child files pass their own suffix, which registerNewFile does not send.
            stmt.setString    (7, file.getFileSuffix());
            stmt.setLong      (8, file.getLastModifiedTime());
            stmt.setTimestamp (9, file.getNetworkTimestamp());
            stmt.asCallableStatement().registerOutParameter(10, Types.INTEGER); // id
            
            stmt.execute();
            file.setId(new Long(stmt.asCallableStatement().getLong(10)));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (file);
    }
    /**
     * Signals the startup of the given loader plugin.
     * @param connection  The connection with the implementation
     * @param pluginName The name of the plugin that's starting up
     * @throws LocalizedException
     */
    public void signalLoaderStartup(Connection connection, String pluginName) throws LocalizedException
    {
        String methodName = "signalLoaderStartup";
        String statement = "{call PM_SENTRY_LOADER.signal_loader_startup(?)}";
        PreparedStatementWrapper stmt = null;
        
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(statement));
            stmt.setString   (1, pluginName);    // pluginName
            stmt.execute();
        }
        catch (SQLException e) {
            // Only the missing-node code becomes a localized, user-facing error. Every other SQL
            // error goes to the generic handler.
            if (e.getErrorCode() == NODE_NOT_EXIST)
                throw new LocalizedException("loader.node_not_exist", pluginName);
            else
                WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
    }
    /**
     * Signals the startup of the given sentry node.
     * @param connection  The connection with the implementation
     * @param pluginName The name of the node that's starting up
     * @throws LocalizedException
     */
    public void signalSentryStartup(Connection connection, String pluginName) throws LocalizedException
    {
        String methodName = "signalSentryStartup";
        String statement = "{call PM_SENTRY_LOADER.signal_sentry_startup(?)}";
        PreparedStatementWrapper stmt = null;
        
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(statement));
            stmt.setString   (1, pluginName);    // pluginName
            stmt.execute();
        }
        catch (SQLException e) {
            // This is the same mapping as the loader startup, but it uses the sentry message key.
            if (e.getErrorCode() == NODE_NOT_EXIST)
                throw new LocalizedException("sentry.node_not_exist", pluginName);
            else
                WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
    }
    /**
     * Signals to the Sentry API that a file has been staged and is ready for processing.
     * @param connection The connection to use.
     * @param nodeName The name of the node at which the staging occurred (PM_Loader).
     * @param fileId The identifier for the file that was staged.
     * @param size The size (in bytes) of the file.
     * @param encoding The encoding of the file's contents.
     * @param archivingDir The archiving directory as reported by the TESL.Loader when staging the file.
     * @throws LocalizedException
     */
    public void stageFile(Connection connection, String nodeName, long fileId, long size, String encoding, String archivingDir) throws LocalizedException
    {
        String methodName = "stageFile";
        String sql = "{call PM_SENTRY_LOADER.stage_file(?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            // The node name takes the first slot, as in every PM_SENTRY_LOADER signal call.
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setLong     (3, size);        // size
            stmt.setString   (4, encoding);    // file encoding
            stmt.setString   (5, archivingDir);   // archiving directory
            
            stmt.execute();
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
    }
    /**
     * Signals to the Sentry API that there was a problem staging the specified file.
     * @param connection The connection to use.
     * @param nodeName The name of the node at which the problem occurred (TESL.Loader).
     * @param fileId The identifier for the file that was staged.
     * @param problem The error description.
     * @return The file status upon return.
     * @throws LocalizedException
     */
    public FileStatus signalFileFailure(Connection connection, String nodeName, long fileId, String problem) throws LocalizedException
    {
        String methodName = "signalFileFailure";
        String sql = "{call PM_SENTRY_LOADER.signal_file_failure(?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        FileStatus result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setString   (3, problem);     // what happened
            stmt.asCallableStatement().registerOutParameter(4, Types.VARCHAR);   // new status (varchar(128))
            
            stmt.execute();
            // The procedure reports the file's resulting status as text, which is parsed into a
            // FileStatus. The status can differ from what the caller expects, for example after a
            // failure that is retried.
            result = FileStatus.parse(stmt.asCallableStatement().getString(4));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (result);
    }
    /**
     * Signals to the Sentry API that the specified file has completed processing.
     * @param connection The connection to use.
     * @param nodeName The name of the node that completed the last pipe line item (TESL.Loader).
     * @param fileId The identifier for the file that was staged.
     * @param message The completion message.
     * @return The file status upon return.
     * @throws LocalizedException
     */
    public FileStatus signalFileCompletion(Connection connection, String nodeName, long fileId, String message) throws LocalizedException
    {
        String methodName = "signalFileCompletion";
        String sql = "{call PM_SENTRY_LOADER.signal_file_completion(?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        FileStatus result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setString   (3, message);     // what happened
            stmt.asCallableStatement().registerOutParameter(4, Types.VARCHAR);   // new status (varchar(128))
            
            stmt.execute();
            // The returned status comes from the database after completion, not from an assumption
            // here.
            result = FileStatus.parse(stmt.asCallableStatement().getString(4));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (result);
    }
    /**
     * Records the sweep status of each sweep task (file post-processing).
     * @param connection The connection to use.
     * @param nodeName The name of the node that swept the files.
     * @param sweepTasks The {@link SweepTask}s carried out.
     * @throws LocalizedException
     */
    public void updateFileSweepStatus(Connection connection, String nodeName, List sweepTasks) throws LocalizedException
    {
        String methodName = "updateFileSweepStatus";
        String sql = "{call PM_SENTRY_LOADER.update_sweep_status(?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            for (Iterator iter = sweepTasks.iterator(); iter.hasNext(); ) {
                SweepTask task = (SweepTask)iter.next();
                stmt.setString   (1, nodeName);
                stmt.setLong     (2, task.getId());
                stmt.setString   (3, task.getSweepStatus() == null ? null : task.getSweepStatus().getName());
                stmt.execute();
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
    }
    /**
     * Signals to the Sentry API that there was a problem processing the specified task.
     * @param connection The connection to use.
     * @param nodeName The name of the node that completed the task (TESL.Loader).
     * @param fileId The identifier for the file that was staged.
     * @param taskId The file task that failed.
     * @param errorDescription The error description.
     * @return The file status upon return.
     * @throws LocalizedException
     */
    public FileStatus signalTaskFailure(Connection connection, String nodeName, long fileId, long taskId, String errorDescription) throws LocalizedException
    {
        String methodName = "signalTaskFailure";
        String sql = "{call PM_SENTRY_LOADER.signal_task_failure(?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        FileStatus result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setLong     (3, taskId);      // task ID
            stmt.setString   (4, errorDescription);     // what happened
            stmt.asCallableStatement().registerOutParameter(5, Types.VARCHAR);   // new status (varchar(128))
            
            stmt.execute();
            // A non-fatal task failure may leave the file in a retryable status; the caller should
            // act on the returned value.
            result = FileStatus.parse(stmt.asCallableStatement().getString(5));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (result);
    }
    /**
     * Signals to the Sentry API that there was a fatal problem processing the specified task.
     * @param connection The connection to use.
     * @param nodeName The name of the node that completed the task (TESL.Loader).
     * @param fileId The identifier for the file that was staged.
     * @param taskId The file task that failed.
     * @param errorDescription The error description.
     * @return The file status upon return.
     * @throws LocalizedException
     */
    public FileStatus signalFatalTaskFailure(Connection connection, String nodeName, long fileId, long taskId, String errorDescription) throws LocalizedException
    {
        String methodName = "signalFatalTaskFailure";
        String sql = "{call PM_SENTRY_LOADER.signal_fatal_task_failure(?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        FileStatus result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setLong     (3, taskId);      // task ID
            stmt.setString   (4, errorDescription);     // what happened
            stmt.asCallableStatement().registerOutParameter(5, Types.VARCHAR);   // new status (varchar(128))
            
            stmt.execute();
            // The fatal variant shares the signature of signalTaskFailure and only calls a
            // different procedure; the returned status tells which outcome applied.
            result = FileStatus.parse(stmt.asCallableStatement().getString(5));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (result);
    }
    /**
     * Signals to the Sentry API that the specified task has been processed.
     * @param connection The connection to use.
     * @param nodeName The name of the node that completed the task (TESL.Loader).
     * @param fileId The identifier for the file that was staged.
     * @param taskId The file task that finished.
     * @param message The completion message.
     * @return The file status upon return.
     * @throws LocalizedException
     */
    public FileStatus signalTaskSuccess(Connection connection, String nodeName, long fileId, long taskId, String message) throws LocalizedException
    {
        String methodName = "signalTaskSuccess";
        String sql = "{call PM_SENTRY_LOADER.signal_task_success(?, ?, ?, ?, ?)}";
        PreparedStatementWrapper stmt = null;
        FileStatus result = null;
        try {
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));
            stmt.setString   (1, nodeName);    // pluginName
            stmt.setLong     (2, fileId);      // file ID
            stmt.setLong     (3, taskId);      // task ID
            stmt.setString   (4, message);     // what happened
            stmt.asCallableStatement().registerOutParameter(5, Types.VARCHAR);   // new status (varchar(128))
            
            stmt.execute();
            // The status returned after a success can show whether the whole file has finished.
            result = FileStatus.parse(stmt.asCallableStatement().getString(5));
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, sql, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt);
        }
        return (result);
    }
    /**
     * Populate the runtime structure with loader tasks and parameters from the database.
     * @param connection
     * @param resultList The list of FileTask objects
     * @param ticketNo The designator of the current population.
     * @throws LocalizedException
     */
    private void populateFileActions(Connection connection, List resultList, int ticketNo) throws LocalizedException
    {
        String methodName = "populateFileActions";
        
        long tm_start = System.currentTimeMillis();
        // The view returns one row per task parameter, so a task with several parameters appears
        // on several rows with the same task columns.
        String statement = "SELECT v.sentry_file_id, v.loader_task_name, v.loader_task_id,\n" +
                           "       v.loader_task_desc, v.loader_task_seq, v.task_name, \n" +
                           "       v.param_name, v.param_value \n  FROM pm_file_task_vw v \n" +
                           " WHERE v.loader_ticket_no = ? ";
        
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        
        // This is a two-level lookup: file id maps to a map of task name to LoaderTask. It is used
        // to merge the repeated rows into one task object per file and task name.
        Map fileTaskLookup = new HashMap();
        try {
            stmt = new PreparedStatementWrapper(connection.prepareStatement(statement));
            stmt.setInt(1, ticketNo);
            rs = stmt.executeQuery();
            int recordCount = 0;
            while (rs.next()) {
                recordCount++;
                // First column is the file identifier
                Long fileId = new Long(rs.getLong(1));
                Map taskLookup = (Map)fileTaskLookup.get(fileId);
                if (taskLookup == null) {
                    taskLookup = new HashMap();
                    fileTaskLookup.put(fileId, taskLookup);
                }
                // Get the Task object
                String taskName = rs.getString(2); // loader_task_name
                LoaderTask task = (LoaderTask)taskLookup.get(taskName);
                // The task fields are taken from the first row seen for a task; later rows for the
                // same task only add parameters.
                if (task == null) {
                    task = new LoaderTask();
                    task.setId(rs.getLong(3));             // loader_task_id
                    task.setName(taskName);                // loader_task_name
                    task.setDescription(rs.getString(4));  // loader_task_desc
                    task.setSequence(rs.getInt(5));        // loader_task_seq
                    task.setType(LoaderPipeLineItemType.parse(rs.getString(6))); // task_name
                    taskLookup.put(taskName, task);
                }
                // Now append the parameter
                LoaderTaskParameter param = new LoaderTaskParameter(
                    rs.getString(7),  // param_name
                    rs.getString(8)   // param_value
                );
                // Parameters are added in the order the rows arrive; the query has no ORDER BY.
                task.addParameter(param);
            }
            // Now attached the fetched task-parameter objects to the containing FileTasks object!
            for (Iterator iter = resultList.iterator(); iter.hasNext(); ) {
                FileTasks fileTasks = (FileTasks)iter.next();
                Map taskLookup = (Map)fileTaskLookup.get(new Long(fileTasks.getFileId()));
                if (taskLookup == null)  // happens when there are no parsers, plug-ins, etc.
                   continue;
                              
                // HashMap values have no order, so the sort on the next line is what sets the
                // pipeline order.
                List loaderTasks = new ArrayList(taskLookup.values());  // bag of unordered loader tasks
                Collections.sort(loaderTasks); // on the basis of their pipe line sequence
                fileTasks.setLoaderTasks(loaderTasks);
            }
            if (_logger.isDebugEnabled()) {
               long tm_elapsed = System.currentTimeMillis() - tm_start;
               _logger.debug("Read " + recordCount + " task-parameters in " + tm_elapsed + " ms");
            }
        }
        catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(methodName + ": ", e, statement, stmt, _logger);
        }
        finally {
            WmSqlUtil.close(stmt, rs);
        }
        
    }
    /**
     * Helper method to correctly obtain values for nullable DB fields.
     * @param rs
     * @param index
     * @return The value or null if not available.
     * @throws SQLException
     */
    private static Long getNullableLong(ResultSet rs, int index) throws SQLException
    {
        // wasNull applies to the most recent get call, so it must directly follow getLong on the
        // same column. For example, a NULL column gives getLong 0, and wasNull is what turns it
        // into null.
        long value = rs.getLong(index);
        if (rs.wasNull()) return null;
        return new Long(value); // return non-null
    }
}
