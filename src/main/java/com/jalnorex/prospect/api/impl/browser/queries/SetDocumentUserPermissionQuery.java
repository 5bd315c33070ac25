/*
 * Adds a user with read and write flags to a document's access list through a stored procedure.
 * Two user ids are involved: caller is the user making the change, while the added user comes from
 * the permission itself. Flags are sent as "Y" or "N".
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;

public class SetDocumentUserPermissionQuery {

  public static void execute(Connection connection, DocumentId id, UserId caller, UserPermission permission) {
    final WmSqlCall call = new WmSqlCall(SET_DOC_USER_PERM_CALL);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    call.bind("caller", caller.getUserId());
    call.bind("user", permission.getUserId().getUserId());
    call.bind("read", permission.isRead() ? "Y" : "N");
    call.bind("write", permission.isWrite() ? "Y" : "N");
    call.execute(connection);
  }

  private static final String SET_DOC_USER_PERM_CALL = //
      "{ call pe_browser_api.add_user_to_acl(@path, @name, @caller, @user, @read, @write) }";
}
