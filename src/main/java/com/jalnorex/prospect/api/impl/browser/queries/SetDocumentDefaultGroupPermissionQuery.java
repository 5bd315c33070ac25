/*
 * Sets a document's default group and that group's read and write flags in one anonymous PL/SQL
 * block. The block resolves the group id and the document key itself. It then updates PM_document
 * and stamps the changed column with SYSDATE.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.GroupPermission;

import java.sql.Connection;

public class SetDocumentDefaultGroupPermissionQuery {

  public static void execute(Connection connection, DocumentId id, GroupPermission permission) {
    final WmSqlCall call = new WmSqlCall(SET_DOC_DEF_GROUP_PERM_BLOCK);

    call.bind("group", permission.getGroupId().getGroupId());
    call.bind("path", id.getPath());
    call.bind("name", id.getName());
    // Booleans travel as "Y" or "N" strings, matching the group_read and group_write column types
    // that the block declares for them.
    call.bind("read", permission.isRead() ? "Y" : "N");
    call.bind("write", permission.isWrite() ? "Y" : "N");

    call.execute(connection);
  }

  // ***** Templates *****

  private static final String SET_DOC_DEF_GROUP_PERM_BLOCK = //
      "DECLARE\n" + //
          "  vGroupId INTEGER := PM_group_user.getGroupID(@group); \n" + //
          "  vDocId INTEGER := pe_browser_api.get_doc_id(@path, @name); \n" + //
          "  vRead PM_document.group_read%TYPE := @read; \n" + //
          "  vWrite PM_document.group_write%TYPE := @write; \n" + //
          "BEGIN\n" + //
          "  UPDATE PM_document \n" + //
          "  SET group_id = vGroupId, \n" + //
          "      group_read = vRead, \n" + //
          "      group_write = vWrite, \n" + //
          "      changed = SYSDATE \n" + //
          "  WHERE document_id = vDocId; \n" + //
          "END;"; //
}
