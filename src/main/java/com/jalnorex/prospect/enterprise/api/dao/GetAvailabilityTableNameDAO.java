/*
 * Looks up avail_table_name in pe_table for an entity, found either by numeric id or by name
 * through a join to pe_entity, keeping only rows with table_type 'T' and status 'I'. Each overload
 * without a cancelable delegates with the shared no-op one. Both queries share one result handler
 * that returns a single name or null.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetAvailabilityTableNameDAO {
    private static final String ID_SQL = "SELECT  DISTINCT avail_table_name" +
        "\n  FROM pe_table" +
        "\n WHERE entity_id = @entity_id" +
        "\n   AND table_type = 'T'" +
        "\n   AND status = 'I'";

    /**
     * The entity name is compared after upper-casing both sides, so the lookup ignores case.
     */
    private static final String NAME_SQL = "SELECT DISTINCT avail_table_name" +
        "\n  FROM pe_table t," +
        "\n       pe_entity e" +
        "\n WHERE t.entity_id = e.entity_id" +
        "\n   AND UPPER(e.entity_name) = UPPER(@entity_name)" +
        "\n   AND t.table_type = 'T'" +
        "\n   AND t.status = 'I'";

    private static final WmSqlResultProcessor _rh = new ResultHandler();

    public static final String execute(Connection conn, int entityId) {
        return execute(conn, entityId, WmNullCancelable.singleton());
    }

    public static final String execute(Connection conn, int entityId, WmCancelable cancelable) {
        WmSqlQuery sql = new WmSqlQuery(ID_SQL, cancelable);
        sql.bind("entity_id", entityId);

        return (String) sql.execute(conn, _rh);
    }

    public static final String execute(Connection conn, String entityName) {
        return execute(conn, entityName, WmNullCancelable.singleton());
    }

    public static final String execute(Connection conn, String entityName, WmCancelable cancelable) {
        WmSqlQuery sql = new WmSqlQuery(NAME_SQL, cancelable);
        sql.bind("entity_name", entityName);

        return (String) sql.execute(conn, _rh);
    }

    /**
     * Returns column 1 of the first row, or null when no row matches. The query has no ORDER BY,
     * so if several distinct table names match, only the row the database returns first is used.
     */
    private static final class ResultHandler implements WmSqlResultProcessor
    {
        public Object processResult( ResultSet rs ) throws SQLException
        {
            return rs.next() ? rs.getString( 1 ) : null;
        }
    }
}
