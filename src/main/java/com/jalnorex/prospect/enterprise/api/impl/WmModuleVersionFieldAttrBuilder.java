/*
 * Loads per-field attribute name/value pairs from the pe_mv_field_attrval_vw and
 * pe_mv_udc_field_attrval_vw views and stores them on module-version field objects through
 * setAttributes. Each public method builds a WmSqlQuery from one of the SQL templates plus an
 * ORDER BY, binds the entity, module, version, datasource or field name it needs, and runs it with
 * a FieldAttrProcessor, or a UdcFieldAttrProcessor for the module-version UDC case, built over the
 * fields passed in. The processor maps upper-cased field keys to those objects, walks the ordered
 * rows in groups, and attaches each group's attributes to its field; rows for fields not passed in
 * are ignored. A WmSqlException is logged and rethrown as a LocalizedSQLException, so the debug
 * timing is logged only after a successful query.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WmModuleVersionFieldAttrBuilder
{
    private final static Logger _logger = LogHelper.getLogger(WmModuleVersionFieldAttrBuilder.class);
    
    /**
     * Every template compares names with UPPER on both sides, so bound names match regardless of
     * case; this one narrows the result to a single field by also binding mv_field_name.
     */
    private static final String _selectMvFieldSql = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                                                    "  FROM pe_mv_field_attrval_vw\n" + 
                                                    " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                                                    "   AND UPPER(module_name) = UPPER(@module_name) \n" +
                                                    "   AND UPPER(version_name) = UPPER(@version_name) \n" +
                                                    "   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n";
    
    /**
     * Same as the single-field query without the field filter, so it returns every field attribute
     * row for the entity in one module version; callers may append further AND clauses before the
     * ORDER BY.
     */
    private static final String _selectMvSql = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                                               "  FROM pe_mv_field_attrval_vw\n" + 
                                               " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                                               "   AND UPPER(module_name) = UPPER(@module_name) \n" +
                                               "   AND UPPER(version_name) = UPPER(@version_name) \n";
    
    private static final String _selectUdcDsFieldSql = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                                                       "  FROM pe_mv_udc_field_attrval_vw\n" + 
                                                       " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                                                       "   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n" +
                                                       "   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n";
    
    /**
     * Returns all UDC field attribute rows for one entity and one datasource.
     */
    private static final String _selectUdcDsSql = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                                                  "  FROM pe_mv_udc_field_attrval_vw\n" + 
                                                  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                                                  "   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n";
    
    /**
     * Also selects datasource_name because these rows span every datasource of the module version,
     * and UdcFieldAttrProcessor needs that column to build its datasource.field key.
     */
    private static final String _selectUdcMvSql = "SELECT datasource_name, mv_field_name, attribute_name, attribute_value\n" + 
                                                  "  FROM pe_mv_udc_field_attrval_vw\n" +
                                                  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                                                  "   AND UPPER(module_name) = UPPER(@module_name) \n" +
                                                  "   AND UPPER(version_name) = UPPER(@version_name) \n";
    
    /**
     * Every query except the UDC module-version one (which also orders by datasource_name, as its
     * field key is datasource.field) ends with this ordering because FieldAttrProcessor groups
     * consecutive rows by field key; without it a field's attributes would be split and later
     * groups would overwrite earlier ones.
     */
    private static final String _orderBy = " ORDER BY mv_field_name\n";

    /**
     * Build field attributes for a single validation module version field.
     *
     * @param conn
     * @param ver
     * @param field
     * @throws LocalizedException
     */
    public void buildFieldAttributes(Connection conn, WmModuleVersion ver, WmModuleVersionField field) throws LocalizedException
    {
        // A null field is a no-op; ver must not be null, because its module and version names are
        // bound below.
        if ( field == null )
        {
            return;
        }

        String logPrefix = "buildFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            // The processor's map holds only this field, so only rows whose mv_field_name matches
            // it (ignoring case) can set attributes; if no rows come back, the field's attributes
            // are left unchanged.
            WmSqlQuery query = new WmSqlQuery(_selectMvFieldSql + _orderBy);
            query.bind("mv_entity_name", field.getEntityName());
            query.bind("mv_field_name", field.getFieldName());
            query.bind("module_name", ver.getModuleName());
            query.bind("version_name", ver.getVersionName());
            query.execute(conn, new FieldAttrProcessor(field));
        }
        catch (WmSqlException e)
        {
            // This call always throws, so the debug timing below runs only when the query
            // succeeded.
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: 1");
        }
    }

    /**
     * Build field attributes for an entire validation module version.
     *
     * @param conn
     * @param ver
     * @param fields
     * @throws LocalizedException
     */
    public void buildFieldAttributes(Connection conn, WmModuleVersion ver, WmModuleVersionField[] fields) throws LocalizedException
    {
        // Null or empty input returns without querying; otherwise every field is taken to belong
        // to the entity of fields[0], since only that entity name is bound.
        if ((fields == null) || (fields.length == 0))
        {
            return;
        }

        String logPrefix = "buildFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            WmSqlQuery query = new WmSqlQuery(_selectMvSql + _orderBy);
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("module_name", ver.getModuleName());
            query.bind("version_name", ver.getVersionName());
            // One query fetches every field of the entity; rows whose field name is not among the
            // passed fields are skipped by the processor, and passed fields with no rows keep
            // their existing attributes.
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: " + fields.length);
        }
    }

    /**
     * Build any BH field attributes for an entire validation module version.
     *
     * @param conn
     * @param ver
     * @param fields
     * @throws LocalizedException
     */
    public void buildBHFieldAttributes(Connection conn, WmModuleVersion ver, WmModuleVersionField[] fields) throws LocalizedException
    {
        if ((fields == null) || (fields.length == 0))
        {
            return;
        }

        String logPrefix = "buildBHFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            // The extra clause sits between the WHERE conditions and the ORDER BY so that it joins
            // the filter; bh_ok is compared exactly, without UPPER, so only rows holding Y
            // contribute.
            WmSqlQuery query = new WmSqlQuery(_selectMvSql + "   AND bh_ok = @bh_ok\n" + _orderBy);
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("module_name", ver.getModuleName());
            query.bind("version_name", ver.getVersionName());
            query.bind("bh_ok", "Y");
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: " + fields.length);
        }
    }

    /**
     * Build field attributes for a single validation UDC datasource field.
     *
     * @param conn
     * @param field
     * @throws LocalizedException
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField field) throws LocalizedException
    {
        if ( field == null )
        {
            return;
        }

        String logPrefix = "buildUdcFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            // No module or version is bound here: UDC attributes are looked up by entity, field
            // and datasource only.
            WmSqlQuery query = new WmSqlQuery(_selectUdcDsFieldSql + _orderBy);
            query.bind("mv_entity_name", field.getEntityName());
            query.bind("mv_field_name", field.getFieldName());
            query.bind("udc_datasource", field.getDataSourceName());
            // The UDC field goes through the single-field constructor and is keyed by field name
            // alone, which is enough because the WHERE clause already fixes the datasource.
            query.execute(conn, new FieldAttrProcessor(field));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: 1");
        }
    }

    /**
     * Build field attributes for a single UDC datasource.
     *
     * @param conn
     * @param fields
     * @throws LocalizedException
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] fields) throws LocalizedException
    {
        if ((fields == null) || (fields.length == 0))
        {
            return;
        }

        String logPrefix = "buildUdcFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            WmSqlQuery query = new WmSqlQuery(_selectUdcDsSql + _orderBy);
            // Entity and datasource both come from fields[0], so all fields must share them;
            // within that datasource, rows are matched to fields by name alone.
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("udc_datasource", fields[0].getDataSourceName());
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix + "done " + " time: " + (end-start) + "ms" + "   size: " + fields.length);
        }
    }

    /**
     * Build BH field attributes for a single UDC datasource.
     *
     * @param conn
     * @param fields
     * @throws LocalizedException
     */
    public void buildBHUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] fields) throws LocalizedException
    {
        if ((fields == null) || (fields.length == 0))
        {
            return;
        }

        String logPrefix = "buildBHUdcFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            // Applies the same bh_ok = Y restriction as buildBHFieldAttributes, but to the rows of
            // one datasource.
            WmSqlQuery query = new WmSqlQuery(_selectUdcDsSql + "   AND bh_ok = @bh_ok\n" + _orderBy);
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("udc_datasource", fields[0].getDataSourceName());
            query.bind("bh_ok", "Y");
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: " + fields.length);
        }
    }

    /**
     * Build user defined column field attributes for an entire validation module version.
     *
     * @param conn
     * @param ver
     * @param fields
     * @throws LocalizedSQLException
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersion ver, WmModuleVersionUdcField[] fields) throws LocalizedSQLException
    {
        if ((fields == null) || (fields.length == 0))
        {
            return;
        }

        String logPrefix = "buildUdcFieldAttributes: ";
        long start = System.currentTimeMillis();

        try
        {
            // Ordering by field and then datasource keeps each datasource.field key's rows
            // together; for example, rows for (AMT, DS1) and (AMT, DS2) form two groups, keyed
            // DS1.AMT and DS2.AMT.
            WmSqlQuery query = new WmSqlQuery(_selectUdcMvSql + " ORDER BY mv_field_name, datasource_name\n");
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("module_name", ver.getModuleName());
            query.bind("version_name", ver.getVersionName());
            // The UDC processor keys its map on datasource.field, so fields with the same name in
            // different datasources each receive only their own rows.
            query.execute(conn, new UdcFieldAttrProcessor(fields));
        }
        catch (WmSqlException e)
        {
            handleUnexpectedSQLException(logPrefix, e);
        }

        if (_logger.isDebugEnabled())
        {
            long end = System.currentTimeMillis();
            _logger.debug(logPrefix  + "done " + " time: " + (end-start) + "ms" + "   size: " + fields.length);
        }
    }

    /**
     * Returns null rather than an empty array when there are no attributes; toArray fills the
     * presized array, so the result no longer depends on the list afterwards.
     */
    private static WmApiAttribute[] buildAttributeArray(List atts)
    {
        WmApiAttribute[] array = null;  // default to none

        if ((atts != null) && !atts.isEmpty())
        {
            array = new WmApiAttribute[atts.size()];
            array = (WmApiAttribute[]) atts.toArray(array);
        }

        return array;
    }

    /**
     * Logs the failure with its stack trace, then wraps the SQLException carried by the
     * WmSqlException; callers never continue past this call.
     */
    private void handleUnexpectedSQLException(String logPrefix, WmSqlException ex) throws LocalizedSQLException
    {
        _logger.error(logPrefix + "SQL Exception: " + ex.getMessage(), ex);
        throw new LocalizedSQLException( ex.getSQLException() );
    }

    /**
     * Used only for the module-version UDC query: both its map keys and its row keys combine
     * datasource and field name, so the same field name under two datasources stays distinct.
     */
    private static class UdcFieldAttrProcessor extends FieldAttrProcessor
    {
        /**
         * The implicit no-argument super constructor leaves _fmap unset, so the map is built here;
         * for datasource DS1 and field amt the key is DS1.AMT.
         */
        public UdcFieldAttrProcessor(final WmModuleVersionUdcField[] fields)
        {
            // Fill in the internal fields map
            _fmap = new HashMap();
            if (fields != null)
            {
                for (int i=0; i<fields.length; i++)
                    _fmap.put(upperKey(fields[i].getDataSourceName() + "." + fields[i].getFieldName()), fields[i]);
            }
        }
    
        /**
         * The pair is ordered (field, datasource) as getFieldInfo returns it, but the key puts the
         * datasource first to match the keys built in the constructor.
         */
        protected Object makeKey(Pair fieldInfo)
        {
            String field = (String)fieldInfo.first();
            String dataSource = (String)fieldInfo.second();
            return upperKey(dataSource + "." + field);
        }
    
        /**
         * Rows with a NULL field name are skipped by returning null; this reads the
         * datasource_name column, which only _selectUdcMvSql selects.
         */
        protected Pair getFieldInfo(ResultSet rs) throws SQLException
        {
            String field = rs.getString("mv_field_name");
    
            if (rs.wasNull())
                    return null;
    
            String ds    = rs.getString("datasource_name");      // UDC
            return new Pair(field, ds);
        }        
    }

    /**
     * Walks rows ordered by field name, collecting attributes for one field at a time and storing
     * them when the field key (makeKey) changes.
     */
    private static class FieldAttrProcessor implements WmSqlResultProcessor
    {
        /**
         * Maps each upper-cased field key to its field object; the constructors fill it and
         * processing only reads it.
         */
        protected Map _fmap;
    
        /**
         * Leaves _fmap null, so a subclass using this constructor must assign _fmap itself before
         * rows are processed.
         */
        public FieldAttrProcessor() { }
    
        public FieldAttrProcessor(final WmModuleVersionField field) {
            this(new WmModuleVersionField[]{field});
        }
    
        public FieldAttrProcessor(final WmModuleVersionField[] fields)
        {
            // Fill in the internal fields map
            _fmap = new HashMap();
            // Map keys are upper-cased, so a row finds its field whatever the case of either name.
            if (fields != null)
            {
                for (int i=0; i<fields.length; i++)
                    _fmap.put(upperKey(fields[i].getFieldName()), fields[i]);
            }
        }
    
        /**
         * Results reach the caller only through setAttributes on mapped fields, since this always
         * returns null. Trace for rows A/x, A/y, B/z with only A mapped: row 1 starts group A and
         * collects x, row 2 adds y, row 3 stores [x, y] on A, finds no B and skips; at the end
         * field is null, so nothing more is stored.
         */
        public Object processResult(ResultSet rs) throws SQLException
        {
            WmModuleVersionField field = null;
            String fieldKey = null;
            List atts = new ArrayList();
            Pair fieldInfo;
    
            while (rs.next())
            {
                // Retrieve field info and lookup the field in the internal map
                fieldInfo = getFieldInfo(rs);
                // A row with a NULL field name is skipped without ending the current group.
                if ( fieldInfo == null ) continue;
    
                String curKey = String.valueOf(makeKey(fieldInfo));
                // A new group starts when the row's field key differs, ignoring case, from the
                // current field's key.
                if ((field == null) || !curKey.equalsIgnoreCase(fieldKey))
                {
                    // Finished with prior field
                    if ((field != null) && !atts.isEmpty())
                    {
                        // Build and store the attributes for this field
                        field.setAttributes(buildAttributeArray(atts));
                        // The list can be cleared because buildAttributeArray copied its elements
                        // into a new array; without the clear, the next field would also receive
                        // these attributes.
                        atts.clear();
                    }
    
                    // Retrieve next field from internal map
                    field = getFieldFromMap(fieldInfo);
                    fieldKey = curKey;
                    // While field is null every later row re-enters this branch, so all rows of an
                    // unmapped field are skipped and its map lookup repeats for each row.
                    if (field == null)
                        continue;     // Field not found - skip to next field
                }
    
                // Retrieve attribute info from result set
                String name = rs.getString("attribute_name");
                // getString returns null for SQL NULL, so a missing name or value reaches
                // WmApiAttribute as null.
                String val  = rs.getString("attribute_value");
                atts.add(new WmApiAttribute(name, val));
            }
    
            // Finished with last field
            if ((field != null) && !atts.isEmpty())
            {
                // Build and store the attributes for this field
                field.setAttributes(buildAttributeArray(atts));
            }
    
            return null;
        }
    
        /**
         * The lookup goes through makeKey, so a subclass's key format applies to map lookups
         * automatically.
         */
        protected WmModuleVersionField getFieldFromMap(Pair fieldInfo)
        {
            return (WmModuleVersionField)_fmap.get(makeKey(fieldInfo));
        }
    
        /**
         * The base key is the upper-cased field name; the second element of the pair is not used.
         */
        protected Object makeKey(Pair fieldInfo)
        {
            return upperKey((String)fieldInfo.first());
        }

        protected static String upperKey(String key)
        {
            return (key == null) ? null : key.toUpperCase();
        }
    
        /**
         * The empty second element only gives the pair the same shape as the UDC subclass returns;
         * the base makeKey never reads it.
         */
        protected Pair getFieldInfo(ResultSet rs) throws SQLException
        {
            String field = rs.getString("mv_field_name");
    
            if (rs.wasNull())
                    return null;
    
            return new Pair(field, "");
        }
    
        
    }
    
}
