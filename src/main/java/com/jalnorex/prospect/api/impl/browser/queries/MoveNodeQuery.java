/*
 * Moves a document or folder from one path and name to another by calling a stored procedure. The
 * procedure gets both locations and the caller's user id, so any permission check and the move
 * itself happen in the database.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

public class MoveNodeQuery
{


    /**
     * The SQL call for moving a node to a new folder.
     */
    private static final String SQL =
    "{call pe_browser_api.move_document(@from_path, @from_name, " +
            "@to_path, @to_name, @user_name)}";


    public static void execute( Connection con,
                                DocumentId fromId,
                                DocumentId toId,
                                UserId userId)
    {
        // Uses the no-op cancel token so the call cannot be cancelled.
        execute(con, fromId, toId, userId, WmNullCancelable.singleton());
    }


    public static void execute( Connection con,
                                DocumentId fromId,
                                DocumentId toId,
                                UserId userId,
                                WmCancelable token)
    {
        WmSqlCall call = new WmSqlCall(SQL, token);
        call.bind("from_path",  fromId.getPath());
        call.bind("from_name",  fromId.getName());
        call.bind("to_path",    toId.getPath());
        call.bind("to_name",    toId.getName());
        call.bind("user_name",  userId.getUserId());

        // No result processor is passed and nothing is returned, so the procedure's outcome is
        // seen only through whatever the call throws.
        call.execute(con);
    }


}
