package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseField;
import com.jalnorex.prospect.enterprise.api.WmInstanceData;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;
import com.jalnorex.prospect.enterprise.api.WmInstanceSchema;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Handles all behaviour involving enterprise instances.
 */
public class WmInstanceApi {
    /** Logger to log debugging messages. */
    private final Logger _logger = LogHelper.getLogger(getClass());

    /* APIs that we need access to */
    private static final WmEnterpriseEntityApi _entityApi = new WmEnterpriseEntityApi();
    private static final WmEnterpriseFieldApi _fieldApi = new WmEnterpriseFieldApi();
    private static final WmTableApi _tableApi = new WmTableApi();

    /**
     * Gets the schema and data of an enterprise instance.
     * 
     * @param conn
     *            Database connection
     * @param entityKey
     *            Data entity information
     * @return Database data
     * @throws LocalizedException
     *             If there is a problem loading the data
     */
    public WmInstanceData getInstanceData(Connection conn, WmApiEntity entityKey) throws LocalizedException {
        String _PROC = "getInstanceData: ";
        long start = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        WmInstanceData result = new WmInstanceData();

        // Get the schema of the table
        WmInstanceSchema schema = getInstanceSchema(conn, entityKey);
        result.setInstanceSchema(schema);

        // Get the instance values
        result.setInstanceItems(getInstanceItems(conn, schema));

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

        return result;
    }

    /**
     * Gets the instance data based on the provided schema.
     * 
     * @param conn
     *            Database connection
     * @param schema
     *            Instance schema
     * @return Instance data
     * @throws LocalizedException
     *             If there is a problem loading the data
     */
    public WmInstanceData getInstanceDataFromSchema(Connection conn, WmInstanceSchema schema) throws LocalizedException {
        String _PROC = "getInstanceDataFromSchema: ";
        long start = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        // Verify the schema
        validateSchema(conn, schema);

        WmInstanceData result = new WmInstanceData();
        result.setInstanceSchema(schema);
        result.setInstanceItems(getInstanceItems(conn, schema));

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

        return result;
    }

    /**
     * Gets the instance schema.
     * 
     * @param conn
     *            Database connection
     * @param entityKey
     *            Data entity information
     * @return Instance schema
     * @throws LocalizedException
     *             If there is a problem loading the schema
     */
    public WmInstanceSchema getInstanceSchema(Connection conn, WmApiEntity entityKey) throws LocalizedException {
        String _PROC = "getInstanceSchema: ";
        long start = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        // Verify the key information
        entityKey.valid();

        // Get the entity
        WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(conn, entityKey);

        WmInstanceSchema result = new WmInstanceSchema();
        result.setEntity(entity);

        // Get the defined fields
        if (entity.isDefined()) {
            result.setKeyFields(_fieldApi.getDimensionKeyFields(conn, entity));
            result.setLocalFields(_fieldApi.getDimensionNonKeyFields(conn, entity, "Y"));
            result.setRemoteFields(_fieldApi.getDimensionNonKeyFields(conn, entity, "N"));
        }
        else {
            // none of them
            WmCommonField[] fields = new WmCommonField[0];
            result.setKeyFields(fields);
            result.setLocalFields(fields);
            result.setRemoteFields(fields);
        }

        // Get the unimplemented fields
        result.setUnimplementedFields(_fieldApi.getUnimplementedDimensionFields(conn, entity));

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

        return result;
    }

    /**
     * Gets all of the distinct non-empty values for a dimension field in the
     * instance.
     * 
     * @param conn
     *            Database connection
     * @param fieldKey
     *            Dimension field information
     * @return Possible values for the field
     * @throws LocalizedException
     *             If there is a problem loading the data
     */
    public String[] getInstanceFieldValues(Connection conn, WmApiField fieldKey) throws LocalizedException {
        String _PROC = "getInstanceFieldValues: ";
        long start = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        // Verify the key
        fieldKey.valid();

        List list = new ArrayList();

        // Get the field
        WmEnterpriseField field = _fieldApi.getEnterpriseField(conn, fieldKey);

        // Distinct values are only offered for dimension fields that are not deleted and whose
        // entity has a built table.
        if (field.isDimension() == false) {
            _logger.error(_PROC + "Found a non-dimension field: " + field.getEntityName() + "." + field.getFieldName());
            throw new LocalizedException("mapping.instance.field_not_diminsion", field.getEntityName(), field.getFieldName());
        }

        if (field.isDeleted()) {
            _logger.error(_PROC + "Field is deleted: " + field.getEntityName() + "." + field.getFieldName());
            throw new LocalizedException("mapping.instance.field_deleted", field.getEntityName(), field.getFieldName());
        }

        // Get the entity and check/get tables
        WmApiEntity entityKey = new WmApiEntity(field.getEntityName());
        WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(conn, entityKey);

        if (entity.isDefined() == false) {
            _logger.error(_PROC + "Entity is not defined: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.entity_not_defined", entity.getEntityName());
        }

        if (_tableApi.areTablesUnimplemented(conn, entity, "E")) {
            _logger.error(_PROC + "Tables are not built yet: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.tables_not_built", entity.getEntityName());
        }

        String[] tableNames = _tableApi.getTableNames(conn, entity, "E");
        // Exactly one non-empty entity table name is required; null, zero, several names or an
        // empty first name all fail the same way.
        if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0) {
            _logger.error(_PROC + "No entity table: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.no_table", entity.getEntityName());
        }

