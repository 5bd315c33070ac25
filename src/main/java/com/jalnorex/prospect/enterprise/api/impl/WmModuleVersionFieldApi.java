/*
 * Reads module-version field definitions from the pe_mv_field_vw view over JDBC and turns each row
 * into a WmModuleVersionField. Several readers also append user-defined column fields from
 * WmModuleVersionUdcFieldApi, with the view's fields always placed first. Most readers share the
 * _selectSql prefix, whose twelve-column order must match the positional reads in
 * buildModuleVersionField; most of them then pass the array to the attribute builder and log
 * timing when debug is on. Writing goes the other way: createModuleVersionFields resolves the
 * module version id, populateTempTable refills three temp tables in batches of 50, and a stored
 * procedure runs afterwards on the same connection. A static map shared by every instance reuses
 * one FieldTechnologyId object per technology name.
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
 * This API should be used to get information about fields in a module
 */
public class WmModuleVersionFieldApi
{
    private final static Logger _logger = LogHelper.getLogger(WmModuleVersionFieldApi.class);
    /**
     * Static and shared by every instance; in this class it is used only to resolve the numeric
     * module version id in createModuleVersionFields.
     */
    private final static WmModuleVersionApi _mvApi = new WmModuleVersionApi();
    /**
     * Static and shared by every instance; supplies the user-defined column fields that several
     * readers append after the view's own fields.
     */
    private final static WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
    /**
     * Per instance, so when getInstance hands out a fresh object on each call, each object also
     * gets its own attribute builder.
     */
    private final WmModuleVersionFieldAttrBuilder _attrBuilder = new WmModuleVersionFieldAttrBuilder();

    /**
     * Maps a technology name to a single FieldTechnologyId, so equal names share one object across
     * all instances and threads. buildTechList reads and writes it only while holding its lock.
     * Nothing in this class removes entries, so it holds one entry per distinct name seen. It is
     * declared before the static block, so it is initialised before the singleton can be
     * constructed.
     */
    private static Map<String, FieldTechnologyId> _techMap = new HashMap<String, FieldTechnologyId>(10);

    /**
     * Set only by the static block, and only when caching was enabled at the time the class was
     * loaded.
     */
    private static WmModuleVersionFieldApi mvFieldApi = null;

    static {
        // Reads the caching flag exactly once, when the class is initialised; getInstance reads
        // the flag again on every call.
        if (WmModuleVersionFieldCaches.getInstance().isCachingEnabled()){
            mvFieldApi = new WmModuleVersionFieldApi();
        }
    }
    /**
     * When caching is off, every call builds a new instance. When caching is on, every call
     * returns the one object created in the static block.
     */
    public static WmModuleVersionFieldApi getInstance(){
        if (!WmModuleVersionFieldCaches.getInstance().isCachingEnabled()){
            return (new WmModuleVersionFieldApi());
        }
        return mvFieldApi;
    }

