/*
 * Looks up which datasources have traffic-mapped fields by querying the pe metadata tables, either
 * for one entity or for all entities at once. Each public execute without a WmCancelable passes
 * WmNullCancelable.singleton() to the overload that takes one. That overload builds a WmSqlQuery
 * over ENT_SQL or DS_SQL, runs it with the matching static result processor and casts the outcome
 * to List. The per-entity path yields datasource name strings, and the all-entity path yields Pair
 * objects of datasource and entity name.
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

/** DAO for checking which datasources are traffic mapped */
 
public class GetTrafficMappedDatasourcesDAO {

	private static final String ENT_SQL =
	"SELECT DISTINCT d.datasource_name\n" +
	"   FROM pe_entity e,\n" +
	"        pe_field f,\n" +
	"        pe_mv_field mvf,\n" +
	"        pe_mv_field_map fmap,\n" +
	"        pe_mv_datasource_vw d,\n" +
	"        pe_table t\n" +
	"  WHERE UPPER(e.entity_name) = UPPER(@entity_name)\n" +
	"    AND f.field_id = fmap.field_id\n" +
	"    AND fmap.mv_field_id = mvf.mv_field_id\n" +
	"    AND f.entity_id = e.entity_id\n" +
	"    AND mvf.is_dimension = 'N'\n" +
	"    AND fmap.module_version_id = d.module_version_id\n" +
	"    AND fmap.table_id = t.table_id\n" +
	"    AND t.status = 'I'\n" +
	"  ORDER BY d.datasource_name";
	
	/**
	 * Uses the same joins and filters as ENT_SQL but without the entity restriction, returning one
	 * distinct row per datasource and entity combination. Rows are sorted by datasource first, so
	 * all entities of one datasource come together.
	 */
	private static final String DS_SQL =
	"SELECT DISTINCT d.datasource_name,\n" +
	"        e.entity_name\n" +
	"   FROM pe_entity e,\n" +
	"        pe_field f,\n" +
	"        pe_mv_field mvf,\n" +
	"        pe_mv_field_map fmap,\n" +
	"        pe_mv_datasource_vw d,\n" +
	"        pe_table t\n" +
	"  WHERE f.field_id = fmap.field_id\n" +
	"    AND fmap.mv_field_id = mvf.mv_field_id\n" +
	"    AND f.entity_id = e.entity_id\n" +
	"    AND mvf.is_dimension = 'N'\n" +
	"    AND fmap.module_version_id = d.module_version_id\n" +
	"    AND fmap.table_id = t.table_id\n" +
	"    AND t.status = 'I'\n" +
	"  ORDER BY d.datasource_name, e.entity_name ASC";
	
	private static final class EntResultProcessor 
		implements WmSqlResultProcessor {
	
		public Object processResult (ResultSet rs)
			throws SQLException {
			List list = new ArrayList();
			String dataSourceName;
			while (rs.next()) {
				dataSourceName = rs.getString(1);
				// wasNull is checked after getString, so a NULL datasource_name is skipped rather
				// than added as a null element.
				if (!rs.wasNull()) {
					list.add(dataSourceName);
				}
			}
			return list;
		}
	}

	private static final class DsResultProcessor 
		implements WmSqlResultProcessor {
	
		public Object processResult (ResultSet rs)
			throws SQLException {
			List list = new ArrayList();
			String dataSourceName;
			String entityName;
			while (rs.next()) {
				dataSourceName = rs.getString(1);
				entityName = rs.getString(2);
				// Each row becomes a Pair ordered as datasource_name then entity_name, matching
				// the select list of DS_SQL.
				Pair pair = new Pair(dataSourceName, entityName);
				list.add(pair);
			}
			return list;
		}
	}

	/**
	 * Neither processor has fields, so one static instance of each is shared by every call.
	 */
	private static final WmSqlResultProcessor 
		_erp = new EntResultProcessor(); /** output: List of datasource_name **/
	private static final WmSqlResultProcessor 
		_drp = new DsResultProcessor(); /** output: List of Pair(datasource_name, entity_name) **/
	
	public static final List execute (String entityName, Connection connection) {
		return execute (entityName, connection, WmNullCancelable.singleton());
	}
	
	/** Get list of datasource names that are traffic mapped for the entity based on pe metadata **/
	public static final List execute (String entityName, Connection connection, WmCancelable cancelable) {

		WmSqlQuery query = new WmSqlQuery (ENT_SQL, cancelable);
		query.bind("entity_name", entityName);
		return (List)query.execute(connection, _erp);
		
	}

	/** Get list of datasource names that are traffic mapped based on pe metadata **/
	public static final List execute (Connection connection, WmCancelable cancelable) {
	
		WmSqlQuery query = new WmSqlQuery (DS_SQL, cancelable);
		return (List)query.execute(connection, _drp);
		
	}


	public static final List execute (Connection connection) {
		return execute(connection, WmNullCancelable.singleton());
	}
}
