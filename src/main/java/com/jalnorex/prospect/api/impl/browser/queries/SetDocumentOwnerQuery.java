/*
 * Changes a document's owner by calling a stored procedure with the folder path, the document name
 * and the new owner's user id string.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;

public class SetDocumentOwnerQuery {

  public static void execute(Connection connection, DocumentId id, UserId user) {
    final WmSqlCall call = new WmSqlCall(CHANGE_OWNER_PROC);
    call.bind("doc_path", id.getPath());
    call.bind("doc_name", id.getName());
    call.bind("user_name", user.getUserId());
    call.execute(connection);
  }

  private static final String CHANGE_OWNER_PROC = //
      "{CALL pe_browser_api.chown(@doc_path, @doc_name, @user_name)}";
}
