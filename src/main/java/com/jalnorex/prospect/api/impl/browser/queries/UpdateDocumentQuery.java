/*
 * Saves an edited Document. It first rewrites description, MIME type and size and stamps a fresh
 * change time. It can then replace the property set and rebuild the permissions, each by
 * delegating to the other query classes. The permission rebuild clears the user and group access
 * lists before adding each entry back, so removal must stay ahead of the additions.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentPermissions;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.Types;

public class UpdateDocumentQuery {

  public static void execute(Connection connection, Document document, UserId caller,
      boolean includeProperties, boolean includePermissions) {
    execute(connection, document, caller, includeProperties, includePermissions, null);
  }

  public static void execute(Connection connection, Document document, UserId caller,
      boolean includeProperties, boolean includePermissions, WmCancelable cancelable) {
    // Basic fields are written first, whatever the two flags say.
    updateBasicFields(connection, document, cancelable);
    if (includeProperties) {
      updateProperties(connection, document, cancelable);
    }

    if (includePermissions) {
      updatePermissions(connection, document, caller, cancelable);
    }

    if (!includeProperties && !includePermissions) {
      postFolderEvent(connection, document, cancelable);
    }
  }

  private static void postFolderEvent(Connection connection, Document document,
      WmCancelable cancelable) {}

  private static void updatePermissions(Connection connection, Document document, UserId caller, WmCancelable cancelable) {
    DocumentPermissions permissions = document.getPermissions();

    // A null permissions object leaves every permission untouched. A null owner or default-group
    // entry skips only that one step.
    if (permissions != null) {

      // update the owner permission
      UserPermission ownerPerm = permissions.getOwnerPermission();

      if (ownerPerm != null) {
        SetDocumentDefaultUserPermissionQuery.execute(connection, document.getId(), ownerPerm);
      }

      // update the default group permission
      GroupPermission defaultGroupPerm = permissions.getDefaultGroupPermission();
      if (defaultGroupPerm != null) {
        SetDocumentDefaultGroupPermissionQuery.execute(connection, document.getId(),
            defaultGroupPerm);
      }

      // update the user acl
      RemoveDocumentUserACLQuery.execute(connection, document.getId(), caller);
      UserPermission userPermissions[] = permissions.getUserAccessControlList();

      // The user list is cleared before this null check, so a null user array leaves the document
      // with an empty user access list, not its old one.
      if (userPermissions != null) {
        for (int i = 0; i < userPermissions.length; i++) {
          // Each entry is a separate stored-procedure call, made in array order.
          SetDocumentUserPermissionQuery.execute(connection, document.getId(), caller, userPermissions[i]);
        }
      }

      // update the group acl
      RemoveDocumentGroupACLQuery.execute(connection, document.getId(), caller);
      GroupPermission groupPermissions[] = permissions.getGroupAccessControlList();

      // As with users, the group list is already cleared, so a null group array leaves no group
      // entries.
      if (groupPermissions != null) {
        for (int i = 0; i < groupPermissions.length; i++) {
          SetDocumentGroupPermissionQuery.execute(connection, document.getId(), caller, groupPermissions[i]);
        }
      }
    }
  }

  private static void updateProperties(Connection connection, Document document, WmCancelable cancelable) {
    // A null or empty property array leaves the stored properties as they are, because the bulk
    // replace skips both of its steps.
    UpdateDocumentPropertiesQuery.executeBulkReplace(connection, document.getId(), document.getProperties(), cancelable);
  }

  private static void updateBasicFields(Connection connection, Document document, WmCancelable cancelable) {
    final WmSqlUpdate update = new WmSqlUpdate(BASIC_SQL, cancelable);
    String description = document.getDescription();

    // A null description is bound as a typed VARCHAR null, which clears the column.
    if (description != null) {
      update.bind("description", description);
    } else {
      update.bindNull("description", Types.VARCHAR);
    }

    String mimeType = document.getMIMEType();

    if (mimeType != null) {
      update.bind("mime_type", mimeType);
    } else {
      update.bindNull("mime_type", Types.VARCHAR);
    }

    update.bind("size_bytes", document.getSize());
    // The document key comes from a separate lookup query that runs just before the update.
    update.bind("doc_id", GetDocumentIdQuery.execute(connection, document.getId(), cancelable));
    update.execute(connection);
  }

  private static final String BASIC_SQL = //
      "UPDATE pm_document\n" + //
          "   SET changed = SYSDATE,\n" + //
          "       description = @description, \n" + //
          "       mime_type = @mime_type, \n" + //
          "       size_bytes = @size_bytes\n" + //
          " WHERE document_id = @doc_id";
}
