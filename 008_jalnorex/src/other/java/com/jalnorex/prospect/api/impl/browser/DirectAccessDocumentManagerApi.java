package com.jalnorex.prospect.api.impl.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentUtil;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.impl.CSVReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <code>DirectAccessDocumentManagerApi</code> accesses documents directly via the specified connection.
 */
public class DirectAccessDocumentManagerApi implements DocumentManagerApi {
  
  private static final Document[] EMPTY_FOLDER_CONTENTS = new Document[0];
  private static final String[] CSV_MIME_TYPES = new String[] {
    "text/csv",
    "text/plain",
    "application/vnd.ms-excel",
    "text/comma-separated-values"
  };
  private static final Logger _logger = LogHelper.getLogger(DirectAccessDocumentManagerApi.class);

  private CSVReportFileAccess _csvConverter;

  
  public DirectAccessDocumentManagerApi() {
    _csvConverter = new CSVReportFileAccess();
  }

  
  /** The path separator for the document manager is / */
  public String getPathSeparator() {
    return "/";
  }

  
  // dm browsing methods

  /** @see DocumentManagerApi#getFolderContents(Connection, CallerPrincipal, DocumentId) */
  public Document[] getFolderContents(
          Connection connection,
          CallerPrincipal caller,
          DocumentId folderId)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "getFolderContents(" + folderId + ")";
      _logger.debug(PROC);
    }
    
    folderId.valid();
    ensureReadPermission(connection, caller, folderId);

    // The empty result is a shared zero-length array, returned whenever the DAO gives null or an
    // empty collection.
    Document[] docs = EMPTY_FOLDER_CONTENTS;

    // get folder listings
    DocumentManagerDAO dao = getManagerDAO(connection);
    Collection listings = dao.getFolderContents(folderId);

    // convert listings to result array
    if ((listings != null) && (listings.size() > 0)) {
      // The collection is expected to hold only Document instances; any other element fails the
      // array store.
      return (Document[]) listings.toArray(new Document[listings.size()]);
    }
    else {
      return docs;
    }
  }
  
  
  /** @see DocumentManagerApi#createFolder(Connection, CallerPrincipal, Folder) */
  public void createFolder(Connection connection, CallerPrincipal caller, Folder folder)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "createFolder(" + folder + ")";
      _logger.debug(PROC);
    }
    folder.valid();
    // Creating a folder requires write permission on its parent, not on the new folder itself.
    ensureWritePermission(connection, caller, DocumentUtil.getParentLocator(folder.getId()));
    DocumentManagerDAO dao = getManagerDAO(connection);
    // The folder must exist before its properties can be attached, so this order must be kept.
    dao.createFolder(folder, caller.getUserId());
    // set the properties
    dao.setDocumentProperties(folder.getId(), folder.getProperties());
  }
  
  
  /** @see DocumentManagerApi#getFolderDetails(Connection, CallerPrincipal, DocumentId, boolean, boolean) */
  public Folder getFolderDetails(
          Connection connection,
          CallerPrincipal caller,
          DocumentId folderId,
          boolean includeProperties,
          boolean includeACLs)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "getFolderDetails(" + folderId + ")";
      _logger.debug(PROC);
    }
    folderId.valid();
    DocumentManagerDAO dao = getManagerDAO(connection);
    ensureReadPermission(connection, caller, folderId);
    Folder result = dao.getFolderDetails(folderId, caller.getUserId(), includeProperties, includeACLs);
    if (result != null) {
      return result;
    }
    else {
      throw new LocalizedException("ndk.browser.path_not_found");
    }
  }

  
  /**
   * Gets the root folder for a particular user.
   * @throws LocalizedException if the root is not found or the caller may not read it
   */
  public Folder getUserRoot(Connection connection, CallerPrincipal caller, UserId user) throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "getPrivateRoot(" + user + ")";
      _logger.debug(PROC);
    }
    user.valid();
    DocumentManagerDAO dao = getManagerDAO(connection);
    Folder result = dao.getPrivateRoot(user, caller.getUserId());
    if (result == null) {
      throw new LocalizedException("ndk.browser.user_not_found", caller.getUserId().getUserId());
    }
    // The permission check comes after the lookup because the root's id is only known from the
    // result. A missing root is reported before any permission failure.
    ensureReadPermission(connection, caller, result.getId());
    return result;
  }
  
  
  /**
   * Gets the root folder for administrative users.
   * 
   * @param connection is a database connection for the current user.
   * @param caller is the session identifying the user.
   * @throws LocalizedException in case of failure.
   */
  public Folder getRoot(Connection connection, CallerPrincipal caller) throws LocalizedException{
    if (_logger.isDebugEnabled()) {
      String PROC = "getAdminRoot()";
      _logger.debug(PROC);
    }
    DocumentManagerDAO dao = getManagerDAO(connection);
    Folder result = dao.getAdminRoot(caller.getUserId());
    if (result == null) {
      throw new LocalizedException("ndk.browser.user_not_found", caller.getUserId().getUserId());
    }
    ensureReadPermission(connection, caller, result.getId());
    return result;
  }
  
  
  /**
   * Gets the root folder for Public Document Area.
   * @throws LocalizedException if the root is not found
   */
  public Folder getPublicRoot(Connection connection, CallerPrincipal caller) throws LocalizedException{
    if (_logger.isDebugEnabled()) {
      String PROC = "getPublicRoot()";
      _logger.debug(PROC);
    }
    DocumentManagerDAO dao = getManagerDAO(connection);
    Folder result = dao.getPublicRoot(caller.getUserId());
    if (result == null) {
      throw new LocalizedException("ndk.browser.user_not_found", caller.getUserId().getUserId());
    }
    return result;
  }
  
  
  /**
   * Creates a document that refers to an external file.
   * @param connection db connection
   * @param caller user identifier
   * @param node document node
   * @param externalFile being injected into document manager
   * @param mimeType mime type
   * @return the result reported by the document manager DAO
   */
  public int createExternalDocument(
      Connection connection,
      CallerPrincipal caller,
      DocumentId node, 
      File externalFile,
      String mimeType)
  throws LocalizedException
  {
    
    if ( _logger.isDebugEnabled() ) {
      String PROC = "createExternalDocument(" + node + ", " + externalFile + ")";
      _logger.debug(PROC);
    }
    
    // Write permission is checked on the parent of the new node. The file's absolute path and its
    // current length are recorded.
    ensureWritePermission(connection, caller, DocumentUtil.getParentLocator(node));
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.createExternalDocument(
        node, 
        externalFile.getAbsolutePath(), 
        mimeType,
        externalFile.length(),
        caller.getUserId());
  }
  

  // dm utility methods
  
  /** @see DocumentManagerApi#remove(Connection, CallerPrincipal, DocumentId) */
  public boolean remove(
          Connection connection,
          CallerPrincipal caller,
          DocumentId documentId)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "remove(" + documentId + ", " + caller + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    // Removing a document is governed by write permission on its parent folder.
    ensureWritePermission(connection, caller, DocumentUtil.getParentLocator(documentId));
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.remove(documentId);
  }
  
  
  /** @see DocumentManagerApi#removeDocuments(Connection, CallerPrincipal, DocumentId[]) */
  public DocumentId[] removeDocuments(Connection connection, CallerPrincipal caller, DocumentId[] documentIds) throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "remove(docs[" + documentIds.length + "], " + caller + ")";
      _logger.debug(PROC);
    }
    // Every id is validated before anything is removed, so one bad id stops the whole batch.
    for (int i = 0; i < documentIds.length; i++) {
      documentIds[i].valid();
    }
    DocumentId[] notRemoved;
    DocumentId[] toBeRemoved = documentIds;
    List docsFail = new LinkedList();
    
    // check privileges for public vault
    if (!caller.isDocumentAdmin()) {
      List docsPass = new ArrayList(documentIds.length);
      // we have to check privileges for public area and personal 
      for (int i=0; i<documentIds.length; i++) {
        if (!this.checkPublicAreaEditPrivilege(caller, documentIds[i])) {
          docsFail.add(documentIds[i]);
        }
        else if (!this.checkPrivateAreaPrivilege(caller, documentIds[i])) {
          docsFail.add(documentIds[i]);
        }
        else {
          docsPass.add(documentIds[i]);
        }
      }
      if (!docsFail.isEmpty()) {
        toBeRemoved = (DocumentId[]) docsPass.toArray(new DocumentId[docsPass.size()]);
      }
    }
    // delete documents
    DocumentManagerDAO dao = getManagerDAO(connection);
    // For a non-administrator with at least one refused id, only the ids that passed the checks
    // reach the DAO. Otherwise the original array is passed unchanged.
    notRemoved = dao.removeDocuments(toBeRemoved, caller);
    // compile information about files we could not delete
    if (!docsFail.isEmpty()) {
      docsFail.addAll(Arrays.asList(notRemoved));
      notRemoved = (DocumentId[]) docsFail.toArray(new DocumentId[docsFail.size()]);
    }
    return notRemoved;
  }
  
  
  /** @see DocumentManagerApi#move(Connection, CallerPrincipal, DocumentId, DocumentId) */
  public void move(
          Connection connection,
          CallerPrincipal caller,
          DocumentId currentLocation,
          DocumentId futureLocation)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "move(" + currentLocation + ", " + futureLocation + ", " + caller + ")";
      _logger.debug(PROC);
    }
    currentLocation.valid();
    futureLocation.valid();
    // A move needs write permission on both the source parent and the destination parent.
    ensureWritePermission(connection, caller, DocumentUtil.getParentLocator(currentLocation));
    ensureWritePermission(connection, caller, DocumentUtil.getParentLocator(futureLocation));
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.move(currentLocation, futureLocation);
  }
  
  
  /** @see DocumentManagerApi#updateDocument(Connection, CallerPrincipal, Document, boolean, boolean) */
  public Document updateDocument(
          Connection connection,
          CallerPrincipal caller,
          Document document,
          boolean updateProperties,
          boolean updateACLs)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "updateDocument(" + document + ", " + caller + ", " + updateProperties + ", " + updateACLs + ")";
      _logger.debug(PROC);
    }
    document.valid();
    ensureWritePermission(connection, caller, document.getId());
    if (updateACLs) {
      ensurePermissionControlAllowed(connection, caller, document.getId());
    }
    performDocumentUpdates(connection, caller, document, updateProperties, updateACLs);
    // The document is reread after updating, so the caller gets the stored state rather than the
    // object that was passed in.
    return getDocumentDetails(connection, caller, document.getId(), updateProperties, updateACLs);
  }
  
  
  /** @see DocumentManagerApi#updateFolder(Connection, CallerPrincipal, Folder, boolean, boolean) */
  public Folder updateFolder(
          Connection connection,
          CallerPrincipal caller,
          Folder folder,
          boolean updateProperties,
          boolean updateACLs)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "updateFolder(" + folder + ", " + caller + ", " + updateProperties + ", " + updateACLs + ")";
      _logger.debug(PROC);
    }
    folder.valid();
    ensureWritePermission(connection, caller, folder.getId());
    // The generic document update runs before the folder-only retention values are stored. The
    // details returned afterwards reflect both.
    performDocumentUpdates(connection, caller, folder, updateProperties, updateACLs);
    // include folder specific properties 
    int retentionDays = folder.getRetentionDays();
    boolean retainFolder = folder.isRetainFolder();
    boolean inheritRetention = folder.isInheritRetention();
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.updateFolderRetention(folder.getId(), retentionDays, retainFolder, inheritRetention);
    return getFolderDetails(connection, caller, folder.getId(), updateProperties, updateACLs);
  }
  
  
  private void performDocumentUpdates(
          Connection connection,
          CallerPrincipal caller,
          Document document,
          boolean updateProperties,
          boolean updateACLs) 
  throws LocalizedException {
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.updateDocument(document, caller.getUserId(), updateProperties, updateACLs);
  }

  
  // dm security methods
  
  private DocumentManagerDAO getManagerDAO(Connection connection) {
    return new DatabaseDocumentManagerDAO(connection);
  }
  

  /**
   * Checks run from the cheapest to the most expensive. The role-based area checks come first, and
   * the database ACL lookup runs only if both pass.
   */
  public void ensureReadPermission(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    // here we check PublicArea privileges
    // Caller must have "Vault Document Read" to read from Public vault
    ensurePublicAreaReadPrivilege(caller, documentId);
    ensurePrivateAreaPrivilege(caller, documentId);
    if (!checkReadPermission(connection, caller, documentId)) {
      throw new LocalizedException(
          "ndk.browser.no_read_permission",
          caller.getUserName(),
          documentId.toString());
    }
  }

  /**
   * Same order as ensureReadPermission, but the public area requires the edit role instead of the
   * read role.
   */
  public void ensureWritePermission(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    // here we check PublicArea privileges
    // Caller must have "Vault Document Edit" to edit public vault
    ensurePublicAreaEditPrivilege(caller, documentId);
    ensurePrivateAreaPrivilege(caller, documentId);
    if (!checkWritePermission(connection, caller, documentId)) {
      throw new LocalizedException(
          "ndk.browser.no_write_permission",
          caller.getUserName(),
          documentId.toString());
    }
  }
  
  
  public void ensurePublicAreaReadPrivilege(CallerPrincipal caller, DocumentId documentId) throws LocalizedException {
    if (!checkPublicAreaReadPrivilege(caller, documentId)) {
      throw new LocalizedException(
          "ndk.browser.missing_required_privilege",
          caller.getUserName(),
          "VaultDocumentRead",
          documentId.toString());
    }
  }
  
  
  public void ensurePublicAreaEditPrivilege(CallerPrincipal caller, DocumentId documentId) throws LocalizedException {
    if (!checkPublicAreaEditPrivilege(caller, documentId)) {
      throw new LocalizedException(
          "ndk.browser.missing_required_privilege",
          caller.getUserName(),
          "VaultDocumentEdit",
          documentId.toString());
    }
  }
  
  
  public void ensurePrivateAreaPrivilege(CallerPrincipal caller, DocumentId documentId) throws LocalizedException {
    if (!checkPrivateAreaPrivilege(caller, documentId)) {
      throw new LocalizedException(
          "ndk.browser.missing_required_privilege",
          caller.getUserName(),
          "PersonalDocumentOwns",
          documentId.toString());
    }
  }


  /**
   * Administrators are granted access without a database lookup.
   */
  public boolean checkReadPermission(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    if (!caller.isDocumentAdmin()) {
      DocumentManagerDAO dao = getManagerDAO(connection);
      return dao.getReadPermission(documentId, caller.getUserId());
    }
    else {
      return true;
    }
  }


  public boolean checkWritePermission(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    if (!caller.isDocumentAdmin()) {
      DocumentManagerDAO dao = getManagerDAO(connection);
      return dao.getWritePermission(documentId, caller.getUserId());
    }
    else {
      return true;
    }
  }


  /**
   * Administrators and non-public nodes always pass. Only a public-area node requires the read
   * role.
   */
  public boolean checkPublicAreaReadPrivilege(CallerPrincipal caller, DocumentId documentId) {
    if (!caller.isDocumentAdmin()) {
      if (DocumentUtil.isPublicAreaNode(documentId)) {
        return caller.hasRole("VaultDocumentRead");
      }
    }
    // Document Administrator or Personal Area
    // must not check for Public Vault Privileges
    return true;
  }


  public boolean checkPublicAreaEditPrivilege(CallerPrincipal caller, DocumentId documentId) {
    if (!caller.isDocumentAdmin()) {
      if (DocumentUtil.isPublicAreaNode(documentId)) {
        return caller.hasRole("VaultDocumentEdit");
      }
    }
    // Document Administrator or Personal Area
    // must not check for Public Vault Privileges
    return true;
  }
  
  
  /**
   * This is the mirror of the public checks. Only a non-public node requires the ownership role,
   * so for any node exactly one area role is tested.
   */
  public boolean checkPrivateAreaPrivilege(CallerPrincipal caller, DocumentId documentId) {
    if (!caller.isDocumentAdmin()) {
      if (!DocumentUtil.isPublicAreaNode(documentId)) {
        return caller.hasRole("PersonalDocumentOwns");
      }
    }
    // Document Administrator or Public Area
    // must not check for Personal Vault Privileges
    return true;
  }
  
  
  /** @see DocumentManagerApi#findDocuments(Connection, CallerPrincipal, DocumentSearchCriteria, DocumentId, boolean, boolean, boolean) */
  public Document[] findDocuments(
      Connection connection,
      CallerPrincipal caller, 
      DocumentSearchCriteria criteria,
      DocumentId startFolderId,
      boolean isRecursiveSearch,
      boolean includeProperties,
      boolean includePermsissions)
  throws LocalizedException {
    
    if ( _logger.isDebugEnabled() ) {
      String PROC = "findDocuments(criteria, " + startFolderId +
          ", " + isRecursiveSearch
          + ", " + includeProperties 
          + ", " + includePermsissions + ")";
      _logger.debug(PROC);
    }

    criteria.valid();
    startFolderId.valid();
    // Only the start folder's read permission is checked here. The caller's user id is passed on
    // for the search itself.
    ensureReadPermission(connection, caller, startFolderId);

    Document[] docs = EMPTY_FOLDER_CONTENTS;
    DocumentManagerDAO dao = getManagerDAO(connection);
    Collection listings = dao.findDocuments(criteria, startFolderId, caller.getUserId(),
        isRecursiveSearch, includeProperties, includePermsissions);
    if ((listings != null) && (listings.size() > 0)) {
      return (Document[]) listings.toArray(new Document[listings.size()]);
    }
    else {
      return docs;
    }
  }

  
  /**
   * Changing the owner or the ACL entries is governed by this check rather than by plain write
   * permission.
   */
  public void ensurePermissionControlAllowed(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    if (!checkPermissionControlAllowed(connection, caller, documentId)) {
      throw new LocalizedException(
          "ndk.no_write_permission",
          caller.getUserName(),
          documentId.toString());
    }
  }

  public boolean checkPermissionControlAllowed(Connection connection, CallerPrincipal caller, DocumentId documentId)
  throws LocalizedException {
    if (!caller.isDocumentAdmin()) {
      DocumentManagerDAO dao = getManagerDAO(connection);
      return dao.getPermissionControlAllowed(documentId, caller.getUserId());
    }
    else {
      return true;
    }
  }
  

  public UserId getDocumentOwner(
      Connection connection,
      CallerPrincipal caller, 
      DocumentId documentId)
  throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getDocumentOwner(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensureReadPermission(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.getDocumentOwner(documentId);
  }

  public void setDocumentOwner(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId, 
      UserId owner)
  throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "setDocumentOwner(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    // Setting the owner uses the permission-control check, while reading the owner needs only read
    // permission.
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.setDocumentOwner(documentId, owner);
  }

  public GroupPermission getDocumentDefaultGroupPermission(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getDocumentDefaultGroupPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensureReadPermission(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.getDocumentDefaultGroupPermission(documentId);
  }

  public void setDocumentDefaultGroupPermission(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId,
      GroupPermission groupPermission)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "setDocumentDefaultGroupPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.setDocumentDefaultGroupPermission(documentId, groupPermission);
  }

  public UserPermission[] getDocumentUserAccessControlList(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getDocumentUserAccessControlList(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensureReadPermission(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.getDocumentUserAccessControlList(documentId);
  }

  public void setDocumentUserPermission(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId,
      UserPermission userPermission)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "setDocumentUserPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    // The acting user's id is passed along with the new entry.
    dao.setDocumentUserPermission(documentId, caller.getUserId(), userPermission);
  }

  public void removeDocumentUserPermission(
      Connection connection, 
      CallerPrincipal caller,
      DocumentId documentId,
      UserId userId)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "removeDocumentUserPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.removeDocumentUserPermission(documentId, caller, userId);
  }

  public GroupPermission[] getDocumentGroupAccessControlList(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getDocumentGroupAccessControlList(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensureReadPermission(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.getDocumentGroupAccessControlList(documentId);
  }

  public void setDocumentGroupPermission(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId,
      GroupPermission groupPermission)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "setDocumentGroupPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.setDocumentGroupPermission(documentId, caller.getUserId(), groupPermission);
  }

  public void removeDocumentGroupPermission(
      Connection connection, 
      CallerPrincipal caller, 
      DocumentId documentId,
      GroupId groupId)
      throws LocalizedException {
    if ( _logger.isDebugEnabled() ) {
      String PROC = "removeDocumentGroupPermission(" + documentId + ")";
      _logger.debug(PROC);
    }
    documentId.valid();
    ensurePermissionControlAllowed(connection, caller, documentId);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.removeDocumentGroupPermission(documentId, caller, groupId);
  }

  
  /**
   * This is a wrapper for {@link #getDocumentForDownload(Connection, CallerPrincipal, DocumentId, String)}.  It should
   * be used when no specific <code>mimeType</code> is given.
   * 
   * <p/>This step decouples document download from the requirement to know the specific path
   * to the document's file in the filesystem.  Upon return, a value containing the local path
   * is in <code>property.spoolFile</code>.  The terminology is slightly misleading in that in
   * most cases, <code>property.spoolFile</code> will not refer to a spool file, but rather
   * the document's "real" file.
   * 
   * <p/>To use, call <code>getDocumentForDownload</code>, then retrieve the file's name by calling
   * <code>getProperty(&quot;spoolFile&quot;)</code> on the returned {@link Document}.
   * 
   * @param connection is a database connection for the current user.
   * @param caller is the session identifying the user.
   * @param docId is a locator pointing to the desired document or folder.
   * @throws LocalizedException in case of failure.
   */
  public Document getDocumentForDownload(
      Connection connection,
      CallerPrincipal caller,
      DocumentId docId)
  throws LocalizedException
  {
    return getDocumentForDownload(connection, caller, docId, null);
  }
  
  
  public Document getDocumentForDownload(
      Connection connection,
      CallerPrincipal caller,
      DocumentId docId,
      String mimeType)
  throws LocalizedException {
    
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getDocumentFilePath(" + caller + ", " + docId + ", " + mimeType + ")";
      _logger.debug(PROC);
    }
    docId.valid();
    
    boolean includeProperties = true;
    boolean includeACLs = false;
    // Properties are loaded so that the "spoolFile" property can be set on the same object that is
    // returned.
    Document doc = getDocumentDetails(connection, caller, docId, includeProperties, includeACLs);

    // A null or empty MIME type always passes, and the native file is then returned without
    // conversion.
    if (!isAvailableMIMEType(doc, mimeType)) {
      throw new LocalizedException("ndk.browser.bad_mime_type", mimeType);
    }
    
    // Read permission was already enforced by getDocumentDetails above. The file path is looked up
    // only after that check and the MIME check.
    String nativeFormatPath = this.getManagerDAO(connection).getDocumentFilePath(docId);    
    if ((nativeFormatPath == null) || (nativeFormatPath.length() == 0)) {
      throw new LocalizedException("ndk.browser.no_file_associated", docId.toString());
    }
    File nativeFile = new File(nativeFormatPath);
    
    if (!nativeFile.exists()) {
      throw new LocalizedException("ndk.browser.path_not_found", nativeFile.getAbsolutePath());
    }
    String spoolFileName = nativeFile.getAbsolutePath();

    // Only report results are converted. For any other document type, or a non-CSV MIME type, the
    // native file is sent as it is.
    if ("Report Result".equals(doc.getDocumentType())) {
      // report results requested as CSV are converted first
      if (isCommaSeparatedValuesMIMEType(mimeType)) {
        File convertedFile = convertReportResultToCSV(connection, doc, nativeFile);
        // Null means no task information was found for the report. The null check below turns that
        // into a path_not_found error.
        spoolFileName =  (convertedFile != null) ? convertedFile.getAbsolutePath(): null;
      }
    }

    if (spoolFileName == null) {
      throw new LocalizedException("ndk.browser.path_not_found", "");
    }
    
    File spoolFile = new File(spoolFileName);
    // A missing file is reported separately here because a CSV conversion can return null without
    // throwing; the empty argument shows that no path was produced.
    if (!spoolFile.exists()) {
      throw new LocalizedException("ndk.browser.path_not_found", spoolFileName);
    }

    // Callers read the file location from the "spoolFile" property. It holds either the native
    // file or the converted CSV file.
    doc.setProperty("spoolFile", spoolFileName);
    return doc;
  }
  
  
  /**
   * Converts report result to CSV format.
   * 
   * @param connection is a database connection for the current user.
   * @param doc is the document object which points to the file to be converted.
   * @param nativeFile is the native format file for the document.
   * @return a File instance pointing to the spool file (converted file), or null if
   *         no task information is available for the document.
   * @throws LocalizedException if the file may not be converted for whatever reason.
   */
  public File convertReportResultToCSV(Connection connection, Document doc, File nativeFile)
  throws LocalizedException 
  {
    File csvFile = null;
    Pair taskInfo = getReportResultTaskInfo(connection, doc);
    if (taskInfo == null) {
      return null;
    }
    // The first value is unboxed to an int, so a null task id would throw here instead of
    // returning null.
    int taskId = (Integer) taskInfo.first();

    // the second value, when present, names the data source
    WmDataSourceValue ds = null;
    if (taskInfo.second() != null) {
      ds = new WmDataSourceValue();
      ds.setName((String) taskInfo.second());
    }
    // The lock must be taken before converting and registering. The finally block releases it on
    // every path, so a failed conversion cannot leave the task's CSV file locked.
    try
    {
      ReportFileAccessController.getInstance().lockCSVFile(taskId, ds==null?null:ds.getName());
      csvFile = _csvConverter.convertXMLFileToCSV(nativeFile);
      _csvConverter.registerCsvFile(connection, taskId, csvFile, ds);
    }
    catch(Exception ex)
    {
      // Any failure during conversion or registration is reported as a conversion error. The
      // underlying exception is not passed on.
      throw new LocalizedException("ndk.browser.conversion_error",
          doc.toString(), "CSV");
    }finally{
      ReportFileAccessController.getInstance().releaseCSVFile(taskId, ds==null?null:ds.getName());
    }
    
    return csvFile;
  }

  private Pair getReportResultTaskInfo(Connection connection, Document doc)
  throws LocalizedException 
  {
    DocumentManagerDAO dao = this.getManagerDAO(connection); 
    return dao.getReportResultTaskInfo(doc);
  }
  
  /**
   * Checks if the given mime type is Comma Separated values type.
   *
   * @return - true = if the given mime type is Comma Separated values type.
   */
  public boolean isCommaSeparatedValuesMIMEType(String mimeType)
  {
    for(int i=0; i<CSV_MIME_TYPES.length; i++)
    {
      if(CSV_MIME_TYPES[i].equalsIgnoreCase(mimeType))
        return true;
    }
    
    return false;
  }

  
  /**
   * Gets whether the document can be downloaded in a specified MIME type.
   *
   * @param doc is a the document.
   * @param mimeType contains the MIME type to check.
   *   If a null or zero-length mime type is passed, it is assumed that
   *   the standard mime type is acceptable as a default.
   * @return true if the document may be downloaded in the MIME type.
   */
  public boolean isAvailableMIMEType(Document doc, String mimeType) throws LocalizedException{
    if ((mimeType == null) || (mimeType.length() == 0)) {
      return true;
    }
    boolean mimeAccepted = false;
    String[] mimeTypes = getAvailableMimeTypes(doc);
    // An exact, case-sensitive match against the offered types is required.
    for (int i = 0; i < mimeTypes.length; i++) {
      if (mimeType.equals(mimeTypes[i])) {
        mimeAccepted = true;
        break;
      }
    }
    return mimeAccepted;
  }
  
  
  /**
   * Gets a list of the MIME types in which a document can be downloaded.
   * 
   * @param connection is a database connection for the current user.
   * @param caller is the session identifying the user.
   * @param docLocation is a locator pointing to the desired document or folder.
   * @return a string array containing the MIME types which may be requested.
   *         The MIME type which is native to the current document is returned by default.
   * @throws LocalizedException in case of failure.
   */
  public String[] getAvailableMimeTypes(
          Connection connection,
          CallerPrincipal caller,
          DocumentId docLocation) throws LocalizedException{
    if ( _logger.isDebugEnabled() ) {
      String PROC = "getAvailableMimeTypes(" + caller + ", " + docLocation + ")";
      _logger.debug(PROC);
    }
    
    docLocation.valid();
    boolean includeProperties = false;
    boolean includeACLs = false;
    // Properties and ACLs are skipped because only the type fields are needed. Read permission is
    // still enforced through getDocumentDetails.
    Document details = getDocumentDetails(connection, caller, docLocation, includeProperties, includeACLs);
    return getAvailableMimeTypes(details);
  }
  
  
  /**
   * Overload of the {@link #getAvailableMimeTypes(Connection, CallerPrincipal, DocumentId) <code>getAvailableMimeTypes()</code>}
   * method.  Rather than revisiting the database, it works on an already loaded {@link Document}.
   * <p/>
   * As a result, it performs none of the security checks done by
   * {@link #getAvailableMimeTypes(Connection, CallerPrincipal, DocumentId) <code>getAvailableMimeTypes()</code>}.
   * Therefore, it should be used with care, and only where the caller's access to the
   * document has already been checked.
   * 
   * @param doc is a <code>Document</code> instance for which the method should return MIME types.
   * @return a string array containing the MIME types which may be requested.
   *         The MIME type which is native to the current document is returned by default.
   * @throws LocalizedException in case of failure.
   */
  public String[] getAvailableMimeTypes(Document doc) throws LocalizedException
  {
    // The generic binary type is always offered, even when the document has a native type.
    String defaultMimeType = "application/octet-stream";
    
    // A set is used, so a native type that repeats one of the extra types appears only once. The
    // order of the returned array is not fixed.
    Set mimeTypes = new HashSet();
    mimeTypes.add(defaultMimeType);

    // get the native mime type for the document
    String nativeMimeType = doc.getMIMEType();
    if ((nativeMimeType != null) && (nativeMimeType.length() > 0)) {
      mimeTypes.add(nativeMimeType);
    }

    // report results can also be delivered in these formats
    if ("Report Result".equals(doc.getDocumentType()))
    {
      mimeTypes.add("text/xml");
      mimeTypes.add("text/csv");
      mimeTypes.add("text/plain");
      mimeTypes.add("text/comma-separated-values");
      mimeTypes.add("application/vnd.ms-excel");
      mimeTypes.add("application/zip");
    }
    
    return (String[]) mimeTypes.toArray(new String[mimeTypes.size()]);
  }

  
  // dm metadata

  /** @see DocumentManagerApi#getDocumentDetails(Connection, CallerPrincipal, DocumentId, boolean, boolean) */
  public Document getDocumentDetails(
          Connection connection,
          CallerPrincipal caller,
          DocumentId docLocation,
          boolean includeProperties,
          boolean includeACLs) throws LocalizedException{
    if (_logger.isDebugEnabled()) {
      String PROC = "getDocumentDetails(" + caller + ", " + docLocation + ")";
      _logger.debug(PROC);
    }
    docLocation.valid();
    // Permission is checked before the lookup. An unreadable document is reported as a permission
    // error rather than as not found.
    ensureReadPermission(connection, caller, docLocation);
    DocumentManagerDAO dao = getManagerDAO(connection);
    Document doc = dao.getDocumentDetails(docLocation, caller.getUserId(), includeProperties, includeACLs);
    if (doc != null) {
      return doc;
    }
    else {
      throw new LocalizedException("ndk.browser.path_not_found");
    }
  }
  
  
  /** @see DocumentManagerApi#getDocumentProperties(Connection, CallerPrincipal, DocumentId) */
  public DocumentProperty[] getDocumentProperties(
          Connection connection,
          CallerPrincipal caller,
          DocumentId document)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "getDocumentProperties(" + document + ")";
      _logger.debug(PROC);
    }
    document.valid();
    ensureReadPermission(connection, caller, document);
    DocumentManagerDAO dao = getManagerDAO(connection);
    return dao.getDocumentProperties(document);
  }

  
  /** @see DocumentManagerApi#setDocumentProperty(Connection, CallerPrincipal, DocumentId, DocumentProperty) */
  public void setDocumentProperty(
          Connection connection,
          CallerPrincipal caller,
          DocumentId document,
          DocumentProperty property)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "setDocumentProperty(" + document + ", " + property + ")";
      _logger.debug(PROC);
    }
    document.valid();
    // Both setting and removing a property require write permission on the document itself, not on
    // its parent.
    ensureWritePermission(connection, caller, document);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.setDocumentProperty(document, property);
  }
  
  
  /**
   * Removes a property of a document.
   */
  public void removeDocumentProperty(Connection connection, CallerPrincipal caller, DocumentId document, String name)
  throws LocalizedException {
    if (_logger.isDebugEnabled()) {
      String PROC = "removeDocumentProperty(" + document + ", " + name + ")";
      _logger.debug(PROC);
    }
    document.valid();
    ensureWritePermission(connection, caller, document);
    DocumentManagerDAO dao = getManagerDAO(connection);
    dao.removeDocumentProperty(document, name);
  }
  
  
}
