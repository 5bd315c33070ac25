package com.jalnorex.prospect.enterprise.agent.schema;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.TrafficDictionary;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmEnterpriseEntityApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionMappingApi;
import com.jalnorex.prospect.enterprise.api.impl.WmTableApi;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Manage state of traffic table.
 */
public class TrafficSchemaManager {

    /** True if traffic tables should be created and populated. */
    private boolean _createTable;

    /** True if traffic tables are no longer needed and should be deleted. */
    private boolean _dropTable;

    /** True if traffic tables already exist, but have new fields that need to be added. */
    private boolean _updateTable;

    /** The details of the activity we are managing. */
    private ActivityDetails _activityDetails;

    /** The agent environment. */
    private AgentEnv _env;

    /** Connection to the local database. */
    private Connection _localConnection;

    /** Map from module version to data source with a connection used for that mod version. */
    private Map _modVersionDataSourceMap = new HashMap();

    /** Map from module version to TrafficDictionary used for that mod version. */
    private Map _modVersionDictionaryMap = new HashMap();

    /** The prefix added to column names to create the numerator column name. */
    private static final String _numeratorPrefix = "N_";
    
    /** The prefix added to column names to create the denominator column name. */
    private static final String _denominatorPrefix = "D_";
    
    /** The implementation logger. */
    private final Logger _logger = LogHelper.getLogger(getClass());

    private final WmAgentActivityApi _agentApi = new WmAgentActivityApi();
    private final WmDataSourceApi _dataSourceApi = new WmDataSourceApi();
    private final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
    private final WmTableApi _tableApi = new WmTableApi();
    private final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    private final WmModuleVersionMappingApi _mappingApi = new WmModuleVersionMappingApi();

    // Error numbers thrown by the database.
    private final int _entityNotFound = 20101;
    /**
     * These codes are matched against SQLException.getErrorCode() in processSQLException; each
     * must equal the number the stored procedures raise or the specific message is lost and the
     * generic local data error is thrown instead.
     */
    private final int _moduleNotFound = 20103;
    private final int _versionNotFound = 20104;
    private final int _mvEntityNotFound = 20108;
    private final int _enterpriseFieldNotFound = 20109;
    private final int _mvFieldNotFound = 20110;
    private final int _fieldMappingNotFound = 20111;
    private final int _columnTypeNotFound = 20113;
    private final int _tableNotFound = 20114;
    
    /**
     * Creates manager that will apply schema changes specified in the activity.
     * 
     * @param env the agent environment.
     * @param connection connection to local database.
     */
    public TrafficSchemaManager(AgentEnv env, Connection connection) {
        _activityDetails = env.getActivityDetails();
        _env = env;
        _localConnection = connection;
    }

    /**
     * Execute the schema changes specified in the activity.
     */
    public void updateSchema() {
        String algo = "updateSchema: ";

        if (_activityDetails.getEntityName() == null) {
            _env.error(algo + "No entity provided to agent");
            throw new AgentNoRetryException("agent.schema.no_entity");
        }

        try {
            WmApiEntity apiEntity = new WmApiEntity(_activityDetails.getEntityName());
            WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(_localConnection, apiEntity);

            // Update the traffic table status before deciding what work is to be done.
            _tableApi.updateTableStatus(_localConnection, entity, "T", _env.getWmCancelable());

            updateWorkFlags();

            if (_dropTable) {
                // Dropping clears both the table and its stored fields, so a rebuild starts from
                // no columns and every mapping is reprocessed as new.
                dropTables();
                // If the entity was not defined there is nothing to rebuild.
                if (entity.isDefined()) {
                    // Table or fields were missing?!  Try rebuilding.
                    _env.warn(algo + "Attempting to rebuild inconsistant table");

                    // The drop changed what exists, so status is refreshed and the flags
                    // recomputed; using the flags from before the drop would skip the rebuild.
                    _tableApi.updateTableStatus(_localConnection, entity, "T", _env.getWmCancelable());

                    updateWorkFlags();
                }
                else {
                    // An undefined entity has nothing to rebuild, so the drop is the whole job.
                    return;
                }
            }
            
            // Create wins over update when both statuses are reported, since the flags are checked
            // in this order.
            if (_createTable) {
                createTables(entity);
            }
            else if (_updateTable) {
                updateTables();
            }
        }
        catch (LocalizedException e) {
            handleLocalizedException(algo, e);
        }
    }

