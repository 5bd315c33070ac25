/*
 * Reads and changes a tree of folders and documents kept in relational tables. It looks up root
 * keys, loads rows from pm_browse_document_vw into WmFolderImpl and WmDocumentImpl objects, reads
 * and writes access-control entries, and calls stored procedures to create, rename, move, re-own
 * and delete entries. Public methods that take no Connection open their own through getConnection,
 * which turns auto-commit off, and finish in closeConnection, which rolls back unless a success
 * flag was set and then closes. Methods that receive a Connection leave commit, rollback and close
 * to the caller. Rows become objects through buildFolder and buildDocument, which read columns by
 * position in the MAIN_COLUMNS order.
 */
package com.jalnorex.prospect.enterprise.folder.impl.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.model.WmDateFormat;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveNodeQuery;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.exception.DependencyException;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmDocumentImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Instances hold no fields of their own. The only mutable state is the static public-root cache,
 * so every instance shares the same cached key.
 */
public class WmFolderLocalDAO {
   private static final Logger _logger = LogHelper.getLogger(WmFolderLocalDAO.class);
   /**
    * Key of the root folder of the account named "public". Only getPublicRootKey assigns it, on
    * the first lookup that finds a row, and nothing clears it, so a later change to that row is
    * not seen while the class stays loaded.
    */
   private static WmDocumentKey _publicKey = null;
   /**
    * Error codes from pe_pmdoc.deletePayload that deleteDocument reports as DependencyException
    * rather than as an SQL error.
    */
   private static final int REPORTDEF_DEPENDENCY_CODE = 20102;
   private static final int REPORTRESULT_DEPENDENCY_CODE = 20111;
   private static final int FOLDER_DEPENDENCY_CODE = 20118;
   private static final int SCHEDULE_DEPENDENCY_CODE = 20221;
   private static final String USERS_FOLDER = "/Users";
   private static final String PUBLIC = "public";
   /**
    * Column list of pm_browse_document_vw. The fetch queries repeat this same list inline, and
    * buildFolder and buildDocument read it by position, so adding or moving a column here means
    * changing every copy and every position read.
    */
   private static final String MAIN_COLUMNS = "doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes";
   /**
    * 1-based JDBC positions within MAIN_COLUMNS. Positions 3 (doc_type_id) and 6 (doc_user_id)
    * have no constant.
    */
   private static final int doc_id = 1;
   private static final int parent_doc_id = 2;
   private static final int doc_name = 4;
   private static final int doc_fk = 5;
   private static final int doc_owner = 7;
   private static final int type_name = 8;
   private static final int description = 9;
   private static final int changed = 10;
   private static final int created = 11;
   private static final int mime_type = 12;
   private static final int size_bytes = 13;

   /**
    * Lazily resolves and caches the root key of the account "public". When the lookup finds no row
    * it returns null and leaves the cache empty, so the next call queries again. The folder fetch
    * methods compare against this key to mark the public root as not private.
    */
   public WmDocumentKey getPublicRootKey() throws LocalizedException {
      if (_publicKey == null) {
         _publicKey = this.getRootDocumentKey("public");
      }

      return _publicKey;
   }

   /**
    * Resolves an account's root folder on a connection of its own, matching the user name
    * case-insensitively. A null or empty name is rejected with IllegalArgumentException before any
    * connection is opened. Returns null when no matching folder row exists.
    */
   public WmDocumentKey getRootDocumentKey(String userName) throws LocalizedException {
      if (userName != null && userName.length() != 0) {
         Connection connection = null;
         boolean success = false;

         WmDocumentKey rootKey;
         try {
            connection = this.getConnection();
            rootKey = this.getRootDocumentKey(connection, userName);
            // Set only after the lookup returns, so any exception from it makes closeConnection
            // roll back.
            success = true;
         } finally {
            this.closeConnection(success, connection, "getRootDocumentKey");
         }

         return rootKey;
      } else {
         throw new IllegalArgumentException("bad username");
      }
   }

