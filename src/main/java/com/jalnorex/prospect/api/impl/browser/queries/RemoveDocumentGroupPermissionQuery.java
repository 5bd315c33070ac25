package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.security.GroupId;

import java.sql.Connection;

/**
 * Removes one group's permission entry on a document or folder.
 */
public class RemoveDocumentGroupPermissionQuery
{

    /**
     * The SQL call for removing permission on a doc or folder for a 
     * given group.
     */
    private static final String REMOVE_DOC_GROUP_PERM_CALL =
        "{CALL pm_doc_acl.deleteDocAclFromGroup(pe_browser_api.get_doc_id(@path, @name), \n" +
        "  PM_group_user.getGroupID(@group), PM_group_user.getUserID(@caller))}";

    /**
     * Removes the given group's permission on a document or folder.
     */
    public static void execute(Connection con, DocumentId documentId,
                               CallerPrincipal caller, GroupId group)
    {
        // No token is passed, so this call cannot be cancelled.
        WmSqlCall call = new WmSqlCall(REMOVE_DOC_GROUP_PERM_CALL);
        call.bind("path",   documentId.getPath());
        call.bind("name",   documentId.getName());
        call.bind("group",  group.getGroupId());
        // The caller's user name is bound; the procedure resolves it and the group name to numeric
        // ids.
        call.bind("caller", caller.getUserId().getUserId());

        call.execute(con);
    }


}
