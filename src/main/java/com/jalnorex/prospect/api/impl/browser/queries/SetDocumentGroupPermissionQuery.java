/*
 * Adds a group with read and write flags to a document's access list through a stored procedure.
 * It passes the document's path and name, the caller's user id and the group id unwrapped from the
 * permission. The flags are sent as "Y" or "N" strings.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

public class SetDocumentGroupPermissionQuery {

  public static void execute(Connection connection, DocumentId id, UserId caller,
      GroupPermission permission) {
    final WmSqlCall call = new WmSqlCall(SET_DOCUMENT_GROUP_PERMISSION_SQL);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    call.bind("group", permission.getGroupId().getGroupId());
    call.bind("caller", caller.getUserId());
    call.bind("read", permission.isRead() ? "Y" : "N");
    call.bind("write", permission.isWrite() ? "Y" : "N");
    call.execute(connection);
  }

  private static final String SET_DOCUMENT_GROUP_PERMISSION_SQL = //
      "{ call pe_browser_api.add_group_to_acl(@path, @name, @caller, @group, @read, @write) }";
}
