package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlExUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;
import com.jalnorex.prospect.enterprise.api.WmFrequency;
import com.jalnorex.prospect.enterprise.api.dao.GetDatasourceFileTypesDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseEntityDataFrequencyDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Local database access for the traffic agent.
 */
public class WmTrafficAgentLocalDAOImpl implements WmTrafficAgentLocalDAO {

    private static final Logger _logger = LogHelper.getLogger(WmTrafficAgentLocalDAOImpl.class);
    /**
     * Static, so all instances share it: it maps entity name to the object used as that entity's
     * merge lock. Every access holds this map's monitor.
     */
    private static Map _entityLockMap = new HashMap(); // synch access to _entityLockMap

    private WmTrafficAgentDAOFactory _factory;
    private List _cachedMappings;
    private List _cachedTempTables;
    private Map _cachedFileTypes;
    private WmFrequency _entityDataFrequency;
    private List _cachedEntityFileTypes;

    /**
     * @param factory the DAO factory providing connections and the agent environment
     */
    public WmTrafficAgentLocalDAOImpl(WmTrafficAgentDAOFactory factory) {
        super();
        _cachedMappings = null;
        _cachedTempTables = null;
        _cachedFileTypes = null;
        _entityDataFrequency = null;
        _cachedEntityFileTypes = null;
        _factory = factory;
    }

    /**
     * Retrieve the list of temp table names for the entity and data source.
     * The result is cached.
     *
     * @return List the list of string name(s)
     * @exception LocalizedException
     */
    public List getTempTables() throws LocalizedException {

        // The list is cached for the life of this instance. An empty result is cached as well and
        // never re-queried.
        if (_cachedTempTables == null) {
            _cachedTempTables = fetchTempTables();
        }

        return _cachedTempTables;
    }

    /**
     * Get the temp table names for the entity and data source from the database.
     *
     * @return List
     * @throws LocalizedException
     */
    private List fetchTempTables()
            throws LocalizedException {

        AgentEnv env = getAgentEnv();
        List list = new ArrayList();
        int entityId = env.getActivityDetails().getEntityId();
        int dataSourceId = env.getActivityDetails().getDataSourceId();

        final String sql =
                  "SELECT DISTINCT t.table_id, t.temp_table_name\n"
                + "  FROM pe_table            t,\n"
                + "       pe_mv_field_map     m,\n"
                + "       pe_mv_datasource_vw d\n"
                + " WHERE t.table_id = m.table_id\n"
                + "   AND t.status = 'I'\n"
                + "   AND m.module_version_id = d.module_version_id\n"
                + "   AND t.entity_id = ?\n"
                + "   AND d.datasource_id = ?\n"
                + " ORDER BY t.table_id";

        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        env.startLocalQueryMeasurement();
        try {

            Connection connection = _factory.getLocalConnection();
            stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));

            stmt.setInt(1, entityId);
            stmt.setInt(2, dataSourceId);

