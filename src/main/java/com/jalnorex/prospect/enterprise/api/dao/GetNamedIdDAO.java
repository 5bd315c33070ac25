package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmNamedId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * GetNamedIdDAO describes a specialized DAO for accessing the
 * enterprise (and remote) field, field sub-system, or zoning information
 * for fields.
 *
 */

public
class GetNamedIdDAO {
    /**
     * The result processor turning the query result set into
     * <code>WmNamedId</code> objects.
     */
    private final WmSqlResultProcessor _rp =  new ResultProcessor();

    /**
     * The logger.
     */

    private static final Logger logger = LogHelper.getLogger(GetNamedIdDAO.class);

    /**
     * query is the SQL query used by this DAO to retrieve all the
     * named identifiers.
     */
    private final String query;

    /**
     * table is the name of the table queried by this DAO.
     */
    private final String table;

    /**
     * Creates a new GetNamedIdDAO. Upon creation, this
     * method sets the SQL query used to retrieve all required information.
     * @param query the <code>String</code> encoding SQL query used for this DAO
     * @param table the name of the queried table, used in log messages
     */
    public GetNamedIdDAO(final String query, final String table) {
        // Both values are stored as given; the table name is only used in log messages.
        this.query = query;
        this.table = table;
    }


    /**
     * Retrieves all field identifiers from the indicated connection.
     * <p>
     * @param connection a <code>Connection</code> to the corporate
     * database library.
     * @return a list of <code>WmNamedId</code> objects.
     */
    public final ArrayList execute(Connection connection) {
        return execute(connection, WmNullCancelable.singleton());
    }


    /**
     * Retrieves all named identifiers from the indicated connection using
     * the indicated cancelable.
     * <p>
     * @param connection a <code>Connection</code> to the corporate
     * database library.
     * @param cancelable a <code>com.jalnorex.common.util.WmCancelable</code>
     * object providing mechanisms for
     * cancelling threads and security permissions.
     * @return a list of <code>WmNamedId</code> objects.
     */
    public final ArrayList execute(Connection connection, WmCancelable cancelable) {
        WmSqlQuery q = new WmSqlQuery(query, cancelable);
        // The processor always returns an ArrayList, so the cast holds, and the list is empty when
        // no rows qualify.
        return (ArrayList)q.execute(connection, _rp);
    }


    /**
     * Retrieves a Collection of <code>WmNamedId</code> objects from the query
     * result set.
     */
    private final class ResultProcessor implements WmSqlResultProcessor {
        /**
         * The query passed in must return the id in column 1 and the name in column 2.
         */
        public Object processResult(ResultSet rs) throws SQLException {
            ArrayList result = new ArrayList(5);
            while (rs.next()) {
                WmNamedId data = new WmNamedId();
                data.setId(rs.getInt(1));
                // getInt returns 0 for SQL NULL, so wasNull separates a NULL id from a real zero.
                if (rs.wasNull()) {
                    logger.warn("Detected NULL identifier in " + table +
                              " table: entry ignored.");
                    continue;
                }
                data.setName(rs.getString(2));
                // Rows with a NULL name are dropped after logging the id they carried.
                if (rs.wasNull()) {
                    logger.warn("Detected NULL name in " + table +
                            ": entry ignored for id=" + data.getId());
                    continue;
                }
                logger.debug("Found " + table + " entry :" + data);
                result.add(data);
            }
            return result;
        }
    }
}
