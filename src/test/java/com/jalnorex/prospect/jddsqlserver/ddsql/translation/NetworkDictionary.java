package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The network configuration and data dictionary the report translator reads, in an in-memory H2:
 * cells (NC_CELL) below BSCs (NC_BSC), each named by its fdn (dimension fields &Cell_Name and
 * &BSC_Name) and the cell's hourly traffic (CELL_TRAFFIC_TAB.traffic, summed; also in the KPI
 * cache, with no busy hour definition). The dictionary's queries join their
 * optional tables Oracle's way, (+), which H2 does not read; every such table holds the field's
 * row here (nulls where Oracle's outer join gives nulls), so the query read as an inner join (the
 * marks dropped) gives the rows Oracle gives.
 */
public class NetworkDictionary
{
	public static Connection open(String name) throws Exception
	{
		// There is no DB_CLOSE_DELAY, so the database lasts only while a connection to it is open.
		// NON_KEYWORDS=VALUE allows the column named value.
		Connection db = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=Oracle;NON_KEYWORDS=VALUE");
		// Each outer-joined table holds a row for every field it is joined to, with nulls where
		// Oracle would give nulls. An example is wmd_udc_sbh_definition's (300, NULL, NULL), so
		// the inner join keeps the field. The tables left empty make their lookups find nothing
		// instead of failing.
		String[] sql = {
			"CREATE ALIAS to_number FOR \"java.lang.Integer.parseInt(java.lang.String)\"",
			"CREATE TABLE wmn_entity (entity_id INT, entity_name VARCHAR(30), entity_table VARCHAR(30), reportnameheader VARCHAR(30), fdn_attr VARCHAR(30))",
			"INSERT INTO wmn_entity VALUES (1, 'cell', 'NC_CELL', 'Cell', 'cell_fdn'), (2, 'bsc', 'NC_BSC', 'BSC', 'bsc_fdn')",
			"CREATE TABLE wmn_entity_map (parent_entity INT, child_entity INT, distance INT)",
			"INSERT INTO wmn_entity_map VALUES (2, 1, 1)",
			"CREATE TABLE wmn_context (context_id INT, context_use VARCHAR(1))",
			"INSERT INTO wmn_context VALUES (3, 'R')",
			"CREATE TABLE wmd_dict_table (table_id INT, table_name VARCHAR(30), is_time_series VARCHAR(1), summary_id INT)",
			"INSERT INTO wmd_dict_table VALUES (10, 'NC_CELL', 'N', 0), (20, 'NC_BSC', 'N', 0), (30, 'CELL_TRAFFIC_TAB', 'Y', 0)",
			"CREATE TABLE wmd_table_group (table_id INT, frequency_id INT)",
			"INSERT INTO wmd_table_group VALUES (10, 0), (20, 0), (30, 7)",
			"CREATE TABLE wm_file_table_map (table_id INT, file_type_id INT)",
			"INSERT INTO wm_file_table_map VALUES (10, 1), (20, 1), (30, 2)",
			"CREATE TABLE wm_file_control (file_type_id INT, file_type VARCHAR(10))",
			"INSERT INTO wm_file_control VALUES (1, 'NC'), (2, 'LIF')",
			"CREATE TABLE wmd_field_def (field_id INT, entity_id INT, field_type VARCHAR(1), datatype VARCHAR(1), field_aggregator VARCHAR(1), vendor_id INT, field_group_id INT)",
			"INSERT INTO wmd_field_def VALUES (100, 1, 'C', 'S', 'L', 0, 1), (200, 2, 'C', 'S', 'L', 0, 1), (300, 1, 'C', 'F', 'S', 0, 1)",
			"CREATE TABLE wmd_field_group (field_group_id INT, field_group_short VARCHAR(30))",
			"INSERT INTO wmd_field_group VALUES (1, 'Traffic')",
			"CREATE TABLE wmd_col_def (field_id INT, table_id INT, col_name VARCHAR(30))",
			"INSERT INTO wmd_col_def VALUES (100, 10, 'cell_fdn'), (200, 20, 'bsc_fdn'), (300, 30, 'traffic')",
			"CREATE TABLE wmd_dict_name (field_id INT, entity_id INT, namespace_id INT, name VARCHAR(30))",
			"INSERT INTO wmd_dict_name VALUES (100, 1, 0, '&Cell_Name'), (200, 2, 0, '&BSC_Name'), (300, 1, 0, 'traffic')",
			"CREATE TABLE wmd_kpi_cache (field_id INT, entity_id INT, vendor_id INT, field_name VARCHAR(30), expression VARCHAR(80))",
			"INSERT INTO wmd_kpi_cache VALUES (300, 1, 0, 'traffic', 'traffic')",
			"CREATE TABLE wmd_udc_def (field_id INT)",
			"INSERT INTO wmd_udc_def VALUES (300)",
			"CREATE TABLE wmd_udc_sbh_definition (field_id INT, sbh_definition_name VARCHAR(30), rate INT)",
			"INSERT INTO wmd_udc_sbh_definition VALUES (300, NULL, NULL)",
			"CREATE TABLE wmd_kpi_cache_expr (field_id INT, aggr_type VARCHAR(1), expression VARCHAR(80))",
			"INSERT INTO wmd_kpi_cache_expr VALUES (300, 'S', 'traffic')",
			"CREATE TABLE wm_frequency (frequency_id INT, seconds INT)",
			"INSERT INTO wm_frequency VALUES (7, 3600)",
			"CREATE TABLE wm_system_values_v (name VARCHAR(40), value VARCHAR(30))",
			"INSERT INTO wm_system_values_v VALUES ('MinReportPeriod', '7')",
			"CREATE TABLE user_tab_columns (table_name VARCHAR(30), column_name VARCHAR(30))",
			"CREATE TABLE pm_feature_changes (feature VARCHAR(40), enabled VARCHAR(1))",
			"CREATE TABLE user_objects (object_id INT, object_name VARCHAR(30), object_type VARCHAR(30))",
			"CREATE TABLE user_arguments (object_id INT, package_name VARCHAR(30), object_name VARCHAR(30), argument_name VARCHAR(30))",
			"CREATE TABLE user_tables (table_name VARCHAR(30), duration VARCHAR(30), temporary VARCHAR(1))",
			"CREATE TABLE user_procedures (object_name VARCHAR(30), procedure_name VARCHAR(30))" };
		Statement s = db.createStatement();
		for (int i = 0; i < sql.length; i++)
			s.execute(sql[i]);
		s.close();
		return db;
	}

