/*
 * Document and folder operations, each run on a JDBC connection and on behalf of a CallerPrincipal
 * that the caller passes in; only getPathSeparator and getAvailableMimeTypes(Document) take
 * neither. DocumentManagerApiFactory hands every caller the same DirectAccessDocumentManagerApi
 * instance, so the connection and principal arguments carry the per-call context. Methods that
 * return or change a whole Document or Folder take acl and properties flags, matching the separate
 * access list and property methods further down, which read or change one entry at a time.
 */
package com.jalnorex.prospect.api.impl.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;
import java.io.File;
import java.sql.Connection;

/**
 * The document operations the document manager beans delegate to, each on the connection and for the caller given.
 */
public interface DocumentManagerApi {

   /**
    * This is the only method with no parameters and no checked exception.
    */
   public String getPathSeparator();

   public Document[] getFolderContents(Connection conn, CallerPrincipal user, DocumentId folder)
      throws LocalizedException;

   public void createFolder(Connection conn, CallerPrincipal user, Folder folder)
      throws LocalizedException;

   public Folder getFolderDetails(Connection conn, CallerPrincipal user, DocumentId id, boolean acl, boolean properties)
      throws LocalizedException;

   public Folder getUserRoot(Connection conn, CallerPrincipal user, UserId userId)
      throws LocalizedException;

   public Folder getRoot(Connection conn, CallerPrincipal user)
      throws LocalizedException;

   public Folder getPublicRoot(Connection conn, CallerPrincipal user)
      throws LocalizedException;

   /**
    * Takes a File and a MIME type besides the target id, and returns an int rather than a
    * Document.
    */
   public int createExternalDocument(Connection conn, CallerPrincipal user, DocumentId id, File path, String mimeType)
      throws LocalizedException;

   /**
    * Removing a single document returns a boolean, while removeDocuments returns a DocumentId
    * array instead.
    */
   public boolean remove(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public DocumentId[] removeDocuments(Connection conn, CallerPrincipal user, DocumentId[] ids)
      throws LocalizedException;

   /**
    * Takes two DocumentIds, the source and then the target, and returns nothing.
    */
   public void move(Connection conn, CallerPrincipal user, DocumentId from, DocumentId to)
      throws LocalizedException;

   public Document updateDocument(Connection connection, CallerPrincipal user, Document document, boolean acl, boolean properties)
      throws LocalizedException;

   public Folder updateFolder(Connection connection, CallerPrincipal user, Folder folder, boolean acl, boolean properties)
      throws LocalizedException;

   public Document[] findDocuments(Connection conn, CallerPrincipal user, DocumentSearchCriteria criteria, DocumentId location, boolean isRecursive, boolean acl, boolean properties)
      throws LocalizedException;

   public UserId getDocumentOwner(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public void setDocumentOwner(Connection conn, CallerPrincipal user, DocumentId id, UserId ownerId)
      throws LocalizedException;

   /**
    * Permissions come in three sets: a default group permission, a per-user list and a per-group
    * list. The lists each have get, set and remove, while the default has only get and set.
    */
   public GroupPermission getDocumentDefaultGroupPermission(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public void setDocumentDefaultGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupPermission permission)
      throws LocalizedException;

   public UserPermission[] getDocumentUserAccessControlList(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public void setDocumentUserPermission(Connection conn, CallerPrincipal user, DocumentId id, UserPermission permission)
      throws LocalizedException;

   public void removeDocumentUserPermission(Connection conn, CallerPrincipal user, DocumentId id, UserId userId)
      throws LocalizedException;

   public GroupPermission[] getDocumentGroupAccessControlList(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public void setDocumentGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupPermission permission)
      throws LocalizedException;

   public void removeDocumentGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupId groupId)
      throws LocalizedException;

   /**
    * Two overloads: this one takes no MIME type, and the next one names the type wanted.
    */
   public Document getDocumentForDownload(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public Document getDocumentForDownload(Connection conn, CallerPrincipal user, DocumentId id, String mimeType)
      throws LocalizedException;

   /**
    * Also overloaded: by id, which needs a connection and a caller, or from a Document already in
    * hand, which needs neither.
    */
   public String[] getAvailableMimeTypes(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public String[] getAvailableMimeTypes(Document document)
      throws LocalizedException;

   public Document getDocumentDetails(Connection conn, CallerPrincipal user, DocumentId id, boolean acl, boolean properties)
      throws LocalizedException;

   /**
    * Properties are keyed by name: setDocumentProperty takes a whole DocumentProperty, while
    * removeDocumentProperty takes only its name string.
    */
   public DocumentProperty[] getDocumentProperties(Connection conn, CallerPrincipal user, DocumentId id)
      throws LocalizedException;

   public void setDocumentProperty(Connection conn, CallerPrincipal user, DocumentId id, DocumentProperty prop)
      throws LocalizedException;

   public void removeDocumentProperty(Connection conn, CallerPrincipal user, DocumentId id, String propName)
      throws LocalizedException;
}
