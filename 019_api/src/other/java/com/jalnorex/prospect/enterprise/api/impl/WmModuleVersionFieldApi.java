/*
 * Reads module version field definitions from the pe_mv_field_vw view and writes new ones through
 * temporary tables and a stored procedure. Every read method adds its own WHERE clause to the
 * shared _selectSql column list, binds entity, module and version names matched
 * case-insensitively, and maps rows through buildFieldList and buildModuleVersionField. Some
 * readers then enrich the result with _attrBuilder, and some append user-defined fields from
 * _udcApi after the view fields. Writing is a two-step sequence: populateTempTable fills three
 * temp tables on the given connection, then createModuleVersionFields runs a parameterless
 * procedure that reads them. Technology ids are pooled in a static map shared by every instance
 * and thread.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Manager class for prospect enterprise module fields.
 */
public class WmModuleVersionFieldApi {
    private static final Logger _logger = LogHelper.getLogger(WmModuleVersionFieldApi.class);

    /**
     * Both helper APIs are static and so shared by all instances; the attribute builder below is
     * created per instance.
     */
    private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    private static final WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
    private final WmModuleVersionFieldAttrBuilder _attrBuilder = new WmModuleVersionFieldAttrBuilder();

    /**
     * Caches one FieldTechnologyId per distinct technology name for the whole JVM; only
     * buildTechList reads or writes it, always inside a synchronized block, and it only ever adds
     * entries.
     */
    private static Map _techMap = new HashMap(10);

    /**
     * The select list order is fixed: buildModuleVersionField reads these eleven columns by
     * position, so a column added here must be added at the matching position there. Each query
     * appends its own WHERE (or, in one case, a further FROM item) to this text.
     */
    private static final String _selectSql =
        "SELECT f.mv_field_name, f.mv_entity_name, \n" +
             "       f.heading1, f.heading2, \n" +
             "       f.description, f.is_dimension, \n" +
             "       f.field_group_name, f.field_type, \n" +
             "       f.aggr_name, f.is_virtual, f.tech_types \n" +
             "  FROM pe_mv_field_vw f";

    /**
     * Returns the BH view fields followed by the user-defined BH fields for the given user source,
     * e.g. 3 view fields and 2 UDC fields give a 5-element array with the UDC fields at indexes 3
     * and 4; with no UDC fields the view array is returned as is.
     */
    public WmModuleVersionField[] getAllModuleVersionBHFields(Connection con, WmModuleVersion mv,
        WmDataSourcePk userSourcePk, WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getAllModuleVersionBHFields: ";

        final long startTime = System.currentTimeMillis();
        _logger.debug(msgPrefix+"starting");

        WmModuleVersionField[] returnFlds = null;

        // The view fields already carry their BH attributes, which getModuleVersionBHFields builds
        // before returning.
        WmModuleVersionField[] mvFields = getModuleVersionBHFields(con, mv, entity);
        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionBHUdcFields(con, userSourcePk, entity);

        if (udcFields.length == 0) {
            returnFlds = mvFields;
        } else {
            returnFlds = new WmModuleVersionField[mvFields.length+udcFields.length];
            System.arraycopy(mvFields, 0, returnFlds, 0, mvFields.length);
            System.arraycopy(udcFields, 0, returnFlds, mvFields.length, udcFields.length);
        }
        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+returnFlds.length);

