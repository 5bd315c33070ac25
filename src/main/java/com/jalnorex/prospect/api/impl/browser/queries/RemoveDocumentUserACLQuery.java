/*
 * Clears a document's per-user access list through a stored procedure. The document is identified
 * by its path and name, and the caller's user id string is passed along.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

public class RemoveDocumentUserACLQuery {

  public static void execute(Connection connection, DocumentId docId, UserId caller) {
    // Delegates with a null cancelable, which the full overload hands straight to WmSqlCall.
    execute(connection, docId, caller, null);
  }

  public static void execute(Connection connection, DocumentId docId, UserId caller, WmCancelable cancelable) {
    final WmSqlCall call = new WmSqlCall(SQL, cancelable);
    call.bind("path", docId.getPath());
    call.bind("name", docId.getName());
    call.bind("caller", caller.getUserId());
    call.execute(connection);
  }

  private static final String SQL = //
      "{ call pe_browser_api.remove_user_acl(@path, @name, @caller) }";
}
