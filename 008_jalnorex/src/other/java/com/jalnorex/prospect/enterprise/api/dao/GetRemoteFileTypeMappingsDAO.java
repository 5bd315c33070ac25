package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmRemoteFileTypeMapping;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Data Access Object which will obtain a list of <code>WmRemoteFileTypeMapping</code> objects, based on metadata
 * collected from the remote library instance
 *
 */

public class GetRemoteFileTypeMappingsDAO {

    /**
     * The SELECT order here fixes the column positions used by RemoteResultHandler.
     */
    private static final String REMOTE_SQL = "" +
        "SELECT DISTINCT\n" +
        "       e.entity_name,\n" +
        "       fc.file_type,\n" +
        "       fc.frequency_id,\n" +
        "       fc.entity_name\n" +
        "  FROM wm_file_control fc,\n" +
        "       wm_file_table_map ftm,\n" +
        "       wmd_dict_table dt,\n" +
        "       wmn_entity e\n" +
        " WHERE fc.file_type_id = ftm.file_type_id\n" +
        "   AND ftm.table_id = dt.table_id\n" +
        "   AND dt.summary_id = 0\n" +
        "   AND dt.is_time_series = 'Y'\n" +
        "   AND dt.entity_id = e.entity_id";

    private final static class RemoteResultHandler implements WmSqlResultProcessor {

        /**
         * Column mapping of how we fetch information out of the result set based on underlying schema information.
         * DO NOT change this unless SQL statements have changed either
         */

        private static final int REMOTE_ENTITY_NAME = 1;
        /**
         * Positions 1 to 4 follow the SELECT: entity name, file type, frequency id, then the file
         * control entity name.
         */
        private static final int REMOTE_FILE_TYPE = 2;
        private static final int REMOTE_FREQUENCY_ID = 3;
        private static final int REMOTE_TOP_ENTITY_NAME = 4;

        /**
         * This method implements the process of decoding the result set.
         *
         * @param resultSet the result set of the remote query
         * @return Object, a <code>WmRemoteFileTypeMapping[]</code> array
         * @throws SQLException in case of data access error
         */
        public Object processResult(final ResultSet resultSet) throws SQLException {
            // A linked list is used only for appending; it is copied to an array at the end.
            List results = new LinkedList();

            while (resultSet.next()) {
                WmRemoteFileTypeMapping map;

                map = new WmRemoteFileTypeMapping();
                map.setRemoteEntityName(resultSet.getString(REMOTE_ENTITY_NAME));
                map.setRemoteFileTypeName(resultSet.getString(REMOTE_FILE_TYPE));
                // getInt returns 0 when the frequency id is NULL; such rows are still kept.
                map.setRemoteFrequencyId(resultSet.getInt(REMOTE_FREQUENCY_ID));
                map.setRemoteTopEntityName(resultSet.getString(REMOTE_TOP_ENTITY_NAME));
                // Add this created mapping to results
                results.add(map);
            }
            // Passing a sized array lets toArray fill it directly; the result is empty when no
            // rows match.
            return results.toArray(new WmRemoteFileTypeMapping[results.size()]);
        }
    }

    /**
     * This method implements the actual invocation of the database query to get the data based on a provided input connection.
     * @param remoteConnection remote library connection
     * @param cancelable the Cancelable
     * @return a <code>WmRemoteFileTypeMapping[]</code> object containing the list of remote filetype mappings
     */
    public static final WmRemoteFileTypeMapping[] execute(final Connection remoteConnection, final WmCancelable cancelable) {
        WmSqlQuery remoteQuery;

        // A null connection is rejected before any SQL work starts.
        if (remoteConnection == null) {
            throw new NullPointerException("WmGetRemoteFileTypeMappingsDAO: null remote connection");
        }

        // The tagging call runs before the query object is built from the same SQL text.
        WmSqlUtil.tagSql(REMOTE_SQL, "GetRemoteFileTypes: " + WmSqlUtil.getDefaultTag());

        remoteQuery = new WmSqlQuery(REMOTE_SQL, cancelable);

        // A new handler is made per call, unlike the shared processors in the other DAOs.
        return (WmRemoteFileTypeMapping[])remoteQuery.execute(remoteConnection, new RemoteResultHandler());
    }

}
