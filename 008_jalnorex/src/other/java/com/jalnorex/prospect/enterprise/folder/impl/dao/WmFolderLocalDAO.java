package com.jalnorex.prospect.enterprise.folder.impl.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class implements the raw DB functionality for the folder provider.
 *
 */
public class WmFolderLocalDAO {

    private final Logger _logger = LogHelper.getLogger(getClass());
    /**
     * This is a static cache shared by all instances and filled lazily by getPublicRootKey. If the
     * lookup finds no row it stays null, so the next call queries again.
     */
    private static WmDocumentKey _publicKey = null;
    
    /**
     * SimpleDateFormat is not thread-safe, and this instance is shared by every call on the same
     * DAO object, so it is used only through formatDate, which locks it.
     */
    private final SimpleDateFormat _dateFormat = 
    	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// these are the dependency error codes that indicate conflict
	// associated with a document delete
    private final static int REPORTDEF_DEPENDENCY_CODE = 20102;
	private final static int REPORTRESULT_DEPENDENCY_CODE = 20111;
	private final static int FOLDER_DEPENDENCY_CODE = 20118;

    /**
     * The path that getAdminRootKey hands to pm_doc.getDocIDBypath to locate the folder that holds
     * the user folders.
     */
    private static final String USERS_FOLDER = "/Users";
    private static final String PUBLIC = "public";
    /**
     * The column list shared by every pm_browse_document_vw query. buildFolder and buildDocument
     * read these columns by name, so the list and both builders must change together.
     */
    private static final String MAIN_COLUMNS = 
    	"doc_id, parent_doc_id, doc_type_id, doc_name, doc_fk, " +
    	"\ndoc_user_id, doc_owner, type_name, description, " +
		"\nchanged, created, mime_type, size_bytes";
    
    // Maximum document name length per document type, reported to the
    // user when a value is too large for its column.
    private final static HashMap<String,Integer> maxlengths = new HashMap<String,Integer>();
    static {
    	maxlengths.put("Folder", 64);
		maxlengths.put("Report", 100);
		maxlengths.put("Report Template", 256);
		maxlengths.put("Schedule", 64);
		maxlengths.put("Report Group", 256);
		maxlengths.put("Report Result", 256);
		maxlengths.put("My Favorites", 64);
		maxlengths.put("External Document", 255);
    }



    /**
     * Get the Public root document.
     *
     * @return the public root key.
     */
    public WmDocumentKey getPublicRootKey() throws LocalizedException {
	
	// Check-then-set without locking: concurrent first calls may each query, but they all store
	// the same key, so only the extra query is lost.
	if (_publicKey == null) {
	    // The public root is looked up like a user root under the name "public", so it depends on
	    // a pm_user row with that name.
	    _publicKey = getRootDocumentKey(PUBLIC);
	}
	
	return _publicKey;
    }