    /**
     * Merges the business-hours fields of the view with the user-defined business-hours fields for
     * the data source in dsPk. The moduleVersion argument is used only for the view query and is
     * not passed to the user-defined column lookup.
     */
    public WmModuleVersionField[] getAllModuleVersionBHFields(Connection conn,
                                                            WmModuleVersion moduleVersion,
                                                            WmDataSourcePk dsPk,
                                                            WmApiEntity entity) throws LocalizedException
    {
        final String methodName = "getAllModuleVersionBHFields: ";
        // Taken before both lookups, so the logged time covers the view query, the attribute
        // building and the user-defined column query.
        long start = System.currentTimeMillis();
        WmModuleVersionField[] result = null;

        //  get a list of all fields in the module (query prospect)
        WmModuleVersionField[] prospectFields = getModuleVersionBHFields(conn, moduleVersion, entity);
        //  get a list of all field in the module (query enterprise)
        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionBHUdcFields(conn, dsPk, entity);
        //  combine the 2 lists and return it
        if(udcFields.length == 0)
        {
            // No copy is made, so the caller receives exactly the array returned by
            // getModuleVersionBHFields.
            result = prospectFields;
        }
        else
        {
            // The array sizes are added together: 3 view fields plus 2 user-defined fields give
            // length 5, with the user-defined fields at indices 3 and 4. This works because
            // WmModuleVersionUdcField is assignable to WmModuleVersionField, which
            // getModuleVersionField also relies on when it stores a user-defined field in a
            // WmModuleVersionField variable.
            result = new WmModuleVersionField[prospectFields.length + udcFields.length];
            System.arraycopy(prospectFields, 0, result, 0, prospectFields.length);
            System.arraycopy(udcFields, 0, result, prospectFields.length, udcFields.length);
        }

        // The guard skips building the concatenated message when debug logging is off.
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }
        return result;
    }

    /**
     * Retrieve the report fields of the module version from prospect and the
     *  user defined columns in the data source
     */
    public WmModuleVersionField[] getAllModuleVersionReportFields(Connection conn,
                                                                  WmModuleVersion moduleVersion,
                                                                  WmDataSourcePk dsPk,
                                                                  WmApiEntity entity)
                       throws LocalizedException
    {
        // Same merge as getAllModuleVersionBHFields. The view side is filtered to available
        // non-dimension fields, and the user-defined report fields come from the data source in
        // dsPk.
        final String methodName = "getAllModuleVersionReportFields: ";
        long start = System.currentTimeMillis();
        WmModuleVersionField[] result = null;

        //  get a list of all fields in the module (query prospect)
        WmModuleVersionField[] prospectFields = getModuleVersionReportFields(conn, moduleVersion, entity);
        //  get a list of all field in the module (query enterprise)
        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionUdcReportFields(conn, dsPk, entity);
        //  combine the 2 lists and return it
        if(udcFields.length == 0)
        {
            // The prospect array is returned as is when there are no user-defined fields.
            result = prospectFields;
        }
        else
        {
            // View fields first, then user-defined fields; for example, 4 and 1 give a length of 5
            // with the user-defined field last.
            result = new WmModuleVersionField[prospectFields.length + udcFields.length];
            System.arraycopy(prospectFields, 0, result, 0, prospectFields.length);
            System.arraycopy(udcFields, 0, result, prospectFields.length, udcFields.length);
        }

        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }
        return result;
    }

    /**
     * Returns the fields of one entity whose bh_ok and is_available flags are both 'Y'. Entity,
     * module and version names match case-insensitively because both sides pass through UPPER.
     * There is no ORDER BY, so row order is whatever the database returns. Attributes are built
     * for the whole array before the array is returned.
     */
    public WmModuleVersionField[] getModuleVersionBHFields(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity)
                                  throws LocalizedException
    {
        final String methodName = "getModuleVersionBHFields: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        // Both inputs are validated before any statement is prepared.
        moduleVersion.valid();
        entity.valid();

        try
        {
            // Builds on the shared _selectSql, so the column list stays in the order that
            // buildModuleVersionField reads. Each appended clause starts with a newline because
            // _selectSql ends straight after the table alias with no trailing space.
            final String selectSql = new StringBuilder(_selectSql)
                                            .append("\n WHERE UPPER(mv_entity_name) = UPPER(?) \n")
                                            .append("   AND UPPER(module_name) = UPPER(?) \n")
                                            .append("   AND UPPER(version_name) = UPPER(?) \n")
                                            .append("   AND bh_ok = ? \n")
                                            .append("   AND is_available = ? ")
                                            .toString();

            // Parameters bind in placeholder order: 1 entity name, 2 module, 3 version, 4 bh_ok, 5
            // is_available.
            ps = conn.prepareStatement(selectSql);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, moduleVersion.getModuleName());
            ps.setString(3, moduleVersion.getVersionName());
            ps.setString(4, "Y");
            ps.setString(5, "Y");
            rs = ps.executeQuery();

            // When no row matches, buildFieldList returns a zero-length array rather than null, so
            // the later result.length calls work.
            result = buildFieldList(rs);
        }
        catch(SQLException ex)
        {
            // handleUnexpectedSQLException always throws, so control never reaches the attribute
            // builder with a null result from a failed query.
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            // Runs on both success and failure, so the statement and result set are released
            // before the exception leaves the method.
            WmSqlUtil.closeObjects(ps, rs);
        }
        //  set the fields attributes
        _attrBuilder.buildBHFieldAttributes(conn, moduleVersion, result);

        // Elapsed time covers the query and the attribute building.
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }

        return result;
    }

    /**
     * Returns the non-virtual dimension fields of one entity, sorted by field name. Unlike the
     * business-hours and report readers, it neither builds attributes nor appends user-defined
     * columns, so the returned fields carry only what the view row supplies.
     */
    public WmModuleVersionField[] getModuleVersionDimensionFields(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity)
                                  throws LocalizedException
    {
        final String methodName = "getModuleVersionDimensionFields: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        moduleVersion.valid();
        entity.valid();

        try
        {
            final String selectSql = new StringBuilder(_selectSql)
                                            .append("\n WHERE UPPER(mv_entity_name) = UPPER(?) \n")
                                            .append("   AND UPPER(module_name) = UPPER(?) \n")
                                            .append("   AND UPPER(version_name) = UPPER(?) \n")
                                            .append("   AND is_dimension = ? \n")
                                            .append("   AND is_virtual = ? \n")
                                            .append(" ORDER BY mv_field_name ")
                                            .toString();

            // Placeholders 4 and 5 take 'Y' for is_dimension and 'N' for is_virtual.
            ps = conn.prepareStatement(selectSql);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, moduleVersion.getModuleName());
            ps.setString(3, moduleVersion.getVersionName());
            ps.setString(4, "Y");
            ps.setString(5, "N");
            rs = ps.executeQuery();

            result = buildFieldList(rs);
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }

        if(_logger.isDebugEnabled())
        {
            // Measures only the query and the row mapping, because this method builds no
            // attributes.
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }

        return result;
    }




    /**
     * Collects the available dimension fields of the named entity and of every ancestor entity in
     * the same module version. It uses an Oracle-style CONNECT BY walk that moves from a child to
     * its parent_mv_entity_id. LEVEL is 1 for the named entity, 2 for its parent, and so on.
     * Sorting by tree_level DESC puts the farthest ancestor first: if C's parent is B and B's
     * parent is A, the output lists A's fields, then B's, then C's, each group sorted by field
     * name. No attributes are built.
     */
    public WmModuleVersionField[] getModuleVersionReportDimensionFields(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity)
                                  throws LocalizedException
    {
        final String methodName = "getModuleVersionReportDimensionFields: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        moduleVersion.valid();
        entity.valid();

        try
        {
                // The select list repeats _selectSql's twelve columns by hand and in the same
                // order, so a change to either list must be made in both, or
                // buildModuleVersionField will read the wrong columns.
                final String selectSql = new StringBuilder().append("SELECT f.mv_field_name, f.mv_entity_name, \n")
                        .append("       f.heading1, f.heading2, \n")
                        .append("       f.description, f.is_dimension, \n")
                        .append("       f.field_group_name, f.field_type, \n")
                        .append("       f.aggr_name, f.is_virtual, f.tech_types, f.is_available \n")
                        .append("  FROM pe_mv_field_vw f, \n")
                        .append("       ( SELECT mv_entity_id, LEVEL tree_level \n")
                        .append("           FROM pe_mv_entity_small_vw \n")
                        .append("          START WITH UPPER(mv_entity_name) = UPPER(?) \n")
                        .append("            AND UPPER(module_name) = UPPER(?) \n")
                        .append("            AND UPPER(version_name) = UPPER(?) \n")
                        .append("        CONNECT BY mv_entity_id = \n")
                        .append("          PRIOR parent_mv_entity_id \n")
                        .append("            AND module_version_id = \n")
                        .append("          PRIOR module_version_id ) x \n")
                        .append(" WHERE f.mv_entity_id = x.mv_entity_id \n")
                        .append("   AND f.is_dimension = ? \n")
                        .append("   AND is_available = ? \n")
                        .append(" ORDER BY tree_level DESC, mv_field_name ").toString();


            // Placeholders 1 to 3 seed the START WITH clause; 4 and 5 filter the joined field
            // rows.
            ps = conn.prepareStatement(selectSql);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, moduleVersion.getModuleName());
            ps.setString(3, moduleVersion.getVersionName());
            ps.setString(4, "Y");
            ps.setString(5, "Y");
            rs = ps.executeQuery();

            result = buildFieldList(rs);
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }

        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }

        return result;
    }

    /**
     * Passes returnNull as false, so a field found neither in the view nor among the user-defined
     * columns ends in a LocalizedException instead of a null return.
     */
    public WmModuleVersionField getModuleVersionField(Connection conn,
                                                      WmModuleVersion moduleVersion,
                                                      WmApiField field) throws LocalizedException
    {
        return getModuleVersionField(conn, moduleVersion, field, false);
    }

    /**
     * Looks up one field by entity, field, module and version name, all case-insensitive. If the
     * view has no row, the user-defined column API is asked next. If that also returns nothing,
     * the method either throws or returns null, depending on returnNull.
     */
    public WmModuleVersionField getModuleVersionField(Connection conn, WmModuleVersion moduleVersion,
                                                      WmApiField field,
                                                      boolean returnNull) throws LocalizedException
    {
        final String methodName = "getModuleVersionField: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] tmpFields = null;
        WmModuleVersionField field2 = null;

        moduleVersion.valid();
        // Validates the field argument here, where the list readers validate an entity instead;
        // the field supplies the entity name bound as parameter 1.
        field.valid();
        try
        {
            final String selectSql = new StringBuilder(_selectSql)
                                            .append("\n WHERE UPPER(mv_entity_name) = UPPER(?) \n")
                                            .append("   AND UPPER(mv_field_name) = UPPER(?) \n")
                                            .append("   AND UPPER(module_name) = UPPER(?) \n")
                                            .append("   AND UPPER(version_name) = UPPER(?) \n")
                                            .toString();

            // Placeholders 1 and 2 come from the field argument, and 3 and 4 from the module
            // version.
            ps = conn.prepareStatement(selectSql);
            ps.setString(1, field.getEntityName());
            ps.setString(2, field.getFieldName());
            ps.setString(3, moduleVersion.getModuleName());
            ps.setString(4, moduleVersion.getVersionName());
            rs = ps.executeQuery();

            tmpFields = buildFieldList(rs);
            // When several rows match, only the first row is used and the others are ignored.
            // There is no ORDER BY, so which row comes first is decided by the database.
            if(tmpFields.length >= 1)
            {
                field2 = tmpFields[0];
            }
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
        //  set the fields attributes
        _attrBuilder.buildFieldAttributes(conn, moduleVersion, field2);

        // A null here means the view had no matching row. The user-defined column lookup is then
        // called with true as its last argument.
        if(field2 == null)
        {
            //  probably a udc field
            field2 = _udcApi.getModuleVersionUdcField(conn, moduleVersion, field, true);
        }

        // With returnNull set to true, a missing field yields null, so callers can test whether a
        // field exists without catching an exception.
        if(field2 == null && !returnNull)
        {
            _logger.error(methodName + "Field " + field.getEntityName() + "." + field.getFieldName() +
                                " does not exist for module version: " +
                                moduleVersion.getModuleName() + " " +
                                moduleVersion.getVersionName() );

            // The message key takes four arguments in this order: entity name, field name, module
            // name, version name.
            throw new LocalizedException("mapping.mvfield.not_found",
                                         field.getEntityName(), field.getFieldName(),
                                         moduleVersion.getModuleName(),
                                         moduleVersion.getVersionName());
        }

        // Logs time only; there is no size, because the result is a single field.
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
        }

        return field2;
    }


    /**
     * Returns every non-virtual field of the entity, whatever its dimension or availability flags.
     * It then appends the user-defined fields for the module version and entity. Attributes are
     * built only for the view's fields, because the builder runs before the merge.
     */
    public WmModuleVersionField[] getModuleVersionFields(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity)
                                  throws LocalizedException
    {
        final String methodName = "getModuleVersionFields: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        moduleVersion.valid();
        entity.valid();
        try
        {
            // Only the is_virtual filter is added to the name matches; there is no ORDER BY.
            final String selectSql = new StringBuilder(_selectSql)
                                            .append("\n WHERE UPPER(mv_entity_name) = UPPER(?) \n")
                                            .append("   AND UPPER(module_name) = UPPER(?) \n")
                                            .append("   AND UPPER(version_name) = UPPER(?) \n")
                                            .append("   AND is_virtual = ? ")
                                            .toString();

            ps = conn.prepareStatement(selectSql);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, moduleVersion.getModuleName());
            ps.setString(3, moduleVersion.getVersionName());
            ps.setString(4, "N");
            rs = ps.executeQuery();

            result = buildFieldList(rs);
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
        //  set the fields attributes
        _attrBuilder.buildFieldAttributes(conn, moduleVersion, result);

        /**
         * Combine user defined columns with core columns from prospect
         */
        WmModuleVersionUdcField[] udcFields = _udcApi.getModuleVersionUdcFields(conn, moduleVersion, entity);
        // When the user-defined lookup returns null or an empty array, the view array is returned
        // unchanged.
        if (udcFields != null && udcFields.length > 0)
        {
            // Holds the view's fields so they can be copied ahead of the user-defined fields; for
            // example, 6 view fields and 2 user-defined fields give 8 entries, with the
            // user-defined ones at indices 6 and 7.
            WmModuleVersionField[] combinedFields = result;
            result = new WmModuleVersionField[combinedFields.length+udcFields.length];
            System.arraycopy(combinedFields, 0, result, 0, combinedFields.length);
            System.arraycopy(udcFields, 0,
                             result, combinedFields.length,
                             udcFields.length);
        }

        if (_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }

        return result;
    }

    /**
     * Returns the available non-dimension fields of one entity and builds their attributes.
     * Filtering is the same as the view half of getAllModuleVersionReportFields.
     */
    public WmModuleVersionField[] getModuleVersionReportFields(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity)
                                  throws LocalizedException
    {
        final String methodName = "getModuleVersionReportFields: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        moduleVersion.valid();
        entity.valid();

        try
        {
            final String selectSql = new StringBuilder(_selectSql)
                                            .append("\n WHERE UPPER(mv_entity_name) = UPPER(?) \n")
                                            .append("   AND UPPER(module_name) = UPPER(?) \n")
                                            .append("   AND UPPER(version_name) = UPPER(?) \n")
                                            .append("   AND is_dimension = ? \n")
                                            .append("   AND is_available = ? ")
                                            .toString();


            // Placeholder 4 takes 'N' for is_dimension and 5 takes 'Y' for is_available.
            ps = conn.prepareStatement(selectSql);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, moduleVersion.getModuleName());
            ps.setString(3, moduleVersion.getVersionName());
            ps.setString(4, "N");
            ps.setString(5, "Y");
            rs = ps.executeQuery();

            result = buildFieldList(rs);
        }
        catch(SQLException ex)
        {
            // The literal matches methodName, so log lines from this method keep the same prefix.
            handleUnexpectedSQLException("getModuleVersionReportFields: ", ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
        //  set the fields attributes
        _attrBuilder.buildFieldAttributes(conn, moduleVersion, result);

        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug("getModuleVersionReportFields: done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }

        return result;
    }

    /**
     * This method will create fields in a module version.  The fields, their technology
     *  mappings and their attributes are staged in temp tables and then created by a
     *  stored procedure.
     *
     * @param moduleVersion - module version that the fields will be added to
     * @param fields - list of fields to add to the module version
     */
    public void createModuleVersionFields(Connection conn,
                                          WmModuleVersion moduleVersion,
                                          WmModuleVersionField[] fields,
                                          WmCancelable cancelable)
                throws LocalizedException
    {
        // Used as the prefix of every log line this method writes, so those lines can be traced
        // back to it.
        final String methodName = "createModuleVersionFields: ";

        // Logs how many fields are passed in, before any validation or database work.
        if(_logger.isDebugEnabled())
        {
            _logger.debug(methodName + "importing " + fields.length + " fields");
        }

        long start = System.currentTimeMillis();

        // Only the module version is validated here; each field is validated later, inside
        // populateTempTable, just before its row is bound.
        moduleVersion.valid();

        //  find the module version id for the module version
        Integer moduleVersionId = _mvApi.getModuleVersionId(conn, moduleVersion, cancelable);
        // A module version that cannot be resolved ends the call before any temp table is touched,
        // so staged rows from an earlier run are left as they were.
        if(moduleVersionId == null)
        {
            _logger.error(methodName + "Unable to find module version id for " +
                              moduleVersion.getModuleName() + " " + moduleVersion.getVersionName() );

            // The message key takes the module name and the version name as its two arguments.
            throw new LocalizedException("mapping.modversion.no_version_found",
                                         moduleVersion.getModuleName(),
                                         moduleVersion.getVersionName());

        }

        /**
         * populate a temp table with information about the fields
         */
        CallableStatement cs = null;
        // Staging and the procedure call share one try, so an SQLException from either one becomes
        // a LocalizedSQLException. No commit or rollback is issued here.
        try
        {
            // Runs on the same connection as the call that follows, so the procedure runs after
            // all staged rows, including the final partial batches, have been sent.
            populateTempTable(conn, moduleVersionId, fields, cancelable);
            // JDBC escape syntax for a procedure with no arguments. The module version id reaches
            // the database only through the module_version_id column of the staged rows.
            cs = conn.prepareCall("{ call enterprise_mapping.create_mv_fields }");
            // The call statement is registered with the cancelable for the duration of execute,
            // and cleared again in the finally block before it is closed.
            cancelable.setStatement(cs, cs);
            cs.execute();
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName, ex);
        }
        finally
        {
            // Also runs when prepareCall failed and cs is still null.
            cancelable.clearStatement(cs);
            WmSqlUtil.closeStatement(cs);
        }

        // Logs only elapsed time; the field count was already logged when the method started.
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms");
        }
    }

    /**
     * Maps each remaining row of the result set to a new field through buildModuleVersionField.
     * The result is an array whose length equals the row count, which is zero when there are no
     * rows. The caller still owns the result set and closes it.
     */
    private WmModuleVersionField[] buildFieldList(ResultSet rs) throws SQLException
    {
        List<WmModuleVersionField> tmpList = new ArrayList<WmModuleVersionField>();
        while(rs.next())
        {
            WmModuleVersionField moduleVersionField = new WmModuleVersionField();
            buildModuleVersionField(moduleVersionField, rs);
            tmpList.add(moduleVersionField);
        }

        WmModuleVersionField[] result = new WmModuleVersionField[tmpList.size()];
        // The target array is already the exact size, so toArray fills it in place and no second
        // array is made.
        tmpList.toArray(result);
        return result;
    }

    /**
     * Reads the twelve _selectSql columns by position, starting at 1, and returns the next unread
     * index, which is 13. Callers that select extra trailing columns can go on reading from that
     * index. Flag columns count as true only when they hold exactly "Y", so "N", "y" or SQL NULL
     * all give false.
     */
    public static int buildModuleVersionField(WmModuleVersionField field, ResultSet rs) throws SQLException
    {
        int index = 1;
        //  mv_field_name, mv_entity_name,
        field.setFieldName(rs.getString(index++));
        // Column 2 is mv_entity_name; every SELECT that feeds this method must keep the field name
        // first and the entity name second.
        field.setEntityName(rs.getString(index++));
        //  heading1, heading2, description, is_dimension,
        field.setHeading1(rs.getString(index++));
        field.setHeading2(rs.getString(index++));
        field.setDescription(rs.getString(index++));
        // Column 6 is is_dimension; the comparison is case-sensitive, so a lowercase "y" would
        // give false.
        field.setDimension("Y".equals(rs.getString(index++)));
        //   field_group_name, field_type
        field.setGroupName(rs.getString(index++));
        field.setDataType(rs.getString(index++));
        //   aggr_name, is_virtual, tech_types, is_available
        field.setAggregationType(rs.getString(index++));
        // Column 10 is is_virtual, read with the same rule that only an exact "Y" counts as true.
        field.setVirtual("Y".equals(rs.getString(index++)));
        // Column 11 is tech_types, a comma-separated string that buildTechList turns into a sorted
        // array of shared FieldTechnologyId objects.
        field.setTechnologyTypes(buildTechList(rs.getString(index++)));
        field.setAvailable("Y".equals(rs.getString(index++)));
        // Returns 13 after the twelve index++ reads.
        return index;
    }

    /**
     * Turns a comma-separated technology string into FieldTechnologyId objects. A null or blank
     * string gives null, not an empty array. commons-lang split treats adjacent commas as one
     * separator and does not trim, so "B,,A" becomes ["A","B"] after sorting, while "A, B" keeps "
     * B" with its space as a separate name. Sorting makes the same set written in a different
     * order produce the same array order.
     */
    private static FieldTechnologyId[] buildTechList(String techString)
    {
        FieldTechnologyId[] result = null;

        if(StringUtils.isNotBlank(techString))
        {
            //  split the tech string
            String[] techs = StringUtils.split(techString, ',');

            //  make sure that the list is sorted
            Arrays.sort(techs);

            // One slot per token; every slot is filled by the loop below.
            result = new FieldTechnologyId[techs.length];

            //  convert the techs string to a FieldTechnologyId[]
            for(int index = 0; index < techs.length; index++)
            {
                // The lookup and the insert run under one lock, so two threads meeting a new name
                // cannot each create their own FieldTechnologyId for it.
                synchronized(_techMap)
                {
                    result[index] = _techMap.get(techs[index]);
                    if(result[index] == null)
                    {
                        result[index] = new FieldTechnologyId(techs[index]);
                        _techMap.put(techs[index], result[index]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Logs the message with the stack trace, then always throws a LocalizedSQLException that wraps
     * the original exception. It never returns normally, and its callers depend on this to leave
     * their result untouched after a failure.
     */
    private void handleUnexpectedSQLException(String methodName, SQLException ex) throws LocalizedSQLException
    {
        _logger.error(methodName + "SQL Exception: " + ex.getMessage(), ex);
        throw new LocalizedSQLException(ex);
    }

    /**
     * Empties the three temp tables and refills them from the fields array. It writes one field
     * row per field, one row per technology of that field, and one row per attribute of that
     * field. Each insert type keeps its own counter and runs its batch when the counter reaches
     * 50, and leftovers run after the loop. For example, 120 fields give field batches of 50, 50
     * and 20. Technology counts carry across fields, so 30 fields with 2 technologies each give 60
     * rows: one batch of 50 inside the loop and 10 at the end. Nothing is committed here.
     */
    public static void populateTempTable(Connection conn,
                                         Integer moduleVersionId,
                                         WmModuleVersionField[] fields,
                                         WmCancelable cancelable)
                                  throws LocalizedException, SQLException
    {
        PreparedStatement cleanFieldsTable = null;
        PreparedStatement cleanTechTable = null;
        PreparedStatement cleanAttributesTable = null;
        PreparedStatement fieldPs = null;
        PreparedStatement techPs = null;
        PreparedStatement attrPs = null;

        try
        {
            //  start by deleting everything from the staging table
            cleanFieldsTable = conn.prepareStatement("DELETE FROM pe_mv_field_tmp");
            cancelable.setStatement(cleanFieldsTable, cleanFieldsTable);
            cleanFieldsTable.execute();
            cancelable.clearStatement(cleanFieldsTable);
            WmSqlUtil.closeStatement(cleanFieldsTable);
            // Closed and set to null straight away, so the finally block receives null instead of
            // a statement that is already closed.
            cleanFieldsTable = null;

            cleanTechTable = conn.prepareStatement("DELETE FROM pe_mv_field_tech_map_tmp");
            cancelable.setStatement(cleanTechTable, cleanTechTable);
            cleanTechTable.execute();
            cancelable.clearStatement(cleanTechTable);
            WmSqlUtil.closeStatement(cleanTechTable);
            cleanTechTable = null;

            cleanAttributesTable = conn.prepareStatement("DELETE FROM pe_mv_field_attrval_tmp");
            cancelable.setStatement(cleanAttributesTable, cleanAttributesTable);
            cleanAttributesTable.execute();
            cancelable.clearStatement(cleanAttributesTable);
            WmSqlUtil.closeStatement(cleanAttributesTable);
            cleanAttributesTable = null;

            //  setup prepared statements for inserting field, tech map and attribute records
            fieldPs = conn.prepareStatement(new StringBuilder()
                              .append("INSERT INTO pe_mv_field_tmp \n")
                              .append("       (module_version_id, entity_name, field_name, \n")
                              .append("        heading1, heading2, description, is_dimension, is_available, \n")
                              .append("        field_group_name, column_type_name, aggr_name, is_virtual) \n")
                              .append("VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)").toString());

            techPs = conn.prepareStatement(new StringBuilder()
                              .append("INSERT INTO pe_mv_field_tech_map_tmp \n")
                              .append("       (module_version_id, entity_name, field_name, tech_name)\n")
                              .append("VALUES(?, ?, ?, ?)").toString());

            // The column order differs from the other two inserts: module_version_id is the fifth
            // and last parameter here.
            attrPs = conn.prepareStatement(new StringBuilder()
                              .append("INSERT INTO pe_mv_field_attrval_tmp \n")
                              .append("       (mv_entity_name, mv_field_name, attribute_name, attribute_value, module_version_id)\n")
                              .append("VALUES (?, ?, ?, ?, ?)").toString());

            int fieldBatchCount = 0;
            int techBatchCount = 0;
            int attrBatchCount = 0;
            for(int index = 0; index < fields.length; index++)
            {
                int paramIndex = 1;
                WmModuleVersionField field = fields[index];
                // Each field is validated just before its row is bound. If validation throws
                // partway through, the batches already run for earlier fields stay in the temp
                // tables.
                field.valid();
                fieldPs.setInt(paramIndex++, moduleVersionId);
                fieldPs.setString(paramIndex++, field.getEntityName());
                fieldPs.setString(paramIndex++, field.getFieldName());
                fieldPs.setString(paramIndex++, field.getHeading1());
                fieldPs.setString(paramIndex++, field.getHeading2());
                fieldPs.setString(paramIndex++, field.getDescription());
                // Booleans are written as "Y" or "N", the same values that buildModuleVersionField
                // compares against.
                fieldPs.setString(paramIndex++, field.isDimension() ? "Y" : "N");
                fieldPs.setString(paramIndex++, field.isAvailable() ? "Y" : "N");
                fieldPs.setString(paramIndex++, field.getGroupName());
                fieldPs.setString(paramIndex++, field.getDataType());
                fieldPs.setString(paramIndex++, field.getAggregationType());
                fieldPs.setString(paramIndex++, field.isVirtual() ? "Y" : "N");
                fieldPs.addBatch();

                // The pre-increment means the batch runs exactly when the 50th row has been added,
                // and the counter is then reset to zero.
                if(++fieldBatchCount == 50)
                {
                    cancelable.setStatement(fieldPs, fieldPs);
                    fieldPs.executeBatch();
                    cancelable.clearStatement(fieldPs);
                    fieldBatchCount = 0;
                }

                //  handle all the tech types selected for this field
                FieldTechnologyId[] techIds = field.getTechnologyTypes();
                // One row per technology, keyed by module version, entity and field.
                for(int techIndex = 0; techIndex < techIds.length; techIndex++)
                {
                    paramIndex = 1;
                    techPs.setInt(paramIndex++, moduleVersionId);
                    techPs.setString(paramIndex++, field.getEntityName());
                    techPs.setString(paramIndex++, field.getFieldName());
                    // Only the technology name is staged, not the FieldTechnologyId object itself.
                    techPs.setString(paramIndex++, techIds[techIndex].getTechnologyName());
                    techPs.addBatch();

                    if(++techBatchCount == 50)
                    {
                        cancelable.setStatement(techPs, techPs);
                        techPs.executeBatch();
                        cancelable.clearStatement(techPs);
                        techBatchCount = 0;
                    }
                }

                //  handle the attributes for the field
                WmApiAttribute[] attributes = field.getAttributes();
                // One row per attribute, storing its name and value against the owning entity and
                // field.
                for(int attrIndex = 0; attrIndex < attributes.length; attrIndex++)
                {
                    paramIndex = 1;
                    attrPs.setString(paramIndex++, field.getEntityName());
                    attrPs.setString(paramIndex++, field.getFieldName());
                    attrPs.setString(paramIndex++, attributes[attrIndex].getName());
                    attrPs.setString(paramIndex++, attributes[attrIndex].getValue());
                    attrPs.setInt(paramIndex++, moduleVersionId);
                    attrPs.addBatch();

                    // This counter is separate from the field and technology counters, so
                    // attribute batches run on their own schedule.
                    if(++attrBatchCount == 50)
                    {
                        cancelable.setStatement(attrPs, attrPs);
                        attrPs.executeBatch();
                        cancelable.clearStatement(attrPs);
                        attrBatchCount = 0;
                    }
                }
            }
            //  save anything else left over in the batch
            if(fieldBatchCount > 0)
            {
                // Sends the last partial field batch, for example the final 20 of 120 fields.
                cancelable.setStatement(fieldPs, fieldPs);
                fieldPs.executeBatch();
                cancelable.clearStatement(fieldPs);
            }
            // Runs only when technology rows are still queued since the last full batch of 50.
            if(techBatchCount > 0)
            {
                cancelable.setStatement(techPs, techPs);
                techPs.executeBatch();
                cancelable.clearStatement(techPs);
            }
            // Same leftover rule for attribute rows; when the count is zero, no empty batch is
            // sent.
            if (attrBatchCount > 0)
            {
                cancelable.setStatement(attrPs, attrPs);
                attrPs.executeBatch();
                cancelable.clearStatement(attrPs);
            }
        }
        finally
        {
            // Runs on success and on failure alike, clearing and closing all six statements; the
            // three cleanup statements are already null at this point unless their DELETE failed.
            cancelable.clearStatement(cleanFieldsTable);
            cancelable.clearStatement(cleanTechTable);
            cancelable.clearStatement(cleanAttributesTable);
            cancelable.clearStatement(fieldPs);
            cancelable.clearStatement(techPs);
            cancelable.clearStatement(attrPs);
            WmSqlUtil.closeStatement(cleanFieldsTable);
            WmSqlUtil.closeStatement(cleanTechTable);
            WmSqlUtil.closeStatement(cleanAttributesTable);
            WmSqlUtil.closeStatement(fieldPs);
            WmSqlUtil.closeStatement(techPs);
            WmSqlUtil.closeStatement(attrPs);
        }
    }

    /**
     * Delegates to getModuleVersionReportFieldsWithLimits and adds a timing log. Unlike
     * getAllModuleVersionReportFields, it does not append user-defined columns.
     */
    public WmModuleVersionField[] getAllModuleVersionReportFieldsWithLimits(Connection conn,
                                                                            WmModuleVersion moduleVersion,
                                                                            WmDataSourcePk dsPk,
                                                                            WmApiEntity entity)
                throws LocalizedException
    {
        final String methodName = "getAllModuleVersionReportFieldsWithLimits: ";
        long start = System.currentTimeMillis();
        WmModuleVersionField[] result = null;

        result = getModuleVersionReportFieldsWithLimits(conn, moduleVersion, entity);
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName + "done" + "  time: " + elapsed + "ms" +
                           "   size: " + result.length);
        }
        return result;
    }

    /**
     * Builds lightweight fields from a join of the name dictionary, the field attributes and the
     * field view. Only three values per row are set: dn.name as the field name, the view's entity
     * name, and name_desc as the description. Other properties keep their defaults. DISTINCT
     * removes duplicate rows produced by the join.
     */
    public WmModuleVersionField[] getModuleVersionReportFieldsWithLimits(Connection conn, WmModuleVersion moduleVersion, WmApiEntity entity) throws LocalizedException
    {
        final String methodName2 = "getModuleVersionReportFieldsWithLimits: ";
        long start = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmModuleVersionField[] result = null;

        moduleVersion.valid();
        entity.valid();

        try
        {
            final String sqlQuery = new StringBuilder()
                    .append("SELECT distinct dn.name, pf.mv_entity_name,  dn.name_desc")
                    .append(" FROM wmd_dict_Name dn, wmn_field_attribute fa, pe_mv_field_vw pf")
                    .append(" WHERE UPPER(pf.module_name) = UPPER(?)")
                    .append(" AND UPPER(pf.version_name) = UPPER(?)")
                    .append(" AND UPPER(pf.mv_entity_name) = UPPER(?)")
                    .append(" AND pf.is_dimension = ?")
                    .append(" AND pf.is_available = ?")
                    .append(" AND dn.entity_id = (SELECT entity_id FROM wmn_entity WHERE UPPER(entity_name) = UPPER(?))")
                    .append(" AND dn.field_id = fa.field_id")
                    .toString();

            // Parameters: 1 module, 2 version, 3 entity for the view, 4 'N' for is_dimension, 5
            // 'Y' for is_available, and 6 the entity name again for the entity_id subquery.
            ps = conn.prepareStatement(sqlQuery);
            ps.setString(1, moduleVersion.getModuleName());
            ps.setString(2, moduleVersion.getVersionName());
            ps.setString(3, entity.getEntityName());
            ps.setString(4, "N");
            ps.setString(5, "Y");
            ps.setString(6, entity.getEntityName());
            rs = ps.executeQuery();
            // Rows are mapped by hand instead of through buildFieldList, because only three
            // columns are selected and buildModuleVersionField expects twelve.
            List<WmModuleVersionField> tmpList = new ArrayList<WmModuleVersionField>();
            while(rs.next())
            {
                WmModuleVersionField moduleVersionField = new WmModuleVersionField();
                moduleVersionField.setFieldName(rs.getString(1));
                moduleVersionField.setEntityName(rs.getString(2));
                moduleVersionField.setDescription(rs.getString(3));
                tmpList.add(moduleVersionField);
            }

            // Zero-length when no row matches, so result.length in the debug log does not fail on
            // an empty result.
            WmModuleVersionField[] resultTmp = new WmModuleVersionField[tmpList.size()];
            tmpList.toArray(resultTmp);
            result = resultTmp;
        }
        catch(SQLException ex)
        {
            handleUnexpectedSQLException(methodName2, ex);
        }
        finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }
        //  set the fields attributes
        _attrBuilder.buildFieldAttributes(conn, moduleVersion, result);
        if(_logger.isDebugEnabled())
        {
            long elapsed = System.currentTimeMillis() - start;
            _logger.debug(methodName2 + "done" + "  time: " + elapsed + "ms" + "   size: " + result.length);
        }
        return result;
    }


    /**
     * The shared prefix for most readers. Its twelve columns must stay in the order that
     * buildModuleVersionField reads them, and getModuleVersionReportDimensionFields repeats the
     * same list. It ends with no trailing space, so every appended clause starts with a newline.
     * It is initialised after the static block that may construct the singleton, which works only
     * because construction does not read it.
     */
    private static final String _selectSql = new StringBuilder()
                    .append("SELECT f.mv_field_name, f.mv_entity_name, \n")
                    .append("       f.heading1, f.heading2, \n")
                    .append("       f.description, f.is_dimension, \n")
                    .append("       f.field_group_name, f.field_type, \n")
                    .append("       f.aggr_name, f.is_virtual, f.tech_types, f.is_available \n")
                    .append("  FROM pe_mv_field_vw f")
                    .toString();
}