    /**
     * Generate the SQL name for the column from the mapping.
     * 
     * @param mapping the mapping to build a column name for.
     * 
     * @return the SQL name for the column from the mapping.
     */
    private String createColumnName(ModuleVersionFieldMapping mapping) {
        // The column name is only the numeric field id, for example 42; the N_ or D_ prefix is
        // added by the caller, giving N_42 and D_42.
        return Integer.toString(mapping.getModuleVersionFieldId());
    }

    /**
     * Create and populate all traffic tables for this entity.
     * 
     * @param entity the enterprise entity managed by the agent.
     */
    private void createTables(WmEnterpriseEntity entity) {
        String algo = "createTables: ";

        _env.info("Creating traffic table for entity " + _activityDetails.getEntityName());
        try {
            processFieldMappings();

            updateStoredFieldStatus();
            
            // Create the fields defined in storedFields before we can create the table.
            _tableApi.buildTable(_localConnection, _activityDetails.getEntityId(), "T", _env.getWmCancelable());
    
            // Mark the entity as defined before populating.
            _entityApi.enableEnterpriseEntity(_localConnection, entity);

            _env.checkCancellation();

            deleteStoredFields();
            
            runDataAgent(true);
        }
        catch (LocalizedException e) {
            handleLocalizedException(algo, e);
        }

        _env.info("Table created");
    }
    
    /**
     * Creates a row in storedField.  The stored procedure sets all target fields in storedField.
     * 
     * @param mapping reference to the field being processed.
     * @param columnName name to use for the SQL column.
     * @param expression expression used to calculate the value of the SQL column.
     */
    private void createStoredField(ModuleVersionFieldMapping mapping, String columnName, String expression) {

        String algo = "createStoredField: ";
        
        long start = System.currentTimeMillis();
        _logger.debug(algo + "starting");
        
        CallableStatement state = null;
        
        try {
            state = _localConnection.prepareCall(
                    "{ call enterprise_mapping.create_storedField(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }");
            
            int i = 0;
            // Parameter order must match the procedure signature exactly; the module version
            // entity and field names are passed twice, in positions three and four and again in
            // seven and eight.
            state.setString(++i, mapping.getModuleVersion().getModuleName());
            state.setString(++i, mapping.getModuleVersion().getVersionName());
            state.setString(++i, mapping.getModuleVersionEntityName());
            state.setString(++i, mapping.getModuleVersionFieldName());
            state.setString(++i, mapping.getEnterpriseEntityName());
            state.setString(++i, mapping.getEnterpriseFieldName());
            state.setString(++i, mapping.getModuleVersionEntityName());
            state.setString(++i, mapping.getModuleVersionFieldName());
            state.setString(++i, columnName);
            state.setString(++i, expression);

            // Registered so a cancel request can abort the running call; it must be cleared in
            // finally so a later cancel does not hit a closed statement.
            _env.setCancelableStatement(state);

            state.execute();
        }
        catch (SQLException e) {
            processSQLException(algo, e, mapping);
        }
        finally {
            _env.clearCancelableStatement();

            WmSqlUtil.closeStatement(state);
        }
        
        long delta = System.currentTimeMillis() - start;
        _logger.debug(algo + "done " + " time: " + delta + "ms");

        _env.info("Processed stored field." + "  column: " + columnName + "   expression: " + expression);
    }

    /**
     * Remove unused stored fields for this entity.
     */
    private void deleteStoredFields() {
        String algo = "deleteStoredFields: ";

        long start = System.currentTimeMillis();
        _logger.debug(algo + "starting");
        
        CallableStatement state = null;
        
        try {
            state = _localConnection.prepareCall(
                    "{ call enterprise_mapping.delete_storedFields(?) }");

            state.setString(1, _activityDetails.getEntityName());
            
            _env.setCancelableStatement(state);

            state.execute();
        }
        catch (SQLException e) {
            processSQLException(algo, e);
        }
        finally {
            _env.clearCancelableStatement();
            WmSqlUtil.closeStatement(state);
        }
        
        long delta = System.currentTimeMillis() - start;
        _logger.debug(algo + "done " + " time: " + delta + "ms");

        _env.info("Removed unused stored fields");
    }

