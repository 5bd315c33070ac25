package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GetRemoteInstancesDAO retrieves instance information from the remote
 * database.
 *
 */

public class GetRemoteInstancesDAO {
    /**
     * SQL_NO_DA_SHOW is the SQL query used to extract instance information from the
     * remote database when no da_show information is desired. This statement requires
     * only one binding: the one for the file type.
     */

    private static final String SQL_NO_DA_SHOW =
"SELECT wic.fullkey fullkey\n" +
"  FROM wm_file_control wfc,\n" +
"       wmn_instance_context wic\n" +
" WHERE UPPER(wfc.file_type)=@filetype\n" +
"   AND wic.context_id = (SELECT context_id\n" +
"                           FROM wmn_context\n" +
"                          WHERE context_use='S')\n" +
"   AND wfc.entity_id=wic.entity_id\n";
    /**
     * SQL_WITH_DA_SHOW is the SQL query used to extract instance information from the
     * remote database when active period information is desired --- in particular, searching for da_show
     * tables. The @DA_SHOW_QUERY@ placeholder is replaced by the union of the da_show
     * subqueries before execution.
     */

    private static final String SQL_WITH_DA_SHOW =
"SELECT wic.fullkey fullkey\n" +
"  FROM wm_file_control wfc,\n" +
"       wmn_instance_context wic,\n" +
"       wmn_entity wme,\n" +
"       (@DA_SHOW_QUERY@) dash\n" +
" WHERE UPPER(wfc.file_type)=@filetype\n" +
"   AND wic.context_id = (SELECT context_id\n" +
"                           FROM wmn_context\n" +
"                          WHERE context_use='S')\n" +
"   AND dash.table_name=UPPER(wme.entity_table)\n" +
"   AND dash.instance_id=wic.instance_id\n" +
"   AND wfc.entity_id=wic.entity_id\n" +
"   AND wme.entity_id=wic.entity_id\n";


    /**
     * FULLKEY_TAG is the index of the only column in the results --- a fullkey tag.
     */
    private static final int FULLKEY_TAG = 1;

    /**
     * Return a list of instance keys from the database for the indicated parameters.
     * <p>
     * @param connection a <code>Connection</code> to the remote
     * database library.
     * @param fileType name of the file type to search for
     * @param entityList a <code>List</code> of entity names
     * @return a list of instance keys (Strings) that fit the usability criteria.
     */
    public static final List execute(Connection connection, String fileType, List entityList) {
        // Uses the shared no-op cancelable, so this call cannot be cancelled from outside.
        return execute(connection, fileType, entityList, WmNullCancelable.singleton());
    }

    /**
     * Return a list of instance keys from the database for the indicated parameters using
     * the indicated cancelable.
     * <p>
     * @param connection a <code>Connection</code> to the remote
     * database library.
     * @param fileType name of the file type to search for
     * @param entityList a <code>List</code> of entity names
     * @param cancelable a <code>com.jalnorex.common.util.WmCancelable</code>
     * object  providing mechanisms for
     * cancelling threads and security permissions.
     * @return a list of keys
     */
    public static final List execute(Connection connection, String fileType, List entityList, WmCancelable cancelable) {
        WmSqlQuery query;
        // With a null entity list the simpler query is used and da_show tables are not consulted.
        String SQL_TEMPLATE = SQL_NO_DA_SHOW;                   // Default --- search no da_shows

        // Add da_show criteria as requested.
        if (entityList != null) {
            // The starting row from dual means the union is never empty, even when the entity list
            // is empty.
            String daShowQueryString = "SELECT    0   instance_id,\n       'DUAL' table_name\n  FROM dual";   // Starts with a placeholder row from dual

            Iterator it = entityList.iterator();
            while (it.hasNext()) {
                // The string is never empty here, so every entity's SELECT is joined by UNION.
                if (daShowQueryString.length() != 0) daShowQueryString += "\nUNION\n";
                String tableName = (String)it.next();
                daShowQueryString += "SELECT instance_id, '";
                // The table name is upper-cased here because the outer query compares it with
                // UPPER(wme.entity_table).
                daShowQueryString += tableName.toUpperCase();
                daShowQueryString += "' AS table_name\n  FROM ";
                daShowQueryString += tableName;
                daShowQueryString += "\n WHERE da_show = 'Y'";
            }
            // The whole union replaces the placeholder and becomes the inline view aliased dash.
            SQL_TEMPLATE = SQL_WITH_DA_SHOW.replace("@DA_SHOW_QUERY@", daShowQueryString);
        }

        query = new WmSqlQuery(SQL_TEMPLATE, cancelable);
        // Both templates use the filetype binding, so it is set whichever template was chosen.
        query.bind("filetype", fileType);
        return (List)query.execute(connection, _rp);
    }

    /**
     * ResultProcessor is the static query result processing object for this dao.
     */
    private static final WmSqlResultProcessor _rp = new ResultProcessor();

    /**
     * This ResultProcessor retrieves instance keys from a resultset and returns them
     * as a List in order of appearance.
     */
    private static final class ResultProcessor implements WmSqlResultProcessor {
        public Object processResult(ResultSet rs) throws SQLException {
            List instanceList = new ArrayList();
            // Keys are added in result set order; no ordering is imposed by the query.
            while(rs.next())
                instanceList.add(rs.getString(FULLKEY_TAG));
            return instanceList;
        }
    }
}
