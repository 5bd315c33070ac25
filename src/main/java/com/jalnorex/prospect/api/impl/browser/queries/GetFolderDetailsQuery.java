package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentPermissions;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * *** !!!WARNING -- DO NOT expose ANY methods on this class that 
 * bypass the existing ACL mechanism!!! ***
 */

public class GetFolderDetailsQuery {

    // Result column indexes
    private static final int DOC_ID              = 1;
    /**
     * These indexes must follow the select-list order in SQL. Columns 16 to 18 are the three
     * pm_doc_acl functions evaluated for the caller.
     */
    private static final int DESCRIPTION         = 2;
    private static final int CREATED             = 3;
    private static final int CHANGED             = 4;
    private static final int MIME_TYPE           = 5;
    private static final int SIZE_BYTES          = 6;
    private static final int USER_NAME           = 7;
    private static final int USER_READ           = 8;
    private static final int USER_WRITE          = 9;
    private static final int GROUP_NAME          = 10;
    private static final int GROUP_READ          = 11;
    private static final int GROUP_WRITE         = 12;
    private static final int RETAIN              = 13;
    private static final int RETAIN_DAYS         = 14;
    private static final int INHERIT_RETENTION   = 15;
    private static final int CALLER_PERM         = 16;
    private static final int CALLER_READ         = 17;
    private static final int CALLER_WRITE        = 18;

    /**
     * The SQL query for getting the details of a folder.
     */
    private static final String SQL =
        "SELECT d.document_id,\n" +
        "       d.description,\n" +
        "       d.created,\n" +
        "       d.changed,\n" +
        "       d.mime_type,\n" +
        "       d.size_bytes,\n" +
        "       u.name default_user_name,\n" +
        "       user_read default_user_read,\n" +
        "       user_write default_user_write,\n" +
        "       g.group_name default_group_name,\n" +
        "       group_read default_group_read,\n" +
        "       group_write default_group_write,\n" +
        "       f.retain,\n" +
        "       f.retainDays retain_days,\n" +
        "       f.inheritRetention inherit_retention,\n" +
        // answer whether caller can change permission & read/write for this doc
        "       pm_doc_acl.CanIChangePermission(d.document_id, caller.id),\n" +
        "       pm_doc_acl.CanIReadThisDoc(d.document_id, caller.id),\n" +
        "       pm_doc_acl.CanIWriteThisDoc(d.document_id, caller.id)\n" +
        "  FROM pm_folder f,\n" +
        "       pm_document d,\n" +
        "       pm_user u,\n" +
        "       pm_group g,\n" +
        "       (SELECT id FROM pm_user WHERE UPPER(name) = UPPER(@caller_id)) caller\n" +
        " WHERE f.folderid = pe_folder.FS_LookupFolderByPath(@path)\n" +
        "   AND f.name = @name\n" +
        "   AND d.document_fk = f.id\n" +
        "   AND d.user_id = u.id\n" +
        "   AND d.group_id = g.group_id";

    /**
     * Retrieves details of the specified folder, including permissions and 
     * property values if retrievePropValues is true, from the database.
     *
     * @param connection database connection
     * @param id DocumentId representing folder to get details about
     * @param callerId UserId representing caller (caller is for chmod 
     *  permission check)
     * @param retrievePropValues whether to retrieve the property values
     * @param retrieveAcls whether to retrieve the user and group ACLs
     * @return If the provided DocumentId points to an existing folder, 
     *         a Folder object containing details about the specified
     *         folder, otherwise null
     */
    public static final Folder execute( Connection connection,
                                        DocumentId id,
                                        UserId callerId,
                                        boolean retrievePropValues,
                                        boolean retrieveAcls )
    {
        // Delegates with a null token.
        return execute(connection, id, callerId, retrievePropValues, retrieveAcls, null);
    }


