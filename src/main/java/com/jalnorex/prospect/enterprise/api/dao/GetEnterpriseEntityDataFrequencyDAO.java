/*
 * Reads the data frequency set for an entity, found either by name or by numeric id, by joining
 * the entity table to the frequency table. Each lookup has two overloads: one takes a WmCancelable
 * and runs the query, the other passes WmNullCancelable's singleton to it. The name and id queries
 * select the same five columns in the same order, so a single handler instance is shared by all
 * four methods and builds a WmFrequency from the first row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFrequency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetEnterpriseEntityDataFrequencyDAO {

    private static final String NAME_SQL;
    private static final String ID_SQL;

    static {
        // NAME_SQL and ID_SQL differ only in their WHERE clause; keep their SELECT lists
        // identical, because both are read by the same handler through the constants below.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT e.data_frequency_id,\n");
        sb.append("       f.tag,\n");
        sb.append("       f.description,\n");
        sb.append("       f.seconds,\n");
        sb.append("       f.trunccode\n");
        sb.append("  FROM pe_entity e,\n");
        sb.append("       wm_frequency f\n");
        sb.append(" WHERE e.entity_name = @entity_name\n");
        sb.append("   AND e.data_frequency_id = f.frequency_id");
        NAME_SQL = sb.toString();

        sb = new StringBuffer();
        sb.append("SELECT e.data_frequency_id,\n");
        sb.append("       f.tag,\n");
        sb.append("       f.description,\n");
        sb.append("       f.seconds,\n");
        sb.append("       f.trunccode\n");
        sb.append("  FROM pe_entity e,\n");
        sb.append("       wm_frequency f\n");
        sb.append(" WHERE e.entity_id = @entity_id\n");
        sb.append("   AND e.data_frequency_id = f.frequency_id");
        ID_SQL = sb.toString();
    }

    /**
     * Positions in the SELECT list of both queries; changing the selected columns in either query
     * means changing these numbers and the other query too.
     */
    private static final int FREQUENCY_ID = 1;
    private static final int TAG = 2;
    private static final int DESCRIPTION = 3;
    private static final int SECONDS = 4;
    private static final int TRUNCCODE = 5;

    /**
     * The handler holds no state, so this one instance serves concurrent calls of every overload.
     */
    private static final WmSqlResultProcessor _rh = new ResultHandler();

    /**
     * Return the frequency details
     */
    public static final WmFrequency execute(Connection sqlConnection, String entityName,
                                                        WmCancelable cancelable) {

        WmSqlQuery query = new WmSqlQuery(NAME_SQL, cancelable);
        query.bind("entity_name", entityName);

        return (WmFrequency)query.execute(sqlConnection, _rh);
    }

    public static final WmFrequency execute(Connection sqlConnection, String entityName) {

        return execute(sqlConnection, entityName, WmNullCancelable.singleton());
    }

    /**
     * The compiler chooses this overload for an int argument and the name-based one for a String,
     * so the id and name lookups stay apart by type alone.
     */
    public static final WmFrequency execute(Connection sqlConnection, int entityId,
                                                        WmCancelable cancelable) {

        WmSqlQuery query = new WmSqlQuery(ID_SQL, cancelable);
        query.bind("entity_id", entityId);

        return (WmFrequency)query.execute(sqlConnection, _rh);
    }

    public static final WmFrequency execute(Connection sqlConnection, int entityId) {

        return execute(sqlConnection, entityId, WmNullCancelable.singleton());
    }

    private static final class ResultHandler implements WmSqlResultProcessor {

        public Object processResult(ResultSet rs) throws SQLException {

            // Stays null when no entity matches or its frequency id has no row in wm_frequency;
            // only the first row is used.
            WmFrequency dataFrequency = null;
            if(rs.next()) {
                dataFrequency = new WmFrequency();
                dataFrequency.setFrequencyId(rs.getInt(FREQUENCY_ID));
                // getInt turns a NULL seconds or frequency id column into 0, and the string
                // columns come through as null.
                dataFrequency.setSeconds(rs.getInt(SECONDS));
                dataFrequency.setFrequencyTag(rs.getString(TAG));
                dataFrequency.setDescription(rs.getString(DESCRIPTION));
                dataFrequency.setTruncCode(rs.getString(TRUNCCODE));
            }
            return dataFrequency;
        }
    }
}