        return returnFlds;
    }

    /**
     * Same merge as getAllModuleVersionBHFields but over report fields: non-dimension view fields
     * with attributes, then the user source's UDC report fields appended after them.
     */
    public WmModuleVersionField[] getAllModuleVersionReportFields(Connection con, WmModuleVersion mv,
        WmDataSourcePk userSourcePk, WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getAllModuleVersionReportFields: ";

        final long startTime = System.currentTimeMillis();
        _logger.debug(msgPrefix+"starting");

        WmModuleVersionField[] returnFlds = null;

        WmModuleVersionField[] mvFields = getModuleVersionReportFields(con, mv, entity);
        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionUdcReportFields(con, userSourcePk, entity);

        if (udcFields.length == 0) {
            returnFlds = mvFields;
        } else {
            returnFlds = new WmModuleVersionField[mvFields.length+udcFields.length];
            System.arraycopy(mvFields, 0, returnFlds, 0, mvFields.length);
            System.arraycopy(udcFields, 0, returnFlds, mvFields.length, udcFields.length);
        }
        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+returnFlds.length);

        return returnFlds;
    }

    /**
     * Selects only view rows with bh_ok = 'Y' for the entity and module version, in no guaranteed
     * order, then fills their attributes through the BH-specific builder.
     */
    public WmModuleVersionField[] getModuleVersionBHFields(Connection con,
        WmModuleVersion mv, WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getModuleVersionBHFields: ";

        final long startTime = System.currentTimeMillis();

        // Validation runs before any SQL, so bad input fails without touching the connection.
        mv.valid();
        entity.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField[] fields = null;

        try {
            stmt = con.prepareStatement(
                _selectSql+"\n"+
                    " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
                    "   AND UPPER(module_name) = UPPER(?) \n" +
                    "   AND UPPER(version_name) = UPPER(?) \n" +
                    "   AND bh_ok = ? "
                );

            stmt.setString(1, entity.getEntityName());
            stmt.setString(2, mv.getModuleName());
            stmt.setString(3, mv.getVersionName());
            stmt.setString(4, "Y");

            rs = stmt.executeQuery();
            fields = buildFieldList(rs);
        } catch (SQLException e) {
            // This handler always throws, so the statements after the try block run only when the
            // query succeeded and fields was assigned.
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            // Statement and result set are closed before the attribute builder runs, which may
            // issue its own queries on the same connection.
            WmSqlUtil.closeObjects(stmt, rs);
        }
        _attrBuilder.buildBHFieldAttributes(con, mv, fields);

        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+fields.length);

        return fields;
    }

    /**
     * Returns the real (non-virtual) dimension fields of one entity sorted by field name; unlike
     * the other readers it builds no attributes and adds no UDC fields.
     */
    public WmModuleVersionField[] getModuleVersionDimensionFields(Connection con, WmModuleVersion mv,
        WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getModuleVersionDimensionFields: ";

        final long startTime = System.currentTimeMillis();

        mv.valid();
        entity.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField[] fields = null;

        try {
            stmt = con.prepareStatement(
                _selectSql+"\n"+
                    " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
                    "   AND UPPER(module_name) = UPPER(?) \n" +
                    "   AND UPPER(version_name) = UPPER(?) \n" +
                    "   AND is_dimension = ? \n" +
                    "   AND is_virtual = ? \n" +
                    " ORDER BY mv_field_name "
                );

            stmt.setString(1, entity.getEntityName());
            stmt.setString(2, mv.getModuleName());
            stmt.setString(3, mv.getVersionName());
            stmt.setString(4, "Y");
            stmt.setString(5, "N");

            rs = stmt.executeQuery();
            fields = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+fields.length);

        return fields;
    }

    /**
     * Collects dimension fields from the entity and every ancestor entity in the same module
     * version, ancestors first.
     */
    public WmModuleVersionField[] getModuleVersionReportDimensionFields(Connection con, WmModuleVersion mv,
        WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getModuleVersionReportDimensionFields: ";

        final long startTime = System.currentTimeMillis();

        mv.valid();
        entity.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField[] fields = null;

        try {
            // The inline view walks the entity tree upward with Oracle CONNECT BY: it starts at
            // the named entity (LEVEL 1) and follows parent_mv_entity_id within the same
            // module_version_id. For C under B under A, C is level 1, B level 2, A level 3, so
            // ORDER BY tree_level DESC lists A's fields, then B's, then C's, each group sorted by
            // field name. The outer select list is still the eleven f columns, so positional
            // mapping is unaffected.
            stmt = con.prepareStatement(
                _selectSql+", \n"+
                    "       ( SELECT mv_entity_id, LEVEL tree_level \n" +
                    "           FROM pe_mv_entity_small_vw \n" +
                    "          START WITH UPPER(mv_entity_name) = UPPER(?) \n" +
                    "            AND UPPER(module_name) = UPPER(?) \n" +
                    "            AND UPPER(version_name) = UPPER(?) \n" +
                    "        CONNECT BY mv_entity_id = \n"+
                    "          PRIOR parent_mv_entity_id \n" +
                    "            AND module_version_id = \n" +
                    "          PRIOR module_version_id ) x \n" +
                    " WHERE f.mv_entity_id = x.mv_entity_id \n"+
                    "   AND f.is_dimension = ? \n" +
                    " ORDER BY tree_level DESC, mv_field_name "
                );

            stmt.setString(1, entity.getEntityName());
            stmt.setString(2, mv.getModuleName());
            stmt.setString(3, mv.getVersionName());
            // Only the is_dimension filter is bound on the outer query; module and version are
            // restricted through the tree walk's starting row and its module_version_id link.
            stmt.setString(4, "Y");

            rs = stmt.executeQuery();
            fields = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }

        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+fields.length);

        return fields;
    }

    /**
     * Strict lookup: a field found in neither the view nor the UDC API causes a LocalizedException
     * rather than a null result.
     */
    public WmModuleVersionField getModuleVersionField(Connection con, WmModuleVersion mv, WmApiField field)
        throws LocalizedException {
        return getModuleVersionField(con, mv, field, false);
    }

    /**
     * Looks the field up in the view by entity, field, module and version; if there is no view row
     * it falls back to the UDC API, and only when both miss does allowNoRecord decide between
     * returning null and throwing.
     */
    public WmModuleVersionField getModuleVersionField(Connection con, WmModuleVersion mv, WmApiField field,
        boolean allowNoRecord) throws LocalizedException {

        final String msgPrefix = "getModuleVersionField: ";

        final long startTime = System.currentTimeMillis();

        mv.valid();
        field.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField fld = null;

        try {
            stmt = con.prepareStatement(
                _selectSql+"\n"+
                    " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
                    "   AND UPPER(mv_field_name) = UPPER(?) \n" +
                    "   AND UPPER(module_name) = UPPER(?) \n" +
                    "   AND UPPER(version_name) = UPPER(?) \n"
                );

            stmt.setString(1, field.getEntityName());
            stmt.setString(2, field.getFieldName());
            stmt.setString(3, mv.getModuleName());
            stmt.setString(4, mv.getVersionName());

            rs = stmt.executeQuery();
            WmModuleVersionField[] flds = buildFieldList(rs);

            // Several matching rows are not an error; the first row returned wins, and the query
            // has no ORDER BY to make that choice stable.
            if (flds.length >= 1) {
                fld = flds[0];
            }
        } catch (SQLException e) {
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        // Attributes are built here only for the view result; a field found through the UDC
        // fallback below is returned as the UDC API gives it.
        _attrBuilder.buildFieldAttributes(con, mv, fld);

        if (fld == null) {
            // The UDC lookup is always called with true as its last argument, leaving the
            // not-found decision to the check below.
            fld = _udcApi.getModuleVersionUdcField(con, mv, field, true);
        }
        if ((fld == null) && (!allowNoRecord)) {
            _logger.error(msgPrefix+"Field "+field.getEntityName()+"."+field.getFieldName()+
                " does not exist for module version: "+mv.getModuleName()+" "+mv.getVersionName());
            // The message key receives entity, field, module and version in that order, matching
            // the values in the error log line above.
            throw new LocalizedException("mapping.mvfield.not_found",
                field.getEntityName(), field.getFieldName(), mv.getModuleName(), mv.getVersionName());
        }
        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms");

        return fld;
    }

    /**
     * Returns the entity's non-virtual view fields with attributes built, followed by any UDC
     * fields for the same module version; a null or empty UDC result leaves the view array
     * unchanged.
     */
    public WmModuleVersionField[] getModuleVersionFields(Connection con,
        WmModuleVersion mv, WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getModuleVersionFields: ";

        final long startTime = System.currentTimeMillis();

        mv.valid();
        entity.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField[] fields = null;

        try {
            stmt = con.prepareStatement(
                _selectSql+"\n"+
                    " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
                    "   AND UPPER(module_name) = UPPER(?) \n" +
                    "   AND UPPER(version_name) = UPPER(?) \n" +
                    "   AND is_virtual = ? "
                );

            stmt.setString(1, entity.getEntityName());
            stmt.setString(2, mv.getModuleName());
            stmt.setString(3, mv.getVersionName());
            stmt.setString(4, "N");

            rs = stmt.executeQuery();
            fields = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        _attrBuilder.buildFieldAttributes(con, mv, fields);

        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionUdcFields(con, mv, entity);

        if ((udcFields != null) && (udcFields.length > 0)) {
            // A new array is needed because Java arrays cannot grow; view fields keep indexes
            // 0..n-1 and UDC fields follow.
            WmModuleVersionField[] tmpFlds = fields;
            fields = new WmModuleVersionField[tmpFlds.length+udcFields.length];
            System.arraycopy(tmpFlds, 0, fields, 0, tmpFlds.length);
            System.arraycopy(udcFields, 0, fields, tmpFlds.length, udcFields.length);
        }
        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+fields.length);

        return fields;
    }

    /**
     * Returns the entity's non-dimension view fields (is_dimension = 'N', virtual or not) with
     * attributes built; no UDC fields are added here, which getAllModuleVersionReportFields does
     * separately.
     */
    public WmModuleVersionField[] getModuleVersionReportFields(Connection con,
        WmModuleVersion mv, WmApiEntity entity) throws LocalizedException {
        final String msgPrefix = "getModuleVersionReportFields: ";

        final long startTime = System.currentTimeMillis();

        mv.valid();
        entity.valid();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmModuleVersionField[] fields = null;

        try {
            stmt = con.prepareStatement(
                _selectSql+"\n"+
                    " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
                    "   AND UPPER(module_name) = UPPER(?) \n" +
                    "   AND UPPER(version_name) = UPPER(?) \n" +
                    "   AND is_dimension = ? "
                );

            stmt.setString(1, entity.getEntityName());
            stmt.setString(2, mv.getModuleName());
            stmt.setString(3, mv.getVersionName());
            stmt.setString(4, "N");

            rs = stmt.executeQuery();
            fields = buildFieldList(rs);
        } catch (SQLException e) {
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        _attrBuilder.buildFieldAttributes(con, mv, fields);

        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms"+"   size: "+fields.length);

        return fields;
    }

    /**
     * Imports field definitions into a module version. The module version id must resolve first;
     * then populateTempTable loads the fields into temp tables and the create_mv_fields procedure,
     * which takes no arguments, consumes them. Both steps use the same connection, so the
     * procedure sees the rows just inserted.
     */
    public void createModuleVersionFields(Connection con,
        WmModuleVersion mv, WmModuleVersionField[] fields,
        WmCancelable cancelable) throws LocalizedException {

        final String msgPrefix = "createModuleVersionFields: ";
        // fields is dereferenced here before any validation, so callers must pass a non-null
        // array.
        _logger.debug(msgPrefix+"importing "+fields.length+" fields");

        final long startTime = System.currentTimeMillis();

        mv.valid();

        Integer moduleVersionId = _mvApi.getModuleVersionId(con, mv, cancelable);
        // An unknown module version stops the import before any temp table is cleared or written.
        if (moduleVersionId == null) {
            _logger.error(msgPrefix+"Unable to find module version id for "+mv.getModuleName()+
                " "+mv.getVersionName());
            throw new LocalizedException("mapping.modversion.no_version_found",
                mv.getModuleName(), mv.getVersionName());
        }
        CallableStatement stmt = null;
        try {
            populateTempTable(con, moduleVersionId, fields, cancelable);

            stmt = con.prepareCall("{ call enterprise_mapping.create_mv_fields }");
            // The running call is registered with cancelable for its duration and cleared in
            // finally whether it succeeds or fails.
            cancelable.setStatement(stmt, stmt);
            stmt.execute();
        } catch (SQLException e) {
            // SQLExceptions from populateTempTable surface here too, because that method declares
            // them rather than wrapping them.
            handleUnexpectedSQLException(msgPrefix, e);
        } finally {
            cancelable.clearStatement(stmt);
            WmSqlUtil.closeStatement(stmt);
        }
        final long elapsedTime = System.currentTimeMillis() - startTime;
        _logger.debug(msgPrefix+"done  time: "+elapsedTime+"ms");
    }

    /**
     * Maps every remaining row of the result set to a new field, keeping the row order the query
     * produced; no rows yields an empty array, never null.
     */
    private WmModuleVersionField[] buildFieldList(ResultSet rs) throws SQLException {
        List fieldList = new ArrayList();

        while (rs.next()) {
            WmModuleVersionField fld = new WmModuleVersionField();
            buildModuleVersionField(fld, rs);
            fieldList.add(fld);
        }
        WmModuleVersionField[] fields = new WmModuleVersionField[fieldList.size()];
        fieldList.toArray(fields);

        return fields;
    }

    /**
     * Fills one field from the current row using column positions 1 to 11 of _selectSql. The two
     * flag columns become true only for exactly "Y"; "N", null or any other value gives false.
     * Technology types come from the comma-separated last column via buildTechList.
     */
    public static void buildModuleVersionField(WmModuleVersionField fld, ResultSet rs)
        throws SQLException {

        int fieldNo = 1;
        fld.setFieldName(rs.getString(fieldNo++));
        fld.setEntityName(rs.getString(fieldNo++));
        fld.setHeading1(rs.getString(fieldNo++));
        fld.setHeading2(rs.getString(fieldNo++));
        fld.setDescription(rs.getString(fieldNo++));
        fld.setDimension("Y".equals(rs.getString(fieldNo++)));
        fld.setGroupName(rs.getString(fieldNo++));
        fld.setDataType(rs.getString(fieldNo++));
        fld.setAggregationType(rs.getString(fieldNo++));
        fld.setVirtual("Y".equals(rs.getString(fieldNo++)));
        fld.setTechnologyTypes(buildTechList(rs.getString(fieldNo++)));
    }

    /**
     * Splits a comma separated list such as "b,a" into sorted ids [a, b], so equal sets always
     * yield the same order. Ids are shared through a static map, so each distinct name gets one
     * instance for all callers; the map is a plain HashMap locked on each lookup. Blank input returns
     * null, not an empty array.
     */
    private static FieldTechnologyId[] buildTechList(String techTypeStr) {
        FieldTechnologyId[] techList = null;

        if (StringUtils.isNotBlank(techTypeStr)) {
            String[] techs = StringUtils.split(techTypeStr, ',');
            Arrays.sort(techs);
            techList = new FieldTechnologyId[techs.length];

            for (int i=0; i<techs.length; i++) {
                synchronized (_techMap) {
                    techList[i] = (FieldTechnologyId)_techMap.get(techs[i]);
                    if (techList[i] == null) {
                        techList[i] = new FieldTechnologyId(techs[i]);
                        _techMap.put(techs[i], techList[i]);
                    }
                }
            }
        }
        return techList;
    }

    /**
     * Logs the SQL failure with its stack trace and always rethrows it wrapped in a
     * LocalizedSQLException, so it never returns normally.
     */
    private void handleUnexpectedSQLException(String msgPrefix, SQLException e)
        throws LocalizedSQLException {
        _logger.error(msgPrefix+"SQL Exception: "+e.getMessage(), e);
        throw new LocalizedSQLException(e);
    }

    /**
     * Replaces the contents of three temp tables with the given fields: one row per field, one per
     * technology of each field, and one per attribute of each field, all tagged with
     * moduleVersionId. Inserts are batched separately per table; the caller runs the consuming
     * procedure afterwards on the same connection.
     */
    public static void populateTempTable(Connection con, Integer moduleVersionId,
        WmModuleVersionField[] fields, WmCancelable cancelable)
        throws LocalizedException, SQLException {

        PreparedStatement stmt = null;
        PreparedStatement techStmt = null;
        PreparedStatement attrStmt = null;

        try {
            // Old rows are deleted first so rows from an earlier import on this connection do not
            // mix with the new ones.
            stmt = con.prepareStatement(
                "DELETE FROM pe_mv_field_tmp"
                );
            cancelable.setStatement(stmt, stmt);
            stmt.execute();
            cancelable.clearStatement(stmt);

            // Each delete statement is closed and its variable set to null before reuse, so the
            // finally block only closes statements that are still open.
            WmSqlUtil.closeStatement(stmt);
            stmt = null;

            techStmt = con.prepareStatement(
                "DELETE FROM pe_mv_field_tech_map_tmp"
                );
            cancelable.setStatement(techStmt, techStmt);
            techStmt.execute();
            cancelable.clearStatement(techStmt);

            WmSqlUtil.closeStatement(techStmt);
            techStmt = null;

            attrStmt = con.prepareStatement(
                "DELETE FROM pe_mv_field_attrval_tmp"
                );
            cancelable.setStatement(attrStmt, attrStmt);
            attrStmt.execute();
            cancelable.clearStatement(attrStmt);

            WmSqlUtil.closeStatement(attrStmt);
            attrStmt = null;

            // stmt is reused for the field insert; its column order matches the order of the
            // setters in the loop below.
            stmt = con.prepareStatement(
                "INSERT INTO pe_mv_field_tmp \n" +
                    "       (module_version_id, entity_name, field_name, \n" +
                    "        heading1, heading2, description, is_dimension, \n" +
                    "        field_group_name, column_type_name, aggr_name, is_virtual) \n" +
                    "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                );
            techStmt = con.prepareStatement(
                "INSERT INTO pe_mv_field_tech_map_tmp \n" +
                    "       (module_version_id, entity_name, field_name, tech_name)\n" +
                    "VALUES(?, ?, ?, ?)"
                );
            attrStmt = con.prepareStatement(
                "INSERT INTO pe_mv_field_attrval_tmp \n" +
                    "       (mv_entity_name, mv_field_name, attribute_name, attribute_value, module_version_id)\n" +
                    "VALUES (?, ?, ?, ?, ?)"
                );

            // Each table flushes its batch when its own counter reaches 50, e.g. 120 field rows
            // give two flushes of 50 inside the loop and one of 20 after it. The three counters
            // are independent because a field can add zero or many technology and attribute rows.
            final int BATCH_SIZE = 50;

            int batchCount = 0;
            int techBatchCount = 0;
            int attrBatchCount = 0;

            for (int idx=0; idx < fields.length; idx++) {
                WmModuleVersionField fld = fields[idx];
                // Each field is validated just before binding; if one fails, batches already
                // executed for earlier fields stay in the temp tables until the next import
                // deletes them.
                fld.valid();

                int pos = 1;
                stmt.setInt(pos++, moduleVersionId.intValue());
                stmt.setString(pos++, fld.getEntityName());
                stmt.setString(pos++, fld.getFieldName());
                stmt.setString(pos++, fld.getHeading1());
                stmt.setString(pos++, fld.getHeading2());
                stmt.setString(pos++, fld.getDescription());
                stmt.setString(pos++, fld.isDimension() ? "Y" : "N");
                stmt.setString(pos++, fld.getGroupName());
                stmt.setString(pos++, fld.getDataType());
                stmt.setString(pos++, fld.getAggregationType());
                stmt.setString(pos++, fld.isVirtual() ? "Y" : "N");
                stmt.addBatch();
                batchCount++;

                // Execution is wrapped in setStatement and clearStatement so cancelable refers to
                // a statement only while a batch is actually running.
                if (batchCount == BATCH_SIZE) {
                    cancelable.setStatement(stmt, stmt);
                    stmt.executeBatch();
                    cancelable.clearStatement(stmt);

                    batchCount = 0;
                }

                FieldTechnologyId[] techArray = fld.getTechnologyTypes();

                // Technology rows share the field's module version, entity and field name, adding
                // one tech_name per entry; buildTechList yields those entries sorted by name.
                for (int j = 0; j < techArray.length; j++) {
                    pos = 1;
                    techStmt.setInt(pos++, moduleVersionId.intValue());
                    techStmt.setString(pos++, fld.getEntityName());
                    techStmt.setString(pos++, fld.getFieldName());
                    techStmt.setString(pos++, techArray[j].getTechnologyName());
                    techStmt.addBatch();
                    techBatchCount++;

                    if (techBatchCount == BATCH_SIZE) {
                        cancelable.setStatement(techStmt, techStmt);
                        techStmt.executeBatch();
                        cancelable.clearStatement(techStmt);

                        techBatchCount = 0;
                    }
                }
                WmApiAttribute[] apiAttrs = fld.getAttributes();

                for (int j = 0; j < apiAttrs.length; j++) {
                    pos = 1;
                    // In the attribute table the module version id is the last column, unlike the
                    // other two inserts, so the positions here follow that table's column list.
                    attrStmt.setString(pos++, fld.getEntityName());
                    attrStmt.setString(pos++, fld.getFieldName());
                    attrStmt.setString(pos++, apiAttrs[j].getName());
                    attrStmt.setString(pos++, apiAttrs[j].getValue());
                    attrStmt.setInt(pos++, moduleVersionId.intValue());
                    attrStmt.addBatch();
                    attrBatchCount++;

                    if (attrBatchCount == BATCH_SIZE) {
                        cancelable.setStatement(attrStmt, attrStmt);
                        attrStmt.executeBatch();
                        cancelable.clearStatement(attrStmt);

                        attrBatchCount = 0;
                    }
                }
            }
            // Tail flushes send whatever is left below the batch size; a counter of zero means the
            // last in-loop flush already sent everything for that table.
            if (batchCount > 0) {
                cancelable.setStatement(stmt, stmt);
                stmt.executeBatch();
                cancelable.clearStatement(stmt);
            }
            if (techBatchCount > 0) {
                cancelable.setStatement(techStmt, techStmt);
                techStmt.executeBatch();
                cancelable.clearStatement(techStmt);
            }
            if (attrBatchCount > 0) {
                cancelable.setStatement(attrStmt, attrStmt);
                attrStmt.executeBatch();
                cancelable.clearStatement(attrStmt);
            }
        } finally {
            // Cleanup runs whether the inserts succeed or throw: every statement is removed from
            // cancelable and closed, including any left null by the steps above.
            cancelable.clearStatement(stmt);
            cancelable.clearStatement(techStmt);
            cancelable.clearStatement(attrStmt);

            WmSqlUtil.closeStatement(stmt);
            WmSqlUtil.closeStatement(techStmt);
            WmSqlUtil.closeStatement(attrStmt);
        }
    }
}
