/*
 * Loads attribute name/value rows for module-version fields from two database views and attaches
 * them to the field objects the caller passes in. Each public method binds entity, module,
 * version, field or datasource names into a case-insensitive SELECT, appends an ORDER BY and runs
 * it with a result processor. The processor indexes the requested fields by upper-cased key,
 * groups each row's attribute under that row's name pair, then sets one attribute array on every
 * field sharing the key. SQL failures are logged and rethrown as LocalizedSQLException, and each
 * successful call logs its elapsed time at debug level.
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
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/** This class should be used as a helper class to execute and parse
 *  module version field attributes for module versions.
 */
public class WmModuleVersionFieldAttrBuilder {
	private static final Logger _logger = 
		LogHelper.getLogger(WmModuleVersionFieldAttrBuilder.class);

	/**
	 * Appended to every query. The processors group rows through maps, so this ordering does not
	 * fix the order of attributes within one field.
	 */
	private static final String _orderBy
			=  " ORDER BY mv_field_name\n";

private static final String _selectMvSql
			= "SELECT mv_field_name, attribute_name, attribute_value\n" +
			  "  FROM pe_mv_field_attrval_vw\n" +
			  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
			  "   AND UPPER(module_name) = UPPER(@module_name) \n" +
			  "   AND UPPER(version_name) = UPPER(@version_name) \n";

	/**
	 * Narrows the base query to one field. It reuses the base text, so its filters stay in step
	 * with it.
	 */
	private static final String _selectMvFieldSql
			= _selectMvSql +
			  "   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n";
	
	/**
	 * UDC rows are filtered by entity and datasource here, not by module or version.
	 */
	private static final String _selectUdcDsSql
			= "SELECT mv_field_name, attribute_name, attribute_value\n" +
			  "  FROM pe_mv_udc_field_attrval_vw\n" +
			  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
			  "   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n";
	
	private static final String _selectUdcDsFieldSql
			= "SELECT mv_field_name, attribute_name, attribute_value\n" +
			  "  FROM pe_mv_udc_field_attrval_vw\n" +
			  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
			  "   AND UPPER(mv_field_name) = UPPER(@mv_field_name)\n" +
			  "   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n" ;
	
	/**
	 * Also selects datasource_name, which UdcFieldAttrProcessor reads to build its
	 * datasource-plus-field key. With no datasource filter, rows from every datasource of the
	 * module version come back.
	 */
	private static final String _selectUdcMvSql
			= "SELECT datasource_name, mv_field_name, attribute_name, attribute_value\n" +
			  "  FROM pe_mv_udc_field_attrval_vw\n" +
			  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
              "   AND UPPER(module_name) = UPPER(@module_name) \n" +
              "   AND UPPER(version_name) = UPPER(@version_name) \n";
	
