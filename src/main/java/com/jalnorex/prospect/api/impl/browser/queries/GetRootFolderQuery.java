package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * *** !!!WARNING -- DO NOT expose ANY methods on this class that 
 * bypass the existing ACL mechanism!!! ***
 */

public class GetRootFolderQuery {

    /**
     * The owner is matched case-insensitively. There is no ORDER BY, so if several roots match,
     * which one comes first is not fixed.
     */
    private static final String FIND_FOLDER_ID_SQL =
        "SELECT document_path, document_name\n" +
        "  FROM pm_browse_roots_vw\n" +
        " WHERE UPPER(owner_name) = UPPER(@user_name)\n";




    /**
     * Gets the root folder for the user identified by the given
     * user identity. If a folder controlled by the user does
     * not exist then a null value will be returned. If the
     * operation could not be performed then the appropriate
     * exception will be thrown.
     *
     * @param conn database connection
     * @param callerId user caller
     * @param userName user name to retrieve root folder id for
     * @return A Folder object containing details about the specified
     *         folder, otherwise null
     */
    public static final Folder execute(Connection conn, 
                                       UserId callerId,
                                       String userName) 
    {
        // The null cancelable singleton stands in for a token when the caller has none.
        return execute(conn, callerId, userName, WmNullCancelable.singleton());
    }


    /**
     * Gets the root folder for the user identified by the given
     * user identity. If a folder controlled by the user does
     * not exist then a null value will be returned. If the
     * operation could not be performed then the appropriate
     * exception will be thrown.
     *
     * @param conn database connection
     * @param callerId user caller
     * @param userName user name to retrieve root folder id for
     * @param token canceler object to determine whether query has been cancelled
     * @return A Folder object containing details about the specified
     *         folder, otherwise null
     */
    public static final Folder execute(Connection conn, 
                                       UserId callerId,
                                       String userName,
                                       WmCancelable token) 
    {
        if( conn == null) {
            // The connection is checked up front; the query classes do not check it.
            throw new IllegalArgumentException("connection == null");
        }

        // An empty name is rejected as well as null.
        if( userName == null || userName.length() == 0) {
            throw new IllegalArgumentException("userName == null");
        }

        // The lookup takes two steps. First the root's path and name are resolved; then the folder
        // is read through GetFolderDetailsQuery, so caller permissions are computed the same way
        // as for any folder.
        DocumentId rootFolderId = getRootFolderNode(conn, userName, token);
        if( rootFolderId == null) {
            return null;
        }

        // Property values and ACLs are not fetched. The result is also null if callerId matches no
        // user.
        return GetFolderDetailsQuery.execute(conn, rootFolderId, callerId, false, false, token);
    }



    /**
     * Looks up the id of the root folder owned by the given user, or null if none.
     */
    private static final DocumentId getRootFolderNode(Connection conn, 
                                                      String userName,
                                                      WmCancelable token) 
    {
        WmSqlQuery query = new WmSqlQuery(FIND_FOLDER_ID_SQL, token);
        query.bind("user_name", userName);

        WmSqlResultProcessor resultProcessor = new WmSqlResultProcessor()
        {
            /**
             * Consume result
             *
             */
            public Object processResult(ResultSet rs)
                                   throws SQLException 
            {
                DocumentId id = null;

                // Only the first row is used; none gives null.
                if( rs.next()) {
                    id = new DocumentId();
                    id.setPath(rs.getString(1));
                    id.setName(rs.getString(2));
                }

                return id;
            }
        };

        return (DocumentId)query.execute(conn, resultProcessor);
    }
}