   /**
    * Joins the user's folderid to the document whose document_fk equals it and whose type name is
    * "Folder". The result is therefore the document id of that folder's row, not the folder id.
    * When several rows match only the first is used, and when none match the result is null. The
    * connection stays open for the caller.
    */
   private WmDocumentKey getRootDocumentKey(Connection connection, String userName) throws LocalizedException {
      String methodName = "getRootDocumentKey: ";
      long startTime = System.currentTimeMillis();
      WmDocumentKey documentKey = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;

      try {
         String query = "SELECT d.document_id \n   FROM pm_user u, pm_document d, pm_document_type dt \n  WHERE UPPER(u.name) = UPPER(?) \n    AND u.folderid = d.document_fk \n    AND d.document_type_id = dt.document_type_id \n    AND dt.document_type_name = ? ";
         pstmt = connection.prepareStatement(query);
         pstmt.setString(1, userName);
         // The type name is bound as a parameter. Only rows whose type is exactly "Folder" count
         // as the account's root.
         pstmt.setString(2, "Folder");
         rs = pstmt.executeQuery();
         if (rs.next()) {
            documentKey = new WmDocumentKey(rs.getInt(1));
         }
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      // Elapsed time is logged only at debug level. The timer covers the query and the statement
      // cleanup; the same pattern ends most methods below.
      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return documentKey;
   }

   /**
    * Asks the stored function pm_doc.getDocIDBypath for the document id of the path "/Users",
    * passing SQL NULL as its third argument. It runs on its own connection and returns null when
    * the function returns NULL.
    */
   public WmDocumentKey getAdminRootKey() throws LocalizedException {
      String methodName = "getAdminRootKey: ";
      long startTime = System.currentTimeMillis();
      WmDocumentKey documentKey = null;
      Connection connection = null;
      CallableStatement cstmt = null;
      ResultSet rs = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         cstmt = connection.prepareCall("{? = call pm_doc.getDocIDBypath(?, ?) } ");
         // Type code 4 is java.sql.Types.INTEGER. It is used both for the function's return value
         // and for the typed NULL in the third argument.
         cstmt.registerOutParameter(1, 4);
         cstmt.setString(2, "/Users");
         cstmt.setNull(3, 4);
         cstmt.execute();
         // getInt returns 0 for SQL NULL, so wasNull is checked right after it. That turns a NULL
         // result into a null key instead of a key with id 0.
         documentKey = new WmDocumentKey(cstmt.getInt(1));
         if (cstmt.wasNull()) {
            documentKey = null;
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(cstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return documentKey;
   }

   /**
    * Returns, as trimmed strings, the document ids of every pm_document row named ROOT, Users or
    * public. The list holds one entry per matching row, so repeated names give more than three
    * entries. It is empty, not null, when no row matches.
    */
   public List<String> getReservedRootIds() throws LocalizedException {
      String methodName = "getReservedRootIds: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<String> list = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         // No UPPER is applied to the names here, unlike the user lookups in this class.
         String query = "select DOCUMENT_ID \n  from pm_document \n where name in ('ROOT','Users','public') ";
         pstmt = connection.prepareStatement(query);
         rs = pstmt.executeQuery();
         list = new ArrayList();

         while(rs.next()) {
            // fixNullString turns SQL NULL into "" and trims surrounding spaces.
            list.add(this.fixNullString(rs.getString(1)));
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return list;
   }

   /**
    * Reads the read, write and change-permission flags for one document and one user name from
    * pm_doc_user_acl_v; the name is compared case-insensitively. Each flag is true only when its
    * column equals exactly "Y", so NULL or any other value gives false.
    */
   public CallerPermission getUserPermission(WmDocumentKey docKey, WmUserKey userKey) throws LocalizedException {
      String methodName = "getPermission: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      // Created before the query so that, when no ACL row matches, the method still returns this
      // object with its constructor defaults.
      CallerPermission cPermission = new CallerPermission();
      boolean success = false;

      try {
         StringBuffer queryBuf = new StringBuffer(255);
         queryBuf.append("SELECT read, write, change_permission \n");
         queryBuf.append("  FROM pm_doc_user_acl_v \n");
         queryBuf.append(" WHERE document_id = ? \n");
         queryBuf.append("   AND UPPER(reader) = UPPER(?) ");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, docKey.getId());
         pstmt.setString(2, userKey.getName());
         rs = pstmt.executeQuery();
         if (rs.next()) {
            // Columns are read in SELECT order through a running counter, so reordering the SELECT
            // list means reordering these reads.
            int col = 1;
            cPermission.setRead("Y".equals(rs.getString(col++)));
            cPermission.setWrite("Y".equals(rs.getString(col++)));
            cPermission.setPermissionControl("Y".equals(rs.getString(col++)));
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return cPermission;
   }

   /**
    * Lists every grantee entry for the node's document from pm_doc_permissions_v, ordered by
    * upper-cased name. The user_type column picks the grantee object. "user" and "owner" become
    * WmUser, "primary group" and "group" become WmGroup, and any other type gets no grantee object
    * but still gets its flags and type. Example: the row (sales, Y, N, group, 12) yields a holder
    * with WmGroup(12, "sales"), read true, write false and type group.
    */
   public List<WmPermissionHolder> getPermissions(WmNode node) throws LocalizedException {
      String methodName = "getPermissions: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmPermissionHolder> permissionList = null;
      boolean success = false;

      try {
         StringBuffer queryBuf = new StringBuffer(255);
         queryBuf.append("SELECT user_name, read, write, user_type, user_id ");
         queryBuf.append("  FROM pm_doc_permissions_v ");
         queryBuf.append(" WHERE doc_id = ? ");
         queryBuf.append(" ORDER BY UPPER(user_name)");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, node.getKey().getId());
         rs = pstmt.executeQuery();
         // The list is created only after the query succeeds. On an error the method throws, so a
         // normal return never gives null.
         permissionList = new ArrayList();

         while(rs.next()) {
            WmPermissionHolder permission = new WmPermissionHolder();
            int col = 1;
            String name = this.fixNullString(rs.getString(col++));
            boolean read = "Y".equals(rs.getString(col++));
            boolean write = "Y".equals(rs.getString(col++));
            // A NULL type becomes "" through fixNullString, so the equals checks below work on a
            // non-null string.
            String type = this.fixNullString(rs.getString(col++));
            int id = rs.getInt(col++);
            if (type.equals("user") || type.equals("owner")) {
               permission.setGranteeObject(new WmUser(id, name));
            } else if (type.equals("primary group") || type.equals("group")) {
               permission.setGranteeObject(new WmGroup(id, name));
            }

            permission.setRead(read);
            permission.setWrite(write);
            permission.setType(type);
            permissionList.add(permission);
         }
         success = true;
      } catch (SQLException e) {
         _logger.error("getPermissions: " + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, "getPermissions: ");
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return permissionList;
   }

   /**
    * Applies one pending ACL change through a pm_doc_acl stored procedure on the caller's
    * connection, which it neither commits nor closes. The holder's state selects add, delete or
    * update, and its type selects the user or the group procedure. userName is resolved to an id
    * and passed as the acting user.
    */
   public void setPermissions(int docId, WmPermissionHolder permission, String userName, Connection connection) throws LocalizedException {
      String methodName = "setPermissions: ";
      long startTime = System.currentTimeMillis();
      CallableStatement cstmt = null;
      String query = null;
      String type = permission.getType();
      // The holder and its type must be non-null. Both are read here, before any database call.
      int state = permission.getState();
      String read = permission.getRead() ? "Y" : "N";
      String write = permission.getWrite() ? "Y" : "N";
      // Stays -99 only when the type is neither one of the user kinds nor one of the group kinds.
      int granteeId = -99;
      int isUser = 0;
      int isGroup = 0;
      // Types map to grantees the same way as in getPermissions. The grantee object is cast to
      // WmUser or WmGroup to match the type, so the two must agree.
      if (!type.equals("user") && !type.equals("owner")) {
         if (type.equals("primary group") || type.equals("group")) {
            granteeId = ((WmGroup)permission.getGranteeObject()).getId();
            isGroup = 1;
         }
      } else {
         granteeId = ((WmUser)permission.getGranteeObject()).getId();
         isUser = 1;
      }

      try {
         // getUserId returns -99 for an unknown name, and that value is passed to the procedure as
         // it is.
         int userId = this.getUserId(connection, userName);
         int delete = 0;
         // state: 1 = add, 2 = delete, 3 = update
         if (state == 1) {
            if (isUser != 0) {
               query = "{ call pm_doc_acl.addDocAclToUser(?, ?, ?, ?, ?) } ";
            } else if (isGroup != 0) {
               query = "{ call pm_doc_acl.addDocAclToGroup(?, ?, ?, ?, ?) } ";
            }

            delete = 0;
         } else if (state == 2) {
            if (isUser != 0) {
               query = "{ call pm_doc_acl.deleteDocAclFromUser(?, ?, ?) } ";
            } else if (isGroup != 0) {
               query = "{ call pm_doc_acl.deleteDocAclFromGroup(?, ?, ?) } ";
            }

            delete = 1;
         } else if (state == 3) {
            if (isUser != 0) {
               query = "{ call pm_doc_acl.updateDocAclFromUser(?, ?, ?, ?, ?) } ";
            } else if (isGroup != 0) {
               query = "{ call pm_doc_acl.updateDocAclFromGroup(?, ?, ?, ?, ?) } ";
            }

            delete = 0;
         }

         cstmt = connection.prepareCall(query);
         // Delete procedures take only the document, grantee and acting user. Add and update
         // procedures also take the read and write flags as "Y" or "N" in positions 4 and 5.
         if (delete != 0) {
            cstmt.setInt(1, docId);
            cstmt.setInt(2, granteeId);
            cstmt.setInt(3, userId);
         } else {
            cstmt.setInt(1, docId);
            cstmt.setInt(2, granteeId);
            cstmt.setInt(3, userId);
            cstmt.setString(4, read);
            cstmt.setString(5, write);
         }

         // Nothing is committed here. The change lasts only if the caller commits its connection.
         cstmt.execute();
      } catch (SQLException e) {
         _logger.error("setPermissions: " + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeStatement(cstmt);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Looks up pm_user.id by name, case-insensitively, on the given connection. Returns -99 when no
    * row matches, and only the first row when several match. The connection stays open.
    */
   private int getUserId(Connection connection, String username) throws LocalizedSQLException {
      String methodName = "getUserId: ";
      long startTime = System.currentTimeMillis();
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      int userId = -99;

      try {
         String query = "SELECT id FROM pm_user WHERE UPPER(name) = UPPER(?)";
         pstmt = connection.prepareStatement(query);
         pstmt.setString(1, username);
         rs = pstmt.executeQuery();
         if (rs.next()) {
            userId = rs.getInt(1);
         }
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return userId;
   }

   /**
    * Calls pe_pmdoc.renamePayload with the acting user, the document id and the new name in a
    * transaction of its own. SQL errors go through handleSQLException, so error code 1401 comes
    * out as the localized key folder.value_too_large and any other code as LocalizedSQLException.
    * In both cases success stays false and the work is rolled back.
    */
   public void rename(int docId, String newName, String userName) throws LocalizedException {
      String methodName = "rename: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement kstmt = null;
      boolean success = false;

      try {
         String query = "{ call pe_pmdoc.renamePayload(?, ?, ?) } ";
         connection = this.getConnection();
         kstmt = connection.prepareCall(query);
         kstmt.setString(1, userName);
         kstmt.setInt(2, docId);
         kstmt.setString(3, newName);
         kstmt.execute();
         // Commit runs before success is set, so a failing commit also leads to a rollback in
         // closeConnection.
         connection.commit();
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         this.handleSQLException(e);
      } finally {
         WmSqlUtil.closeStatement(kstmt);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Same flow as rename, but it calls pe_pmdoc.chownPayload with the acting user, the document id
    * and newName. Every SQL error is wrapped as LocalizedSQLException, with no special case for
    * any code.
    */
   public void changeOwner(int docId, String newName, String userName) throws LocalizedException {
      String methodName = "changeOwner: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement kstmt = null;
      boolean success = false;

      try {
         String query = "{ call pe_pmdoc.chownPayload(?, ?, ?) } ";
         connection = this.getConnection();
         kstmt = connection.prepareCall(query);
         kstmt.setString(1, userName);
         kstmt.setInt(2, docId);
         kstmt.setString(3, newName);
         kstmt.execute();
         connection.commit();
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeStatement(kstmt);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Calls pe_pmdoc.movePayload on the caller's connection with the acting user, the document id,
    * the new parent id and the docKey string, in that order. It does not commit, roll back or
    * close, so the caller decides the outcome of the transaction.
    */
   public void move(int docId, int parentDocId, String userName, String docKey, Connection connection) throws LocalizedSQLException {
      String methodName = "move: ";
      long startTime = System.currentTimeMillis();
      CallableStatement cstmt = null;

      try {
         String query = "{ call pe_pmdoc.movePayload(?, ?, ?, ?) } ";
         cstmt = connection.prepareCall(query);
         cstmt.setString(1, userName);
         cstmt.setInt(2, docId);
         cstmt.setInt(3, parentDocId);
         cstmt.setString(4, docKey);
         cstmt.execute();
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeStatement(cstmt);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Calls pe_pmdoc.deletePayload with the acting user and the document id on the caller's
    * connection. It does not commit or close.
    */
   public void deleteDocument(WmDocumentKey key, String userName, Connection connection) throws LocalizedSQLException, DependencyException {
      String methodName = "deleteDocument: ";
      long startTime = System.currentTimeMillis();
      CallableStatement cstmt = null;

      try {
         String query = "{ call pe_pmdoc.deletePayload(?, ?) } ";
         cstmt = connection.prepareCall(query);
         cstmt.setString(1, userName);
         cstmt.setInt(2, key.getId());
         cstmt.execute();
      } catch (SQLException e) {
         int errorCode = e.getErrorCode();
         // Any of the four dependency codes means other objects still refer to the document, so
         // the caller gets a DependencyException instead of an SQL error, and no error is logged.
         // Any other code is logged and wrapped.
         if (errorCode != REPORTDEF_DEPENDENCY_CODE && errorCode != REPORTRESULT_DEPENDENCY_CODE
               && errorCode != FOLDER_DEPENDENCY_CODE && errorCode != SCHEDULE_DEPENDENCY_CODE) {
            _logger.error(methodName + e.getMessage());
            throw new LocalizedSQLException(e);
         }

         throw new DependencyException();
      } finally {
         WmSqlUtil.closeStatement(cstmt);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Deletes a folder by path rather than by id. It first reads the folder's path and name from
    * pm_folder_vw into a DocumentId, then hands that to RemoveNodeQuery.execute on the same
    * connection. A false result becomes DependencyException. When the view has no matching row,
    * the DocumentId keeps what its constructor set and is still passed on.
    */
   public void deleteFolder(WmFolderKey key, Connection connection) throws LocalizedSQLException, DependencyException {
      String methodName = "deleteFolder: ";
      long startTime = System.currentTimeMillis();

      DocumentId docId = new DocumentId();
      PreparedStatement pstmt = null;
      ResultSet rs = null;

      try {
         // The view is filtered by the folder id taken from WmFolderKey, not by a document id.
         String queryStr = "SELECT folder_path, name \n  FROM pm_folder_vw \n WHERE id = ? ";
         pstmt = connection.prepareStatement(queryStr);
         pstmt.setInt(1, key.getId());
         rs = pstmt.executeQuery();
         if (rs.next()) {
            docId.setPath(rs.getString(1));
            docId.setName(rs.getString(2));
         }
      } catch (SQLException e) {
         _logger.error("deleteFolder: " + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.close(pstmt, rs);
      }

      // The lookup statement is already closed at this point, so no cursor from this method stays
      // open during the removal.
      boolean nodeDeleted = RemoveNodeQuery.execute(connection, docId);
      if (!nodeDeleted) {
         throw new DependencyException();
      } else {
         if (_logger.isDebugEnabled()) {
            long stopTime = System.currentTimeMillis();
            _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
         }

      }
   }

   /**
    * Creates a folder and reads it back in one transaction. The insert and the fetch share a
    * connection, so the fetch can see the uncommitted row, and commit runs only after both
    * succeed. If the fetch finds no row, the transaction is still committed and null is returned.
    */
   public WmFolderImpl createNewFolder(WmFolderImpl parent, WmUserKey userKey, String newName, boolean isPrivate) throws LocalizedException {
      Connection connection = null;
      boolean success = false;

      WmFolderImpl folder;
      try {
         connection = this.getConnection();
         // The procedure takes the parent's folder foreign key, while the fetch below filters on
         // the parent's document key. These are two different ids for the same parent.
         this.createNewFolderInDB(connection, parent.getFolderForeignKey(), userKey, newName);
         folder = this.fetchNewFolderFromDB(connection, parent.getDocumentKey(), newName, isPrivate);
         connection.commit();
         success = true;
      } catch (SQLException e) {
         // Only commit can throw SQLException here; the helper methods convert their own SQL
         // errors before they return.
         throw new LocalizedSQLException(e);
      } finally {
         this.closeConnection(success, connection, "createNewFolder: ");
      }

      return folder;
   }

   /**
    * Resolves the owner id from the user name and calls FS_CREATEFOLDER with the parent folder id,
    * the owner id, the new name and two empty strings. Errors pass through handleSQLException, so
    * code 1401 becomes folder.value_too_large. It does not commit.
    */
   private void createNewFolderInDB(Connection connection, WmFolderKey parentKey, WmUserKey userKey, String newName) throws LocalizedException {
      String methodName = "createNewFolderInDB: ";
      long startTime = System.currentTimeMillis();
      CallableStatement kstmt = null;

      try {
         int ownerId = this.getUserId(connection, userKey.getName());
         String query = "{ call FS_CREATEFOLDER(?, ?, ?, ?, ?) } ";
         kstmt = connection.prepareCall(query);
         kstmt.setInt(1, parentKey.getId());
         kstmt.setInt(2, ownerId);
         kstmt.setString(3, newName);
         // Positions 4 and 5 always receive empty strings from this method.
         kstmt.setString(4, "");
         kstmt.setString(5, "");
         kstmt.execute();
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         this.handleSQLException(e);
      } finally {
         WmSqlUtil.close(kstmt);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Selects the row under parentKey with exactly this name from pm_browse_document_vw, filtering
    * on parent and name only, and builds a folder from it with the given privacy flag.
    */
   private WmFolderImpl fetchNewFolderFromDB(Connection connection, WmDocumentKey parentKey, String name, boolean isPrivate) throws LocalizedSQLException {
      String methodName = "fetchNewFolderFromDB: ";
      long startTime = System.currentTimeMillis();
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      WmFolderImpl folder = null;

      try {
         StringBuffer queryBuf = new StringBuffer();
         queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
         queryBuf.append("  FROM pm_browse_document_vw \n");
         queryBuf.append(" WHERE parent_doc_id = ? \n");
         queryBuf.append("   AND doc_name = ?");
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, parentKey.getId());
         pstmt.setString(2, name);
         rs = pstmt.executeQuery();
         // Only the first row is used; no match leaves the result null.
         if (rs.next()) {
            folder = this.buildFolder(rs, isPrivate);
         }
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return folder;
   }

   /**
    * Finds an entry by its foreign id together with its type name. A key whose type is "Folder" is
    * refused with IllegalArgumentException before any connection is opened; folders are loaded
    * through fetchFolderFromDB instead. Returns null when nothing matches. Documents built here
    * are always marked private.
    */
   public WmDocumentImpl fetchDocumentFromDB(WmDocumentForeignKey key) throws LocalizedException {
      String methodName = "fetchDocumentFromDB: ";
      long startTime = System.currentTimeMillis();
      if (key.getDocumentType().equals("Folder")) {
         throw new IllegalArgumentException("Not a document key");
      } else {
         Connection connection = null;
         PreparedStatement pstmt = null;
         ResultSet rs = null;
         WmDocumentImpl document = null;
         boolean success = false;

         try {
            StringBuffer queryBuf = new StringBuffer(127);
            queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
            queryBuf.append("  FROM pm_browse_document_vw \n");
            queryBuf.append(" WHERE doc_fk = ? \n");
            queryBuf.append("   AND type_name = ? ");
            connection = this.getConnection();
            pstmt = connection.prepareStatement(queryBuf.toString());
            pstmt.setInt(1, key.getId());
            pstmt.setString(2, key.getDocumentType());
            rs = pstmt.executeQuery();
            if (rs.next()) {
               document = this.buildDocument(rs, true);
            }
            success = true;
         } catch (SQLException e) {
            _logger.error(methodName + e.getMessage());
            throw new LocalizedSQLException(e);
         } finally {
            WmSqlUtil.closeObjects(pstmt, rs);
            this.closeConnection(success, connection, methodName);
         }

         if (_logger.isDebugEnabled()) {
            long stopTime = System.currentTimeMillis();
            _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
         }

         return document;
      }
   }

   /**
    * Same as the foreign-key variant, but it matches on doc_id and excludes rows typed "Folder",
    * so a folder's document key yields null here.
    */
   public WmDocumentImpl fetchDocumentFromDB(WmDocumentKey key) throws LocalizedException {
      String methodName = "fetchDocumentFromDB: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      WmDocumentImpl document = null;
      boolean success = false;

      try {
         StringBuffer queryBuf = new StringBuffer(127);
         queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
         queryBuf.append("  FROM pm_browse_document_vw \n");
         queryBuf.append(" WHERE doc_id = ? \n");
         queryBuf.append("   AND type_name != ? ");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, key.getId());
         pstmt.setString(2, "Folder");
         rs = pstmt.executeQuery();
         if (rs.next()) {
            document = this.buildDocument(rs, true);
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return document;
   }

   /**
    * Loads a folder by document id and builds it as private, then clears the private flag when it
    * is the public root.
    */
   public WmFolderImpl fetchFolderFromDB(WmDocumentKey key) throws LocalizedException {
      String methodName = "fetchFolderFromDB: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      WmFolderImpl folder = null;
      boolean success = false;

      try {
         // Resolved before this method takes its own connection. The cache lookup opens a second
         // connection only while the cache is still empty.
         WmDocumentKey publicKey = this.getPublicRootKey();
         StringBuffer queryBuf = new StringBuffer(127);
         queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
         queryBuf.append("  FROM pm_browse_document_vw \n");
         queryBuf.append(" WHERE doc_id = ? \n");
         queryBuf.append("   AND type_name = ? ");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, key.getId());
         pstmt.setString(2, "Folder");
         rs = pstmt.executeQuery();
         if (rs.next()) {
            folder = this.buildFolder(rs, true);
            if (publicKey.equals(folder.getDocumentKey())) {
               folder.setPrivate(false);
            }
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return folder;
   }

   /**
    * Variant that matches on doc_fk and uses the key's own document type as the type filter
    * instead of the literal "Folder". The public-root check is the same as in the other overload.
    */
   public WmFolderImpl fetchFolderFromDB(WmFolderKey key) throws LocalizedException {
      String methodName = "fetchFolderFromDB: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      WmFolderImpl folder = null;
      boolean success = false;

      try {
         WmDocumentKey publicKey = this.getPublicRootKey();
         StringBuffer queryBuf = new StringBuffer(127);
         queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
         queryBuf.append("  FROM pm_browse_document_vw \n");
         queryBuf.append(" WHERE doc_fk = ? \n");
         queryBuf.append("   AND type_name = ? ");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, key.getId());
         pstmt.setString(2, key.getDocumentType());
         rs = pstmt.executeQuery();
         if (rs.next()) {
            folder = this.buildFolder(rs, true);
            if (publicKey.equals(folder.getDocumentKey())) {
               folder.setPrivate(false);
            }
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return folder;
   }

   /**
    * Lists the children of parentKey of every type, except two kinds. It leaves out Report entries
    * whose report has category Traffic, and Report Group entries that contain at least one
    * Traffic-category report. Both NOT EXISTS checks compare type and category case-insensitively.
    * Every row goes through buildDocument, so any child typed Folder also comes back as a
    * WmDocumentImpl.
    */
   public List<WmDocumentImpl> fetchChildDocumentsFromDB(WmDocumentKey parentKey, boolean isPrivate) throws LocalizedException {
      String methodName = "fetchChildDocumentsFromDB: ";
      long startTime = System.currentTimeMillis();
      StringBuffer queryBuf = new StringBuffer();
      queryBuf.append("SELECT DISTINCT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append(" \n");
      queryBuf.append("  FROM pm_browse_document_vw vw                           \n");
      queryBuf.append(" WHERE parent_doc_id = ?                                  \n");
      queryBuf.append("   AND NOT EXISTS (SELECT 1                               \n");
      queryBuf.append("                     FROM pm_report rep                   \n");
      queryBuf.append("                    WHERE vw.doc_fk = rep.id              \n");
      queryBuf.append("                      AND upper(vw.type_name) = upper(?)  \n");
      queryBuf.append("                      AND upper(rep.category) = upper(?)) \n");
      queryBuf.append("   AND NOT EXISTS (SELECT 1                               \n");
      queryBuf.append("                     FROM pm_rptgrpitem gi, pm_report rep \n");
      queryBuf.append("                    WHERE vw.doc_fk = gi.RptGrpId         \n");
      queryBuf.append("                      AND upper(vw.type_name) = upper(?)  \n");
      queryBuf.append("                      AND rep.id = gi.ReportId            \n");
      queryBuf.append("                      AND upper(rep.category) = upper(?))   ");
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmDocumentImpl> fkList = new ArrayList();
      boolean success = false;

      try {
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, parentKey.getId());
         // Parameters 2 and 3 drive the first NOT EXISTS (type Report, category Traffic).
         // Parameters 4 and 5 drive the second (type Report Group, category Traffic).
         pstmt.setString(2, "Report");
         pstmt.setString(3, "Traffic");
         pstmt.setString(4, "Report Group");
         pstmt.setString(5, "Traffic");

         // The loop body is empty: each update step builds one document from the current row and
         // appends it, in the order the rows arrive.
         for(rs = pstmt.executeQuery(); rs.next(); fkList.add(this.buildDocument(rs, isPrivate))) {
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms   size: " + fkList.size());
      }

      return fkList;
   }

   /**
    * Lists the Folder-typed children of parentKey, comparing the type case-insensitively. Each one
    * is built with the caller's privacy flag, except the public root, which is always set to
    * non-private. No ORDER BY is given, so the order is whatever the database returns.
    */
   public List<WmFolderImpl> fetchSubFoldersFromDB(WmDocumentKey parentKey, boolean isPrivate) throws LocalizedException {
      String methodName = "fetchSubFoldersFromDB: ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmFolderImpl> folderList = new ArrayList();
      boolean success = false;

      try {
         WmDocumentKey publicKey = this.getPublicRootKey();
         StringBuffer queryBuf = new StringBuffer();
         queryBuf.append("SELECT ").append("doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, \ndoc_user_id, doc_owner, type_name, description, \nchanged, created, mime_type, size_bytes").append("\n");
         queryBuf.append("  FROM pm_browse_document_vw \n");
         queryBuf.append(" WHERE parent_doc_id = ? \n");
         queryBuf.append("   AND UPPER(type_name) = UPPER(?) ");
         connection = this.getConnection();
         pstmt = connection.prepareStatement(queryBuf.toString());
         pstmt.setInt(1, parentKey.getId());
         pstmt.setString(2, "Folder");
         rs = pstmt.executeQuery();

         while(rs.next()) {
            WmFolderImpl subFolder = this.buildFolder(rs, isPrivate);
            // Example: with isPrivate true and two children, folder A and the public root, A stays
            // private and the public root becomes non-private.
            if (publicKey.equals(subFolder.getDocumentKey())) {
               subFolder.setPrivate(false);
            }

            folderList.add(subFolder);
         }
         success = true;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms   size: " + folderList.size());
      }

      return folderList;
   }

   /**
    * Returns every pm_user row with type 'N' as a WmUser, sorted by upper-cased name. An SQL error
    * is logged with its stack and rethrown as a plain LocalizedException that carries the method
    * prefix and the driver message.
    */
   public List<WmUser> getUserList() throws LocalizedException {
      String methodName = "getUserList - ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmUser> list = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         list = new ArrayList();
         pstmt = connection.prepareStatement("select id, name from pm_user where type='N' order by UPPER(name)");

         WmUser user;
         // The update step adds the user built in the body, so each row is appended right after it
         // is read.
         for(rs = pstmt.executeQuery(); rs.next(); list.add(user)) {
            int id = rs.getInt(1);
            String username = rs.getString(2);
            user = new WmUser(id, username);
         }
         success = true;
      } catch (SQLException e) {
         String errMsg = methodName + e.getMessage();
         _logger.error(errMsg, e);
         throw new LocalizedException(methodName + e.getMessage());
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return list;
   }

   /**
    * Binds the same user name to both placeholders, one inside the group subquery and one in the
    * OR clause. Names are compared exactly here, without UPPER.
    */
   public List<WmUser> getRestrictedUserList(String userName) throws LocalizedException {
      String methodName = "getRestrictedUserList - ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmUser> list = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         list = new ArrayList();
         // In SQL, AND groups before OR. So the named user's own row matches through the OR branch
         // whatever its type or groups, and DISTINCT folds the repeated id/name pairs from the
         // joined tables into one.
         String qStr = "SELECT distinct usr.id, usr.name \nFROM pm_user usr, pm_user_group user_group, pm_group grp \nWHERE usr.type = 'N' \nAND user_group.user_id = usr.id \nAND user_group.group_id = grp.group_id \nAND group_name != 'Everybody' \nand grp.group_id in \n  (select group_id from pm_user_group  \n   where  user_id in (select id from pm_user where name=?)) \nOR usr.name=? \nORDER BY upper(usr.name)";
         pstmt = connection.prepareStatement(qStr);
         pstmt.setString(1, userName);
         pstmt.setString(2, userName);

         WmUser user;
         for(rs = pstmt.executeQuery(); rs.next(); list.add(user)) {
            int id = rs.getInt(1);
            String username = rs.getString(2);
            user = new WmUser(id, username);
         }
         success = true;
      } catch (SQLException e) {
         String errMsg = methodName + e.getMessage();
         _logger.error(errMsg, e);
         throw new LocalizedException(methodName + e.getMessage());
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return list;
   }

   /**
    * Returns every pm_group row as a WmGroup, sorted by upper-cased group name. Errors are handled
    * as in getUserList.
    */
   public List<WmGroup> getGroupList() throws LocalizedException {
      String methodName = "getGroupList - ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmGroup> list = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         list = new ArrayList();
         pstmt = connection.prepareStatement("select group_id, group_name from pm_group order by UPPER(group_name)");

         WmGroup group;
         for(rs = pstmt.executeQuery(); rs.next(); list.add(group)) {
            int id = rs.getInt(1);
            String groupName = rs.getString(2);
            group = new WmGroup(id, groupName);
         }
         success = true;
      } catch (SQLException e) {
         String errMsg = methodName + e.getMessage();
         _logger.error(errMsg, e);
         throw new LocalizedException(methodName + e.getMessage());
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return list;
   }

   /**
    * Returns only the groups the named user belongs to, matching the name exactly, sorted by
    * upper-cased group name. Errors are handled as in getUserList.
    */
   public List<WmGroup> getRestrictedGroupList(String userName) throws LocalizedException {
      String methodName = "getGroupList - ";
      long startTime = System.currentTimeMillis();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      List<WmGroup> list = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         list = new ArrayList();
         // A user who belongs to no group, or an unknown name, yields an empty list rather than an
         // error.
         String qStr = "SELECT grp.group_id, grp.group_name \nFROM  \npm_user_group usergrp, \npm_user usr, \npm_group grp \nWHERE usr.name = ? \nAND usergrp.user_id=usr.id \nAND grp.group_id=usergrp.group_id \nORDER BY UPPER(grp.group_name)";
         pstmt = connection.prepareStatement(qStr);
         pstmt.setString(1, userName);

         WmGroup group;
         for(rs = pstmt.executeQuery(); rs.next(); list.add(group)) {
            int id = rs.getInt(1);
            String groupName = rs.getString(2);
            group = new WmGroup(id, groupName);
         }
         success = true;
      } catch (SQLException e) {
         String errMsg = methodName + e.getMessage();
         _logger.error(errMsg, e);
         throw new LocalizedException(methodName + e.getMessage());
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, methodName);
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

      return list;
   }

   /**
    * Maps the current row, in MAIN_COLUMNS order, to a WmFolderImpl without moving the cursor.
    * Column 5 becomes the folder foreign key, NULL text becomes "", and dates go through
    * formatDate. Columns 3, 6, 8 and 13 are not read.
    */
   private WmFolderImpl buildFolder(ResultSet rs, boolean isPrivate) throws LocalizedSQLException {
      String methodName = "buildFolder: ";

      try {
         int docId = rs.getInt(1);
         int parentId = rs.getInt(2);
         String name = this.fixNullString(rs.getString(4));
         int folderId = rs.getInt(5);
         String owner = this.fixNullString(rs.getString(7));
         String description = this.fixNullString(rs.getString(9));
         Timestamp changed = rs.getTimestamp(10);
         Timestamp created = rs.getTimestamp(11);
         String mime = this.fixNullString(rs.getString(12));
         // getInt gives 0 for a NULL id, so a NULL parent_doc_id becomes a parent key with id 0.
         WmDocumentKey documentKey = new WmDocumentKey(docId);
         WmDocumentKey parentKey = new WmDocumentKey(parentId);
         WmFolderKey folderKey = new WmFolderKey(folderId);
         WmFolderImpl folder = new WmFolderImpl();
         folder.setName(name);
         folder.setKey(documentKey);
         folder.setForeignKey(folderKey);
         folder.setParent(parentKey);
         folder.addProperty("owner", owner);
         folder.addProperty("changed", formatDate(changed));
         folder.addProperty("description", description);
         folder.addProperty("created", formatDate(created));
         folder.addProperty("MIME", mime);
         // Folders always report a size of "0", whatever size_bytes holds.
         folder.addProperty("size", "0");
         folder.setRemote(false);
         folder.setPrivate(isPrivate);
         return folder;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      }
   }

   /**
    * Adds retention details to an already built folder by joining pm_document to pm_folder on the
    * folder's document id. It adds created again from pm_document, plus cleanupTime, retainFolder,
    * retainDays and inheritRetention. A NULL retain or inheritRetention defaults to "Y", and a
    * NULL retainDays to "". With no matching row the folder gets no new properties.
    */
   public void fetchFolderAdditionalProperties(WmFolderImpl folder) throws LocalizedException {
      String methodName = "fetchFolderAdditionalProperties: ";
      long startTime = System.currentTimeMillis();
      // Joined on d.document_fk = f.id, so only document rows whose foreign key points at a
      // pm_folder row are found.
      String sql = "SELECT d.created, d.cleanup_time, f.retain, f.retainDays, f.inheritRetention\n  FROM pm_document d, pm_folder f\n WHERE d.document_fk = f.id\n   AND d.document_id = ?";
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      boolean success = false;

      try {
         connection = this.getConnection();
         pstmt = connection.prepareStatement(sql);
         pstmt.setInt(1, folder.getDocumentKey().getId());
         rs = pstmt.executeQuery();
         if (rs.next()) {
            int col = 1;
            Timestamp created = rs.getTimestamp(col++);
            Timestamp cleanupTime = rs.getTimestamp(col++);
            folder.addProperty("created", formatDate(created));
            folder.addProperty("cleanupTime", formatDate(cleanupTime));
            String retain = rs.getString(col++);
            // wasNull refers to the column read last, so each check must directly follow its
            // getString.
            if (rs.wasNull()) {
               retain = "Y";
            }

            folder.addProperty("retainFolder", retain);
            String retainDays = rs.getString(col++);
            if (rs.wasNull()) {
               retainDays = "";
            }

            folder.addProperty("retainDays", retainDays);
            String inherit = rs.getString(col++);
            if (rs.wasNull()) {
               inherit = "Y";
            }

            folder.addProperty("inheritRetention", inherit);
         }
         success = true;
      } catch (SQLException e) {
         _logger.error("fetchFolderAdditionalProperties: " + e.getMessage());
         throw new LocalizedSQLException(e);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
         this.closeConnection(success, connection, "fetchFolderAdditionalProperties: ");
      }

      if (_logger.isDebugEnabled()) {
         long stopTime = System.currentTimeMillis();
         _logger.debug(methodName + "Completed in " + (stopTime - startTime) + " ms");
      }

   }

   /**
    * Works like buildFolder, but keeps the row's type_name (column 8, not trimmed) as both the
    * document type and part of the foreign key, and reports size_bytes as the size. getLong
    * returns 0 for a NULL size, so the size property is then "0".
    */
   private WmDocumentImpl buildDocument(ResultSet rs, boolean isPrivate) throws LocalizedException {
      String methodName = "buildDocument: ";

      try {
         int docId = rs.getInt(1);
         int parentId = rs.getInt(2);
         String name = this.fixNullString(rs.getString(4));
         String type = rs.getString(8);
         int fkId = rs.getInt(5);
         String owner = this.fixNullString(rs.getString(7));
         String description = this.fixNullString(rs.getString(9));
         Timestamp changed = rs.getTimestamp(10);
         Timestamp created = rs.getTimestamp(11);
         String mime = this.fixNullString(rs.getString(12));
         long size = rs.getLong(13);
         WmDocumentKey documentKey = new WmDocumentKey(docId);
         WmDocumentKey parentKey = new WmDocumentKey(parentId);
         WmDocumentForeignKey fkKey = new WmDocumentForeignKey(fkId, type);
         WmDocumentImpl document = new WmDocumentImpl(type);
         document.setName(name);
         document.setKey(documentKey);
         document.setParent(parentKey);
         document.setForeignKey(fkKey);
         document.addProperty("owner", owner);
         document.addProperty("changed", formatDate(changed));
         document.addProperty("description", description);
         document.addProperty("created", formatDate(created));
         document.addProperty("MIME", mime);
         document.addProperty("size", String.valueOf(size));
         document.setPrivate(isPrivate);
         document.setRemote(false);
         return document;
      } catch (SQLException e) {
         _logger.error(methodName + e.getMessage());
         throw new LocalizedSQLException(e);
      }
   }

   /**
    * Takes a connection from WmDataSourceUtil and turns auto-commit off, so a method's statements
    * form one transaction that closeConnection can roll back. If checking or setting auto-commit
    * fails, the connection is closed before the error is rethrown.
    */
   private Connection getConnection() throws LocalizedException {
      Connection connection = WmDataSourceUtil.getConnection();

      try {
         // Changed only when auto-commit is on, so a connection already in manual-commit mode is
         // left as it is.
         if (connection.getAutoCommit()) {
            connection.setAutoCommit(false);
         }

         return connection;
      } catch (SQLException e) {
         WmSqlUtil.closeConnection(connection);
         throw new LocalizedSQLException(e);
      }
   }

   /**
    * Rolls back when success is false and a connection exists, then closes. A failed rollback is
    * only logged, so the caller sees the exception that led here. It never commits; the methods
    * that write call commit themselves before setting success.
    */
   private void closeConnection(boolean success, Connection connection, String method) {
      try {
         if (!success && connection != null) {
            connection.rollback();
         }

      } catch (SQLException e) {
         _logger.error(method + " cannot rollback, reason: " + e);
      } finally {
         // Closing happens in finally, so the connection is released even when the rollback
         // throws.
         WmSqlUtil.closeConnection(connection);
      }

   }

   /**
    * Always throws for a non-null exception. Code 1401 becomes the localized key
    * folder.value_too_large, and any other code a LocalizedSQLException. With null it returns
    * normally.
    */
   private void handleSQLException(SQLException ex) throws LocalizedException {
      if (ex != null) {
         switch(ex.getErrorCode()) {
         case 1401:
            throw new LocalizedException("folder.value_too_large");
         default:
            throw new LocalizedSQLException(ex);
         }
      }
   }

   /**
    * Turns NULL into "" and trims surrounding whitespace, so " Sales " becomes "Sales". Callers
    * can then compare or display the value without a null check.
    */
   private String fixNullString(String s) {
      return null == s ? "" : s.trim();
   }

   /**
    * Formats a timestamp with WmDateFormat.asString. Null becomes an empty string.
    */
   private static String formatDate(Timestamp ts) {
      return ts != null ? WmDateFormat.asString(ts) : "";
   }
}