    /**
     * Delete the traffic tables for this entity.
     */
    private void dropTables() {
        String algo = "dropTables: ";
        
        _env.info("Dropping traffic table for entity " + _activityDetails.getEntityName());
        
        try {
            // Drop the table and then the fields defined in storedFields.
            _tableApi.dropTable(_localConnection, _activityDetails.getEntityId(), "T", _env.getWmCancelable());

            deleteStoredFields();
        }
        catch (LocalizedException e) {
            handleLocalizedException(algo, e);
        }

        _env.info("Table dropped");
    }
    

    /**
     * Returns a connection to a client system in the given module version.
     * 
     * @param modVersion reference to the module version being processed.
     * 
     * @return connection back to client system, or null if none is available.
     */
    private Connection getConnectionForModuleVersion(WmModuleVersion modVersion) {
        // A data source that worked earlier for this module version is tried first, so later
        // mappings of the same version reuse it.
        WmDataSourcePk dataSrc = (WmDataSourcePk)_modVersionDataSourceMap.get(modVersion);
        Connection clientConn = null;
        if (dataSrc != null) {
            try {
                clientConn = WmDataSourceUtil.getConnection(dataSrc.getName());
            }
            catch (LocalizedException e) {
                _env.warn("getConnectionForModuleVersion: " + e.getMessage());
                clientConn = null;
            }
        }
        
        // Falls back to scanning every data source of the module version when there is no cached
        // one or it no longer connects.
        if (clientConn == null) {
            // Find first connection with a data source reachable from agent.
            WmDataSourcePk dsRef = null;
            WmDataSourcePk[] dataSrcList;
            try {
                dataSrcList = _mvApi.getDataSources(_localConnection, modVersion);
            }
            catch (LocalizedException e) {
                _env.warn("getConnectionForModuleVersion: " + e.getMessage());
                dataSrcList = new WmDataSourcePk[0];
            }

            // Stops at the first data source that connects; a failed one resets dsRef so a failure
            // is never cached as the mapping.
            for (int i = 0; clientConn == null && i < dataSrcList.length; i++) {

                dsRef = dataSrcList[i];
                
                try {
                    clientConn = WmDataSourceUtil.getConnection(dsRef.getName());
                }
                catch (LocalizedException e) {
                    _env.warn("getConnectionForModuleVersion: " + e.getMessage());
                    clientConn = null;
                    dsRef = null;
                }
            }

            // If found a valid data source to pull data from, map it to the module version, of failing, just
            // return a null connection.
            if (dsRef != null) {
                // Only a source that produced a connection is remembered; with none, the map keeps
                // its old entry, if any.
                _modVersionDataSourceMap.put(modVersion, dsRef);
            }
        }

        if (clientConn == null) {
            _env.warn("getConnectionForModuleVersion: No remote connection. Skipping module version: " +
                    modVersion.getModuleName() + " " + modVersion.getVersionName());
        }

        return clientConn;
    }

    /**
     * Return a TrafficDictionary for the given client connection for the given module version.
     * 
     * @param clientConn connection to the client system.
     * @param modVersion reference to the module version being processed.
     * 
     * @return dictionary used to resolve references in expressions using the given module version, null if can't
     * resolve the dictionary.
     */
    private TrafficDictionary getDictionaryForModuleVersion(Connection clientConn, WmModuleVersion modVersion) {
        TrafficDictionary clientDict = (TrafficDictionary)_modVersionDictionaryMap.get(modVersion);
        WmDataSourcePk dsRef = (WmDataSourcePk)_modVersionDataSourceMap.get(modVersion);
        // Precondition: getConnectionForModuleVersion must have run first and found a source,
        // because the dictionary is built from the mapped data source name.
        if (dsRef == null) {
            // The data source must already have been mapped by getConnectionForModuleVersion.
            throw new IllegalStateException();
        }

        if (clientDict != null) {
            // A cached dictionary is rebound to the new client connection, since the connection
            // from an earlier mapping has been closed.
            clientDict.setConnection(_localConnection, clientConn);
        }
        else {
            try {
                clientDict = new TrafficDictionary(_localConnection, clientConn, dsRef.getName());
            }
            catch (WmDictionaryException e) {
                _env.warn("getDictionaryForModuleVersion: Unexpected error with dictionary: " + e.getMessage());
                _env.warn("getDictionaryForModuleVersion: Skipping module version: " +
                        modVersion.getModuleName() + " " + modVersion.getVersionName());
                clientDict = null;
            }

            // A null is cached too, so a dictionary that failed to build is not rebuilt for every
            // other field of that module version.
            _modVersionDictionaryMap.put(modVersion, clientDict);
        }

        return clientDict;
    }

