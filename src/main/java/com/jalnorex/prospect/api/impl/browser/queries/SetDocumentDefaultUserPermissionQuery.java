/*
 * Sets a document owner's read and write flags through a stored procedure keyed by the document's
 * path and name. No owner or caller id is passed, only the two flags as "Y" or "N".
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;

public class SetDocumentDefaultUserPermissionQuery {

  public static void execute(Connection connection, DocumentId id, UserPermission permission) {
    // The short overload passes null for the cancelable, which goes straight to WmSqlCall.
    execute(connection, id, permission, null);
  }

  public static void execute(Connection connection, DocumentId id,
      UserPermission permission, WmCancelable cancelable) {
    final WmSqlCall call = new WmSqlCall(SQL, cancelable);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    call.bind("read", permission.isRead() ? "Y" : "N");
    call.bind("write", permission.isWrite() ? "Y" : "N");
    call.execute(connection);
  }

  private static final String SQL = //
      "{ call pe_browser_api.set_owner_permission(@path, @name, @read, @write) }";
}