    /**
     * Get the root document key for a specific user.
     *
     * @param userName the name of the user.
     *
     * @return the root document key for the user, which is a folder.
     */
    public WmDocumentKey getRootDocumentKey(String userName) 
    		throws LocalizedException {

		// Rejects null and empty names before any connection is opened.
		if ((userName == null) || (userName.length() == 0)) {
		    throw new IllegalArgumentException("bad username");
		}
	
		Connection conn = null;
		WmDocumentKey result = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    result = getRootDocumentKey(conn, userName);
		    ok = true;
		} finally {
			closeConnection(ok, conn, "getRootDocumentKey");	
		}
		return result;
    }

    /**
     * Uses the caller's connection and neither commits nor closes it. Returns null when the user
     * has no folder row, and if several rows match, only the first is used.
     */
    private WmDocumentKey getRootDocumentKey(Connection conn, String userName) 
    		throws LocalizedException {
		final String _PROC = "getRootDocumentKey: ";
		long start = System.currentTimeMillis();
	
		final String sql = 
			"SELECT d.document_id \n" +
			"   FROM pm_user u, pm_document d, pm_document_type dt \n" +
			"  WHERE UPPER(u.name) = UPPER(?) \n" +
			"    AND u.folderid = d.document_fk \n" +
			"    AND d.document_type_id = dt.document_type_id \n" +
			"    AND dt.document_type_name = ? ";
		
		WmDocumentKey rootKey = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, userName);
			stmt.setString(2, "Folder");
			rs = stmt.executeQuery();
			if (rs.next()) {
			    rootKey = new WmDocumentKey(rs.getInt(1));
			}
		} catch (SQLException se) {
			_logger.error(_PROC + se.getMessage());
			throw new LocalizedSQLException(se);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return rootKey;
	}

	/**
     * Get the document_id of the users folder by its path.
     *
     * @return the document key of the users folder, or null if not found.
     */
    public WmDocumentKey getAdminRootKey() throws LocalizedException {
		final String _PROC = "getAdminRootKey: ";
		long start = System.currentTimeMillis();
	
		WmDocumentKey key = null;
		Connection conn = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		boolean ok = false;
		try  {
		    conn = getConnection();
		    final String sql = "{? = call pm_doc.getDocIDBypath(?, ?) } ";
		    stmt = conn.prepareCall(sql);
		    // The function result is read as an INTEGER. getInt returns 0 for SQL NULL, so
		    // wasNull() below tells "not found" apart from id 0.
		    stmt.registerOutParameter(1, java.sql.Types.INTEGER);
		    stmt.setString(2, USERS_FOLDER);
		    // The third argument is passed as SQL NULL on purpose; only the path is used to find
		    // the folder.
		    stmt.setNull(3, java.sql.Types.INTEGER);
		    stmt.execute();
		    key = new WmDocumentKey(stmt.getInt(1));
		    // wasNull must be called right after getInt(1), before any other read on the
		    // statement.
		    if (stmt.wasNull()) {
		    	key = null;
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return key;
    }


	/**
     * Get some folder IDs that are special.
     *
     * @return the first three level Ids in the Documents tree, which are:
     * 		1 Root, 2 Users, and 3 public documents
     */
    public List getReservedRootIds() throws LocalizedException {
		final String _PROC = "getReservedFolderIds - ";
		long start = System.currentTimeMillis();
	
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List rootIds = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    // Walks the tree from the parentless rows and keeps only the documents named ROOT,
		    // Users or public within the first three levels. The ids are returned as trimmed
		    // strings, and the order of the list is whatever the database yields.
		    String sql = 
				"select DOCUMENT_ID from ( " +
				"select LEVEL AS lvl, DOCUMENT_ID from pm_document " +
				"where name in ('ROOT','Users','public') " +
				"start with parent_doc_id is null " + 
				"connect by parent_doc_id = prior document_id " +
				") where lvl < 4 ";
		    stmt = conn.prepareStatement(sql);
		    rs = stmt.executeQuery();
		    rootIds = new ArrayList();
		    while (rs.next()) {
		    	rootIds.add(fixNullString(rs.getString(1)));
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);  
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return rootIds;
    }


    /**
     * Is the user granted permission on the document ?
     *
     * @param key the document key for the document in question.
     * @param user the user name key.
     *
     * @return the permission record.
     */
    public CallerPermission getUserPermission(
    	WmDocumentKey key, WmUserKey user) throws LocalizedException {
		
    	final String _PROC = "getPermission: ";
		long start = System.currentTimeMillis();

		final String sql = 
			"SELECT read, write, change_permission \n" +
			"  FROM pm_doc_user_acl_v \n" +
			" WHERE document_id = ? \n" +
			"   AND UPPER(reader) = UPPER(?) ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// Defaults are kept when no ACL row matches, so a caller with no row is given a permission
		// object with nothing set. Flags are true only for an exact "Y"; null or "N" counts as
		// false.
		CallerPermission result = new CallerPermission();
		boolean ok = false;
		try {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, key.getId());
		    stmt.setString(2, user.getName());
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	result.setRead("Y".equals(rs.getString("read")));
		    	result.setWrite("Y".equals(rs.getString("write")));
		    	result.setPermissionControl(
		    		"Y".equals(rs.getString("change_permission")));
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);            
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return result;
    }


    /**
     * Get the permission holders and their permissions to a document from DB.
     *
     * @param node the document node.
     *
     * @return the list of permission holders.
     */
    public List getPermissions(WmNode node) throws LocalizedException {
		final String _PROC = "getPermissions: ";
		long start = System.currentTimeMillis();
	
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List permissionHolders = null;
		boolean ok = false;
		final String sql = 
			"SELECT user_name, read, write, user_type, user_id   " +
			"FROM pm_doc_permissions_v  " +
			"WHERE doc_id = ?  " +
			"ORDER BY UPPER(user_name)";
		try  {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, node.getKey().getId());
		    rs = stmt.executeQuery();
		    permissionHolders = new ArrayList();
		    while (rs.next()) {
		    	WmPermissionHolder ph = new WmPermissionHolder();
	
		    	String name = fixNullString(rs.getString("user_name"));
		    	boolean read = "Y".equals(rs.getString("read"));
		    	boolean write = "Y".equals(rs.getString("write"));
		    	String type = fixNullString(rs.getString("user_type"));
		    	int id = rs.getInt("user_id");
	
		    	// Types "user" and "owner" become WmUser, while "group" and "primary group" become
		    	// WmGroup. Any other type gets no grantee object but is still added with its flags
		    	// and type.
		    	if (type.equals("user") || type.equals("owner")) {
		    	    WmUser user = new WmUser(id, name);
		    	    ph.setGranteeObject(user);
		    	} else if (type.equals("primary group") || 
		    			type.equals("group")) {
		    	    WmGroup group = new WmGroup(id, name);
		    	    ph.setGranteeObject(group);
		    	}
		    	ph.setRead(read);
		    	ph.setWrite(write);
		    	ph.setType(type);
		    	permissionHolders.add(ph);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error("getPermissions: " + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);		
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("getPermissions: Completed in " + delta + " ms");
		}
		return permissionHolders;
    }


    /**
     * Set the ACL.
     *
     * @param docId  the document Id.
     * @param ph the permisssion holder.
     * @param userName the operator user name.
     */
    public void setPermissions(
    	int docId, WmPermissionHolder ph, String userName, Connection conn) 
		throws LocalizedException {

    	final String _PROC = "setPermissions: ";
		long start = System.currentTimeMillis();
	
		String sp_name = null;
		CallableStatement cStmt = null;
	
		String type = ph.getType();
		int state = ph.getState();
		String readStr = ph.getRead() ? "Y" : "N";
		String writeStr = ph.getWrite() ? "Y" : "N";
	
		// -99 is the id that is sent if the type matches neither a user nor a group.
		int userId = -99;
		String name = null;
	
		boolean isUser = false;
		boolean isGroup = false;
	
		// The grantee object must match the type: a "user" or "owner" holder must carry a WmUser
		// and a group holder a WmGroup, or the casts below throw ClassCastException.
		if (type.equals("user") || type.equals("owner")) {
		    WmUser user = (WmUser) ph.getGranteeObject();
		    userId = user.getId();
		    name = user.getName();
		    isUser = true;
		} else if (type.equals("primary group") || type.equals("group")) {
		    WmGroup group = (WmGroup) ph.getGranteeObject();
		    userId = group.getId();
		    name = group.getName();
		    isGroup = true;
		}
	
		try {
		    // get operator id. we need this to call pm_doc_acl
		    int operatorId = getUserId(conn, userName);
	
		    boolean isDelete = false;
	
		    // set sp_name; state 1 = add, 2 = delete, 3 = update
		    if (state == 1) {
		    	if (isUser) {
		    	    // use user add store procedure
		    	    sp_name = "{ call pm_doc_acl.addDocAclToUser(?, ?, ?, ?, ?) } ";
		    	} else if (isGroup) {
		    	    // use group add store procedure
		    	    sp_name = "{ call pm_doc_acl.addDocAclToGroup(?, ?, ?, ?, ?) } ";
		    	}
		    	isDelete = false;
		    } else if (state == 2) {
		    	if (isUser) {
		    	    sp_name = "{ call pm_doc_acl.deleteDocAclFromUser(?, ?, ?) } ";
		    	} else if (isGroup) {
		    	    sp_name = "{ call pm_doc_acl.deleteDocAclFromGroup(?, ?, ?) } ";
		    	}
		    	isDelete = true;
		    } else if (state == 3) {
		    	if (isUser) {
		    	    sp_name = "{ call pm_doc_acl.updateDocAclFromUser(?, ?, ?, ?, ?) } ";
		    	} else if (isGroup) {
		    	    sp_name = "{ call pm_doc_acl.updateDocAclFromGroup(?, ?, ?, ?, ?) } ";
		    	}
		    	isDelete = false;
		    }
	
		    cStmt = conn.prepareCall(sp_name);
	
		    // Deletes take three arguments (doc, grantee, operator); add and update also take the
		    // read and write flags as "Y" or "N", in positions 4 and 5.
		    if (isDelete) {
		    	cStmt.setInt(1, docId);
		    	cStmt.setInt(2, userId);
		    	cStmt.setInt(3, operatorId);
		    } else {
		    	cStmt.setInt(1, docId);
		    	cStmt.setInt(2, userId);
		    	cStmt.setInt(3, operatorId);
		    	cStmt.setString(4, readStr);
		    	cStmt.setString(5, writeStr);
		    }
	
		    cStmt.execute();
	
		} catch (SQLException se) {
		    _logger.error("setPermissions: " + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
		    WmSqlUtil.closeStatement(cStmt);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("setPermissions: Completed in " + delta + " ms");
		}
    }



    /**
     * Get user id from user name. Used in ACL modifications
     *
     * @param userName the user name.
     *
     * @return the user id.
     */
    private int getUserId(Connection conn, String userName) 
		throws LocalizedSQLException{
		final String _PROC = "getUserId: ";
		long start = System.currentTimeMillis();
	
		// The name match ignores case. If several names differ only by case, the first row
		// returned wins.
		final String sql = "SELECT id FROM pm_user WHERE UPPER(name) = UPPER(?)";
			
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// -99 is returned when no user has that name. Callers receive it as an id, not as an
		// error.
		int userId = -99;
	
		try {
		    stmt = conn.prepareStatement(sql);
		    stmt.setString(1, userName);
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	userId = rs.getInt(1);
		    }
		} catch (SQLException se) {
		    _logger.error("getUserId: " + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);		
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("getUserId: Completed in " + delta + " ms");
		}
		return userId;
    }


    /**
     * Rename a document.
     *
     * @param nodeId the document id.
     * @param newName the new document name.
     * @param type the document type.
     */
    public void rename(int nodeId, String newName, String type) 
		throws LocalizedException {

    	final String _PROC = "rename: ";
		long start = System.currentTimeMillis();
	
		Connection conn = null;
		PreparedStatement stmt = null;
		int rowsAffected = 0;
		boolean ok = false;
		try {
		    conn = getConnection();
		    final String sp_name = "{ call pe_pmdoc.renamePayload(?, ?, ?) } ";
		    stmt = conn.prepareCall(sp_name);
		    stmt.setString(1, type);
		    stmt.setInt(2, nodeId);
		    stmt.setString(3, newName);
		    stmt.execute();
		    // Commits inside the method because the connection is opened here. Once the commit
		    // succeeds, ok is set and closeConnection does not roll back.
		    conn.commit();
		    ok = true;
		} catch (SQLException se) {
		    _logger.error("rename: " + se.getMessage());
		    // handleSQLException always throws for a non-null exception, so ok stays false and
		    // closeConnection rolls back the rename. Name-length errors become a message that
		    // carries the limit for this type.
		    handleSQLException(se, type);
		} finally {
			WmSqlUtil.closeStatement(stmt);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
			   long delta = System.currentTimeMillis() - start;
			   _logger.debug("rename: Completed in " + delta + " ms");
			}

    }
	
	
    /**
     * Change owner of a document.
     *
     * @param nodeId the document id.
     * @param newOwnerName the new owner name.
     * @param type the document type.
     */
    public void changeOwner(int nodeId, String newOwnerName, String type)
    		throws LocalizedException {
		final String _PROC = "changeOwner: ";
		long start = System.currentTimeMillis();
	
		Connection conn = null;
		PreparedStatement stmt = null;
		int rowsAffected = 0;
		boolean ok = false;
		try {
		    conn = getConnection();
		    final String sp_name = "{ call pe_pmdoc.chownPayload(?, ?, ?) } ";
		    stmt = conn.prepareCall(sp_name);
		    stmt.setString(1, type);
		    stmt.setInt(2, nodeId);
		    stmt.setString(3, newOwnerName);
		    stmt.execute();
		    conn.commit();
		    ok = true;
		} catch (SQLException se) {
		    _logger.error("changeOwner: " + se.getMessage());
		    // Unlike rename, errors here are never mapped to the length messages; every SQL
		    // failure is wrapped as is.
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeStatement(stmt);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("changeOwner: Completed in " + delta + " ms");
		}
    }
	
	
    /**
     * Move a document.
     *
     * @param nodeId the document id.
     * @param targetParentId the destination parent id.
     * @param type the document type.
     */
    public void move(int nodeId, int targetParentId, String type, Connection conn) 
    		throws LocalizedSQLException {
		final String _PROC = "move: ";
		long start = System.currentTimeMillis();
		
		CallableStatement stmt = null;
		try {
		    final String sp_name = "{ call pe_pmdoc.movePayload(?, ?, ?) } ";
		    stmt = conn.prepareCall(sp_name);
		    stmt.setString(1, type);
		    stmt.setInt(2, nodeId);
		    stmt.setInt(3, targetParentId);
		    stmt.execute();
		} catch (SQLException se) {
		    _logger.error("move: " + se.getMessage());
		    throw new LocalizedSQLException(se);	    
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("move: Completed in " + delta + " ms");
		}
    }
	
	
    /**
     * Delete a document.
     *
     * @param key the document key.
     * @param type the document type.
     */
    public void deleteDocument(WmDocumentKey key, String type, Connection conn) 
		throws LocalizedSQLException, DependencyException {

    	final String _PROC = "deleteDocument: ";
		long start = System.currentTimeMillis();
	
		if (_logger.isDebugEnabled()) {
		    _logger.debug("Deleting: '" + type + "' " + key.getId());
		}
	
		CallableStatement stmt = null;
		try {
		    final String sp_name = "{ call pe_pmdoc.deletePayload(?, ?) } ";
		    stmt = conn.prepareCall(sp_name);
		    stmt.setString(1, type);
		    stmt.setInt(2, key.getId());
		    stmt.execute();
	
		} catch (SQLException se) {
			/*
			 * A SQL exception has occurred. Either it is a dependency failure, in which case 
			 * an error is returned from the store procedure. The other possibility is a real
			 * SQL exception
			 */
			String msg = _PROC;
			// Codes 20102, 20111 and 20118 come from the delete procedure when other records still
			// depend on the document. They become DependencyException and are not logged as
			// errors; every other code is logged and wrapped.
			int errorCode = se.getErrorCode();
			if (errorCode == REPORTDEF_DEPENDENCY_CODE || 
				errorCode == REPORTRESULT_DEPENDENCY_CODE ||
				errorCode == FOLDER_DEPENDENCY_CODE) {
		    	throw new DependencyException();  	
			} else {
			    _logger.error("deleteDocument: " + se.getMessage());
			    throw new LocalizedSQLException(se);	    
			}
		} finally {
			WmSqlUtil.closeStatement(stmt);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("deleteDocument: Completed in " + delta + " ms");
		}
    }

    /**
     * Delete a folder along with all its descendants.
     *
     * @param key the folder key which has a valid id.
     */
    public void deleteFolder(WmFolderKey key, Connection conn) 
    		throws LocalizedSQLException, DependencyException {
		final String _PROC = "deleteFolder: ";
		long start = System.currentTimeMillis();

		// First, get the folder path using the id
		final String folderSql = 
			"SELECT folder_path, name \n" +
			"  FROM pm_folder_vw \n" +
			" WHERE id = ? ";				
		
		// This statement is declared but never executed; the removal is done through
		// RemoveNodeQuery.
		final String deleteSql = "{ call pe_pmdoc.deletePayload(?, ?) } ";

		DocumentId node = new DocumentId();
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(folderSql);
		    s.setInt(1, key.getId());
		    rs = s.executeQuery();
		    // If no folder matches the id, node keeps its default path and name and is still
		    // passed on to the removal query.
		    if (rs.next()) {
		    	node.setPath(rs.getString(1));
		    	node.setName(rs.getString(2));
		    }
		} catch (SQLException se) {
		    _logger.error("deleteFolder: " + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
			// The lookup statement is closed before the removal runs on the same connection.
			WmSqlUtil.close(s, rs);
		}
		// A false result from the removal query is treated as a dependency conflict. The deletion
		// is left uncommitted on the caller's connection.
		if (!RemoveNodeQuery.execute(conn, node)) {
			throw new DependencyException();
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("deleteFolder: Completed in " + delta + " ms");
		}
    }
	

    /**
     * Create a new folder.
     *
     * @param parentFolder the parent folder.
     * @param userKey the user key.
     * @param newFolderName the name of the new folder.
     * @param isPriv if the folder is private.
     *
     * @return a new folder object.
     */
    public WmFolderImpl createNewFolder(
    	WmFolderImpl parentFolder, WmUserKey userKey, 
    	String newFolderName, boolean isPriv) 
		throws LocalizedException {
		final String PROC = "createNewFolder: ";
		
		Connection conn = null;
		WmFolderImpl newFolder = null;
		boolean ok = false;
		try {
			conn = getConnection();
		    // The insert and the fetch share one uncommitted transaction, so the fetch can see the
		    // new row before the commit, and a failed fetch rolls the insert back.
		    createNewFolderInDB(conn, parentFolder.getFolderForeignKey(), 
		    	userKey, newFolderName);
		    // Returns null if no row with this parent and name is found after the insert.
		    newFolder = fetchNewFolderFromDB(conn, parentFolder.getDocumentKey(), 
		    	newFolderName, isPriv);
		    // Commit comes only after both steps have succeeded; ok is set afterwards so a failed
		    // commit still rolls back.
		    conn.commit();
		    ok = true;
		} catch (SQLException ex) {
			throw new LocalizedSQLException(ex);
		} finally {
		    closeConnection(ok, conn, PROC);
		}
		return newFolder;
    }

    /**
     * Create a new folder inthe database.
     *
     * @param parentForeignKey the parent folder's foreign key.
     * @param userKey the user key.
     * @param newFolderName the name of the new folder.
     */
    private void createNewFolderInDB(
    	Connection conn, WmFolderKey parentForeignKey, 
    	WmUserKey userKey, String newFolderName) throws LocalizedException {
		final String _PROC = "createNewFolderInDB: ";
		long start = System.currentTimeMillis();
		
		final String sp_name = "{ call FS_CREATEFOLDER(?, ?, ?, ?, ?) } ";
		
		CallableStatement cStmt = null;
		try {
			// The creator's id is looked up by name on the same connection; an unknown name
			// becomes -99.
			int userId = getUserId(conn, userKey.getName());		    
		    cStmt = conn.prepareCall(sp_name);
		    cStmt.setInt(1, parentForeignKey.getId());
		    cStmt.setInt(2, userId);
		    cStmt.setString(3, newFolderName);
		    // Description and attribute are always sent as empty strings.
		    cStmt.setString(4, ""); // description
		    cStmt.setString(5, ""); // attribute
		    cStmt.execute();
		    
		} catch (SQLException se) {
		    _logger.error("createNewFolderInDB: " + se.getMessage());
		    // An oversize name is reported with the "Folder" limit from maxlengths (64). The
		    // statement is closed in finally and the caller's connection is left open for
		    // createNewFolder to roll back.
		    handleSQLException(se, "Folder");
		} finally {
			WmSqlUtil.close(cStmt);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("createNewFolderInDB: Completed in " + delta + " ms");
		}
    }

    /**
     * After the new folder has been created in the DB, fetch it.
     *
     * @param parentFolderKey the parent folder's key.
     * @param newFolderName the name of the new folder.
     * @param isPriv if the new folder is private.
     *
     * @return the newly created sub-folder under the parent folder.
     */
    private WmFolderImpl fetchNewFolderFromDB(
    	Connection conn, WmDocumentKey parentFolderKey, 
    	String newFolderName, boolean isPriv) throws LocalizedSQLException {
		final String _PROC = "fetchNewFolderFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = "SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE parent_doc_id = ? \n" +
			"   AND doc_name = ?";
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WmFolderImpl newFolder = null;
		try  {
			stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, parentFolderKey.getId());
		    stmt.setString(2, newFolderName);
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	newFolder = buildFolder(rs, isPriv);
		    }
		} catch (SQLException se) {
		    _logger.error("fetchNewFolderFromDB: " + se.getMessage());
		    throw new LocalizedSQLException(se);
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug("fetchNewFolderFromDB: Completed in " + delta + " ms");
		}
		return newFolder;
    }

    /**
     * Fetch a document by its foreign key.
     *
     * @param docFk the docFk
     *
     * @return the document
     */
    public WmDocumentImpl fetchDocumentFromDB(WmDocumentForeignKey docFk) 
    		throws LocalizedException {
		final String _PROC = "fetchDocumentFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = "SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE doc_fk = ? \n" +
			"   AND type_name = ? ";

		// Folders are refused before a connection is opened; folder keys must use
		// fetchFolderFromDB.
		if (docFk.getDocumentType().equals("Folder")) {
			throw new IllegalArgumentException("Not a document key");		    
		}

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WmDocumentImpl newDocument = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, docFk.getId());
		    stmt.setString(2, docFk.getDocumentType());
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	newDocument = buildDocument(rs, true);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return newDocument;
    }

    /**
     * Fetch a (non-folder) document by its document key.
     *
     * @param docKey the document key (document_id field).
     *
     * @return the document
     */
    public WmDocumentImpl fetchDocumentFromDB(WmDocumentKey docKey) 
    		throws LocalizedException {
		final String _PROC = "fetchDocumentFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = "SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE doc_id = ? \n" +
			"   AND type_name != ? ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WmDocumentImpl newDocument = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, docKey.getId());
		    stmt.setString(2, "Folder");
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	newDocument = buildDocument(rs, true);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return newDocument;
    }

    /**
     * Fetch a folder by its document key.
     *
     * @param docKey the document key for the folder.
     *
     * @return the folder.
     */
    public WmFolderImpl fetchFolderFromDB(WmDocumentKey docKey) 
    		throws LocalizedException {
		final String _PROC = "fetchFolderFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = "SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE doc_id = ? \n" +
			"   AND type_name = ? ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WmFolderImpl newFolder = null;
		boolean ok = false;
		try {
		    // The public root key is resolved before the connection opens. A null public key would
		    // throw here as soon as a row is found.
		    WmDocumentKey publicKey = getPublicRootKey();
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, docKey.getId());
		    stmt.setString(2, "Folder");
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	newFolder = buildFolder(rs, true);
		    	// The public root is always reported as non-private, whatever flag was passed to
		    	// buildFolder.
		    	if (publicKey.equals(newFolder.getDocumentKey())) {
		    		newFolder.setPrivate(false);
		    	}
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return newFolder;
    }

    /**
     * Fetch a folder by its foreign key.
     *
     * @param docFk the document foreign key which has a valid Id and type name.
     *
     * @return the folder.
     */
    public WmFolderImpl fetchFolderFromDB(WmFolderKey docFk) 
    		throws LocalizedException {
		final String _PROC = "fetchFolderFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = 	"SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE doc_fk = ? \n" +
			"   AND type_name = ? ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		WmFolderImpl newFolder = null;
		boolean ok = false;
		try {
		    WmDocumentKey publicKey = getPublicRootKey();
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, docFk.getId());
		    stmt.setString(2, docFk.getDocumentType());
		    rs = stmt.executeQuery();
		    if (rs.next()) {
		    	newFolder = buildFolder(rs, true);
		    	if (publicKey.equals(newFolder.getDocumentKey())) {
		    		newFolder.setPrivate(false);
		    	}
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return newFolder;
    }

    /**
     * Get a list of the documents in a folder.
     *
     * @param parentKey the parent folder key.
     *
     * @return the list of the docuemnts.
     */
    public List fetchChildDocumentsFromDB(WmDocumentKey parentKey, boolean isPriv)
    		throws LocalizedException {
		final String _PROC = "fetchChildDocumentsFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = 
			"SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE parent_doc_id = ? \n" +
			"   AND UPPER(type_name) != UPPER(?) \n" +
			"   AND doc_type_id <> 2 \n" +
			"UNION \n" +
			"SELECT v.doc_id, v.parent_doc_id, v.doc_type_id, v.doc_name, v.doc_fk, \n" +
			"v.doc_user_id, v.doc_owner, v.type_name, v.description, \n" +
			"v.changed, v.created, v.mime_type, v.size_bytes\n" +
			"  FROM pm_browse_document_vw v, pm_report \n" +
			" WHERE v.parent_doc_id = ? \n" +
			"   AND UPPER(v.type_name) != UPPER(?) \n" +
			"   AND v.doc_type_id = 2  \n" +
			"   AND pm_report.id = v.doc_fk \n";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List result = new ArrayList();
		boolean ok = false;
		try  {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    // The parent id and the "Folder" type are bound twice, once for each half of the
		    // UNION, in order 1 to 4.
		    stmt.setInt(1, parentKey.getId());
		    stmt.setString(2, "Folder");
		    stmt.setInt(3, parentKey.getId());
		    stmt.setString(4, "Folder");
		    rs = stmt.executeQuery();
		    while (rs.next()) {
		    	WmDocumentImpl newDoc = buildDocument(rs, isPriv);
		    	result.add(newDoc);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);	    
		} finally  {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms   size: " 
		    	+ result.size());
		}
		return result;
    }

    /**
     * Get a list of the sub - folders in a folder.
     *
     * @param parentKey the parent folder key.
     *
     * @return the list of the sub-folders.
     */
    public List fetchSubFoldersFromDB(WmDocumentKey parentKey, boolean isPriv)
    		throws LocalizedException {
		final String _PROC = "fetchSubFoldersFromDB: ";
		long start = System.currentTimeMillis();
		
		final String sql = "SELECT " + MAIN_COLUMNS + "\n" +
			"  FROM pm_browse_document_vw \n" +
			" WHERE parent_doc_id = ? \n" +
			"   AND UPPER(type_name) = UPPER(?) ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List result = new ArrayList();
		boolean ok = false;
		try {
		    WmDocumentKey publicKey = getPublicRootKey();
		    conn = getConnection();

		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, parentKey.getId());
		    stmt.setString(2, "Folder");
		    rs = stmt.executeQuery();
		    while (rs.next()) {
		    	WmFolderImpl newFolder = buildFolder(rs, isPriv);
		    	// Only the public root among the children has its private flag cleared; the others
		    	// keep isPriv.
		    	if (publicKey.equals(newFolder.getDocumentKey())) {
		    		newFolder.setPrivate(false);
		    	}
		    	result.add(newFolder);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms   size: " 
		    	+ result.size());
		}
		return result;
    }

    /**
     * Get User list from the DB.
     *
     * @return list of users.
     */
    public List getUserList() throws LocalizedException {

		final String _PROC = "getUserList - ";
		long start = System.currentTimeMillis();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List userList = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    userList = new ArrayList();

		    final String users_sql = 
		    	"select id, name from pm_user where type='N' order by UPPER(name)";
		    stmt = conn.prepareStatement(users_sql);
		    rs = stmt.executeQuery();

		    while (rs.next()) {
		    	int userId = rs.getInt(1);
		    	String userName = rs.getString(2);
		    	WmUser user = new WmUser(userId, userName);
		    	userList.add(user);
		    }
		    ok = true;
		} catch (SQLException se) {
			String msg = _PROC + se.getMessage();
		    _logger.error(msg, se);
		    // A plain LocalizedException carrying the message text is thrown here, not the wrapped
		    // SQL exception that the other methods use.
		    throw new LocalizedException(_PROC + se.getMessage());		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return userList;
    }
    
    /**
     * Get the users that share a group (other than 'Everybody') with the
     * given user, together with the given user.
     *
     * @param userNombre the user name.
     *
     * @return list of users.
     */
    public List getRestrictedUserList(String userNombre) throws LocalizedException {
		final String _PROC = "getRestrictedUserList - ";
		long start = System.currentTimeMillis();
	
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List userList = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    userList = new ArrayList();
	
		    final String users_sql = 
		    	"SELECT distinct usr.id, usr.name \n" +
		    	"FROM pm_user usr, pm_user_group user_group, pm_group grp \n" +
		    	"WHERE usr.type = 'N' \n" +
		    	"AND user_group.user_id = usr.id \n" +
		    	"AND user_group.group_id = grp.group_id \n" +
		    	"AND group_name != 'Everybody' \n" +
		    	"and grp.group_id in \n" +
		        "  (select group_id from pm_user_group  \n" +
		    	"   where  user_id in (select id from pm_user where name=?)) \n" +
		    	"OR usr.name=? \n" +
		    	"ORDER BY upper(usr.name)";
	
		    stmt = conn.prepareStatement(users_sql);
	
		    stmt.setString(1, userNombre);
		    stmt.setString(2, userNombre);
		    
		    rs = stmt.executeQuery();
	
		    while (rs.next()) {
		    	int userId = rs.getInt(1);
		    	String userName = rs.getString(2);
		    	WmUser user = new WmUser(userId, userName);
	
		    	userList.add(user);
		    }
		    ok = true;
		} catch (SQLException se) {
		    final String msg = _PROC + se.getMessage();
		    _logger.error(msg, se);
		    throw new LocalizedException(_PROC + se.getMessage());		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return userList;
    }



    /**
     * Get Group list from the DB.
     * 
     * @return list of groups.
     */
    public List getGroupList() throws LocalizedException {
		final String _PROC = "getGroupList - ";
		final long start = System.currentTimeMillis();
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List groupList = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    groupList = new ArrayList();
	
		    final String groups_sql = 
		    	"select group_id, group_name from pm_group " +
		    	"order by UPPER(group_name)";
		    stmt = conn.prepareStatement(groups_sql);
		    rs = stmt.executeQuery();
	
		    while (rs.next()) {
		    	int groupId = rs.getInt(1);
		    	String groupName = rs.getString(2);
		    	WmGroup group = new WmGroup(groupId, groupName);
	
		    	groupList.add(group);
		    }
		    ok = true;
		} catch (SQLException se) {
		    final String msg = _PROC + se.getMessage();
		    _logger.error(msg, se);
		    throw new LocalizedException(_PROC + se.getMessage());		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    final long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return groupList;
    }
    
    
    /**
     * Get the groups the given user belongs to.
     *
     * @param userName the user name.
     *
     * @return list of groups.
     */
    public List getRestrictedGroupList(String userName) throws LocalizedException {
		final String _PROC = "getGroupList - ";
		final long start = System.currentTimeMillis();

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List groupList = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    groupList = new ArrayList();
	
		    final String groups_sql = 
		    	"SELECT grp.group_id, grp.group_name \n" +
		    	"FROM  \n" +
		    	"pm_user_group usergrp, \n" +
		    	"pm_user usr, \n" +
		    	"pm_group grp \n" +
		    	"WHERE usr.name = ? \n" +
		    	"AND usergrp.user_id=usr.id \n" +
		    	"AND grp.group_id=usergrp.group_id \n" +
		    	"ORDER BY UPPER(grp.group_name)";
		    stmt = conn.prepareStatement(groups_sql);
		    stmt.setString(1, userName);
		    rs = stmt.executeQuery();
	
		    while (rs.next()) {
		    	final int groupId = rs.getInt(1);
		    	String groupName = rs.getString(2);
		    	WmGroup group = new WmGroup(groupId, groupName);
	
		    	groupList.add(group);
		    }
		    ok = true;
		} catch (SQLException se) {
		    final String msg = _PROC + se.getMessage();
		    _logger.error(msg, se);
		    throw new LocalizedException(_PROC + se.getMessage());		    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}

		if (_logger.isDebugEnabled()) {
		    final long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
		return groupList;
    }


    /**
     * Fetch the record from the result set and build the folder with it.
     *
     * @param rs the result set associated with the current record.
     * @param isPriv the private flag.
     * @return the folder.
     */
    private WmFolderImpl buildFolder(ResultSet rs, boolean isPriv) 
    		throws LocalizedSQLException {
		final String _PROC = "buildFolder: ";
		WmFolderImpl folder = null;
		try {
		    WmDocumentKey key = new WmDocumentKey(rs.getInt("doc_id"));
		    WmDocumentKey parentKey = new WmDocumentKey(rs.getInt("parent_doc_id"));
		    String name = fixNullString(rs.getString("doc_name"));
		    WmFolderKey foreignKey = new WmFolderKey(rs.getInt("doc_fk"));
		    String owner = fixNullString(rs.getString("doc_owner"));
		    String description = fixNullString(rs.getString("description"));
		    Timestamp changedTime = rs.getTimestamp("changed");
		    Timestamp createdTime = rs.getTimestamp("created");
		    String mimeType = fixNullString(rs.getString("mime_type"));
		    
		    
		    folder = new WmFolderImpl();
		    folder.setName(name);
		    folder.setKey(key);
		    folder.setForeignKey(foreignKey);
		    folder.setParent(parentKey);
	
		    // attributes
		    folder.addProperty("owner", owner);
		    // Null timestamps become empty strings; others are formatted as "yyyy-MM-dd HH:mm:ss",
		    // for example "2024-01-05 13:07:00".
		    folder.addProperty("changed", changedTime != null ? 
		    	formatDate(changedTime) : "");
		    
		    folder.addProperty("description", description);
		    folder.addProperty("created", createdTime != null ? 
		    	formatDate(createdTime) : "");
		    folder.addProperty("MIME", mimeType);
		    // Folders always report size "0"; the size_bytes column is not read.
		    folder.addProperty("size", "0");
		    
		    // local folder
		    folder.setRemote(false);
		    
		    // set the private attribute
		    folder.setPrivate(isPriv);
		    return folder;
		} catch (SQLException se) {
		    _logger.error("buildFolder: " + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		}
    }
	
    /**
     * fetchFolderAdditionalProperties fetch retention related properties.
     * 
     * @param folder the folder for the properties that need extra information
     * from the database.
     * 
     */
    public void fetchFolderAdditionalProperties(WmFolderImpl folder) 
    		throws LocalizedException {
		final String _PROC = "fetchFolderAdditionalProperties: ";
		long start = System.currentTimeMillis();
	
		final String sql = 
			"SELECT d.created, d.cleanup_time, f.retain, f.retainDays, " +
			"f.inheritRetention\n" +
			"  FROM pm_document d, pm_folder f\n" +
			" WHERE d.document_fk = f.id\n" +
			"   AND d.document_id = ?";			
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		boolean ok = false;
		try {
		    conn = getConnection();
		    stmt = conn.prepareStatement(sql);
		    stmt.setInt(1, folder.getDocumentKey().getId());        
		    rs = stmt.executeQuery();
		    // If the folder has no pm_folder row, no property is added and the folder is left as
		    // it was.
		    if (rs.next()) {
		    	Timestamp creationTime = rs.getTimestamp("created");
		    	Timestamp cleanupTime = rs.getTimestamp("cleanup_time");
		    	// This overwrites the "created" value set by buildFolder with the value from
		    	// pm_document.
		    	folder.addProperty("created", creationTime != null ? 
		    		formatDate(creationTime) : "");
		    	folder.addProperty("cleanupTime", cleanupTime != null ? 
		    		formatDate(cleanupTime) : "");
		    	// A null retain or inheritRetention value defaults to "Y", while a null retainDays
		    	// becomes an empty string. wasNull is checked right after each getString.
		    	String retainFolder = rs.getString("retain");
		    	if (rs.wasNull()) {
		    		retainFolder = "Y";
		    	}
		    	folder.addProperty("retainFolder", retainFolder);
		    	String retainDays = rs.getString("retainDays");
		    	if (rs.wasNull()) {
		    		retainDays = "";
		    	}
		    	folder.addProperty("retainDays", retainDays);
		    	String inheritRetention = rs.getString("inheritRetention");
		    	if (rs.wasNull()) {
		    		inheritRetention = "Y";
		    	}
		    	folder.addProperty("inheritRetention", inheritRetention);
		    }
		    ok = true;
		} catch (SQLException se) {
		    _logger.error("fetchFolderAdditionalProperties: " + se.getMessage());
		    throw new LocalizedSQLException(se);			    
		} finally {
			WmSqlUtil.closeObjects(stmt, rs);
			closeConnection(ok, conn, _PROC);
		}
		if (_logger.isDebugEnabled()) {
		    long delta = System.currentTimeMillis() - start;
		    _logger.debug(_PROC + "Completed in " + delta + " ms");
		}
    }

    /**
     * Fetch the record from the result set and build the document with it.
     *
     * @param rs the result set associated with the current record.
     * @param isPriv the private flag for the parent.
     *
     * @return the document.
     */
    private WmDocumentImpl buildDocument(ResultSet rs, boolean isPriv) 
    		throws LocalizedException {
		final String _PROC = "buildDocument: ";
		WmDocumentImpl document = null;
		WmFolderImpl parent = null;
		try {
		    WmDocumentKey key = new WmDocumentKey(rs.getInt("doc_id"));
		    WmDocumentKey parentKey = new WmDocumentKey(rs.getInt("parent_doc_id"));
		    String name = fixNullString(rs.getString("doc_name"));
		    // docType is not trimmed, unlike the other strings, and it becomes both the document's
		    // type and part of its foreign key.
		    String docType = rs.getString("type_name");
		    WmDocumentForeignKey foreignKey = 
		    	new WmDocumentForeignKey(rs.getInt("doc_fk"), docType);
		    String owner = fixNullString(rs.getString("doc_owner"));
		    String description = fixNullString(rs.getString("description"));
		    Timestamp changedTime = rs.getTimestamp("changed");
		    Timestamp createdTime = rs.getTimestamp("created");
		    String mimeType = fixNullString(rs.getString("mime_type"));
		    // getLong returns 0 for a null size, so a missing size is shown as "0".
		    long size = rs.getLong("size_bytes");
		    
		    document = new WmDocumentImpl(docType);
		    document.setName(name);
		    document.setKey(key);
		    document.setParent(parentKey);
		    document.setForeignKey(foreignKey);
	
		    // attributes
		    document.addProperty("owner", owner);
		    document.addProperty("changed", changedTime != null ? 
		    	formatDate(changedTime) : "");
		    document.addProperty("description", description);
		    document.addProperty("created", createdTime != null ? 
		    	formatDate(createdTime) : "");
		    document.addProperty("MIME", mimeType);
		    document.addProperty("size", String.valueOf(size));
	
		    document.setPrivate(isPriv);
		    document.setRemote(false);
		    return document;
		} catch (SQLException se) {
		    _logger.error(_PROC + se.getMessage());
		    throw new LocalizedSQLException(se);		    
		}
    }


    /*================================================================
     *     Transaction related methods
     *==============================================================*/

    private Connection getConnection() throws LocalizedException {
    	// Every method that opens its own connection gets it here with auto-commit off, so writes
    	// stay pending until an explicit commit and can be undone by closeConnection.
    	Connection conn = WmDataSourceUtil.getConnection(); 
    	try {
		    // The flag is only changed when it is set, so a connection already in manual-commit
		    // mode is returned as it came.
		    if (conn.getAutoCommit()) {
		    	conn.setAutoCommit(false);
		    }
		    return conn;
		} catch (SQLException ex) {
			// If the auto-commit check or change fails, the connection is closed here, because the
			// caller never receives it and could not close it.
			WmSqlUtil.closeConnection(conn);
			throw new LocalizedSQLException(ex);
		}
    }
    

    /**
     * Ends every connection from getConnection. Auto-commit is off there, so a failed call must
     * roll back here; a successful read closes without committing, and methods that write commit
     * before setting ok. The connection is closed even when the rollback fails, and a rollback
     * failure is only logged so it never hides the first error.
     */
    private void closeConnection(
    	boolean success, Connection conn, String PROC) {
	    try {
			if (!success && conn != null) {
				conn.rollback();
			}
		} catch (SQLException ex) {
		    _logger.error(PROC + " cannot rollback, reason: " + ex);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
    }
    /*================================================================
     *     Error handling methods
     *==============================================================*/
	/**
	 * It evaluates the error codes returned from a failed SQL operation
	 * wraps them into a locallized error that can be returned to the user
	 * with an i18n message.
	 * 
	 * @param ex
	 * @throws LocalizedException
	 */
	private void handleSQLException(SQLException ex) throws LocalizedException {
		// A null exception returns without throwing; any non-null one always ends in an exception.
		if (ex == null)
			return;
		/*
		 * 1401: inserted value too large for column string typed data error
		 * 6502: number precision too large string to number conversion error
		 * 12899: value too large for column string number precision data error
		 */
		switch (ex.getErrorCode()) {
		// These Oracle codes mean a value was too large for its column or for a numeric
		// conversion. They are reported as a localized message instead of raw SQL text.
		case 1401: //ORA-01401
			throw new LocalizedException("folder.value_too_large");
		case 6502: //ORA-06502
			throw new LocalizedException("folder.value_too_large");
		case 12899: //ORA-12899
			throw new LocalizedException("folder.value_too_large");
		default: // we don't know what to do with other errors
			throw new LocalizedSQLException(ex);
		}
	}
	/**
	 * This variation of the handleSQLException includes an additional argument
	 * called type that maps an error to a specific document type. 
	 * @param ex the SQL Exception to manage
	 * @param type the document type
	 * @throws LocalizedException if data value does not meet storage criteria
	 */
	private void handleSQLException(SQLException ex, String type) 
			throws LocalizedException {
		// A null exception returns without throwing, so a caller that relies on this method to
		// stop the flow carries on as if nothing failed.
		if (ex == null) {
			return;
		}
		/*
		 * 1401: inserted value too large for column string typed data error
		 * 6502: number precision too large string to number conversion error
		 * 12899: value too large for column string number precision data error
		 */
		switch (ex.getErrorCode()) {
		// All three oversize codes share one branch. Types listed in maxlengths get a message that
		// carries their name limit, for example "Report" with 100; any other type gets the generic
		// message.
		case 1401: //ORA-01401
		case 6502: //ORA-06502
		case 12899: //ORA-12899
			if (maxlengths.containsKey(type)){
				int max = maxlengths.get(type).intValue();
				throw new LocalizedException(
						"folder.specific_value_too_large", type, max);
			} else {
				throw new LocalizedException("folder.value_too_large");			
			}
		// Any other database error is wrapped unchanged, so this method never returns normally for
		// a non-null exception.
		default: // we don't know what to do with other errors
			throw new LocalizedSQLException(ex);
		}
	}

    
    private String fixNullString(String s) {
    	// Turns null into an empty string and trims the ends of every other value, so later equals
    	// checks never see null.
    	return null == s ? "" : s.trim();
    }

    private String formatDate(Timestamp ts) {
    	synchronized (_dateFormat) {
    		return _dateFormat.format(ts);
    	}
    }

}
