package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * GetRemoteAvailabilityInterval retrieves temporal intervals from the
 * WM_AVAILABLE_DATA table.
 *
 */

public class GetRemoteAvailabilityIntervalDAO {
    /**
     * ALL_SQL is the SQL query used to extract the remote availability for all
     * data (not just a stipulated file type). The query returns a
     * <code>java.sql.Timestamp[2]</code> consisting of the minimum (element 0) and
     * maximum (element 1) timestamp values for which the DataAccess
     * drivers can pull for this instance.
     */
    public static final String ALL_SQL =
        "SELECT min(timestamp) min_tstamp,\n" +
        "       max(timestamp) max_tstamp\n" +
        "  FROM wm_available_data";

    /**
     * FTYPE_SQL_STUB is the SQL query used to extract the remote availability for a
     * designated list of file types. The query returns a
     * <code>java.sql.TimeStamp[2]</code> consisting of the minimum (element 0) and
     * maximum (element 1) date values for which the DataAccess
     * drivers can pull for this instance for the designated file types.
     */
    public static final String FTYPE_SQL_STUB =
        "SELECT min(a.timestamp),\n" +
        "       max(a.timestamp)\n" +
        "  FROM wm_available_data a,\n" +
        "       wm_file_control f\n" +
        " WHERE a.file_type_id = f.file_type_id\n" +
        "   AND ";

    /**
     * ResultHandler extracts the minimum and maximum
     * <code>java.sql.Timestamp</code> values.
     */
    public static final class ResultHandler implements WmSqlResultProcessor {
        /**
         * Returns the minimum and maximum date values for a file. The
         * returned array is <code>null</code> if the resultset contains no
         * rows or if either value is <code>null</code>.
         * <p>
         * @param rs a <code>ResultSet</code> object.
         * @return <code>null</code> if there is no complete interval, or a
         * 2-array of timestamps.
         * @exception SQLException if there's a problem with
         * the query execution or the resultset for the query.
         */
        public Object processResult(ResultSet rs) throws SQLException {
            // Stays null unless a row exists and both bounds are non-null, so callers get either
            // null or a full pair.
            Timestamp [] interval = null;
            // An aggregate query returns a single row, so only the first row is read.
            if (rs.next()) {
                Timestamp min = rs.getTimestamp(1);
                Timestamp max = rs.getTimestamp(2);
                // MIN and MAX return NULL over no matching rows, which is reported as null instead
                // of a half-open interval.
                if (min != null && max != null) {
                    interval = new Timestamp[] { min, max };
                }
            }
            return interval;
        }
    }

    /**
     * FileTypeNameFinder creates a use of name in a string that can be used
     * in an SQL statement IN construct.
     */
    public static final class FileTypeNameFinder implements WmSqlUtil.FieldValueFinder {
        public Object getFieldValue(Object o) {
            // A null element yields null instead of a quoted value.
            if (o != null) {
                WmFileType ftype = (WmFileType)o;
                String name = ftype.getName();
                // Single quotes are doubled so a name such as O'Neil becomes 'O''Neil' inside the
                // SQL literal.
                return ("'" + (name == null ? name : name.replace("'", "''")) + "'");
            }
            return null;
        }
    }
    /**
     * Use this static ResultHandler for all queries.
     * This handler retrieves the timestamp interval from the
     * query result set object.
     */
    private static final WmSqlResultProcessor _rh = new ResultHandler();

    /**
     * Use this static FieldValueFinder for all INList expansions in the queries.
     */
    private static final WmSqlUtil.FieldValueFinder _fn = new FileTypeNameFinder();

    /**
     * Retrieves the overall minimum and maximum production data for all
     * data on the given remote instance.
     * @param connection a <code>java.sql.Connection</code> object to
     * the remote instance.
     * @return a <code>java.sql.Timestamp[2]</code> object, or
     * <code>null</code> if production data was unavailable.
     */
    public static final Timestamp[] execute(Connection connection, WmCancelable cancelable) {
        WmSqlQuery query = new WmSqlQuery(ALL_SQL, cancelable);
        return (Timestamp[])query.execute(connection, _rh);
    }

    /**
     * Retrieves the overall minimum and maximum production data for the given
     * file types on the given remote instance.
     * @param connection a <code>java.sql.Connection</code> object to
     * the remote instance.
     * @param fileTypes a Collection containing <code>WmFileType</code>
     * objects.
     * @return a <code>java.sql.Timestamp[2]</code> object, or
     * <code>null</code> if production data was unavailable.
     */
    public static final Timestamp[] execute(Connection connection, Collection fileTypes, WmCancelable cancelable) {
        // An empty IN list cannot be expressed, so this overload requires at least one file type;
        // use the other overload for all data.
        if (fileTypes == null || fileTypes.size() == 0) {
            throw new IllegalArgumentException(
                "GetRemoteAvailabilityIntervalDAO: null or empty file types");
        }

        // The stub ends with AND, so the generated IN clause must directly follow it to complete
        // the WHERE clause.
        String sql =
            FTYPE_SQL_STUB +
            WmSqlUtil.generateINClause(fileTypes, "f.file_type", _fn);
        WmSqlQuery query = new WmSqlQuery(sql, cancelable);
        return (Timestamp[])query.execute(connection, _rh);
    }

}