    /**
     * Get field mappings that have not been processed yet.
     * 
     * @return field mappings that have not been processed yet.
     */
    private ModuleVersionFieldMapping[] getNewFieldMappings() {
        String algo = "getNewFieldMappings: ";

        long start = System.currentTimeMillis();
        _logger.debug(algo + "starting");
        
        PreparedStatement state = null;
        ResultSet rs = null;

        ModuleVersionFieldMapping mapping;
        List mappingList;
        ModuleVersionFieldMapping[] mappings = null;

        try {
            // All stored fields that don't have their column set, are new.
            state = _localConnection.prepareCall(
                                  "SELECT entity_name, field_name, \n"
                                + "       mv_entity_name, mv_field_name, \n"
                                + "       module_name, version_name, \n"
                                + "       version_tag, mv_entity_id, \n"
                                + "       mv_field_id \n"
                                + "  FROM pe_stored_field_vw \n"
                                + " WHERE entity_name = ? \n"
                                + "   AND column_name IS NULL \n"
                                + " ORDER BY module_name, version_name");
    
            state.setString(1, _activityDetails.getEntityName());
            _env.setCancelableStatement(state);

            rs = state.executeQuery();
            
            mappingList = new ArrayList();
            while (rs.next()) {
                mapping = new ModuleVersionFieldMapping();
                mapping.setEnterpriseEntityName(rs.getString(1));
                mapping.setEnterpriseFieldName(rs.getString(2));
                mapping.setModuleVersionEntityName(rs.getString(3));
                mapping.setModuleVersionFieldName(rs.getString(4));

                WmModuleVersion modVersion = new WmModuleVersion();
                modVersion.setModuleName(rs.getString(5));
                modVersion.setVersionName(rs.getString(6));
                modVersion.setVersionTag(rs.getString(7));
                mapping.setModuleVersion(modVersion);

                mapping.setModuleVersionEntityId(rs.getInt(8));
                mapping.setModuleVersionFieldId(rs.getInt(9));
                
                mappingList.add(mapping);
            }
            
            // Returns an empty array, never null, when no rows match; processFieldMappings relies
            // on that to return early.
            mappings = new ModuleVersionFieldMapping[mappingList.size()];
            mappingList.toArray(mappings);
        }
        catch(SQLException e){
            handleUnexpectedSQLException(algo, e);
        }
        finally {
            _env.clearCancelableStatement();
            WmSqlUtil.closeObjects(state, rs);
        }
        
        long delta = System.currentTimeMillis() - start;
        // mappings is never null here because a SQL failure has already thrown from
        // handleUnexpectedSQLException.
        _logger.debug(algo + "done " + " time: " + delta + "ms" + "   size: " + mappings.length);

        return mappings;
    }

    /**
     * Process and throw an exception thrown from an API call.
     * 
     * @param algo algorithm step name to prefix message with.
     * @param e the localized exception thrown.
     */
    private void handleLocalizedException(String algo, LocalizedException e) {
        if (e instanceof LocalizedSQLException) {
            // The cause of a LocalizedSQLException is assumed to be the SQLException; the local
            // data error is thrown instead of the no retry error.
            SQLException sqlEx = (SQLException)e.getCause();
            _env.error(algo + sqlEx.getMessage());
            throw new AgentLocalDataException(sqlEx);
        }

        _env.error(algo + e.getMessage());
        // Every other API failure is treated as permanent and keeps the original message key and
        // arguments.
        throw new AgentNoRetryException(e.getCause(), e.getKey(), e.getArguments());
    }

    /**
     * Process and throw an unexpected SQLException.
     * 
     * @param algo algorithm step name to prefix message with.
     * @param e the unexpected exception.
     */
    private void handleUnexpectedSQLException(String algo, SQLException e) {
        _env.error(algo + e.getMessage());
        // Always throws, so callers may treat the call as not returning.
        throw new AgentLocalDataException(e);
    }