	/** Together with the module version name, the fieldName (in combination with the
	 *  UDC name for user defined constraint fields) uniquely identifies a particular
	 *  module version field for which the attributes should be maintained.
	 * 
	 */
	public void buildFieldAttributes(Connection conn, WmModuleVersion modVersion,
			                         WmModuleVersionField field)
			throws LocalizedException {
		// A null field returns quietly and nothing is set. modVersion is not checked and must be
		// non-null.
		if (field == null) return;
		String _PROC = "buildFieldAttributes: ";
		long start = System.currentTimeMillis();
		try {
			WmSqlQuery query = new WmSqlQuery(_selectMvFieldSql+_orderBy);
			query.bind("mv_entity_name", field.getEntityName());
			query.bind("mv_field_name", field.getFieldName());
			query.bind("module_name", modVersion.getModuleName());
			query.bind("version_name", modVersion.getVersionName());
			// The processor returns nothing useful; the attributes are written onto field as a
			// side effect.
			query.execute(conn, new FieldAttrProcessor(field));
		}
		catch (WmSqlException ex) {
			// The handler always throws, so the timing log below runs only after a successful
			// query.
			handleUnexpectedSQLException(_PROC, ex);
		}
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			// The reported size is the number of requested fields, not the number of rows read.
			_logger.debug(_PROC+"done"+
			              "  time: "+delta+"ms"+
			              "   size: 1");
		}
	}

	/**
	 * Runs one query for every field of the entity in this module version. Rows for fields not in
	 * the array are dropped by the processor, and fields with no rows keep their existing
	 * attributes.
	 */
	public void buildFieldAttributes(Connection conn, WmModuleVersion modVersion,
			                         WmApiEntity entityKey, WmModuleVersionField[] fields)
			throws LocalizedException {
		if ((fields == null) || (fields.length == 0)) return;
		String _PROC = "buildFieldAttributes: ";
		long start = System.currentTimeMillis();
		try {
			WmSqlQuery query = new WmSqlQuery(_selectMvSql+_orderBy);
			query.bind("mv_entity_name", entityKey.getEntityName());
			query.bind("module_name", modVersion.getModuleName());
			query.bind("version_name", modVersion.getVersionName());
			query.execute(conn, new FieldAttrProcessor(fields));
		}
		catch (WmSqlException ex) {
			handleUnexpectedSQLException(_PROC, ex);
		}
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC+"done"+
			              "  time: "+delta+"ms"+
			              "   size: "+fields.length);
		}
	}
    /**
     * Same as the bulk method above, but it reads only rows whose bh_ok column equals "Y".
     */
    public void buildBHFieldAttributes(Connection conn, WmModuleVersion modVersion,
                                     WmApiEntity entityKey, WmModuleVersionField[] fields)
            throws LocalizedException {
        if ((fields == null) || (fields.length == 0)) return;
        String _PROC = "buildBHFieldAttributes: ";
        long start = System.currentTimeMillis();
        // This local string hides the static field of the same name. Only this copy carries the
        // bh_ok filter.
        final String _selectMvSql
                = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                  "  FROM pe_mv_field_attrval_vw\n" +
                  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                  "   AND UPPER(module_name) = UPPER(@module_name) \n" +
                  "   AND UPPER(version_name) = UPPER(@version_name) \n" +
        		  "   AND bh_ok = @bh_ok\n";
        try {
            WmSqlQuery query = new WmSqlQuery(_selectMvSql+_orderBy);
            query.bind("mv_entity_name", entityKey.getEntityName());
            query.bind("module_name", modVersion.getModuleName());
            query.bind("version_name", modVersion.getVersionName());
            query.bind("bh_ok", "Y");
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException ex) {
            handleUnexpectedSQLException(_PROC, ex);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC+"done"+
                          "  time: "+delta+"ms"+
                          "   size: "+fields.length);
        }
    }

	/**
	 * Matches a single UDC field by entity, field name and datasource. Module and version play no
	 * part.
	 */
	public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField field)
			throws LocalizedException {
		if (field == null) return;
		String _PROC = "buildUdcFieldAttributes: ";
		long start = System.currentTimeMillis();
		try{
			WmSqlQuery query = new WmSqlQuery(_selectUdcDsFieldSql+_orderBy);
			query.bind("mv_entity_name", field.getEntityName());
			query.bind("mv_field_name", field.getFieldName());
			query.bind("udc_datasource", field.getDataSourceName());
			query.execute(conn, new FieldAttrProcessor(field));
		}
		catch (WmSqlException e) {
			handleUnexpectedSQLException(_PROC, e);
		}
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC+"done"+
			              "  time: "+delta+"ms"+
			              "   size: 1");
		}
	}

	/**
	 * Entity and datasource come from fields[0] alone, so fields[0] must be non-null. Because
	 * FieldAttrProcessor keys by field name only, any other element with a matching name receives
	 * those rows, whatever its datasource.
	 */
	public void buildUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] fields)
			throws LocalizedException {
		if ((fields == null) || (fields.length == 0)) return;
		String _PROC = "buildUdcFieldAttributes: ";
		long start = System.currentTimeMillis();
		try{
			WmSqlQuery query = new WmSqlQuery(_selectUdcDsSql+_orderBy);
			query.bind("mv_entity_name", fields[0].getEntityName());
			query.bind("udc_datasource", fields[0].getDataSourceName());
			query.execute(conn, new FieldAttrProcessor(fields));
		}
		catch (WmSqlException e) {
			handleUnexpectedSQLException(_PROC, e);
		}
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC+"done"+
			              "  time: "+delta+"ms"+
			              "   size: "+fields.length);
		}
	}
	/**
	 * The bh_ok = "Y" form of the array UDC lookup. It has the same reliance on fields[0] and the
	 * same name-only matching.
	 */
	public void buildBHUdcFieldAttributes(Connection conn, WmModuleVersionUdcField[] fields)
            throws LocalizedException {
        if ((fields == null) || (fields.length == 0)) return;
        String _PROC = "buildBHUdcFieldAttributes: ";
        long start = System.currentTimeMillis();
        final String _selectUdcDsSql
                = "SELECT mv_field_name, attribute_name, attribute_value\n" +
                  "  FROM pe_mv_udc_field_attrval_vw\n" +
                  " WHERE UPPER(mv_entity_name) = UPPER(@mv_entity_name) \n" +
                  "   AND UPPER(datasource_name) = UPPER(@udc_datasource) \n" +
                  "   AND bh_ok = @bh_ok\n";
        try{
            WmSqlQuery query = new WmSqlQuery(_selectUdcDsSql+_orderBy);
            query.bind("mv_entity_name", fields[0].getEntityName());
            query.bind("udc_datasource", fields[0].getDataSourceName());
            query.bind("bh_ok", "Y");
            query.execute(conn, new FieldAttrProcessor(fields));
        }
        catch (WmSqlException e) {
            handleUnexpectedSQLException(_PROC, e);
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC+"done"+
                          "  time: "+delta+"ms"+
                          "   size: "+fields.length);
        }
    }

	/**
	 * Covers every datasource of the module version in one query. It uses UdcFieldAttrProcessor,
	 * so a row reaches a field only when both its datasource and its field name match.
	 */
	public void buildUdcFieldAttributes(Connection conn, WmModuleVersion modVersion,
			                            WmModuleVersionUdcField[] fields)
			throws LocalizedSQLException {
		if ((fields == null) || (fields.length == 0)) return;
		String _PROC = "buildUdcFieldAttributes: ";
		long start = System.currentTimeMillis();
		try{
			WmSqlQuery query = new WmSqlQuery(_selectUdcMvSql+_orderBy);
			query.bind("mv_entity_name", fields[0].getEntityName());
			query.bind("module_name", modVersion.getModuleName());
			query.bind("version_name", modVersion.getVersionName());
			query.execute(conn, new UdcFieldAttrProcessor(fields));
		}
		catch (WmSqlException e) {
			handleUnexpectedSQLException(_PROC, e);
		}
		if (_logger.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			_logger.debug(_PROC+"done"+
			              "  time: "+delta+"ms"+
			              "   size: "+fields.length);
		}
	}

	/**
	 * Copies the list into a typed array. A null list yields null, though the processor only calls
	 * this with lists that already hold at least one attribute.
	 */
	private static WmApiAttribute[] buildAttributeArray (List attributes) {
		if (attributes == null) return null;
		return (WmApiAttribute[]) attributes.toArray(
				new WmApiAttribute[attributes.size()]);
	}

	/**
	 * Maps result rows back onto requested fields in two passes: the first collects attributes per
	 * row key, the second hands each collected list to the matching fields.
	 */
	private static class FieldAttrProcessor implements WmSqlResultProcessor {
		/**
		 * Maps an upper-cased key to the list of fields that share it. Subclasses fill it in their
		 * own constructors.
		 */
		protected Map _fmap;

		/**
		 * Leaves _fmap null. UdcFieldAttrProcessor reaches this constructor implicitly and then
		 * builds its own map.
		 */
		public FieldAttrProcessor() {}

		public FieldAttrProcessor(WmModuleVersionField field) {
			this(new WmModuleVersionField[] {field});
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		public FieldAttrProcessor(WmModuleVersionField fields[]) {
			_fmap = new HashMap();
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					// Fields whose names differ only in case share one entry; for example, "Amt"
					// and "AMT" both land in the list under "AMT".
					List similarFields =  (List) _fmap.get(upperKey(fields[i].getFieldName()));
					if (similarFields == null) {
						similarFields = new ArrayList();
					}
					similarFields.add(fields[i]);
					// Re-putting an existing list is harmless; the put is only needed when the
					// list was just created.
					_fmap.put(upperKey(fields[i].getFieldName()), similarFields);

				}
			}
		}

		@SuppressWarnings("unchecked")
		public Object processResult(ResultSet rs)
				throws SQLException {
			// Groups attributes by the Pair built from each row, before any field is touched.
			HashMap fieldAttributesMap = new HashMap();
			while (rs.next()) {
				Pair p = readResult(rs);
				// Rows with a null field name are skipped.
				if (p == null) continue;
				List<WmModuleVersionField> currentFields = getFieldFromMap(p);
				// Rows are matched by the upper-cased field name, as the SQL compares names
				// case-insensitively. A row whose name matches no requested field is dropped.
				if (currentFields != null && currentFields.size() != 0) {
					// The first row of each group creates its list; later rows append in
					// result-set order.
					ArrayList fieldAttributes = (ArrayList) fieldAttributesMap.get(p);
					if (fieldAttributes == null) {
						fieldAttributes = new ArrayList();
						fieldAttributesMap.put(p, fieldAttributes);
					}

					String attrName = rs.getString("attribute_name");
					String attrVal = rs.getString("attribute_value");
					fieldAttributes.add(new WmApiAttribute(attrName, attrVal));
				}
			}

			// Each key here was added only after a successful lookup in the first pass, so the
			// lookup below finds a non-empty list.
			Iterator fieldAttributesMapItr = fieldAttributesMap.keySet().iterator();
			while(fieldAttributesMapItr.hasNext()) {
				Pair p = (Pair) fieldAttributesMapItr.next();
				ArrayList fieldAttributes = (ArrayList) fieldAttributesMap.get(p);
				List<WmModuleVersionField> currentFields = getFieldFromMap(p);

				for(WmModuleVersionField currentField : currentFields) {
					// buildAttributeArray runs once per field, so each field gets its own array,
					// while the WmApiAttribute objects inside are shared.
					currentField.setAttributes(buildAttributeArray(fieldAttributes));
				}
			}


			// The return value is unused; all output goes onto the field objects.
			return null;
		}

		protected List<WmModuleVersionField> getFieldFromMap(Pair info) {
			// The lookup key comes from makeKey, which subclasses override to match the keys their
			// constructors build.
			return (List) _fmap.get(makeKey(info));
		}

		/**
		 * The base key is the upper-cased field name alone, matching the keys built in the
		 * constructor.
		 */
		protected Object makeKey(Pair info) {
			return upperKey((String)info.first());
		}

		protected static String upperKey(String key) {
			// A null key stays null. HashMap accepts a null key, so a field with a null name can
			// still be stored and looked up.
			return (key == null) ? null : key.toUpperCase();
		}

		protected Pair readResult(ResultSet rs)
				throws SQLException {
			String fieldName = rs.getString("mv_field_name");
			// The empty second element is a placeholder; the base makeKey reads only the field
			// name.
			return rs.wasNull() ? null : new Pair(fieldName, "");
		}
	}

	/**
	 * Extends the base processor so that a field is identified by its datasource and its field
	 * name together, for queries that return rows from several datasources.
	 */
	private static class UdcFieldAttrProcessor extends FieldAttrProcessor {
		@SuppressWarnings({"unchecked", "rawtypes"})
		public UdcFieldAttrProcessor(WmModuleVersionUdcField fields[]) {
			_fmap = new HashMap();
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					// keyed by "datasource.field", each value a list like in the base class
					String key = upperKey(fields[i].getDataSourceName()+"."+fields[i].getFieldName());
					List similarFields = (List) _fmap.get(key);
					if (similarFields == null) {
						similarFields = new ArrayList();
					}
					similarFields.add(fields[i]);
					_fmap.put(key, similarFields);
				}
			}
		}

		@Override
		protected Object makeKey(Pair info) {
			String fname = (String)info.first();
			String ds = (String)info.second();
			return upperKey(ds+"."+fname);
		}

		@Override
		protected Pair readResult(ResultSet rs)
				throws SQLException {
			String fieldName = rs.getString("mv_field_name");
			// The second element carries the row's datasource so that makeKey can rebuild the
			// constructor's key.
			return rs.wasNull() ? null :
				new Pair(fieldName, rs.getString("datasource_name"));
		}
	}

	/**
	 * Always throws: it logs the message with the stack trace, then wraps the underlying
	 * SQLException for callers.
	 */
	private void handleUnexpectedSQLException(String proc, WmSqlException e)
			throws LocalizedSQLException {
		_logger.error(proc+"SQL Exception: "+e.getMessage(), e);
		throw new LocalizedSQLException(e.getSQLException());
	}
}