	/** The Prospect dictionary on the database, reading Oracle's outer joins as inner joins. */
	public static WmProspectDictionary dictionary(final Connection db) throws Exception
	{
		// Only the dictionary reads the connection through joins.
		WmProspectDictionary dictionary = new WmProspectDictionary(joins(db));
		dictionary.setReportDefinitionContext(new ReportDefinitionContext());
		return dictionary;
	}

	/** The database, its statements' Oracle outer join marks dropped. */
	public static Connection joins(final Connection db)
	{
		return (Connection) Proxy.newProxyInstance(NetworkDictionary.class.getClassLoader(),
			new Class[] { Connection.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					// Only prepareStatement is rewritten, so SQL passed to createStatement or
					// execute keeps its (+) marks. Every overload takes the SQL as its first
					// argument. The replace is literal, so a "(+)" inside a string constant is
					// removed too.
					if (m.getName().equals("prepareStatement"))
						args[0] = ((String) args[0]).replace("(+)", "");
					try {
						return m.invoke(db, args);
					}
					catch (InvocationTargetException e) {
						// The connection's own exception is rethrown. Otherwise the proxy would
						// wrap a checked SQLException that Connection declares in
						// UndeclaredThrowableException.
						throw e.getCause();
					}
				}
			});
	}
}
