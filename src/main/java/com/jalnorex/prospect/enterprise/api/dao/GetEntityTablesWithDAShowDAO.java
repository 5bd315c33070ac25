package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists distinct entity tables of entities flagged has_da_show = 'Y' in the data availability
 * view.
 */
public class GetEntityTablesWithDAShowDAO {
    private static final String SQL =
        "SELECT distinct wme.entity_table\n" +
        "  FROM wmn_entity wme,\n" +
        "       wm_dataavail_entity_vw dev\n" +
        " WHERE wme.entity_id = dev.entity_id\n" +
        "   AND dev.has_da_show = 'Y'";

    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    /**
     * Finds all table names for entities that define data freshness components
     *
     * @param conn an a-priori Connection object to jalnorex 
     * @return a (possibly empty) list of string table names
     */
    public static final List /* <String> */ execute(Connection conn) {

        // Runs with a cancel hook that does nothing.
        return execute(conn, WmNullCancelable.singleton());
    }

    /**
     * Finds all table names for entities that define data freshness components
     *
     * @param conn an a-priori Connection object to jalnorex 
     * @param cancelator cancellation hook for the query
     * @return a (possibly empty) list of string table names
     */
    public static final List /* <String> */ execute(Connection conn,
                                                    WmCancelable cancelator) {

        return (List /* <String> */)
            new WmSqlQuery(SQL, cancelator).execute(conn, _rp);
    }

    ///////////////////////////////////////////////////////////////////////
    //////////////////////////// implementation ///////////////////////////
    ///////////////////////////////////////////////////////////////////////

    private static final class ResultProcessor implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs) throws SQLException {
            List results = new ArrayList();

            while (rs.next()) {
                // Each table name is copied into a new String; a NULL table name would throw here.
                results.add(new String(rs.getString(1)));
            }

            return results;
        }
    }
}