    /**
     * Process unhandled fields in all relevant module versions.
     */
    private void processFieldMappings() {
        ModuleVersionFieldMapping[] mappings = getNewFieldMappings();
        if (mappings.length == 0) {
            return;
        }

        _env.info("Processing " + mappings.length + " new traffic field mappings");

        ModuleVersionFieldMapping moduleVersionField;
        Connection clientConn;
        TrafficDictionary clientDict;

        TrafficCalcVisitor calcVisitor;
        String columnName;
        String numeratorColumnName;
        String denominatorColumnName;

        for (int idx = 0; idx < mappings.length; idx++) {
            moduleVersionField = mappings[idx];

            clientConn = null;
            clientDict = null;
            calcVisitor = new TrafficCalcVisitor();
            
            try {
                clientConn = getConnectionForModuleVersion(moduleVersionField.getModuleVersion());
                if (clientConn == null) {
                    // A module version with no reachable data source is skipped, leaving its
                    // mappings unprocessed with a null column for a later run.
                    continue;
                }

                clientDict = getDictionaryForModuleVersion(clientConn, moduleVersionField.getModuleVersion());
                if (clientDict == null) {
                    continue;
                }

                // Parse the field expression so the visitor can split a division into numerator and denominator.
                WmExpFactory expFact = new WmExpFactory(clientDict);
                calcVisitor.visit(expFact.make(moduleVersionField.getModuleVersionEntityName(),
                                         moduleVersionField.getModuleVersionFieldName()).expression());
            }
            catch (Exception e) {
                _env.error("processFieldMappings: Unexpected exception: " + e.getMessage());
                _env.error("processFieldMappings: Parsing field: " + 
                        moduleVersionField.getModuleVersionEntityName() + "." + 
                        moduleVersionField.getModuleVersionFieldName() +
                        " in module version: " +
                        moduleVersionField.getModuleVersion().getModuleName() + " " +
                        moduleVersionField.getModuleVersion().getVersionName());
                // Abort the agent.
                throw new LocalizedRuntimeException("agent.schema.traffic.parse_error");
            }
            finally {
                // The dictionary is detached and the client connection closed after every mapping,
                // even on continue or failure, so no connection is held between rows.
                if (clientDict != null) {
                    clientDict.clearConnection();
                }

                WmSqlUtil.closeConnection(clientConn);
            }

            columnName = createColumnName(moduleVersionField);

            // The N_ column is always created; the D_ column only for a division, for example
            // field 42 as a/b gives N_42 holding a and D_42 holding b.
            numeratorColumnName = _numeratorPrefix + columnName;
            denominatorColumnName = null;
                
            if (calcVisitor.isDivisionExpression()) {
                createStoredField(moduleVersionField,
                        numeratorColumnName,
                        calcVisitor.getNumeratorExpression());
                    
                denominatorColumnName = _denominatorPrefix + columnName;
                
                createStoredField(moduleVersionField,
                        denominatorColumnName,
                        calcVisitor.getDenominatorExpression());
            } 
            else {
                // A plain field stores the field name itself as the expression in the numerator
                // column.
                createStoredField(moduleVersionField,
                        numeratorColumnName,
                        moduleVersionField.getModuleVersionFieldName());
            }
    
            // The denominator column is passed as null when the expression is not a division.
            updateMappingExpression(moduleVersionField, numeratorColumnName, denominatorColumnName);
        }
    }
    
    /**
     * Process and throw a SQLException that may have special meaning.
     * 
     * @param algo algorithm step name to prefix message with.
     * @param e the exception thrown.
     */
    private void processSQLException(String algo, SQLException e) {
        // Entity or table missing means the mapping was removed, so the failure is permanent; any
        // other code is an unexpected local data error.
        switch (e.getErrorCode()) {
        case _entityNotFound:
        case _tableNotFound:
            // Entity or table has been unmapped or removed.
            throw new AgentNoRetryException("mapping.entity.not_found",
                                            _activityDetails.getEntityName());

        default:
            handleUnexpectedSQLException(algo, e);
        }
    }
    