    /**
     * Retrieves details of the specified folder, including permissions and property
     * values if retrievePropValues is true, from the database.
     *
     * @param connection database connection
     * @param id DocumentId representing folder to get details about
     * @param callerId UserId representing caller (caller is for chmod 
     *  permission check)
     * @param retrievePropValues whether to retrieve the property values
     * @param retrieveAcls whether to retrieve the user and group ACLs
     * @param token canceler object to determine whether query has been cancelled
     * @return If the provided DocumentId points to an existing folder, 
     *         a Folder object containing details about the specified
     *         folder, otherwise null
     */
    public static final Folder execute( Connection connection,
                                        DocumentId id,
                                        UserId callerId,
                                        boolean retrievePropValues,
                                        boolean retrieveAcls,
                                        WmCancelable token )
    {
        // ensure caller provided required input args...
        if( id == null || id.getPath() == null || id.getName() == null) {
            // Path and name are bound separately, so both must be present.
            throw new IllegalArgumentException("folderId");
        }

        WmSqlQuery query = new WmSqlQuery(SQL, token);

        query.bind("path", id.getPath());
        query.bind("name", id.getName());
        // Both sides of the caller match are upper-cased, so the lookup ignores case. If no user
        // matches, the caller subquery is empty and the join returns no rows. The method then
        // returns null even for an existing folder.
        query.bind("caller_id", callerId.getUserId());

        ResultProcessor resultProcessor = new ResultProcessor(id);
        // The result is null when no row matched; otherwise it is a Pair of the numeric
        // document_id and the Folder.
        Pair details = (Pair)query.execute(connection, resultProcessor);

        if( details == null) {
            return null;
        }

        // The property and ACL queries below are keyed on this numeric id, not on the path.
        int folderId = ((Integer)details.first()).intValue();
        Folder folder = (Folder)details.second();

        // If the caller wants property data, issue the query to populate
        // that in the folder.
        if( retrievePropValues) {
            // This runs only after the main row has been read, and it fills properties into the
            // same Folder object.
            GetDocumentPropertiesQuery.execute(connection, folderId, folder, token);
        }

        if( retrieveAcls) {
            UserPermission[] userAcl = 
                     GetDocumentUserAccessControlListQuery.execute(connection, folderId);
            // getPermissions is non-null here because the processor always sets a
            // DocumentPermissions.
            folder.getPermissions().setUserAccessControlList(userAcl);
            GroupPermission[] groupAcl = 
                     GetDocumentGroupAccessControlListQuery.execute(connection, folderId);
            folder.getPermissions().setGroupAccessControlList(groupAcl);
        }

        return folder;
    }

// Private nested classes -------------------------

    private static final class ResultProcessor
                            implements WmSqlResultProcessor
    {

        // Ctor
        public ResultProcessor(DocumentId folderId) {
            this.folderId = folderId;
        }


        // WmSqlResultProcessor implementation

        public Object processResult(ResultSet rs)
                                   throws SQLException
        {
            int folderId = 0;

            // Only the first row is read; any further rows are ignored.
            if( rs.next()) {

                // First get the id of the folder and store it
                folderId = rs.getInt(DOC_ID);

                // Next, construct the folder data object and fill in all the folder data
                Folder folder = new Folder();
                // The id comes from the caller's DocumentId, not from the row.
                folder.setId(this.folderId);
                folder.setDescription(rs.getString(DESCRIPTION));
                folder.setSize(rs.getLong(SIZE_BYTES));
                folder.setMIMEType(rs.getString(MIME_TYPE));

                Timestamp timestamp = rs.getTimestamp(CREATED);
                if( !rs.wasNull()) {
                    folder.setCreationTime(DateTime.fromDate(timestamp));
                }
                timestamp = rs.getTimestamp(CHANGED);
                if( !rs.wasNull()) {
                    folder.setModificationTime(DateTime.fromDate(timestamp));
                }
                String rstring = rs.getString(RETAIN);
                // A NULL retain flag counts as retained; otherwise only exactly "Y" is true.
                folder.setRetainFolder(rs.wasNull() ? true : "Y".equals(rstring));
                int tmpRetainDays = rs.getInt(RETAIN_DAYS);
                // -1 marks "no retention days". Without the wasNull check, NULL would read as 0.
                folder.setRetentionDays(rs.wasNull() ? -1 : tmpRetainDays);

                rstring = rs.getString(INHERIT_RETENTION);
                // As with retain, NULL means inherit and only "Y" is true.
                folder.setInheritRetention(rs.wasNull() ? true : "Y".equals(rstring));

                // now populate default group and owner account and permissions
                UserId userId = new UserId(rs.getString(USER_NAME));
                UserPermission ownerPermission = new UserPermission();
                ownerPermission.setUserId(userId);
                // This match is case-sensitive: NULL, "N" or "y" all give false.
                ownerPermission.setRead("Y".equals(rs.getString(USER_READ)));
                ownerPermission.setWrite("Y".equals(rs.getString(USER_WRITE)));

                GroupId groupId = new GroupId(rs.getString(GROUP_NAME));
                GroupPermission groupPermission = new GroupPermission();
                groupPermission.setGroupId(groupId);
                groupPermission.setRead("Y".equals(rs.getString(GROUP_READ)));
                groupPermission.setWrite("Y".equals(rs.getString(GROUP_WRITE)));

                DocumentPermissions permission = new DocumentPermissions();
                permission.setOwnerPermission(ownerPermission);
                permission.setDefaultGroupPermission(groupPermission);
                folder.setPermissions(permission);

                // finally, summarize the caller's ability to chmod, read, and write the
                // document
                CallerPermission callerPerm = new CallerPermission();
                // Each of these is computed in SQL with caller.id, so they reflect the caller, not
                // the owner.
                callerPerm.setPermissionControl("Y".equals(rs.getString(CALLER_PERM)));
                callerPerm.setRead("Y".equals(rs.getString(CALLER_READ)));
                callerPerm.setWrite("Y".equals(rs.getString(CALLER_WRITE)));
                folder.setCallerPermission(callerPerm);

                return new Pair(new Integer(folderId), folder);
            }

            // No row means the folder was not found or the caller name matched no user.
            return null;
        }


        private DocumentId folderId;
    }


}
