/*
 * Loads name/value attributes for module-version fields from two database views and attaches them
 * to the caller's field objects. Each public method builds a SELECT from the constant SQL
 * fragments and binds the entity name plus either module and version or a data source name. It
 * then runs the query through a result processor that matches rows back to the supplied fields by
 * an upper-cased key. The processor walks rows sorted by field name and gathers each field's
 * consecutive rows into one list, which it hands to that field's setAttributes. SQL failures are
 * logged and rethrown as LocalizedSQLException, and the BH variants add a bh_ok = 'Y' filter.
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

/**
 * Instances hold no fields of their own; each call creates its own query and processor, so calls
 * share nothing but the static constants.
 */
public class WmModuleVersionFieldAttrBuilder
{
    private static final Logger _logger = LogHelper.getLogger(WmModuleVersionFieldAttrBuilder.class);
    /**
     * Every query except the UDC module-version one ends with this sort, and processResult depends
     * on it to keep each field's rows together.
     */
    private static final String _orderBy = " ORDER BY mv_field_name\n";
    /**
     * Names are compared with UPPER on both sides, so the entity, module and version match
     * regardless of case.
     */
    private static final String _selectMvSql = "SELECT mv_field_name, attribute_name, attribute_value\n  FROM pe_mv_field_attrval_vw\n WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n   AND UPPER(module_name) = UPPER(@module_name) \n   AND UPPER(version_name) = UPPER(@version_name) \n";
    private static final String _selectMvFieldSql = "SELECT mv_field_name, attribute_name, attribute_value\n  FROM pe_mv_field_attrval_vw\n WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n   AND UPPER(module_name) = UPPER(@module_name) \n   AND UPPER(version_name) = UPPER(@version_name) \n   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n";
    /**
     * The UDC queries filter by entity and data source instead of module and version.
     */
    private static final String _selectUdcDsSql = "SELECT mv_field_name, attribute_name, attribute_value\n  FROM pe_mv_udc_field_attrval_vw\n WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n";
    private static final String _selectUdcDsFieldSql = "SELECT mv_field_name, attribute_name, attribute_value\n  FROM pe_mv_udc_field_attrval_vw\n WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n";
    /**
     * Unlike the other queries, this one also returns datasource_name, which UdcFieldAttrProcessor
     * reads to build its composite key. It covers every data source of the entity within the
     * module version.
     */
    private static final String _selectUdcMvSql = "SELECT datasource_name, mv_field_name, attribute_name, attribute_value\n  FROM pe_mv_udc_field_attrval_vw\n WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n   AND UPPER(module_name) = UPPER(@module_name) \n   AND UPPER(version_name) = UPPER(@version_name) \n";