    /**
     * Process and throw a SQLException that may have special meaning.
     * 
     * @param algo algorithm step name to prefix message with.
     * @param e the exception thrown.
     * @param moduleVersionField the module version field being process when the exception occurred.
     */
    private void processSQLException(String algo, SQLException e, ModuleVersionFieldMapping moduleVersionField) {
        switch (e.getErrorCode()) {
        case _entityNotFound:
        case _tableNotFound:
            // Entity or table has been unmapped or removed.
            processSQLException(algo, e);
            // processSQLException always throws, so this break is never reached.
            break;
            
        case _moduleNotFound:
            throw new AgentNoRetryException("mapping.modversion.no_module_found",
                    moduleVersionField.getModuleVersion().getModuleName());
            
        case _versionNotFound:
            throw new AgentNoRetryException("mapping.modversion.no_version_found",
                    moduleVersionField.getModuleVersion().getModuleName(),
                    moduleVersionField.getModuleVersion().getVersionName());
            
        case _mvEntityNotFound:
            throw new AgentNoRetryException("mapping.mventity.not_found",
                    moduleVersionField.getModuleVersionEntityName(),
                    moduleVersionField.getModuleVersion().getModuleName(),
                    moduleVersionField.getModuleVersion().getVersionName());
            
        case _mvFieldNotFound:
        case _columnTypeNotFound:
            throw new AgentNoRetryException("mapping.mvfield.not_found",
                    moduleVersionField.getModuleVersionEntityName(),
                    moduleVersionField.getModuleVersionFieldName(),
                    moduleVersionField.getModuleVersion().getModuleName(),
                    moduleVersionField.getModuleVersion().getVersionName());
            
        case _fieldMappingNotFound:
            throw new AgentNoRetryException("mapping.mvfield.not_mapped",
                    moduleVersionField.getEnterpriseEntityName(),
                    moduleVersionField.getEnterpriseFieldName(),
                    moduleVersionField.getModuleVersionEntityName(),
                    moduleVersionField.getModuleVersionFieldName(),
                    moduleVersionField.getModuleVersion().getModuleName(),
                    moduleVersionField.getModuleVersion().getVersionName());
            
        case _enterpriseFieldNotFound:
            throw new AgentNoRetryException("mapping.field.not_found",
                    moduleVersionField.getEnterpriseEntityName(),
                    moduleVersionField.getEnterpriseFieldName());
            
        default:
            // Codes not specific to a field fall back to the entity level handling, which ends in
            // the generic local data error.
            processSQLException(algo, e);
        }
    }

    /**
     * Run the data agent to populate the traffic tables.
     * 
     * @param start true to also start the instance agents for the data sources.
     * @throws LocalizedException if an API call fails.
     */
    private void runDataAgent(boolean start) throws LocalizedException {
        String algo = "runDataAgent: ";

        WmApiEntity apiEntity = new WmApiEntity(_activityDetails.getEntityName());
        WmModuleVersion[] modVersions = _mvApi.getModuleVersions(_localConnection);
        WmDataSourcePk[] dataSrc;
        // These sets make each data source name start its instance agent and its traffic agent at
        // most once, even when several module versions share it.
        Set nameSet = new HashSet();
        Set trafficSet = new HashSet();

        for (int idx = 0; idx < modVersions.length; idx++) {
            // If the keys are not mapped, there is nothing to do for this module version.
            if (!_mappingApi.areEnterpriseEntityKeysMapped(_localConnection, modVersions[idx], apiEntity)) {
                _logger.debug(algo + "Keys not defined for "
                                   + apiEntity.getEntityName() + " in " 
                                   + modVersions[idx].getModuleName() + " " 
                                   + modVersions[idx].getVersionName());
            }
            else {
                // Traffic agents start only when the traffic fields are mapped; the instance agent
                // needs only the keys.
                boolean startTraffic = _mappingApi.areEnterpriseTrafficFieldsMapped(
                        _localConnection, modVersions[idx], apiEntity);
                
                // Tell the data agent to start pulling the data.
                dataSrc = _mvApi.getDataSources(_localConnection, modVersions[idx], false);
                _env.checkCancellation();
            
                for (int dsIdx = 0; dsIdx < dataSrc.length; dsIdx++) {
                    String ds = dataSrc[dsIdx].getName();
                    // Only running one data source instance per data source name right now.
                    
                    if (start && !nameSet.contains(ds)) {
                        // Instance agents are started only when the table was newly created; an
                        // update only starts traffic agents.
                        _agentApi.startInstanceAgent(_localConnection, ds, apiEntity.getEntityName());
                        _env.checkCancellation();
                        nameSet.add(ds);
                    }

                    if (startTraffic && !trafficSet.contains(ds)) {
                        WmDataSourceValue dsValue = _dataSourceApi.getDataSourceLocal(_localConnection, dataSrc[dsIdx]);
                        _agentApi.startTrafficAgent(_localConnection, dsValue, apiEntity.getEntityName());
                        _env.checkCancellation();
                        trafficSet.add(ds);
                    }
                }
            }
        }
    }