        Statement s = null;
        ResultSet rs = null;
        String sql = "";
        try {
            // The field and table names are concatenated into the SQL rather than bound, since
            // JDBC parameters cannot stand for identifiers.
            sql = "SELECT DISTINCT " + field.getFieldName() + "\n" + "  FROM " + tableNames[0] + " \n";

            s = conn.createStatement();
            rs = s.executeQuery(sql);

            while (rs.next()) {
                String value = rs.getString(1);
                if (value != null && value.length() > 0) {
                    list.add(value);
                }
            }
        }
        catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, sql, e);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        String[] result = new String[list.size()];
        list.toArray(result);

        return result;
    }

    /**
     * Updates the instance data.
     * 
     * <BR>
     * Only local fields are persisted in this method.
     * 
     * @param conn
     *            Database connection
     * @param data
     *            Instance data to be updated
     * @throws LocalizedException
     *             If there is a problem updating the data
     */
    public void updateInstanceData(Connection conn, WmInstanceData data) throws LocalizedException {
        updateInstanceItems(conn, data.getInstanceSchema(), data.getInstanceItems());
    }

    /**
     * Updates a single instance record.
     * 
     * <BR>
     * Only local fields are persisted in this method.
     * 
     * @param conn
     *            Database connection
     * @param schema
     *            Data schema
     * @param item
     *            Data value to be updated
     * @throws LocalizedException
     *             If there is a problem updating the data
     */
    public void updateInstanceItem(Connection conn, WmInstanceSchema schema, WmInstanceItem item) throws LocalizedException {
        WmInstanceItem[] list = new WmInstanceItem[1];
        list[0] = item;
        updateInstanceItems(conn, schema, list);
    }

    /** Builds a list of the fields separated by commas. */
    private String buildFieldString(WmApiField[] fields, boolean addCommaBefore) {
        String result = "";
        for (int i = 0; i < fields.length; i++) {
            if (addCommaBefore) {
                result += ", ";
            }

            result += fields[i].getFieldName();
            addCommaBefore = true;
        }

        return result;
    }

    /** Building a list of updates - ie a = ?, b = ? */
    private String buildUpdateString(WmApiField[] fields, String separator) {
        String result = "";
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                result += separator;
            }

            result += fields[i].getFieldName() + " = ?";
        }

        return result;
    }

    /** Does the work of getting the instance item data */
    private WmInstanceItem[] getInstanceItems(Connection conn, WmInstanceSchema schema) throws LocalizedException {
        String _PROC = "getInstanceItems: ";
        long start = System.currentTimeMillis();

        // Get the entity and check/get tables
        WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(conn, schema.getEntity());
        if (entity.isDefined() == false) {
            _logger.error(_PROC + "Entity is not defined: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.entity_not_defined", entity.getEntityName());
        }

        if (_tableApi.areTablesUnimplemented(conn, entity, "E")) {
            _logger.error(_PROC + "Tables are not built yet: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.tables_not_built", entity.getEntityName());
        }

        String[] tableNames = _tableApi.getTableNames(conn, entity, "E");
        if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0) {
            _logger.error(_PROC + "No entity table: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.no_table", entity.getEntityName());
        }

        List list = new ArrayList();
        PreparedStatement s = null;
        ResultSet rs = null;
        String sql = "";
        try {
            // The first field list is built without a leading comma and the later lists with one;
            // this assumes the key list is not empty, otherwise the SQL would start with a comma.
            boolean doNotAddCommaBefore = false;
            boolean addCommaBefore = true;

            // build the SQL: SELECT key1, key2, ...
            // keyN, remote1, remote2,
            // ..., remoteN, local1, local2, ..., localN
            // FROM table

            int numKeyFields = schema.getKeyFields().length;
            int numRemoteFields = schema.getRemoteFields().length;
            int numLocalFields = schema.getLocalFields().length;

            // The column order must be keys, then remote, then local, because the offsets passed
            // to populateData depend on it; for 2 keys and 3 remote fields the local values start
            // at column 6.
            sql = "SELECT " + buildFieldString(schema.getKeyFields(), doNotAddCommaBefore) + buildFieldString(schema.getRemoteFields(), addCommaBefore) + buildFieldString(schema.getLocalFields(), addCommaBefore) + " FROM " + tableNames[0];
            if (_logger.isDebugEnabled()) _logger.debug(_PROC + "SQL: " + sql);

            // get the data
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();

            // read in the results
            while (rs.next()) {
                String[] keyData = new String[numKeyFields];
                String[] remoteData = new String[numRemoteFields];
                String[] localData = new String[numLocalFields];

                // JDBC columns are 1-based, so the key block starts at 1 and each later block
                // starts after the sum of the earlier block sizes.
                populateData(keyData, rs, 1);
                populateData(remoteData, rs, numKeyFields + 1);
                populateData(localData, rs, numKeyFields + numRemoteFields + 1);

                // Save the values
                WmInstanceItem item = new WmInstanceItem();
                item.setKeyData(keyData);
                item.setRemoteData(remoteData);
                item.setLocalData(localData);
                list.add(item);
            }
        }
        catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, sql, e);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }

        // An empty table is treated as an error, not as an empty result, so callers never receive
        // a zero-length item array.
        if (list.size() == 0) {
            _logger.error(_PROC + "No data found: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.no_data_found", entity.getEntityName());
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms   size: " + list.size());
        }

        WmInstanceItem[] result = new WmInstanceItem[list.size()];
        list.toArray(result);

        return result;
    }

    /** Error handling */
    private void handleUnexpectedSQLException(String proc, String sql, SQLException e) throws LocalizedSQLException {
        _logger.error(proc + "SQL: " + sql);
        _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
        // This always throws, so callers never continue past it; the SQL text is logged first to
        // help diagnose the failure.
        throw new LocalizedSQLException(e);
    }

    /** Copies data from a result set -> the data array */
    private void populateData(String[] data, ResultSet rs, int startPosition) throws SQLException {
        int pos = startPosition;
        for (int i = 0; i < data.length; i++) {
            data[i] = rs.getString(pos);
            pos++;
        }
    }

    /** Copies data from data array -> a prepared statement */
    private void prepareStatement(PreparedStatement s, String[] data, int startPos) throws SQLException {
        for (int i = 0; i < data.length; i++) {
            // Parameter index is startPos + i, so an array of length n fills positions startPos
            // through startPos + n - 1.
            s.setString(startPos + i, data[i]);
            if (_logger.isDebugEnabled()) _logger.debug("adding value at pos " + (startPos + i) + ": " + data[i]);
        }
    }

    /**
     * Does the work of updating the instance items.
     * 
     * <BR>
     * Only the local columns are updated; the rows are matched on the key
     * columns, whose values are bound at the end of the statement after the
     * local values. Updates are sent in batches of 50.
     */
    private void updateInstanceItems(Connection conn, WmInstanceSchema schema, WmInstanceItem[] items) throws LocalizedException {
        String _PROC = "updateInstanceItems: ";
        long start = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        // Get the entity and check/get tables
        WmEnterpriseEntity entity = _entityApi.getEnterpriseEntity(conn, schema.getEntity());
        if (entity.isDefined() == false) {
            _logger.error(_PROC + "Entity is not defined: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.entity_not_defined", entity.getEntityName());
        }

        // With no local fields the SET clause would be empty, and with no key fields the WHERE
        // clause would be empty, so both are rejected before any SQL is built.
        if (schema.getLocalFields().length == 0) {
            _logger.error(_PROC + "No local fields");
            throw new LocalizedException("mapping.instance.no_local_field");
        }

        if (schema.getKeyFields().length == 0) {
            _logger.error(_PROC + "No key fields");
            throw new LocalizedException("mapping.instance.no_key_field");
        }

        if (_tableApi.areTablesUnimplemented(conn, entity, "E")) {
            _logger.error(_PROC + "Tables are not built yet: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.tables_not_built", entity.getEntityName());
        }

        // validate that the schema is correct
        validateSchema(conn, schema);

        String[] tableNames = _tableApi.getTableNames(conn, entity, "E");
        if (tableNames == null || tableNames.length != 1 || tableNames[0].length() == 0) {
            _logger.error(_PROC + "No entity table: " + entity.getEntityName());
            throw new LocalizedException("mapping.instance.no_table", entity.getEntityName());
        }

        PreparedStatement s = null;
        ResultSet rs = null;
        String sql = "";
        try {
            boolean doNotAddCommaBefore = false;
            boolean addCommaBefore = true;

            // build the SQL: UPDATE table SET local1 = ?, local2 = ?, ...,
            // localN = ? WHERE key1 = ? AND key2 = ? ...
            int numKeys = schema.getKeyFields().length;
            int numLocalItems = schema.getLocalFields().length;

            // Parameter order is all local values first, then all key values, which is why the key
            // data below is bound from position 1 + numLocalItems.
            sql = "UPDATE " + tableNames[0] + " SET " + buildUpdateString(schema.getLocalFields(), ", ") + " WHERE " + buildUpdateString(schema.getKeyFields(), " AND ");
            if (_logger.isDebugEnabled()) _logger.debug(_PROC + "SQL: " + sql);

            // get the update ready
            s = conn.prepareStatement(sql);
            int count = 0;

            for (int i = 0; i < items.length; i++) {
                // Each item's local and key arrays must have the same lengths as the schema's
                // local and key fields, or positions shift or are left unbound.
                prepareStatement(s, items[i].getLocalData(), 1);
                prepareStatement(s, items[i].getKeyData(), 1 + numLocalItems);

                // batch it
                s.addBatch();
                count++;

                // Make sure we go through batches of 50
                if (count == 50) {
                    s.executeBatch();
                    count = 0;
                }
            }

            // any outstanding items
            if (count > 0) {
                s.executeBatch();
            }
        }
        catch (SQLException e) {
            handleUnexpectedSQLException(_PROC, sql, e);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }

        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }
    }

    /**
     * Validates that fields defined in the schema are valid fields in the table
     * within the database.
     */
    private void validateSchema(Connection conn, WmInstanceSchema schema) throws LocalizedException {
        String _PROC = "validateSchema: ";

        // Get what we have in the database
        WmInstanceSchema dbSchema = getInstanceSchema(conn, schema.getEntity());
        String entityName = schema.getEntity().getEntityName();

        WmCommonField[] dbFields = dbSchema.getKeyFields();
        WmCommonField[] userFields = schema.getKeyFields();

        // For the keys, they MUST match exactly, and exist in the same order
        if (dbFields.length != userFields.length) {
            _logger.error(_PROC + "Wrong number of key fields in user schema: " + entityName);
            throw new LocalizedException("mapping.instance.schema_key_count", entityName);
        }

        for (int i = 0; i < dbFields.length; i++) {
            if (dbFields[i].equals(userFields[i]) == false) {
                _logger.error(_PROC + "Key fields in user schema do not match entity: " + entityName);
                throw new LocalizedException("mapping.instance.schema_key_mismatch", entityName);
            }
        }

        validateFields(dbSchema.getRemoteFields(), schema.getRemoteFields(), "Remote field mismatch between user schema and entity: ", entityName, "mapping.instance.schema_remote_mismatch");
        validateFields(dbSchema.getLocalFields(), schema.getLocalFields(), "Local field mismatch between user schema and entity: ", entityName, "mapping.instance.schema_local_mismatch");
    }

    /**
     * The user list may be a subset of the database list in any order; each field is compared at
     * the same index first and only falls back to a full scan on a mismatch. Duplicate user fields
     * are not rejected.
     */
    private void validateFields(WmCommonField[] dbFields, WmCommonField[] userFields, String errorMsg, String entityName, String msgKey) throws LocalizedException {
        String _PROC = "validateFields: ";

        // For the field lists the user must have a SUBSET of the database
        // columns.
        if (userFields.length > dbFields.length) {
            _logger.error(_PROC + errorMsg + entityName);
            throw new LocalizedException(msgKey, entityName);
        }

        // We have less columns, we need to make sure each column they have
        // exists within the database columns.
        for (int i = 0; i < userFields.length; i++) {
            WmCommonField userField = userFields[i];
            if (userField.equals(dbFields[i]) == false) {
                boolean found = false;
                for (int j = 0; found == false && j < dbFields.length; j++) {
                    if (userField.equals(dbFields[j])) {
                        found = true;
                    }
                }

                if (found == false) {
                    _logger.error(_PROC + errorMsg + entityName);
                    throw new LocalizedException(msgKey, entityName);
                }
            }
        }
    }
}
