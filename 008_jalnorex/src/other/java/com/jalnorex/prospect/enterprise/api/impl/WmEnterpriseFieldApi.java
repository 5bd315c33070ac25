/*
 * Manages the field definitions of enterprise entities over a caller-supplied JDBC connection.
 * Read methods query the pe_field_vw view and turn the rows into WmEnterpriseField objects through
 * buildFieldList. Write methods first check each field against its stored state, then call
 * enterprise_mapping stored procedures. Key dimension fields are carried into the entity's child
 * entity tree, so creating, renaming, updating or deleting one issues a call for the entity and
 * for each child. After keys are added or removed, updateDimensionKeyOrdinals compacts the
 * remaining ordinals, and stored-procedure error codes become localized exceptions in
 * processSQLException.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state: each method gets its connection from the caller and runs inside
 * whatever transaction that connection carries, so an exception part-way through a multi-field
 * call leaves the statements it already issued in place.
 */
public class WmEnterpriseFieldApi {

    // logging and all sub-apis
    private final Logger _logger = LogHelper.getLogger(getClass());
    /**
     * The three sub-APIs are static and shared by all instances: the entity API supplies entity
     * definitions and child trees, the mapping API reports whether a field is mapped, and the
     * agent API queues schema activities.
     */
    private static final WmAgentActivityApi _agentApi =
        new WmAgentActivityApi();
    private static final WmEnterpriseEntityApi _entityApi =
        new WmEnterpriseEntityApi();
    private static final WmModuleVersionMappingApi _mappingApi =
        new WmModuleVersionMappingApi();

    // SQL error codes handled by processSQLException
    private final int _entityNotFound = 20101;
    /**
     * These final ints are set from literals, which makes them compile-time constants; that is
     * what lets processSQLException use them as switch case labels, and any code not listed falls
     * through to the generic SQL error path.
     */
    private final int _fieldNotFound = 20109;
    private final int _aggregationTypeNotFound = 20112;
    private final int _columnTypeNotFound = 20113;
    private final int _fieldReferenced = 2292;

