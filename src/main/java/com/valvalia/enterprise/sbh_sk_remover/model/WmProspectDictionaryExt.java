/*
 * Caches, for each field, the names of the database tables that hold its data, loading everything
 * from the data dictionary once, in the constructor. Two queries feed the cache. The first follows
 * field dependencies back to each root field and records the tables of the dependent columns under
 * both the root field's entity-qualified name and its UUID. The second adds attribute fields under
 * their name only. After construction, lookups are plain map reads with no database access.
 */
package com.valvalia.enterprise.sbh_sk_remover.model;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WmProspectDictionaryExt
{
	protected static final Logger _logger = LogHelper.getLogger(WmProspectDictionaryExt.class);

	// Source tables of each field, following field dependencies back to the root field
	private static final String FIELD_SELECT_SQL =
"select distinct u.field_uuid, e.entity_name, name, table_name child_table " +
"from wmd_col_def f, wmd_dict_table t, wmd_dict_name n, wmn_entity e,"+
"      wmd_field_def d, wmd_field_uuid u, " +
"(SELECT CONNECT_BY_ROOT parent_field_id  parent_field, child_field_id " +
"FROM wmd_dict_field_depend " +
"CONNECT BY PRIOR child_field_id = parent_field_id) c "+
"where c.child_field_id = f.field_id and name = u.field_name and e.entity_name = u.entity_name and c.parent_field = n.field_id "+
"and f.table_id = t.table_id and e.entity_id = n.entity_id "+
"and d.field_id = c.parent_field "+
"and d.field_group_id not in  " +
" (select field_group_id from wmd_field_group where field_group_name in (" +
"    'Daily Summary','Weekly Summary','Monthly Summary'," +
"    'Daily SBH Det','Weekly SBH Det','Monthly SBH Det'," +
"    'Daily SBH Val','Weekly SBH Val','Monthly SBH Val')) ";

	/**
	 * Reads the entity, the field name without its first character, and the table for each field
	 * in the 'Attribute' group; these rows carry no UUID, so they go into nameCache only.
	 */
	private static final String NC_FIELD_SELECT_SQL =
"select entity_name, substr(name, 2), table_name " +
"from wmn_entity ent, wmd_field_def def, wmd_dict_name nm, wmd_field_group grp, wmd_col_def col, wmd_dict_table tab " +
"where ent.entity_id = def.entity_id and def.field_id = nm.field_id and def.field_id = col.field_id " +
"and col.table_id = tab.table_id and grp.field_group_id = def.field_group_id and grp.field_group_name = 'Attribute'";

	/**
	 * Keyed by upper-cased ENTITY.FIELD and filled by both queries. Each list holds one entry per
	 * row, so a table can appear twice, which does no harm because callers only test membership.
	 */
	private final HashMap<String, ArrayList<String>> nameCache;
	/**
	 * Keyed by upper-cased UUID and filled only by the first query.
	 */
	private final HashMap<String, ArrayList<String>> uuidCache;

	public WmProspectDictionaryExt(Connection conn) throws WmDictionaryException, SQLException
	{
		nameCache = new HashMap<String, ArrayList<String>>();
		uuidCache = new HashMap<String, ArrayList<String>>();
		loadFieldsFromDB(conn);
	}

	private void loadFieldsFromDB(Connection conn)
		throws SQLException, WmDictionaryException
	{
		ElapsedTimer timer = new ElapsedTimer("Loading fields and source tables");
		timer.start();
		_logger.info("Loading expression field cache...");
		Statement s = null;
		ResultSet rs = null;
		try {
			s = conn.createStatement();

			rs = s.executeQuery(FIELD_SELECT_SQL);
			while(rs.next()) {
				int columnIndex = 1;
				// Keys are upper-cased while table names keep their database case, so callers must
				// upper-case the search key but compare table names as returned.
				String uuid = rs.getString(columnIndex++).toUpperCase();
				String entityName = rs.getString(columnIndex++).toUpperCase();
				String fieldName = rs.getString(columnIndex++).toUpperCase();
				String tableName = rs.getString(columnIndex++);

				String fullName = entityName + "." + fieldName;
				
				// Update by field name
				ArrayList<String> tables = nameCache.get(fullName);
				if (tables == null) {
					tables = new ArrayList<String>();
					nameCache.put(fullName, tables);
				}
				tables.add(tableName);

				// Update by UUID
				tables = uuidCache.get(uuid);
				if (tables == null) {
					tables = new ArrayList<String>();
					uuidCache.put(uuid, tables);
				}
				tables.add(tableName);
				
				timer.increment();
			}
			
			// The first statement and result set are closed before the second query reuses the
			// same variables; the finally block closes only whatever they hold last.
			WmSqlUtil.close(rs, s);		// Close these ready to re-open below

			s = conn.createStatement();

			rs = s.executeQuery(NC_FIELD_SELECT_SQL);
			while(rs.next()) {
				int col = 1;
				String entityName = rs.getString(col++).toUpperCase();
				String fieldName = rs.getString(col++).toUpperCase();
				String tableName = rs.getString(col++);

				String fullName = entityName + "." + fieldName;

				ArrayList<String> tables = nameCache.get(fullName);
				if (tables == null) {
					tables = new ArrayList<String>();
					nameCache.put(fullName, tables);
				}
				tables.add(tableName);
				
				timer.increment();
			}
		} catch (java.sql.SQLException x) {
			_logger.error("WmProspectDictionary.getFieldFromDB() - "+ x, x);
			throw x;
		} catch (Exception x) {
			_logger.error("WmProspectDictionary.getFieldFromDB() - "+ x, x);
			throw new SQLException(x.getMessage());
		} finally {
			WmSqlUtil.close(rs, s);
		}
		// Reached only on success; the timer counts the rows from both queries together.
		timer.stop();
		_logger.info(timer.toString());
	}


	/**
	 * Returns the cached list itself, or null for an unknown name; SBHSecKeyModelHelper treats
	 * null as an error.
	 */
	public ArrayList<String> getTablesFromName(String fullName) {
		return nameCache.get(fullName);
	}

	public ArrayList<String> getTablesFromUUID(String uuid) {
		return uuidCache.get(uuid);
	}
}