    /**
     * Updates the mapping for a mapped field with the reference to the given column.
     * 
     * @param mapping reference to the mapping to update with the traffic column reference.
     * @param numeratorColumnName column to reference in the mapping.
     * @param denominatorColumnName denominator column name used to create a running average, or null.
     */
    private void updateMappingExpression(ModuleVersionFieldMapping mapping, String numeratorColumnName,
            String denominatorColumnName) {

        String algo = "updateMappingExpression: ";

        long start = System.currentTimeMillis();
        _logger.debug(algo + "starting");

        CallableStatement state = null;
        
        try {
            state = _localConnection.prepareCall(
                        "{ call enterprise_mapping.update_mv_field_map(?, ?, ?, ?, ?, ?, ?, ?) }");

            int i = 0;
            state.setString(++i, mapping.getModuleVersion().getModuleName());
            state.setString(++i, mapping.getModuleVersion().getVersionName());
            state.setString(++i, mapping.getModuleVersionEntityName());
            state.setString(++i, mapping.getModuleVersionFieldName());
            state.setString(++i, mapping.getEnterpriseEntityName());
            state.setString(++i, mapping.getEnterpriseFieldName());
            state.setString(++i, numeratorColumnName);
            // Passing null here sets no denominator column for the mapping.
            state.setString(++i, denominatorColumnName);

            _env.setCancelableStatement(state);

            state.execute();
        }
        catch (SQLException e) {
            processSQLException(algo, e, mapping);
        }
        finally {
            _env.clearCancelableStatement();

            WmSqlUtil.closeStatement(state);
        }
        
        long delta = System.currentTimeMillis() - start;
        _logger.debug(algo + "done " + " time: " + delta + "ms");

        _env.info("Updated mapping for field " +
                mapping.getModuleVersionEntityName() + "." +
                mapping.getModuleVersionFieldName() +
                " for module version: " +
                mapping.getModuleVersion().getModuleName() + " " +
                mapping.getModuleVersion().getVersionName());
    }
    
    /**
     * Update stored field status for the stored fields for the activity.
     */
    private void updateStoredFieldStatus() {
        String algo = "updateStoredFieldStatus: ";
        
        long start = System.currentTimeMillis();
        _logger.debug(algo + "starting");
        
        CallableStatement state = null;
        
        try {
            state = _localConnection.prepareCall(
                    "{ call enterprise_mapping.update_storedFieldStatus(?) }");

            state.setString(1, _activityDetails.getEntityName());

            _env.setCancelableStatement(state);

            state.execute();
        }
        catch (SQLException e) {
            processSQLException(algo, e);
        }
        finally {
            _env.clearCancelableStatement();

            WmSqlUtil.closeStatement(state);
        }
        
        long delta = System.currentTimeMillis() - start;
        _logger.debug(algo + "done " + " time: " + delta + "ms");
    }

    /**
     * Add new column, if any, to existing traffic tables.
     */
    private void updateTables() {
        String algo = "updateTables: ";

        _env.info("Updating traffic table for entity " + _activityDetails.getEntityName());
        
        try {
            processFieldMappings();

            // Stored field status is refreshed before altering the table so the new stored fields
            // are recognized as columns to add.
            updateStoredFieldStatus();
            
            // Add the fields defined in storedFields to table.
            _tableApi.updateTable(_localConnection, _activityDetails.getEntityId(), "T", _env.getWmCancelable());

            // Unused stored fields are removed only after the table change that may still read
            // them.
            deleteStoredFields();
            
            runDataAgent(false);
        }
        catch (LocalizedException e) {
            handleLocalizedException(algo, e);
        }

        _env.info("Table updated");
    }

    /**
     * Determine what work, if any, is to be done.
     * 
     * @throws LocalizedException if the table status can't be read.
     */
    private void updateWorkFlags() throws LocalizedException {
        // All flags are reset first so a repeat call after a drop does not keep stale work.
        _createTable = false;
        _dropTable = false;
        _updateTable = false;

        WmApiEntity apiEntity = new WmApiEntity(_activityDetails.getEntityName());
        String[] status = _tableApi.getTableStatus(_localConnection, apiEntity, "T", _env.getWmCancelable());
        // Several statuses may be present at once, so more than one flag can be set; unknown
        // statuses set nothing and leave no work.
        for (int i = 0; i < status.length; i++) {
            if ("IMPLEMENTED".equals(status[i])) {
                _updateTable = true;
            }
            else if ("CREATE".equals(status[i])) {
                _createTable = true;
            }
            else if ("DROP".equals(status[i])) {
                _dropTable = true;
            }
        }
    }
}