    /**
     * Fills one field from rows matching its entity and name within mv's module and version. A
     * field with no matching rows keeps its current attributes, because setAttributes is only
     * called with a non-empty list.
     */
    public void buildFieldAttributes(Connection conn, WmModuleVersion mv, WmModuleVersionField mvf) throws LocalizedException
    {
        if (null == mvf)
            return;

        final String prefix = "buildFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectMvFieldSql);
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvf.getEntityName());
            q.bind("mv_field_name", mvf.getFieldName());
            q.bind("module_name", mv.getModuleName());
            q.bind("version_name", mv.getVersionName());
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvf));
        } catch (WmSqlException ex) {
            // handleUnexpectedSQLException always throws, so the timing below is logged only after
            // a successful query.
            handleUnexpectedSQLException(prefix, ex);
        }
        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            // The size is fixed at 1 because exactly one field was queried.
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(1).toString());
        }
    }


    /**
     * Loads every attribute row of the first element's entity in one query and spreads the rows
     * over the array by field name. Only mvFields[0]'s entity is bound, so an element is filled
     * only if a row of that entity carries its name.
     */
    public void buildFieldAttributes(Connection conn, WmModuleVersion mv, WmModuleVersionField[] mvFields) throws LocalizedException
    {
        if ((null == mvFields) || (mvFields.length == 0))
            return;

        final String prefix = "buildFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectMvSql);
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvFields[0].getEntityName());
            q.bind("module_name", mv.getModuleName());
            q.bind("version_name", mv.getVersionName());
            // Rows whose field name is not in the array are skipped by the processor.
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvFields));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }
        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(mvFields.length).toString());
        }
    }


    public void buildBHFieldAttributes(Connection conn, WmModuleVersion mv, WmModuleVersionField[] mvFields) throws LocalizedException
    {
        if ((null == mvFields) || (mvFields.length == 0))
            return;

        final String prefix = "buildBHFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            // The bh_ok clause has to be appended before _orderBy, because the ORDER BY must end
            // the statement.
            sql.append(_selectMvSql).append("   AND bh_ok = @bh_ok").append("\n");
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvFields[0].getEntityName());
            q.bind("module_name", mv.getModuleName());
            q.bind("version_name", mv.getVersionName());
            // Only rows flagged 'Y' come back, so fields without such rows keep their existing
            // attributes.
            q.bind("bh_ok", "Y");
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvFields));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }

        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(mvFields.length).toString());
        }
    }


    /**
     * Matches by entity, field name and data source, with no module or version filter. The base
     * processor keys on the field name alone, which is enough here because the query already fixes
     * the data source.
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField mvf) throws LocalizedException
    {
        if (null == mvf) {
            return;
        }

        final String prefix = "buildUdcFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectUdcDsFieldSql);
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvf.getEntityName());
            q.bind("mv_field_name", mvf.getFieldName());
            q.bind("udc_datasource", mvf.getDataSourceName());
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvf));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }

        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(1).toString());
        }
    }


    /**
     * Binds the entity and the data source from the first element only, so all rows come from
     * mvFields[0]'s data source and are matched to elements by field name alone.
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] mvFields) throws LocalizedException
    {
        if ((null == mvFields) || (mvFields.length == 0))
            return;

        final String prefix = "buildUdcFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectUdcDsSql);
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvFields[0].getEntityName());
            q.bind("udc_datasource", mvFields[0].getDataSourceName());
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvFields));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }

        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(mvFields.length).toString());
        }
    }


    /**
     * Same as the array UDC overload, restricted to rows whose bh_ok is 'Y'.
     */
    public void buildBHUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] mvFields) throws LocalizedException
    {
        if ((null == mvFields) || (mvFields.length == 0))
            return;

        final String prefix = "buildBHUdcFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectUdcDsSql).append("   AND bh_ok = @bh_ok\n");
            sql.append(_orderBy);

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvFields[0].getEntityName());
            q.bind("udc_datasource", mvFields[0].getDataSourceName());
            q.bind("bh_ok", "Y");
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.FieldAttrProcessor(mvFields));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }

        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(mvFields.length).toString());
        }
    }


    /**
     * Covers all data sources at once, sorted by field and then data source, so each (data source,
     * field) pair forms one contiguous run. For example, rows (amt, A), (amt, A), (amt, B) give
     * two runs: A.AMT receives two attributes and B.AMT receives one.
     */
    public void buildUdcFieldAttributes(Connection conn, WmModuleVersion mv, WmModuleVersionUdcField[] mvFields) throws LocalizedSQLException
    {
        if ((null == mvFields) || (mvFields.length == 0))
            return;

        final String prefix = "buildUdcFieldAttributes: ";
        long startTime = System.currentTimeMillis();

        try  {
            StringBuffer sql = new StringBuffer();
            sql.append(_selectUdcMvSql);
            sql.append(" ORDER BY mv_field_name, datasource_name\n");

            WmSqlQuery q = new WmSqlQuery(sql.toString());
            q.bind("mv_entity_name", mvFields[0].getEntityName());
            q.bind("module_name", mv.getModuleName());
            q.bind("version_name", mv.getVersionName());
            q.execute(conn, new WmModuleVersionFieldAttrBuilder.UdcFieldAttrProcessor(mvFields));
        } catch (WmSqlException ex) {
            handleUnexpectedSQLException(prefix, ex);
        }
        if (_logger.isDebugEnabled()) {
            long time = System.currentTimeMillis() - startTime;
            _logger.debug(new StringBuffer().append(prefix).append("done  time: ").append(time).append("ms   size: ").append(mvFields.length).toString());
        }
    }


    /**
     * Returns null for a null or empty list. processResult only calls it with a non-empty list, so
     * fields never receive null from here. The typed array argument gives the result the runtime
     * type WmApiAttribute[] that the cast needs.
     */
    private static WmApiAttribute[] buildAttributeArray(List alist)
    {
        if ((alist == null) || (alist.isEmpty()))
            return null;

        return (WmApiAttribute[])alist.toArray(new WmApiAttribute[alist.size()]);
    }


    /**
     * Logs the message with its stack trace and rethrows the wrapped SQLException. It never
     * returns normally.
     */
    private void handleUnexpectedSQLException(String prefix, WmSqlException ex) throws LocalizedSQLException
    {
        _logger.error(new StringBuffer().append(prefix).append("SQL Exception: ").append(ex.getMessage()).toString(), ex);
        throw new LocalizedSQLException(ex.getSQLException());
    }

    // Fields are keyed by "datasource.field" since UDC fields may come from several data sources
    private static class UdcFieldAttrProcessor extends WmModuleVersionFieldAttrBuilder.FieldAttrProcessor
    {
        /**
         * Builds the map itself instead of delegating to the base array constructor, because the
         * key has to include the data source; the implicit no-arg super() leaves _fmap unset until
         * here. For example, data source "Sales" and field "amt" give the key "SALES.AMT".
         */
        public UdcFieldAttrProcessor(WmModuleVersionUdcField[] fields) {
            this._fmap = new HashMap();
            if (null != fields)
                for (int idx = 0; idx < fields.length; idx++)
                    this._fmap.put(upperKey(new StringBuffer().append(fields[idx].getDataSourceName()).append(".").append(fields[idx].getFieldName()).toString()), fields[idx]);
        }


        /**
         * The Pair holds (field name, data source), as returned by getFieldInfo below. The parts
         * are joined in the constructor's "datasource.field" order so that lookups hit. A null
         * data source becomes the text "null" on both sides through StringBuffer.append.
         */
        protected Object makeKey(Pair finfo)
        {
            String fname = (String)finfo.first();
            String dsname = (String)finfo.second();
            return upperKey(new StringBuffer().append(dsname).append(".").append(fname).toString());
        }


        protected Pair getFieldInfo(ResultSet rs) throws SQLException {
            String fname = rs.getString("mv_field_name");
            // A null field name skips the row. The data source is read after the wasNull check, so
            // that check refers to the field name column.
            return rs.wasNull() ? null : new Pair(fname, rs.getString("datasource_name"));
        }
    }

    /**
     * Maps upper-cased field names to the caller's field objects. Subclasses change the key by
     * overriding makeKey and getFieldInfo.
     */
    private static class FieldAttrProcessor implements WmSqlResultProcessor
    {
        /**
         * The key comes from upperKey and the value is the field object. Constructors fill the map
         * and getFieldFromMap reads it.
         */
        protected Map _fmap;


        /**
         * Leaves _fmap null, so a subclass using this constructor must set the map before
         * processResult runs.
         */
        public FieldAttrProcessor() {}


        /**
         * Delegates to the array constructor, so single and bulk loads share one map-building
         * path.
         */
        public FieldAttrProcessor(WmModuleVersionField field) {
            this(new WmModuleVersionField[] { field });
        }


        /**
         * A later element whose upper-cased name equals an earlier one's replaces it in the map,
         * so only the last of them receives attributes.
         */
        public FieldAttrProcessor(WmModuleVersionField[] fields) {
            this._fmap = new HashMap();
            if (null != fields)
                for (int idx = 0; idx < fields.length; idx++)
                    this._fmap.put(upperKey(fields[idx].getFieldName()), fields[idx]);
        }


        // Rows arrive ordered by field name; attributes are collected per field and assigned when the key changes
        public Object processResult(ResultSet rs) throws SQLException
        {
            WmModuleVersionField curField = null;
            String curKey = null;
            // One list is reused for every field. It can be cleared safely after each hand-off
            // because toArray copies its contents into the new array passed to setAttributes.
            List alist = new ArrayList();
            while (rs.next()) {
                Pair finfo = getFieldInfo(rs);
                if (finfo == null) {
                    continue;
                }
                // String.valueOf turns a null key into "null", so equalsIgnoreCase is never called
                // on null.
                String key = String.valueOf(makeKey(finfo));
                // A new run starts when the key (the name, and for UDC fields the data source as
                // well) differs from the current field's key, ignoring case. This relies on the
                // ORDER BY clause keeping each field's rows together. Without that ordering, a field
                // seen twice would have its first attribute set replaced by the second.
                if ((null == curField) || (!key.equalsIgnoreCase(curKey)))
                {

                    if ((null != curField) && (!alist.isEmpty())) {
                        curField.setAttributes(WmModuleVersionFieldAttrBuilder.buildAttributeArray(alist));
                        // Clearing after the hand-off stops one field's attributes from leaking
                        // into the next.
                        alist.clear();
                    }
                    // The map keys are upper-cased, so the lookup ignores case like the SQL. Rows
                    // for a name not in the map leave curField null. Each later row of that name
                    // then looks it up again and is skipped, so its attributes are dropped.
                    curField = getFieldFromMap(finfo);
                    curKey = key;
                    if (curField == null) {
                        continue;
                    }
                }

                // This line is reached only for rows of a matched field.
                String aname = rs.getString("attribute_name");
                String avalue = rs.getString("attribute_value");
                alist.add(new WmApiAttribute(aname, avalue));

            }

            // The last run is followed by no key change, so it is flushed here. For example, rows
            // amt/x, amt/y, qty/z give AMT [x, y] when QTY starts, and QTY gets [z] here.
            if ((null != curField) && (!alist.isEmpty())) {
                curField.setAttributes(WmModuleVersionFieldAttrBuilder.buildAttributeArray(alist));
            }
            // Results are delivered by side effect on the field objects, so the return value is
            // always null.
            return null;
        }


        protected WmModuleVersionField getFieldFromMap(Pair finfo)
        {
            // Goes through makeKey so that subclass keys also apply to lookups without overriding
            // this method.
            return (WmModuleVersionField)this._fmap.get(makeKey(finfo));
        }


        /**
         * The key is the upper-cased field name, matching how the constructor fills _fmap.
         */
        protected Object makeKey(Pair finfo) {
            return upperKey((String)finfo.first());
        }


        protected static String upperKey(String s) {
            // A null name passes through as a null key. Otherwise toUpperCase uses the JVM default
            // locale, both here and in the constructors.
            return (s == null) ? null : s.toUpperCase();
        }


        protected Pair getFieldInfo(ResultSet rs) throws SQLException {
            String fname = rs.getString("mv_field_name");
            // The second element is empty because the base makeKey reads only the name.
            return rs.wasNull() ? null : new Pair(fname, "");
        }
    }
}
