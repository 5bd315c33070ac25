package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.FieldTechnology;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * GetEnterpriseTechnologyDAO is a specialized DAO for accessing the
 * enterprise (and remote) technology
 * information for fields.
 *
 */

public
class GetEnterpriseTechnologyDAO {
    /**
     * The result processor turning the query result set into
     * <code>FieldTechnology</code> objects.
     */
    private final WmSqlResultProcessor _rp =  new ResultProcessor();

    /**
     * The logger.
     */

    private static final Logger logger = LogHelper.getLogger(GetEnterpriseTechnologyDAO.class);

    /**
     * ENTERPRISE_QUERY is the default corporate database SQL query used to retrieve all the
     * technology information.
     */
    private final String ENTERPRISE_QUERY = "SELECT tech_id, tech_name, tech_char, tech_desc FROM pe_field_technology";

    /**
     * ENTERPRISE_TABLE is the default name of the corporate database table storing
     * technology information.
     */
    private final String ENTERPRISE_TABLE = "pe_field_technology";

    /**
     * REMOTE_QUERY is the remote database SQL query used to retrieve all the
     * technology information.
     */
    private final String REMOTE_QUERY = "SELECT tech_id, tech_name, tech_char, tech_desc FROM wmd_technology";

    /**
     * REMOTE_TABLE is the name of the remote database table storing
     * technology information.
     */
    private final String REMOTE_TABLE = "wmd_technology";

    /**
     * query is the actual query used by this DAO to
     * extract information from the corporate (default) or
     * remote (optional) libraries.
     */
    private String query = null;

    /**
     * table is the name of the table that
     * this DAO pulls from.
     */
    private String table = null;


    /**
     * Creates a new GetEnterpriseTechnologyDAO. Upon creation, this
     * parameter encodes the source of technology information: either
     * the default corporate database (<code>true</code>), or
     * the optional remote database system (<code>false</code>).
     *
     * @param isEnterprise    a <code>boolean</code> value
     */
    public GetEnterpriseTechnologyDAO(final boolean isEnterprise) {
        // The flag picks the query and table together, so the log messages always name the table
        // that was actually read.
        query = isEnterprise ? ENTERPRISE_QUERY : REMOTE_QUERY;
        table = isEnterprise ? ENTERPRISE_TABLE : REMOTE_TABLE;
    }

    /**
     * Retrieves all field technology identifiers from the indicated connection.
     * <p>
     * @param connection a <code>Connection</code> to the corporate
     * database library.
     * @return an array of <code>FieldTechnology</code> objects.
     */
    public final FieldTechnology[] execute(Connection connection) {
        // Uses the shared no-op cancelable, so this call cannot be cancelled from outside.
        return execute(connection, WmNullCancelable.singleton());
    }


    /**
     * Retrieves all field technology identifiers from the indicated connection using
     * the indicated cancelable.
     * <p>
     * @param connection a <code>Connection</code> to the corporate
     * database library.
     * @param cancelable a <code>com.jalnorex.common.util.WmCancelable</code>
     * object providing mechanisms for
     * cancelling threads and security permissions.
     * @return an array of <code>FieldTechnology</code> objects.
     */
    public final FieldTechnology[] execute(Connection connection, WmCancelable cancelable) {
        // A new query object is built per call; only the result processor is shared by all calls
        // on this DAO.
        WmSqlQuery q = new WmSqlQuery(query, cancelable);
        // The cast holds because ResultProcessor always returns a FieldTechnology array, which is
        // empty when no rows qualify.
        return (FieldTechnology[])q.execute(connection, _rp);
    }


    /**
     * Retrieves an array of <code>FieldTechnology</code> objects from the query
     * result set.
     * <p>
     */
    private final class ResultProcessor implements WmSqlResultProcessor {
        /**
         * Columns are read by position, so the SELECT order (id, name, char, desc) must not
         * change.
         */
        public Object processResult(ResultSet rs) throws SQLException {
            // Five is only the starting capacity; the list grows as needed.
            ArrayList result = new ArrayList(5);
            while (rs.next()) {
                FieldTechnology data = new FieldTechnology();
                data.setId(rs.getInt(1));
                // getInt returns 0 for SQL NULL, so wasNull is the only way to tell a NULL id from
                // a real zero id.
                if (rs.wasNull()) {
                    logger.warn("Detected NULL identifier in " + table +
                              " table: entry ignored.");
                    continue;
                }
                data.setTechnologyName(rs.getString(2));
                // wasNull must be checked right after getString, before any other column is read,
                // because it reflects only the last read.
                if (rs.wasNull()) {
                    logger.warn("Detected NULL name in " + table +
                            ": entry ignored for id=" + data.getId());
                    continue;
                }
                // Unlike id and name, NULL char or description values are kept and stored as null.
                data.setTechnologyChar(rs.getString(3));
                data.setDescription(rs.getString(4));

                logger.debug("Found " + table + " entry :" + data);
                result.add(data);
            }
            // A zero-length typed array is passed so toArray allocates a FieldTechnology array of
            // the right size.
            return result.toArray(new FieldTechnology[0]);
        }
    }
}