    /**
     * Creates the given fields, none of which may exist yet. Measures are collected into one
     * batched create_field call that runs after the loop, while each dimension field is created at
     * once through createDimensionField. All fields are then enabled, entities that gained key
     * fields have their ordinals compacted, and schema activities are queued for defined entities
     * that gained dimension fields. A failed check throws part-way, after earlier dimension fields
     * were already sent to the database.
     */
    public void createEnterpriseFields(Connection conn,
                                       WmEnterpriseField fields[]) throws
        LocalizedException {

        String _PROC = "createEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting.  fields to create: " +
                fields.length);
        long start = System.currentTimeMillis();
        CallableStatement s = null;
        // Starts as an empty object rather than null so processSQLException has a field to report
        // on if the call fails before the first array element is read.
        WmEnterpriseField field = new WmEnterpriseField();
        WmEnterpriseEntity entity = null;
        // keySet collects entities that received a key field, for renumbering afterwards;
        // dimensionSet collects entities that received any dimension field, for the schema agents.
        Set keySet = new HashSet();
        Set dimensionSet = new HashSet();
        try {
            //first batch up the measures
            String sql =
                "{ call enterprise_mapping.create_field(?, ?, ?, ?, ?, ?, ?) }";
            // Prepared before the loop even when every field turns out to be a dimension; in that
            // case it is only closed.
            s = conn.prepareCall(sql);
            boolean batchAdded = false;
            boolean returnNull = true;
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                // valid() runs before any database work for the field, so a malformed field stops
                // the call before its existence lookup.
                field.valid();
                // Passing true makes the lookup return null instead of throwing when the field is
                // missing, so a non-null result means the name is taken. The lookup reads the
                // database, so it sees dimension fields created earlier in this loop but not
                // measures still waiting in the batch.
                if (getEnterpriseField(conn, field, returnNull) != null) {
                    _logger.error(_PROC + "Field already exists: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.field_exists",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                if (field.isDimension()) {
                    // The entity is reloaded only when none is cached or the field's entity name
                    // differs from the cached one, so a run of fields from one entity can share a
                    // single lookup.
                    if ((entity == null) ||
                        (entity.getEntityName() != field.getEntityName())) {
                        WmApiEntity entityKey =
                            new WmApiEntity(field.getEntityName());
                        entity = _entityApi.getEnterpriseEntity(conn,
                                                                entityKey);
                    }
                    // -1 is the no-key value that buildFieldList sets for a null key_ordinal; any
                    // other value marks a key field, whose entity must have its ordinals
                    // compacted.
                    if (field.getKeyOrdinal() != -1) {
                        keySet.add(entity);
                    }
                    dimensionSet.add(entity);
                    // Each dimension field goes to the database right away through its own batch
                    // in createDimensionField, before the measures' batch is executed.
                    createDimensionField(conn, field);
                } else {
                    // Parameter order must match create_field: entity, field, aggregation, data
                    // type, two headings, description.
                    s.setString(1, field.getEntityName());
                    s.setString(2, field.getFieldName());
                    s.setString(3, field.getAggregationType());
                    s.setString(4, field.getDataType());
                    s.setString(5, field.getHeading1());
                    s.setString(6, field.getHeading2());
                    s.setString(7, field.getDescription());
                    s.addBatch();
                    batchAdded = true;
                }
            }
            // Skipped when no measure was seen, including for an empty array, so an empty batch is
            // never executed.
            if (batchAdded) {
                s.executeBatch();
            }
        } catch (SQLException e) {
            // processSQLException always throws, so the steps after this block run only when all
            // creations succeeded.
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        // The created fields are passed as plain field keys; enabling looks each one up again, so
        // it also throws if any creation did not take effect.
        enableEnterpriseFields(conn, fields);
        updateDimensionKeyOrdinals(conn, keySet);
        // true makes the agent step run; runSchemaAgents still skips entities that are not
        // defined.
        runSchemaAgents(conn, dimensionSet,
                        "agent.schema.add_to_table", true);
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Deletes fields one at a time, each right after its checks pass, so an exception on a later
     * field leaves earlier ones deleted. A key dimension field may be deleted only when it is not
     * inherited from a parent and its entity is not defined. Any other field of a defined entity
     * must already be marked deleted. Entities that lost a key have their remaining key ordinals
     * compacted at the end.
     */
    public void deleteEnterpriseFields(Connection conn,
                                       WmApiField[] fields) throws
        LocalizedException {

        String _PROC = "deleteEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting  fields: " + fields.length);
        long start = System.currentTimeMillis();
        WmEnterpriseEntity entity = null;
        WmEnterpriseField field = null;
        Set keySet = new HashSet();
        for (int i = 0; i < fields.length; i++) {
            WmApiField fieldKey = fields[i];
            fieldKey.valid();
            // The two-argument lookup never returns null; a missing field throws
            // mapping.field.not_found here.
            field = getEnterpriseField(conn, fieldKey);
            if ((entity == null) ||
                (entity.getEntityName() != field.getEntityName())) {
                WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
                entity = _entityApi.getEnterpriseEntity(conn, entityKey);
            }
            if (field.isDimension() && field.getKeyOrdinal() != -1) {
                if (field.isParentKey()) {
                    _logger.error(_PROC +
                        "Unable to delete an inherited key: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.delete.inherited_key",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                if (entity.isDefined()) {
                    _logger.error(_PROC +
                        "Unable to delete a key field from a defined entity: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.delete.defined_entity",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                // Renumbering waits until every field in the array has been deleted, so each
                // entity is compacted once per call rather than once per removed key.
                keySet.add(entity);
            } else {
                // For an undefined entity any non-key field passes this test.
                if (entity.isDefined() && !field.isDeleted()) {
                    _logger.error(_PROC +
                        "Unable to delete field not marked as deleted: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.delete.not_deleted",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
            }
            // For a key field this also deletes the same field name from every child entity.
            deleteEnterpriseField(conn, field);
        }
        updateDimensionKeyOrdinals(conn, keySet);
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Sets the enabled flag to 'N' through updateEnabledStatus, which refuses key dimension
     * fields.
     */
    public void disableEnterpriseFields(Connection conn,
                                        WmApiField[] fields) throws
        LocalizedException {
        String _PROC = "disableEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting.  fields to disable: " +
                fields.length);
        long start = System.currentTimeMillis();
        updateEnabledStatus(conn, fields, "N");
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Sets the enabled flag to 'Y' through updateEnabledStatus, which refuses fields marked
     * deleted; createEnterpriseFields calls it right after creating fields.
     */
    public void enableEnterpriseFields(Connection conn,
                                       WmApiField[] fields) throws
        LocalizedException {
        String _PROC = "enableEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting.  fields to enable: " +
                fields.length);
        long start = System.currentTimeMillis();
        updateEnabledStatus(conn, fields, "Y");
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Returns the entity's dimension fields that are marked deleted and whose column status is
     * UNIMPLEMENTED. removeEnterpriseFields uses this set to choose between deleting a field and
     * passing it to removeEnterpriseField.
     */
    public WmEnterpriseField[] getDeletedDimensionFields(Connection conn,
                                                         WmApiEntity entityKey) throws
        LocalizedException {

        String _PROC = "getDeletedDimensionFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? \n" +
                "   AND is_deleted = ? \n" +
                "   AND column_status = ? ";
            s = conn.prepareStatement(sql);
            // Both sides are upper-cased, so 'Sales' and 'SALES' name the same entity; all queries
            // in this class match entity names this way.
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "Y");
            s.setString(3, "Y");
            s.setString(4, "UNIMPLEMENTED");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        // result is non-null here, because handleUnexpectedSQLException always throws and
        // buildFieldList never returns null.
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /**
     * Returns the dimension fields of the focal entity together with those of all its ancestors.
     */
    public WmEnterpriseField[] getDimensionReportFields(Connection conn,
                                                        WmApiEntity focalEntity) throws
        LocalizedException {
        String _PROC = "getDimensionReportFields: ";
        long start = System.currentTimeMillis();
        focalEntity.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // The inline view walks the hierarchy upward: START WITH picks the focal entity, and
            // CONNECT BY entity_name = PRIOR parent_entity_name makes each next row the parent of
            // the previous one. For a chain where C's parent is B and B's parent is A, starting at
            // C yields C, B and A, and each of these is then joined to its fields.
            String sql =
                "SELECT f.entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw f,\n" +
                "       ( SELECT entity_name \n" +
                "           FROM pe_entity_vw \n" +
                "          START WITH UPPER(entity_name) = ? \n" +
                "        CONNECT BY entity_name = \n" +
                "          PRIOR parent_entity_name\n" +
                "          ORDER BY LEVEL DESC ) x \n" +
                " WHERE UPPER(f.entity_name) = UPPER(x.entity_name) \n" +
                "   AND is_dimension = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, focalEntity.getEntityName().toUpperCase());
            s.setString(2, "Y");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /**
     * Returns the entity's key dimension fields in ascending key_ordinal order, with no filter on
     * is_parentkey; updateDimensionKeyOrdinals relies on this order when it renumbers from the
     * end.
     */
    public WmEnterpriseField[] getDimensionKeyFields(Connection conn,
                                                     WmApiEntity entityKey) throws
        LocalizedException {

        String _PROC = "getDimensionKeyFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? \n" +
                "   AND key_ordinal IS NOT NULL\n" +
                " ORDER BY key_ordinal";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "Y");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }


    /**
     * Returns implemented non-key dimension fields whose local_data equals localFlag; a value that
     * matches no stored flag, such as null, returns an empty array.
     */
    public WmEnterpriseField[] getDimensionNonKeyFields(Connection conn,
                                                        WmApiEntity entityKey,
                                                        String localFlag) throws
        LocalizedException {
        String _PROC = "getDimensionNonKeyFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "getting fields where local = " + localFlag);
        }
        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? \n" +
                "   AND key_ordinal IS NULL\n" +
                "   AND local_data = ? \n" +
                "   AND column_status = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "Y");
            s.setString(3, localFlag);
            s.setString(4, "IMPLEMENTED");

            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /**
     * Returns the entity's fields whose bh_ok column is 'Y'.
     */
    public WmEnterpriseField[] getEnterpriseBHFields(Connection conn,
                                                     WmApiEntity entityKey) throws
        LocalizedException {

        String _PROC = "getEnterpriseBHFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND bh_ok = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "Y");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /**
     * Lookup variant that throws mapping.field.not_found instead of returning null.
     */
    public WmEnterpriseField getEnterpriseField(Connection conn,
                                                WmApiField fieldKey) throws
        LocalizedException {
        return getEnterpriseField(conn, fieldKey, false);
    }

    /**
     * Fetches one field by entity and field name, both matched case-insensitively. The result is
     * null when the query yields zero rows or more than one. That null is returned when returnNull
     * is true and otherwise becomes mapping.field.not_found; createEnterpriseFields and
     * renameEnterpriseField pass true to test whether a name is free.
     */
    public WmEnterpriseField getEnterpriseField(Connection conn,
                                                WmApiField fieldKey,
                                                boolean returnNull) throws
        LocalizedException {

        String _PROC = "getEnterpriseFieldFromName: ";
        long start = System.currentTimeMillis();
        fieldKey.valid();
        WmEnterpriseField result = null;
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND UPPER(field_name) = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, fieldKey.getEntityName().toUpperCase());
            s.setString(2, fieldKey.getFieldName().toUpperCase());
            rs = s.executeQuery();
            WmEnterpriseField fieldList[] = buildFieldList(rs);
            if (fieldList.length == 1) {
                result = fieldList[0];
            }
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if ((result == null) && (!returnNull)) {

            _logger.error(_PROC + "Unable to find field: " +
                    fieldKey.getEntityName() + "." + fieldKey.getFieldName());
            throw new LocalizedException("mapping.field.not_found",
                                         fieldKey.getEntityName(),
                                         fieldKey.getFieldName());
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
        return result;
    }

    /**
     * Returns all fields of the entity, dimensions and measures alike, with no status filter.
     */
    public WmEnterpriseField[] getEnterpriseFields(Connection conn,
                                                   WmApiEntity entityKey) throws
        LocalizedException {

        String _PROC = "getEnterpriseFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ?";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }


    /**
     * Returns the entity's non-dimension fields; getEnterpriseReportFieldsSize counts the same
     * rows.
     */
    public WmEnterpriseField[] getEnterpriseReportFields(Connection conn,
                                                         WmApiEntity entityKey) throws
        LocalizedException {
        String _PROC = "getEnterpriseReportFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw f \n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "N");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /** Gets all dimension fields for the entity that are not implemented. */
    public WmEnterpriseField[] getUnimplementedDimensionFields(Connection conn,
                                                               WmApiEntity entityKey) throws
        LocalizedException {
        String _PROC = "getUnimplementedDimensionFields: ";
        long start = System.currentTimeMillis();
        entityKey.valid();
        WmEnterpriseField result[] = null;
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // column_status != ? excludes IMPLEMENTED rows and, under SQL comparison rules, also
            // rows whose column_status is null.
            String sql =
                "SELECT entity_name, field_name, aggr_name,\n" +
                "       field_type, is_dimension, key_ordinal,\n" +
                "       local_data, heading1, heading2,\n" +
                "       description, is_enabled, is_parentkey,\n" +
                "       is_deleted, field_group_name\n" +
                "  FROM pe_field_vw\n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? \n" +
                "   AND column_status != ? ";

            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "Y");
            s.setString(3, "IMPLEMENTED");
            rs = s.executeQuery();
            result = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms" + "   size: " +
                          result.length);
        }
        return result;
    }

    /**
     * Removes fields in a way that depends on whether the owning entity is defined. For an
     * undefined entity each field is deleted outright. For a defined entity, key, enabled and
     * mapped fields are refused and measures are deleted. Dimension fields are deleted when they
     * appear among the entity's deleted, unimplemented dimension fields, and otherwise go to
     * removeEnterpriseField. Afterwards key ordinals are compacted, and schema activities are
     * queued only if a defined entity's dimension field was handled.
     */
    public void removeEnterpriseFields(Connection conn,
                                       WmApiField[] fields) throws
        LocalizedException {
        String _PROC = "removeEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting.  fields to remove: " +
                fields.length);
        long start = System.currentTimeMillis();
        WmEnterpriseEntity entity = null;
        Set keySet = new HashSet();
        Set entitySet = new HashSet();
        // Cache of the current entity's deleted dimension fields. It is reset to null whenever a
        // new entity is loaded, so it is never matched against another entity's fields.
        Set deletedFields = null;
        // Set once a dimension field of a defined entity is handled; it decides whether
        // runSchemaAgents does anything.
        boolean instanceFieldFound = false;
        boolean trafficFieldFound = false;
        for (int i = 0; i < fields.length; i++) {
            WmApiField fieldKey = fields[i];
            fieldKey.valid();
            WmEnterpriseField field = getEnterpriseField(conn, fieldKey);
            if ((entity == null) ||
                (entity.getEntityName() != field.getEntityName())) {
                WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
                entity = _entityApi.getEnterpriseEntity(conn, entityKey);
                deletedFields = null;
            }
            // Fields of an undefined entity skip the checks below and are deleted immediately;
            // only key fields mark the entity for renumbering.
            if (!entity.isDefined()) {
                if (field.isDimension() && field.getKeyOrdinal() != -1) {
                    keySet.add(entity);
                }
                deleteEnterpriseField(conn, field);
            } else {
                if (field.isDimension() && field.getKeyOrdinal() != -1) {
                    _logger.error(_PROC +
                        "Unable to remove a key field from a defined entity: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.remove.defined_entity",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                // An enabled field must be disabled first, for example through
                // disableEnterpriseFields, before a defined entity lets it be removed.
                if (field.isEnabled()) {
                    _logger.error(_PROC +
                        "Unable to remove enabled field: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.remove.enabled_field",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                // Checked after the enabled test, so a field that is both enabled and mapped
                // reports the enabled error.
                if (_mappingApi.isEnterpriseFieldMapped(conn, fieldKey)) {
                    _logger.error(_PROC +
                        "Unable to remove a mapped field from a defined entity: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.remove.mapped_field",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                if (field.isDimension()) {
                    // The deleted dimension fields are loaded lazily, once per entity, when its
                    // first dimension field is seen.
                    if (deletedFields == null) {
                        deletedFields = new HashSet();
                        deletedFields.addAll(Arrays.asList(getDeletedDimensionFields(conn,
                                                                                     entity)));
                    }
                    instanceFieldFound = true;
                    entitySet.add(entity);
                    // The membership test uses WmEnterpriseField's equals and hashCode, as any
                    // HashSet does, against the objects read by getDeletedDimensionFields.
                    if (deletedFields.contains(field)) {
                        deleteEnterpriseField(conn, field);
                    } else {
                        // remove_field is called for this entity only; unlike
                        // deleteEnterpriseField it never touches child entities.
                        removeEnterpriseField(conn, field);
                    }
                } else {
                    // Measures of a defined entity are deleted directly once they pass the checks
                    // above, with no schema activity.
                    deleteEnterpriseField(conn, field);
                }
            }
        }

        // keySet is filled only on the undefined-entity path, because key fields of defined
        // entities are refused above.
        updateDimensionKeyOrdinals(conn, keySet);
        // entitySet holds only the defined entities whose dimension fields were handled; when
        // there were none, the flag is false and no activity is queued.
        runSchemaAgents(conn, entitySet,
                        "agent.schema.remove_from_table",
                        instanceFieldFound);
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Renames a field and returns the stored field carrying the new name. For a dimension field,
     * the key must not be inherited, and a real name change needs an undefined entity and an
     * unused target name. A key field is renamed in every child entity as well. Measures are
     * renamed with no check beyond their own existence.
     */
    public WmEnterpriseField renameEnterpriseField(Connection conn,
                                                   WmApiField fieldKey,
                                                   String newFieldName) throws
        LocalizedException {
        String _PROC = "renameEnterpriseField: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");
        long start = System.currentTimeMillis();
        fieldKey.valid();
        WmEnterpriseField field = getEnterpriseField(conn, fieldKey);
        WmEnterpriseEntity childEntities[] = new WmEnterpriseEntity[0];
        boolean returnNull = true;
        if (field.isDimension()) {
            if (field.isParentKey()) {
                _logger.error(_PROC +
                    "Unable to rename key field belonging to parent entity: " +
                    field.getEntityName() + "." + field.getFieldName());
                throw new LocalizedException("mapping.field.rename.inherited_key",
                                             field.getEntityName(),
                                             field.getFieldName());
            }
            WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
            // Changes of letter case only, such as amount to AMOUNT, skip these checks; this
            // matters because the case-insensitive existence lookup would otherwise find the field
            // itself and report it as taken.
            if (!field.getFieldName().equalsIgnoreCase(newFieldName)) {
                WmEnterpriseEntity entity =
                    _entityApi.getEnterpriseEntity(conn, entityKey);
                if (entity.isDefined()) {
                    _logger.error(_PROC +
                            "Unable to rename dimension field when entity is defined: " +
                            field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.rename.dimension_field",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                WmApiField newKey = new WmApiField(fieldKey.getEntityName(),
                                                   newFieldName);
                if (getEnterpriseField(conn, newKey, returnNull) != null) {
                    _logger.error(_PROC + "Field already exists: " +
                        fieldKey.getEntityName() + "." + newFieldName);
                    throw new LocalizedException("mapping.field.field_exists",
                                                 fieldKey.getEntityName(),
                                                 newFieldName);
                }
            }
            // Only key fields cascade: for a key field on an entity with two child entities the
            // batch holds three rename calls, children first.
            if (field.getKeyOrdinal() != -1) {
                childEntities =
                        _entityApi.getChildEntityTree(conn, entityKey);
            }
        }
        // Setting the name before valid() checks the new name before any database call; it also
        // makes processSQLException report the new name.
        field.setFieldName(newFieldName);
        field.valid();
        CallableStatement s = null;
        try {
            String sql =
                "{ call enterprise_mapping.rename_field(?, ?, ?) }";
            s = conn.prepareCall(sql);
            // Each child call identifies the field by its original name from fieldKey, as does the
            // entity's own call added after the loop.
            for (int i = 0; i < childEntities.length; i++) {
                s.setString(1, childEntities[i].getEntityName());
                s.setString(2, fieldKey.getFieldName());
                s.setString(3, newFieldName);
                s.addBatch();
            }
            s.setString(1, fieldKey.getEntityName());
            s.setString(2, fieldKey.getFieldName());
            s.setString(3, newFieldName);
            s.addBatch();
            s.executeBatch();
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        field.setFieldName(newFieldName);
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
        return field;
    }

    /**
     * Writes changed attributes of existing fields after comparing each with its stored version. A
     * field can never switch between dimension and measure, and a data type change needs an
     * undefined entity. For dimension fields, inherited keys and aggregation changes are refused,
     * and a key ordinal change needs an undefined entity. Fields are handled one at a time, so an
     * exception leaves earlier ones updated, and no key renumbering follows.
     */
    public void updateEnterpriseFields(Connection conn,
                                       WmEnterpriseField[] fields) throws
        LocalizedException {
        String _PROC = "updateEnterpriseFields: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting.  fields to update: " +
                fields.length);
        long start = System.currentTimeMillis();
        WmEnterpriseEntity entity = null;
        for (int i = 0; i < fields.length; i++) {
            WmEnterpriseField field = fields[i];
            field.valid();
            WmEnterpriseField dbField = getEnterpriseField(conn, field);
            if (dbField.isDimension() != field.isDimension()) {
                _logger.error(_PROC +
                    "Unable to alter dimension field status: " +
                    field.getEntityName() + "." + field.getFieldName());
                throw new LocalizedException("mapping.field.update.dimension_status",
                                             field.getEntityName(),
                                             field.getFieldName());
            }
            // dbField holds the stored type; only a difference makes the entity lookup and the
            // defined-entity check necessary.
            if (!dbField.getDataType().equals(field.getDataType())) {
                if ((entity == null) ||
                    (entity.getEntityName() != field.getEntityName())) {
                    WmApiEntity entityKey =
                        new WmApiEntity(field.getEntityName());
                    entity = _entityApi.getEnterpriseEntity(conn, entityKey);
                }
                if (entity.isDefined()) {
                    LocalizedMessage msg =
                        new LocalizedMessage("mapping.field.update.field_type",
                                             field.getEntityName(),
                                             field.getFieldName());
                    _logger.error(_PROC + msg.getMessage());
                    throw new LocalizedException(msg);

                }
            }
            // Flags that decide the checks below come from dbField, the stored state, while the
            // request supplies the new aggregation, local flag and ordinal.
            if (dbField.isDimension()) {
                if (dbField.isParentKey()) {
                    _logger.error(_PROC +
                        "Unable to alter key field belonging to parent entity: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.update.inherited_key",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                // Dimension fields keep their stored aggregation; a different value in the request
                // is refused.
                if (!dbField.getAggregationType().equals(field.getAggregationType())) {
                    LocalizedMessage msg =
                        new LocalizedMessage("mapping.field.update.dimension_aggr");
                    _logger.error(msg.getMessage());
                    throw new LocalizedException(msg);
                }
                // The check looks at the requested local flag, not at whether it changed: a stored
                // key field or a mapped field is refused whenever the request marks it local, even
                // if it already was.
                if (field.isLocal()) {
                    if (dbField.getKeyOrdinal() != -1) {
                        _logger.error(_PROC +
                            "Unable to alter a key field local setting: " +
                            field.getEntityName() + "." + field.getFieldName());
                        throw new LocalizedException("mapping.field.update.key_local_status",
                                                     field.getEntityName(),
                                                     field.getFieldName());
                    }
                    if (_mappingApi.isEnterpriseFieldMapped(conn, dbField)) {
                        _logger.error(_PROC +
                            "Unable to alter a mapped field local setting: " +
                            field.getEntityName() + "." + field.getFieldName());
                        throw new LocalizedException("mapping.field.update.map_local_status",
                                                     field.getEntityName(),
                                                     field.getFieldName());
                    }
                }
                // -1 on either side means no key, so 2 to -1 drops a key, -1 to 2 adds one and 1
                // to 3 moves one.
                if (dbField.getKeyOrdinal() != field.getKeyOrdinal()) {
                    if ((entity == null) ||
                        (entity.getEntityName() != field.getEntityName())) {
                        WmApiEntity entityKey =
                            new WmApiEntity(field.getEntityName());
                        entity = _entityApi.getEnterpriseEntity(conn,
                                                                entityKey);
                    }
                    if (entity.isDefined()) {
                        _logger.error(_PROC +
                                "Unable to alter field key ordinal when entity is defined: " +
                                field.getEntityName() + "." + field.getFieldName());
                        throw new LocalizedException("mapping.field.update.key_ordinal",
                                                     field.getEntityName(),
                                                     field.getFieldName());
                    }
                    // Adding or dropping a key is done by deleting the stored field and creating
                    // the requested one, so the child cascade follows the key status on each side.
                    // For example, ordinal 2 to -1 deletes the field from the entity and its
                    // children and recreates it as a plain dimension in the entity alone; continue
                    // skips the ordinary update.
                    if ((dbField.getKeyOrdinal() == -1) ||
                        (field.getKeyOrdinal() == -1)) {
                        // field becomes or stops being a key: recreate it
                        deleteEnterpriseField(conn, dbField);
                        createDimensionField(conn, field);
                        continue;
                    }
                }
            }
            // A move between two key ordinals, such as 1 to 3, is written here; other keys of the
            // entity are not renumbered, so the caller must keep ordinals distinct.
            updateEnterpriseField(conn, field);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Maps each row to a WmEnterpriseField by column position, so every SELECT that feeds it must
     * list the same fourteen columns in the same order. Flag columns become true only for exactly
     * 'Y'; 'N', null or any other value give false. An empty result set gives an empty array,
     * never null.
     */
    private WmEnterpriseField[] buildFieldList(ResultSet rs) throws
        SQLException {
        List list = new ArrayList();
        while (rs.next()) {
            WmEnterpriseField e = new WmEnterpriseField();
            e.setEntityName(rs.getString(1));
            e.setFieldName(rs.getString(2));
            e.setAggregationType(rs.getString(3));
            e.setDataType(rs.getString(4));
            e.setDimension("Y".equals(rs.getString(5)));
            // getInt returns 0 for SQL NULL, so wasNull is needed to tell a missing ordinal from
            // ordinal 0; a missing one becomes -1, the no-key value used throughout the class.
            int keyOrdinal = rs.getInt(6);
            if (rs.wasNull()) {
                keyOrdinal = -1;
            }
            e.setKeyOrdinal(keyOrdinal);
            e.setLocal("Y".equals(rs.getString(7)));
            e.setHeading1(rs.getString(8));
            e.setHeading2(rs.getString(9));
            e.setDescription(rs.getString(10));
            e.setEnabled("Y".equals(rs.getString(11)));
            e.setParentKey("Y".equals(rs.getString(12)));
            e.setDeleted("Y".equals(rs.getString(13)));
            e.setGroupName(rs.getString(14));
            list.add(e);
        }
        WmEnterpriseField result[] = new WmEnterpriseField[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * Creates one dimension field through create_dimension_field. A key field is refused on a
     * defined entity and is created in the entity and in each entity of its child tree; a non-key
     * field is created in its own entity only.
     */
    private void createDimensionField(Connection conn,
                                      WmEnterpriseField field) throws
        LocalizedException {
        String _PROC = "createDimensionField: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");
        long start = System.currentTimeMillis();
        CallableStatement cs = null;
        String sql = "";
        WmEnterpriseEntity childEntities[] = new WmEnterpriseEntity[0];
        if (field.getKeyOrdinal() != -1) {
            WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
            WmEnterpriseEntity entity =
                _entityApi.getEnterpriseEntity(conn, entityKey);
            if (entity.isDefined()) {
                _logger.error(_PROC +
                        "Unable to add key field to defined entity: " +
                        field.getEntityName() + "." + field.getFieldName());
                throw new LocalizedException("mapping.field.create.defined_entity",
                                             field.getEntityName(),
                                             field.getFieldName());
            }
            childEntities = _entityApi.getChildEntityTree(conn, entity);
        }
        try {
            sql =
                "{ call enterprise_mapping.create_dimension_field(?, ?, ?, ?," +
                " ?, ?, ?, ?) }";
            cs = conn.prepareCall(sql);
            // Index -1 stands for the field's own entity and 0 upward for the children, so a
            // non-key field with its empty child array yields one batch entry and a key field with
            // three children yields four.
            for (int i = -1; i < childEntities.length; i++) {
                if (i >= 0) {
                    cs.setString(1, childEntities[i].getEntityName());
                } else {
                    cs.setString(1, field.getEntityName());
                }
                cs.setString(2, field.getFieldName());
                // Key fields get their ordinal and local 'N' whatever isLocal says; non-key fields
                // get a NULL ordinal, which buildFieldList reads back as -1, and their own local
                // flag.
                if (field.getKeyOrdinal() != -1) {
                    cs.setInt(3, field.getKeyOrdinal());
                    cs.setString(4, "N");
                } else {
                    cs.setNull(3, java.sql.Types.INTEGER);
                    if (field.isLocal()) {
                        cs.setString(4, "Y");
                    } else {
                        cs.setString(4, "N");
                    }
                }
                cs.setString(5, field.getDataType());
                cs.setString(6, field.getHeading1());
                cs.setString(7, field.getHeading2());
                cs.setString(8, field.getDescription());
                cs.addBatch();
            }
            cs.executeBatch();
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(cs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

    }

    /**
     * Deletes a field through delete_field. For a key dimension field the same field name is first
     * deleted from every child entity, and the field's own entity comes last in the batch.
     */
    private void deleteEnterpriseField(Connection conn,
                                       WmEnterpriseField field) throws
        LocalizedException {
        String _PROC = "deleteEnterpriseField: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");
        long start = System.currentTimeMillis();
        WmEnterpriseEntity childEntities[] = new WmEnterpriseEntity[0];
        if (field.isDimension() && field.getKeyOrdinal() != -1) {
            WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
            childEntities =
                    _entityApi.getChildEntityTree(conn, entityKey);
        }
        CallableStatement s = null;
        try {
            String sql = "{ call enterprise_mapping.delete_field(?, ?) }";
            s = conn.prepareCall(sql);
            for (int i = 0; i < childEntities.length; i++) {
                s.setString(1, childEntities[i].getEntityName());
                s.setString(2, field.getFieldName());
                s.addBatch();
            }
            s.setString(1, field.getEntityName());
            s.setString(2, field.getFieldName());
            s.addBatch();
            s.executeBatch();
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

    }

    /**
     * Logs the error with its stack trace and rethrows it as LocalizedSQLException; it never
     * returns normally, and the callers rely on that.
     */
    private void handleUnexpectedSQLException(String proc,
                                              SQLException e) throws
        LocalizedSQLException {
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
        throw new LocalizedSQLException(e);
    }

    /**
     * Turns the error codes declared at the top into localized messages naming the field, and
     * passes every other code to handleUnexpectedSQLException, so this method always throws. The
     * field argument supplies the names for the message.
     */
    private void processSQLException(String proc, SQLException e,
                                     WmEnterpriseField field) throws
        LocalizedException {
        switch (e.getErrorCode()) {
        case _columnTypeNotFound:
            _logger.error(proc + "Field data type not found: " +
                field.getDataType());
            throw new LocalizedException("mapping.field.datatype_not_found",
                                         field.getDataType());

        case _aggregationTypeNotFound:
            _logger.error(proc + "Field aggregation not found: " +
                field.getAggregationType());
            throw new LocalizedException("mapping.field.aggregation_not_found",
                                         field.getAggregationType());
        case _entityNotFound:
            _logger.error(proc + "Entity does not exist: " +
                field.getEntityName());
            throw new LocalizedException("mapping.entity.not_found",
                                         field.getEntityName());
        case _fieldNotFound:
            _logger.error(proc + "Field does not exist: " +
                field.getEntityName() + "." + field.getFieldName());
            throw new LocalizedException("mapping.field.not_found",
                                         field.getEntityName(),
                                         field.getFieldName());
        case _fieldReferenced:
            _logger.error(proc + "Field is referenced by one or more reports: " +
                field.getEntityName() + "." + field.getFieldName());
            throw new LocalizedException("mapping.field.delete.in_report",
                                         field.getEntityName(),
                                         field.getFieldName());
        default:
            handleUnexpectedSQLException(proc, e);
        }
    }

    /**
     * Calls remove_field once, for the field's own entity only, with no child cascade;
     * removeEnterpriseFields uses it for dimension fields of defined entities that are not both
     * deleted and unimplemented.
     */
    private void removeEnterpriseField(Connection conn,
                                       WmEnterpriseField field) throws
        LocalizedException {
        String _PROC = "removeEnterpriseField: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");
        long start = System.currentTimeMillis();
        CallableStatement s = null;
        try {
            String sql = "{ call enterprise_mapping.remove_field(?, ?) }";
            s = conn.prepareCall(sql);
            s.setString(1, field.getEntityName());
            s.setString(2, field.getFieldName());
            s.execute();
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

    }

    /**
     * Queues an immediate INSTANCESCHEMA activity for each defined entity in the set, with a
     * message built from msgKey. Undefined entities are skipped, and nothing happens at all when
     * the flag is false.
     */
    private void runSchemaAgents(Connection conn, Set entities,
                                 String msgKey,
                                 boolean runInstanceSchemaAgent) throws
        LocalizedException {
        if (!runInstanceSchemaAgent) {
            return;
        }
        WmEnterpriseEntity entity = null;
        LocalizedMessage msgBuilder = null;
        Object args[] = new Object[0];
        // The message has no arguments and is the same for all entities, so it is built once
        // before the loop.
        msgBuilder = new LocalizedMessage(msgKey, args);

        Iterator iter = entities.iterator();
        while (iter.hasNext()) {
            entity = (WmEnterpriseEntity)iter.next();
            if (!entity.isDefined()) {
                continue;
            }
            _agentApi.createImmediateEntityActivity(conn, "INSTANCESCHEMA",
                                                    msgBuilder.getMessage(),
                                                    null,
                                                    entity.getEntityName());
        }
    }

    /** Updates key_ordinal values to prevent gaps.*/
    private void updateDimensionKeyOrdinals(Connection conn,
                                            Set entities) throws
        LocalizedException {
        WmEnterpriseEntity entity = null;
        Iterator iter = entities.iterator();
        // processed records the entity keys already visited and is checked before the entity
        // itself and before each child.
        Set processed = new HashSet();
        while (iter.hasNext()) {
            entity = (WmEnterpriseEntity)iter.next();
            WmApiEntity entityKey = new WmApiEntity(entity.getEntityName());
            if (processed.contains(entityKey)) {
                continue;
            }
            WmEnterpriseEntity children[] =
                _entityApi.getChildEntityTree(conn, entity);
            // Index -1 leaves entityKey on the entity itself; each later index points it at the
            // next entity in the child tree, so one entity's renumbering also covers its
            // descendants.
            for (int i = -1; i < children.length; i++) {
                if (i >= 0) {
                    entityKey.setEntityName(children[i].getEntityName());
                }
                if (processed.contains(entityKey)) {
                    continue;
                }
                processed.add(entityKey);
                WmEnterpriseField[] keys = getDimensionKeyFields(conn, entityKey);
                // Ordinals are reassigned from the end downward, starting at keys.length - 1;
                // parent keys are left untouched but still counted in the length. Own keys at 0, 2
                // and 5 become 0, 1 and 2 (5 to 2, 2 to 1, 0 kept); a parent key at 0 with own
                // keys at 3 and 7 gives 7 to 2 and 3 to 1.
                int nextOrdinal = keys.length - 1;
                for (int j = (keys.length - 1); j >= 0; j--) {
                    if (keys[j].isParentKey()) {
                        continue;
                    }
                    // Only fields whose ordinal actually changes are written, each through
                    // updateEnterpriseField, which also carries the change to that entity's
                    // children.
                    if (keys[j].getKeyOrdinal() != nextOrdinal){
                        keys[j].setKeyOrdinal(nextOrdinal);
                        updateEnterpriseField(conn, keys[j]);
                    }
                    nextOrdinal--;
                }
            }
        }
    }

    /**
     * Sets each field's enabled flag to status, 'Y' or 'N'. Each field is looked up and checked
     * before its row joins one batch that is executed at the end. A refused field therefore stops
     * the whole batch: key dimension fields cannot be disabled and deleted fields cannot be
     * enabled. A missing field throws from the lookup.
     */
    private void updateEnabledStatus(Connection conn, WmApiField[] fields,
                                     String status) throws LocalizedException {

        String _PROC = "updateEnabledStatus: ";
        CallableStatement s = null;
        // Starts as an empty object, as in createEnterpriseFields, so processSQLException has a
        // field to report on even when preparing the call fails.
        WmEnterpriseField field = new WmEnterpriseField();
        try {
            String sql =
                "{ call enterprise_mapping.update_fieldEnabledState(?, ?, ?) }";
            s = conn.prepareCall(sql);
            for (int i = 0; i < fields.length; i++) {
                WmApiField fieldKey = fields[i];
                fieldKey.valid();
                field = getEnterpriseField(conn, fieldKey);
                if (field.isDimension() && field.getKeyOrdinal() != -1 &&
                    "N".equals(status)) {
                    _logger.error(_PROC +
                        "Unable to alter enabled status of a key field: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.enable_key_field",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }
                if (field.isDeleted() && "Y".equals(status)) {
                    _logger.error(_PROC + "Unable to enable a deleted field: " +
                        field.getEntityName() + "." + field.getFieldName());
                    throw new LocalizedException("mapping.field.enable_deleted_field",
                                                 field.getEntityName(),
                                                 field.getFieldName());
                }

                s.setString(1, field.getEntityName());
                s.setString(2, field.getFieldName());
                s.setString(3, status);
                s.addBatch();
            }
            s.executeBatch();
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
    }

    /**
     * Writes a field's attributes in two steps: update_field for aggregation, headings,
     * description and data type, then, for dimension fields only, update_dimension_data for key
     * ordinal and local flag. Both steps cover the entity and, for key fields, every child entity,
     * in the same own-entity-first order as createDimensionField.
     */
    private void updateEnterpriseField(Connection conn,
                                       WmEnterpriseField field) throws
        LocalizedException {
        String _PROC = "updateEnterpriseField: ";
        if (_logger.isDebugEnabled())
            _logger.debug(_PROC + "starting");
        long start = System.currentTimeMillis();
        WmEnterpriseEntity childEntities[] = new WmEnterpriseEntity[0];
        if (field.isDimension() && field.getKeyOrdinal() != -1) {
            WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
            childEntities = _entityApi.getChildEntityTree(conn, entityKey);
        }
        CallableStatement s = null;
        try {
            String sql =
                "{ call enterprise_mapping.update_field(?, ?, ?, ?, ?, ?, ?) }";
            s = conn.prepareCall(sql);
            for (int i = -1; i < childEntities.length; i++) {
                if (i >= 0) {
                    s.setString(1, childEntities[i].getEntityName());
                } else {
                    s.setString(1, field.getEntityName());
                }
                s.setString(2, field.getFieldName());
                s.setString(3, field.getAggregationType());
                s.setString(4, field.getHeading1());
                s.setString(5, field.getHeading2());
                s.setString(6, field.getDescription());
                s.setString(7, field.getDataType());
                s.addBatch();
            }
            s.executeBatch();
            // Closed here because s is reassigned below and the finally block closes only the
            // statement s refers to last.
            s.close();
            if (field.isDimension()) {
                sql =
                    "{ call enterprise_mapping.update_dimension_data(?, ?, ?, ?) }";
                s = conn.prepareCall(sql);
                for (int i = -1; i < childEntities.length; i++) {
                    if (i >= 0) {
                        s.setString(1, childEntities[i].getEntityName());
                    } else {
                        s.setString(1, field.getEntityName());
                    }
                    s.setString(2, field.getFieldName());
                    // Same rule as createDimensionField: a key forces local 'N', and a non-key
                    // stores a NULL ordinal with its own local flag.
                    if (field.getKeyOrdinal() != -1) {
                        s.setInt(3, field.getKeyOrdinal());
                        s.setString(4, "N");
                    } else {
                        s.setNull(3, java.sql.Types.INTEGER);
                        s.setString(4, field.isLocal() ? "Y" : "N");
                    }
                    s.addBatch();
                }
                s.executeBatch();
            }
        } catch (SQLException e) {
            processSQLException(_PROC, e, field);
        } finally {
            WmSqlUtil.closeStatement(s);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }
    /**
     * Counts the entity's non-dimension fields without building them; for the same data the count
     * equals the length of getEnterpriseReportFields.
     */
    public int getEnterpriseReportFieldsSize(Connection conn,
                                             WmApiEntity entityKey) throws
        LocalizedException {
        String _PROC = "getEnterpriseReportFieldsSize: ";
        long start = System.currentTimeMillis();
        int count = 0;
        entityKey.valid();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            String sql =
                "SELECT count (*) \n" +
                "  FROM pe_field_vw f \n" +
                " WHERE UPPER(entity_name) = ? \n" +
                "   AND is_dimension = ? ";
            s = conn.prepareStatement(sql);
            s.setString(1, entityKey.getEntityName().toUpperCase());
            s.setString(2, "N");
            rs = s.executeQuery();

            // COUNT(*) without GROUP BY always returns exactly one row, so the result of next() is
            // not checked; an entity with no measures gives 0.
            rs.next();
            count = rs.getInt(1);
        } catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
        return count;
    }



}
