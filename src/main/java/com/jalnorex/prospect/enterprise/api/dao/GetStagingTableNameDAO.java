package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Finds staging table names by entity, either by id or by name, for instance ("E") or traffic
 * ("T") tables.
 */
public class GetStagingTableNameDAO
{
	private static final String ID_SQL =
		"SELECT t.temp_table_name\n" +
		"  FROM pe_table t\n" +
		" WHERE t.entity_id = @entity_id\n" +
		"   AND t.table_type = @table_type";
	/**
	 * Entity names are compared after UPPER on both sides, so "Abc" and "ABC" find the same
	 * entity.
	 */
	private static final String NAME_SQL =
		"SELECT t.temp_table_name\n" +
		"  FROM pe_table t,\n" +
		"       pe_entity e\n" +
		" WHERE t.entity_id = e.entity_id\n" +
		"   AND t.table_type = @table_type\n" +
		"   AND UPPER(e.entity_name) = UPPER(@entity_name)\n";
	/**
	 * Table type codes stored in pe_table.table_type; both lookups share one query and differ only
	 * in this bound value.
	 */
	private static final String INSTANCE_TYPE = "E";
	private static final String TRAFFIC_TYPE = "T";
	/**
	 * Stateless, so a single instance is shared by all calls.
	 */
	private static final WmSqlResultProcessor _rh = new ResultHandler();

	/**
	 * Get the name of the instance table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityID the entity id
	 * @return the instance table name, or null if none is found
	 */
	public static final String getInstanceTableName(Connection conn, int entityID)
	{
		// Uses the null cancelable so the query cannot be cancelled.
		return getInstanceTableName(conn, entityID, WmNullCancelable.singleton());
	}
	/**
	 * Get the name of the instance table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityID the entity id
	 * @param wmc allows the query to be cancelled
	 * @return the instance table name, or null if none is found
	 */
	public static final String getInstanceTableName(Connection conn, int entityID, WmCancelable wmc)
	{
		WmSqlQuery q = new WmSqlQuery(ID_SQL, wmc);
		q.bind("table_type", INSTANCE_TYPE);
		q.bind("entity_id", entityID);
		return (String)q.execute(conn, _rh);
	}
	/**
	 * Get the name of the instance table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityName the entity name, matched case-insensitively
	 * @return the instance table name, or null if none is found
	 */
	public static final String getInstanceTableName(Connection conn, String entityName)
	{
		return getInstanceTableName(conn, entityName, WmNullCancelable.singleton());
	}
	/**
	 * Get the name of the instance table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityName the entity name, matched case-insensitively
	 * @param wmc allows the query to be cancelled
	 * @return the instance table name, or null if none is found
	 */
	public static final String getInstanceTableName(Connection conn, String entityName, WmCancelable wmc)
	{
		WmSqlQuery q = new WmSqlQuery(NAME_SQL, wmc);
		q.bind("table_type", INSTANCE_TYPE);
		q.bind("entity_name", entityName);
		return (String)q.execute(conn, _rh);
	}

	/**
	 * Get the name of the traffic table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityID the entity id
	 * @return the traffic table name, or null if none is found
	 */
	public static final String getTrafficTableName(Connection conn, int entityID)
	{
		return getTrafficTableName(conn, entityID, WmNullCancelable.singleton());
	}
	/**
	 * Get the name of the traffic table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityID the entity id
	 * @param wmc allows the query to be cancelled
	 * @return the traffic table name, or null if none is found
	 */
	public static final String getTrafficTableName(Connection conn, int entityID, WmCancelable wmc)
	{
		WmSqlQuery q = new WmSqlQuery(ID_SQL, wmc);
		q.bind("table_type", TRAFFIC_TYPE);
		q.bind("entity_id", entityID);
		return (String)q.execute(conn, _rh);
	}
	/**
	 * Get the name of the traffic table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityName the entity name, matched case-insensitively
	 * @return the traffic table name, or null if none is found
	 */
	public static final String getTrafficTableName(Connection conn, String entityName)
	{
		return getTrafficTableName(conn, entityName, WmNullCancelable.singleton());
	}
	/**
	 * Get the name of the traffic table for the specified entity.
	 *
	 * @param conn the database connection
	 * @param entityName the entity name, matched case-insensitively
	 * @param wmc allows the query to be cancelled
	 * @return the traffic table name, or null if none is found
	 */
	public static final String getTrafficTableName(Connection conn, String entityName, WmCancelable wmc)
	{
		WmSqlQuery q = new WmSqlQuery(NAME_SQL, wmc);
		q.bind("table_type", TRAFFIC_TYPE);
		q.bind("entity_name", entityName);
		return (String)q.execute(conn, _rh);
	}

	/**
	 * ResultHandler - returns the table name from the first row, or null
	 * when no matching entity can be found.
	 */
	private static final class ResultHandler implements WmSqlResultProcessor
	{
		@Override
		public Object processResult(ResultSet rs) throws SQLException
		{
			// Only the first row is read, so if several tables match, which one returns depends on
			// the database's row order.
			return rs.next()? rs.getString(1) : null;
		}
	}
}
