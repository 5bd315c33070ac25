/*
 * Looks up which datasources hold non-dimension field mappings on tables whose status is 'I'. The
 * first execute pair serves a single entity and returns datasource names as Strings. The second
 * pair serves all entities and returns Pair objects of datasource name and entity name. Each
 * execute builds a WmSqlQuery over one of the two static SQL texts and passes the ResultSet to one
 * of two shared result processors, which copy the rows into a new ArrayList. The overloads without
 * a cancelable delegate with WmNullCancelable.singleton().
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetTrafficMappedDatasourcesDAO {

	/**
	 * Walks from entity to field, field map and mv field, and reaches the datasource view through
	 * module_version_id. DISTINCT is needed because several fields of one entity can map into the
	 * same datasource, and each name must appear only once.
	 */
	private static final String ENT_SQL = "SELECT DISTINCT d.datasource_name" + "\n"
	+ "   FROM pe_entity e," + "\n"
	+ "        pe_field f," + "\n"
	+ "        pe_mv_field mvf," + "\n"
	+ "        pe_mv_field_map fmap," + "\n"
	+ "        pe_mv_datasource_vw d," + "\n"
	+ "        pe_table t" + "\n"
	+ "  WHERE UPPER(e.entity_name) = UPPER(@entity_name)" + "\n"
	+ "    AND f.field_id = fmap.field_id" + "\n"
	+ "    AND fmap.mv_field_id = mvf.mv_field_id" + "\n"
	+ "    AND f.entity_id = e.entity_id" + "\n"
	+ "    AND mvf.is_dimension = 'N'" + "\n"
	+ "    AND fmap.module_version_id = d.module_version_id" + "\n"
	+ "    AND fmap.table_id = t.table_id" + "\n"
	+ "    AND t.status = 'I'" + "\n"
	+ "  ORDER BY d.datasource_name";

	/**
	 * Uses the same joins as ENT_SQL without the entity filter, so DISTINCT applies to each
	 * (datasource, entity) pair. The ordering groups all entities of one datasource together,
	 * sorted by entity name.
	 */
	private static final String DS_SQL = "SELECT DISTINCT d.datasource_name," + "\n"
	+ "        e.entity_name" + "\n"
	+ "   FROM pe_entity e," + "\n"
	+ "        pe_field f," + "\n"
	+ "        pe_mv_field mvf," + "\n"
	+ "        pe_mv_field_map fmap," + "\n"
	+ "        pe_mv_datasource_vw d," + "\n"
	+ "        pe_table t" + "\n"
	+ "  WHERE f.field_id = fmap.field_id" + "\n"
	+ "    AND fmap.mv_field_id = mvf.mv_field_id" + "\n"
	+ "    AND f.entity_id = e.entity_id" + "\n"
	+ "    AND mvf.is_dimension = 'N'" + "\n"
	+ "    AND fmap.module_version_id = d.module_version_id" + "\n"
	+ "    AND fmap.table_id = t.table_id" + "\n"
	+ "    AND t.status = 'I'" + "\n"
	+ "  ORDER BY d.datasource_name, e.entity_name ASC";

	/**
	 * The processors keep no fields, so one static instance of each is shared by every call.
	 */
	private static final WmSqlResultProcessor entResultProcessor = new EntResultProcessor();

	private static final WmSqlResultProcessor dsResultProcessor = new DsResultProcessor();

	public static final List execute(final String entityName,
									 final Connection connection) {
		return execute(entityName, connection, WmNullCancelable.singleton());
	}

	/**
	 * Both sides of the comparison are upper-cased, so "Account" and "ACCOUNT" select the same
	 * rows. An entity name with no matching rows yields an empty list.
	 */
	public static final List execute(final String entityName,
									 final Connection connection,
									 final WmCancelable cancelable) {
		final WmSqlQuery query = new WmSqlQuery(ENT_SQL, cancelable);
		query.bind("entity_name", entityName);
		return (List)query.execute(connection, entResultProcessor);
	}

	public static final List execute(final Connection connection,
									 final WmCancelable cancelable) {
		final WmSqlQuery query = new WmSqlQuery(DS_SQL, cancelable);
		return (List)query.execute(connection, dsResultProcessor);
	}

	public static final List execute(final Connection connection) {
		return execute(connection, WmNullCancelable.singleton());
	}

	/**
	 * Each row becomes Pair(first = datasource name, second = entity name). Unlike
	 * EntResultProcessor, null columns are not filtered out.
	 */
	private final static class DsResultProcessor implements WmSqlResultProcessor {
		public Object processResult(final ResultSet rs) throws SQLException {
			final List list = new ArrayList();
			while (rs.next()) {
				final String dsName = rs.getString(1);
				final String entName = rs.getString(2);
				final Pair pair = new Pair(dsName, entName);
				list.add(pair);
			}
			return list;
		}
	}

	private final static class EntResultProcessor implements WmSqlResultProcessor {
		public Object processResult(final ResultSet rs) throws SQLException {
			final List list = new ArrayList();
			while (rs.next()) {
				final String datasourceName = rs.getString(1);
				// wasNull refers to the getString call just before it. Rows with a null datasource
				// name are skipped, so the list can be shorter than the row count.
				if (!rs.wasNull()) {
					list.add(datasourceName);
				}
			}
			return list;
		}
	}
}
