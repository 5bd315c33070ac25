package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Returns the id of a module version entity given its name. A null module or
 * version name matches every module or version.
 */
public class GetModuleVersionEntityIdDAO {

    private static final String SQL =
        "SELECT mv_entity_id FROM pe_mv_entity_vw"
        + " WHERE (@module_name IS NULL OR UPPER(module_name) = UPPER(@module_name))"
        + " AND (@version_name IS NULL OR UPPER(version_name) = UPPER(@version_name))"
        + " AND UPPER(mv_entity_name) = UPPER(@entity_name)";

    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    /**
     * @param conn an already connected connection (to PE db)
     * @return the id, or null if no entity has that name
     */
    public static Integer execute(Connection conn, String moduleName,
            String versionName, String entityName) {

        // Uses a non-cancelable token, so this lookup cannot be interrupted.
        WmSqlQuery query = new WmSqlQuery(SQL, WmNullCancelable.singleton());
        bindString(query, "module_name", moduleName);
        bindString(query, "version_name", versionName);
        bindString(query, "entity_name", entityName);
        return (Integer) query.execute(conn, _rp);
    }

    private static void bindString(WmSqlQuery query, String name, String value) {
        if (value == null) {
            // The VARCHAR type tells the driver what type the NULL parameter has.
            query.bindNull(name, Types.VARCHAR);
        } else {
            query.bind(name, value);
        }
    }

    private static final class ResultProcessor implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs) throws SQLException {
            // Only the first row is read. When a null module or version name matches several
            // entities, the id returned depends on row order.
            return rs.next() ? new Integer(rs.getInt(1)) : null;
        }
    }
}
