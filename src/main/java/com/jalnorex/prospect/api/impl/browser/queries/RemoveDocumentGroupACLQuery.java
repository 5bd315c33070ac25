package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

/**
 * Clears a document's or folder's group ACL through pe_browser_api, which is given the caller's
 * user id.
 */
public class RemoveDocumentGroupACLQuery {

    /*
     * The SQL call for removing the group ACL of a document.
     */
    private static final String SQL =
        "{ call pe_browser_api.remove_group_acl(@path, @name, @caller) }";

    /**
     * Removes the group ACL of the given document or folder.
     */
    public static void execute(Connection con,
                               DocumentId documentId,
                               UserId callerId)
    {
        // Delegates with a null token.
        execute(con, documentId, callerId, null);
    }


    /**
     * Removes the group ACL of the given document or folder.
     */
    public static void execute(Connection con,
                               DocumentId documentId,
                               UserId callerId,
                               WmCancelable token)
    {
        // All three ids must be non-null; they are dereferenced while binding.
        WmSqlCall call = new WmSqlCall(SQL, token);
        call.bind("path",   documentId.getPath());
        call.bind("name",   documentId.getName());
        call.bind("caller", callerId.getUserId());

        call.execute(con);
    }
}