            env.setCancelableStatement(stmt);
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Only the name column is kept. table_id is selected so that ordering and DISTINCT
                // work on it.
                list.add(rs.getString(2));
            }

        } catch (SQLException e) {
            env.error("fetchTempTables: " + e.getMessage());
            _logger.error("fetchTempTables: " + sql + " " + stmt);
            throw new AgentLocalDataException(e);
        } finally {
            // The cancelable statement is cleared before closing, so a cancel cannot reach a
            // statement that is already closed.
            env.clearCancelableStatement();
            WmSqlUtil.close(stmt, rs);
            env.endLocalQueryMeasurement();
        }

        return list;
    }

    /**
     * Retrieve the list of field mappings between an Entity and a single
     * Data Source. The result is cached.
     *
     * @return List the list of WmTrafficAgentMapping object(s)
     * @exception LocalizedException
     */
    public List getTrafficEntityMapping() throws LocalizedException {

        // The list is cached once built, including after the removals done during key validation.
        if (_cachedMappings == null) {
            _cachedMappings = doGetTrafficEntityMapping();
        }

        return _cachedMappings;
    }

    /**
     * Retrieve the list of traffic field mappings for the specified mapping.
     *
     * @param wmTrafficAgentMapping the mapping to update
     * @param tempTableName the entity temp table
     * @return boolean false if there are no mappings for the specified entity
     *          otherwise, true
     * @exception LocalizedException
     */
    public boolean updateTrafficFieldMappings(WmTrafficAgentMapping wmTrafficAgentMapping, String tempTableName)
            throws LocalizedException {

        AgentEnv env = getAgentEnv();
        boolean result = false;

        // Get the entity field mappings from the database
        result = fetchTrafficFieldMappings(wmTrafficAgentMapping, tempTableName);

        // Make sure there is a staging table
        if (result) {

            // Field mappings without a staging table are a configuration error that retrying will
            // not fix, hence the no-retry exception.
            if (wmTrafficAgentMapping.getStagingTableName() == null) {
                LocalizedMessage msg = new LocalizedMessage("agent.traffic.no_staging_table");
                env.error("updateTrafficFieldMappings: " + msg.getMessage());
                throw new AgentNoRetryException(msg);
            }

            updateTrafficFrequency(wmTrafficAgentMapping);
        } else {
            LocalizedMessage msg = new LocalizedMessage("agent.traffic.no_mv_field_mappings"
                    , wmTrafficAgentMapping.getModuleName() + ":" + wmTrafficAgentMapping.getVersionName()
                    , wmTrafficAgentMapping.getEntityMapping().getModuleVersionGroupName()
                    , tempTableName);
            env.warn("updateTrafficFieldMappings: " + msg);
        }

        return result;
    }

    /**
     * Retrieve the list of mappings between an Entity and a single Data Source,
     * dropping those without valid key field mappings.
     *
     * @return List the list of WmTrafficAgentMapping object(s)
     * @exception LocalizedException
     */
    private List doGetTrafficEntityMapping()
            throws LocalizedException {

        AgentEnv env = getAgentEnv();

        if (_logger.isDebugEnabled()) {
            _logger.debug("getTrafficEntityMapping: " + env.getTagLine());
        }
        List result = null;

        env.startLocalQueryMeasurement();
        try {
            // Fetch all the configuration metadata from the database
            result = findEntityDatasourceMappings();
            Iterator i = result.iterator();
            while(i.hasNext()) {
                WmTrafficAgentMapping m = (WmTrafficAgentMapping)i.next();
                // A mapping whose key fields are missing or do not map to unique columns is
                // dropped here, after its error has been logged. Only if all of them are dropped
                // does the run fail.
                if(!addKeyFieldMappings(m)) {
                    i.remove();
                }
            }
            // Raised inside the try, so the catch below also logs this no-retry failure before
            // rethrowing it.
            if (result == null || result.isEmpty()) {
                throw new AgentNoRetryException("agent.traffic.no_datasource_mappings"
                        , env.getActivityDetails().getDataSourceName());
            }
        } catch (LocalizedException ex) {
            _logger.error("getTrafficEntityMapping: " + ex.getMessage());
            throw ex;
        } finally {
            env.endLocalQueryMeasurement();
        }

        return result;
    }

    /**
     * Run the mergeTrafficData stored procedure, serialized per entity.
     *
     * @param wmTrafficAgentMapping the traffic agent mapping
     * @param range the data range to merge
     * @throws LocalizedException
     */
    public void updateTrafficData(WmTrafficAgentMapping wmTrafficAgentMapping, WmTrafficAgentDataRange range)
            throws LocalizedException {

        // Merges for the same enterprise entity run one at a time across every DAO instance in the
        // JVM. Merges for different entities run in parallel.
        synchronized (getEntityLock()) {

            mergeTrafficData(wmTrafficAgentMapping, range);
        }
    }

    /**
     * Get the data file types
     *
     * @return Map the file type and name map
     * @throws LocalizedException
     */
    public Map getDatasourceFileTypes() throws LocalizedException {

        Map rval = null;
        String name = null;
        AgentEnv env = getAgentEnv();

        env.startLocalQueryMeasurement();
        try {
            // The cache is checked inside the measured block, so cache hits are timed too.
            if (_cachedFileTypes == null) {
                name = env.getActivityDetails().getDataSourceName();
                _cachedFileTypes =
                        GetDatasourceFileTypesDAO.execute(
                        _factory.getLocalConnection(), name, env.getWmCancelable());
            }
            rval = _cachedFileTypes;
        } finally {
            env.endLocalQueryMeasurement();
        }

        return rval;
    }

    /**
     * Run the mergeTrafficData stored procedure.
     */
    private void mergeTrafficData(WmTrafficAgentMapping wmTrafficAgentMapping, WmTrafficAgentDataRange range) throws
            LocalizedException {

        AgentEnv env = getAgentEnv();
        // The cancel check runs before the lock is used and before any statement is prepared, so a
        // cancelled run does no database work.
        env.checkCancellation();

        int entityId = env.getActivityDetails().getEntityId();
        int dataSourceId = env.getActivityDetails().getDataSourceId();

        PreparedStatementWrapper stmt = null;

        long start = System.currentTimeMillis();

        env.startLocalQueryMeasurement();
        try {
            final String sql = "{ call tagent.mergeTrafficData(?, ?, ?, ?, ?, ?, ?) }";

            Connection connection = _factory.getLocalConnection();
            stmt = new PreparedStatementWrapper(connection.prepareCall(sql));

            stmt.setInt(1, entityId);
            stmt.setInt(2, dataSourceId);
            stmt.setInt(3, wmTrafficAgentMapping.getModuleVersionId());
            // Both the time range and the system key range must be two-element arrays; elements 0
            // and 1 are the bounds passed to the procedure.
            stmt.setTimestamp(4, range.getTimeRange()[0]);
            stmt.setTimestamp(5, range.getTimeRange()[1]);
            stmt.setString(6, range.getSystemKeyRange()[0]);
            stmt.setString(7, range.getSystemKeyRange()[1]);

            env.setCancelableStatement(stmt);
            stmt.execute();

            long duration = System.currentTimeMillis() - start;
            // The row count is the range's maximum, not what the procedure reported, so the logged
            // number is an upper bound.
            long rows = range.getMaxRowCount();
            env.info("mergeTrafficData: merged " + rows + " rows in " + duration + " ms.");

        } catch (SQLException e) {
            _logger.error("mergeTrafficData: " + env.getTagLine());
            env.error("mergeTrafficData: " + e.getMessage() + ". Range was: "+range);

            // A missing table or view and an invalid identifier both mean the schema changed under
            // the agent, so they get their own exception instead of a generic data error. Only the
            // missing-table case passes false to it.
            if(WmSqlExUtil.isMissingTableOrView(e)) {
                throw new WmTrafficAgentSchemaModificationException(false);
            } else if (WmSqlExUtil.isInvalidIdentifier(e)) {
                throw new WmTrafficAgentSchemaModificationException();
            }
            else {
                _logger.error("mergeTrafficData: " + "{ call tagent.mergeTrafficData(?, ?, ?, ?, ?, ?, ?) } " + stmt);
                throw new AgentLocalDataException(e);
            }

        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeStatement(stmt);
            env.endLocalQueryMeasurement();
        }
    }

    /**
     * Add the key field mappings to the given mapping and validate them.
     *
     * @return boolean false if there are no key mappings or they are invalid
     *             otherwise: true
     * @exception LocalizedException
     */
    private boolean addKeyFieldMappings(WmTrafficAgentMapping wmTrafficAgentMapping)
            throws LocalizedException {

        AgentEnv env = getAgentEnv();
        boolean result = false;

        // Get the entity field mappings from the database
        result = fetchKeyFieldMappings(wmTrafficAgentMapping);

        // If there are no key field mappings, report it and reject the mapping
        if (!result) {
            String localizedMessage = WmStringUtil.getLocalizedMessage("agent.traffic.no_key_mappings"
                    , wmTrafficAgentMapping.getEntityMapping().getEnterpriseEntityName()
                    , wmTrafficAgentMapping.getEntityMapping().getModuleVersionEntityName()
                    , wmTrafficAgentMapping.getModuleName() + ":" + wmTrafficAgentMapping.getVersionName()
                    , wmTrafficAgentMapping.getEntityMapping().getModuleVersionGroupName());
            env.error("addKeyFieldMappings: " + localizedMessage);
            return false;
        }
        else {
            //check if the keys are mapped to unique columns
            if(!wmTrafficAgentMapping.isValidKeyMapping()) {
                String localizedMessage = WmStringUtil.getLocalizedMessage("agent.traffic.invalid_key_mappings"
                        , wmTrafficAgentMapping.getEntityMapping().getEnterpriseEntityName()
                        , wmTrafficAgentMapping.getEntityMapping().getModuleVersionEntityName()
                        , wmTrafficAgentMapping.getModuleName() + ":" + wmTrafficAgentMapping.getVersionName()
                        , wmTrafficAgentMapping.getEntityMapping().getModuleVersionGroupName());
                env.error("addKeyFieldMappings: " + localizedMessage);
                return false;
            }
        }

        return true;
    }

    /**
     * Retrieve the list (MV Entity and DataSource) of mapped module versions and entities.
     * Exclude module versions and entities that are not mapped.
     *
     * @return List to hold the result
     * @throws LocalizedException
     */
    private List findEntityDatasourceMappings() throws LocalizedException {

        final String sql =
                  "SELECT ds.module_version_id,\n"
                + "       ds.module_name,\n"
                + "       ds.version_name,\n"
                + "       e.entity_name,\n"
                + "       mve.entity_name mv_entity_name,\n"
                + "       g.group_name\n"
                + "  FROM pe_mv_datasource_vw ds,\n"
                + "       pe_entity e,\n"
                + "       pe_mv_entity mve,\n"
                + "       pe_module_version_group g\n"
                + " WHERE ds.module_version_id = mve.module_version_id\n"
                + "   AND mve.entity_id = e.entity_id\n"
                + "   AND mve.mv_group_id = g.module_version_group_id (+)\n"
                + "   AND e.entity_id = ?\n"
                + "   AND ds.datasource_id = ?";

        AgentEnv env = getAgentEnv();

        env.checkCancellation();

        int entityId = env.getActivityDetails().getEntityId();
        int dataSourceId = env.getActivityDetails().getDataSourceId();

        List list = new ArrayList();
        Connection connection = _factory.getLocalConnection();
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        try {

            stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));
            stmt.setInt(1, entityId);
            stmt.setInt(2, dataSourceId);

            env.setCancelableStatement(stmt);
            rs = stmt.executeQuery();

            while (rs.next()) {

                WmTrafficAgentMapping item = null;
                int column = 1;
                int moduleVersionId = rs.getInt(column++);

                // Rows with a null module_version_id are skipped instead of getting an id of 0
                // from getInt.
                if (!rs.wasNull()) {

                    item = new WmTrafficAgentMapping(entityId, dataSourceId);
                    String moduleName            = rs.getString(column++);
                    String versionName           = rs.getString(column++);
                    String enterpriseEntityName  = rs.getString(column++);
                    String moduleEntityName      = rs.getString(column++);
                    String moduleVersionGroupName= rs.getString(column++);

                    item.addModuleVersion(moduleVersionId, moduleName, versionName);
                    item.addEntityMapping(enterpriseEntityName, moduleEntityName, moduleVersionGroupName);
                    list.add(item);
                }
            }

        } catch (SQLException e) {
            env.error("findEntityDatasourceMappings: " + e.getMessage());
            _logger.error("findEntityDatasourceMappings: " + sql + " " + stmt);
            throw new AgentLocalDataException(e);
        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return list;
    }

    /**
     * Retrieve the list (MV Field and key field) of mapped fields. Exclude mv fields and key fields that are not mapped.
     *
     * @return boolean false if there are no key mappings
     *             otherwise: true
     * @throws LocalizedException
     */
    private boolean fetchKeyFieldMappings(WmTrafficAgentMapping wmTrafficAgentMapping)
            throws LocalizedException {

        final String sql =
                  "SELECT dim.field_name,\n"
                + "       maps.mv_field_name,\n"
                + "       maps.mv_entity_name\n"
                + "  FROM (SELECT e.entity_id,\n"
                + "               f.field_name,\n"
                + "               f.field_id,\n"
                + "               df.key_ordinal\n"
                + "          FROM pe_entity e,\n"
                + "               pe_field f,\n"
                + "               pe_dimension_field df\n"
                + "         WHERE e.entity_id = f.entity_id\n"
                + "           AND e.is_enabled = 'Y'\n"
                + "           AND f.is_enabled = 'Y'\n"
                + "           AND f.field_id = df.field_id\n"
                + "           AND df.table_id IS NOT NULL\n"
                + "           AND df.key_ordinal IS NOT NULL\n"
                + "           AND df.status = 'I'\n"
                + "           AND e.entity_id = ?) dim,\n"
                + "        (SELECT entity_id, field_id, field_name,\n"
                + "                mv_entity_name, mv_field_name\n"
                + "           FROM pe_mv_dimension_field_map_vw\n"
                + "          WHERE entity_id = ?\n"
                + "            AND module_version_id = ?\n"
                + "            AND key_ordinal IS NOT NULL) maps\n"
                + "  WHERE dim.entity_id = maps.entity_id (+)\n"
                + "    AND dim.field_id = maps.field_id (+)\n"
                + "  ORDER BY dim.key_ordinal ASC";

        AgentEnv env = getAgentEnv();

        env.checkCancellation();

        boolean result = false;
        int entityId = env.getActivityDetails().getEntityId();
        int moduleVersionId = wmTrafficAgentMapping.getModuleVersionId();

        Connection connection = _factory.getLocalConnection();
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;

        try {

            stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));

            int column = 1;
            // The entity id is bound twice because both the dim and the maps subqueries filter on
            // it.
            stmt.setInt(column++, entityId);
            stmt.setInt(column++, entityId);
            stmt.setInt(column++, moduleVersionId);

            env.setCancelableStatement(stmt);
            rs = stmt.executeQuery();

            while (rs.next()) {

                // Any returned row counts, even one where the mapped names are null.
                result = true;
                column = 1;
                String sourceFieldName = rs.getString(column++);
                String targetFieldName = rs.getString(column++);
                String targetEntityName = rs.getString(column++);
                wmTrafficAgentMapping.addKeyMapping(sourceFieldName, targetFieldName, targetEntityName);
            }

        } catch (SQLException e) {
            env.error("fetchKeyFieldMappings: " + e.getMessage());
            _logger.error("fetchKeyFieldMappings: " + sql + " " + stmt);
            throw new AgentLocalDataException(e);
        } finally {
            env.clearCancelableStatement();
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return result;
    }

    /**
     * Retrieve the traffic field mappings for the given mapping and temp table.
     *
     * @param wmTrafficAgentMapping the traffic field mapping wrapper: inout
     * @param tempTableName the temp table name we will compare the field mappings against
     * @return boolean false if there are no mappings
     *                  otherwise: true
     * @throws LocalizedException
     */
    private boolean fetchTrafficFieldMappings(WmTrafficAgentMapping wmTrafficAgentMapping, String tempTableName)
            throws LocalizedException {

        AgentEnv env = getAgentEnv();

        env.checkCancellation();

        String enterpriseEntityName = env.getActivityDetails().getEntityName();
        int moduleVersionId = wmTrafficAgentMapping.getModuleVersionId();
        String moduleVersionGroupName = wmTrafficAgentMapping.getEntityMapping().getModuleVersionGroupName();

        // Fetch the traffic field mappings from the database
        List result = GetTrafficFieldMappingsDAO.execute(_factory.getLocalConnection(), enterpriseEntityName, moduleVersionId, tempTableName,moduleVersionGroupName, env.getWmCancelable());

        // Add the traffic field mappings
        if (!result.isEmpty()) {
            wmTrafficAgentMapping.addTrafficFieldMapping(result);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Get the enterprise entity's data frequency. The result is cached.
     *
     * @return WmFrequency to return enterprise entity's data frequency
     * @throws LocalizedException
     */
    public WmFrequency getEntityDataFrequency() throws LocalizedException {

        AgentEnv env = getAgentEnv();
        String name = null;

        // A null result is not cached, so a missing frequency is looked up again on each call.
        if (_entityDataFrequency == null) {

            name = env.getActivityDetails().getEntityName();
            _entityDataFrequency = GetEnterpriseEntityDataFrequencyDAO.execute(_factory.getLocalConnection(), name, env.getWmCancelable());
        }

        return _entityDataFrequency;
    }

    /**
     * The list of file types referenced by the traffic field mappings.
     * The result is cached once non-empty.
     *
     * @return List
     * @exception LocalizedException
     */
    public List getEntityFileTypes() throws LocalizedException {

        AgentEnv env = getAgentEnv();

        // An empty list is not treated as cached, so every call retries the lookup until it finds
        // something. When no mappings exist, a warning is logged and null is returned the first
        // time, and again on later calls.
        if (_cachedEntityFileTypes == null || _cachedEntityFileTypes.isEmpty()) {
            List result = getTrafficEntityMapping();
            if (result == null || result.isEmpty()) {
                LocalizedMessage msg = new LocalizedMessage("agent.traffic.no_field_mappings");
                env.warn("getEntityFileTypes: " + msg.getMessage());
            } else {
                _cachedEntityFileTypes = findFilesForMappings(result);
            }
        }
        return _cachedEntityFileTypes;
    }

    /**
     * Add the entity data frequency to the given mapping.
     *
     * @param wmTrafficAgentMapping the mapping to update
     */
    private void updateTrafficFrequency(WmTrafficAgentMapping wmTrafficAgentMapping) throws LocalizedException {

        WmFrequency frequency = null;
        AgentEnv env = getAgentEnv();

        // This reads the entity-wide frequency cache, so every mapping gets the same WmFrequency
        // instance.
        frequency = getEntityDataFrequency();

        // Make sure the data frequency is not null
        if (frequency != null) {
            wmTrafficAgentMapping.addFrequency(frequency);
        } else {
            LocalizedMessage msg = new LocalizedMessage("agent.traffic.no_data_frequency");
            env.error("addTrafficFreqency: " + msg.getMessage());
            throw new AgentNoRetryException(msg);
        }
    }


    /**
     * Collect the file types referenced by the traffic field mappings of the
     * given mappings, for every temp table.
     *
     * @param mappings the list of WmTrafficAgentMapping object(s)
     * @return List the file types
     * @throws LocalizedException
     */
    private List findFilesForMappings(List mappings) throws LocalizedException {
        AgentEnv env = getAgentEnv();
        WmTrafficAgentFileTypeVisitor fileVisitor = new WmTrafficAgentFileTypeVisitor(_factory);

        // This timing counts as remote, unlike the other methods, because the expressions are
        // resolved against the remote dictionary. It also covers the local queries made by
        // getTempTables and updateTrafficFieldMappings.
        env.startRemoteQueryMeasurement();
        try {
            WmExpDictionary dictionary = _factory.getRemoteDictionary();
            WmExpFactory expFactory = new WmExpFactory(dictionary);
            List tempTables = getTempTables();
            for (Iterator i = mappings.iterator(); i.hasNext();) {
                WmTrafficAgentMapping mapping = (WmTrafficAgentMapping)i.next();

                for (Iterator j = tempTables.iterator(); j.hasNext();) {
                    String tempTable = (String)j.next();

                    // This adds the traffic field mappings and frequency to the shared cached
                    // mapping object once for every temp table, so one mapping collects entries
                    // from each table in turn.
                    updateTrafficFieldMappings(mapping, tempTable);

                    if (mapping.isValidTrafficFieldMapping()) {
                        List trafficFieldMappings = mapping.getTrafficFieldMapping();
                        for (Iterator k = trafficFieldMappings.iterator(); k.hasNext();) {
                            WmFieldMapping fieldMapping = (WmFieldMapping)k.next();
                            fileVisitor.visit(expFactory.make(fieldMapping.getModuleVersionEntityName(), fieldMapping.getModuleVersionFieldName()).expression());
                        }
                    }
                }
            }
            return fileVisitor.getFileTypes();
        } catch (Exception e) {
            env.error("findFilesForMappings: " + e.getMessage());
            _logger.error("findFilesForMappings: " + env.getTagLine(), e);
            LocalizedMessage msg = new LocalizedMessage("agent.traffic.no_file_mappings");
            env.error("findFilesForMappings: " + msg);
            throw new LocalizedException(msg);
        } finally {
            env.endRemoteQueryMeasurement();
        }
    }

    /**
     * Return an object used to control access to the given entity
     */
    private Object getEntityLock() {

        String enterpriseEntityName = _factory.getEnv().getActivityDetails().getEntityName();

        // The lookup, the insert and the read all run under the map's monitor, so no two threads
        // both insert and no read overlaps a write. The value stored is the first name string
        // seen, so every later caller gets back that same instance to lock on, even when it holds
        // a different but equal string.
        synchronized (_entityLockMap) {
            if (!_entityLockMap.containsKey(enterpriseEntityName)) {
                _entityLockMap.put(enterpriseEntityName, enterpriseEntityName);
            }
            return _entityLockMap.get(enterpriseEntityName);
        }
    }

    /**
     * @return the agent environment of the factory
     */
    private AgentEnv getAgentEnv() {
        return _factory.getEnv();
    }
}
