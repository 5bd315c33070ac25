/*
 * Removes one user's entry from a document's access list through a stored procedure. All three
 * arguments are resolved inside the database: the document key from path and name, and numeric ids
 * for the target user and the caller.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

public class RemoveDocumentUserPermissionQuery {

  public static void execute(Connection connection, DocumentId id, CallerPrincipal caller, UserId user) {
    final WmSqlCall call = new WmSqlCall(REMOVE_DOC_USER_PERM_CALL);
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    call.bind("user", user.getUserId());
    // The caller arrives as a CallerPrincipal, so its UserId is unwrapped twice to reach the same
    // string form the user parameter gets.
    call.bind("caller", caller.getUserId().getUserId());
    call.execute(connection);
  }

  private static final String REMOVE_DOC_USER_PERM_CALL = "{CALL pm_doc_acl.deleteDocAclFromUser" + //
      "(pe_browser_api.get_doc_id(@path, @name), " + //
      "\n  PM_group_user.getUserID(@user), PM_group_user.getUserID(@caller))}"; //
}
