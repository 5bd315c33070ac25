/*
 * Reads and writes document permissions: a default group name with four read/write flags, plus
 * per-group and per-user access-list entries, using database views and stored procedures over a
 * JDBC Connection the caller supplies. The read side either fills every Document of one type in a
 * caller map keyed by WmDocumentForeignKey, or resolves a single document's numeric id through
 * getDocId and fills that document's Permissions. The import side starts at
 * importDocumentPermissions, which stores the caller's map of existing documents in _docs and then
 * runs the default, group and user batches in that order. Each batch filters documents through
 * canImportDoc, which checks them against _docs. getAllDocumentsDepend builds a map keyed by
 * makeFullName(), the same key canImportDoc uses for its lookups. Each method logs an SQLException
 * with its SQL, passes it to WmApiUtil.handleUnexpectedSQLException, and closes its JDBC objects
 * in a finally block.
 */
package com.jalnorex.prospect.enterprise.api.documentImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.document.GroupACL;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.document.UserACL;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DocumentApi {

    /**
     * The logger is created for the runtime class, and each timing message is built only when
     * debug is enabled, so timing costs nothing otherwise.
     */
    private final Logger _logger = LogHelper.getLogger(this.getClass());
    /**
     * Holds state between import steps. Only importDocumentPermissions sets it, and canImportDoc
     * reads it. Any create method that reaches canImportDoc needs it to be set already. Keys are
     * full-name strings matched against makeFullName(), dependency path plus name, and
     * makeParentName().
     */
    private HashMap _docs = null;
 
    /**
     * Loads permissions in bulk for one document type: first the defaults, then group and user
     * access entries. The map must be keyed by WmDocumentForeignKey built from document_fk and
     * docType. Rows with no matching Document, or whose Document returns null Permissions, are
     * skipped without any message.
     */
    public void getDocumentPermissions(Connection conn, HashMap map, String docType) 
        throws LocalizedException {

       final String proc = "getDefaultPermissions: ";
        
      // The column order is fixed: the five permission columns come first and are read by position
      // 1 to 5, and document_fk is read as column 6.
      String sql = "SELECT default_group_name, default_user_read, "
                   + " default_user_write, default_group_read, "
                   + " default_group_write, document_fk "
                   + "FROM  pm_default_permission_vw "
                   + "WHERE document_type_name = ? ";
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            long start = System.currentTimeMillis();
            s = conn.prepareStatement(sql);
            s.setString(1, docType);
            
            rs = s.executeQuery();
            
            while (rs.next()) {
           		// The lookup succeeds only if this key equals a key the caller put in the map, so
           		// both the integer fk and the exact docType string must match.
           		WmDocumentForeignKey docFk = new WmDocumentForeignKey(rs.getInt(6), docType);
           		Document doc = (Document) map.get(docFk);
           		Permissions perms = null;
           		if (doc != null) {
           			perms = doc.acquirePermissions();
           		}
           		if (perms != null) {
           		
		            // i++ walks columns 1 to 5 in SELECT order. Reordering the select list would
		            // silently move values into the wrong setters.
		            int i = 1;
		            
		            perms.setDefaultGroupName(rs.getString(i++));
		            // Only the exact string "Y" gives true. "N", "y", null and anything else give
		            // false. The same rule applies to every flag in this class.
		            perms.setDefaultUserRead("Y".equals(rs.getString(i++)));
		            perms.setDefaultUserWrite("Y".equals(rs.getString(i++)));
		            perms.setDefaultGroupRead("Y".equals(rs.getString(i++)));
		            perms.setDefaultGroupWrite("Y".equals(rs.getString(i++)));
           		}
            }
            
            // The access-list loads run after the defaults, on the same connection and for the
            // same docType. They add their entries to the Permissions objects that were just
            // filled.
            getGroupACLPermissions(conn, map, docType);
            getUserACLPermissions(conn, map, docType);
      
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                // Elapsed wall-clock milliseconds, narrowed to int for the debug message.
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            // Logs the statement with its one bind value, the docType, so the failing query can be
            // run again by hand.
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + docType + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            // Runs on success and on failure, so the statement and result set are released even
            // when the exception handler throws.
            WmSqlUtil.closeObjects(s, rs);
        }
    }
    
/**
 * This method will populate a Document Permissions object with
 * the default permissions for a specified document.
 */      
    public void getDefaultPermissions(Connection conn, Document doc)
        throws LocalizedException {

       final String proc = "getDefaultPermissions: ";
        
        String sql = "";
        PreparedStatement s = null;
        ResultSet rs = null;
	    ArrayList factoryList = new ArrayList();
	    
	    // Starts at -1 so the error log shows -1 when the failure comes before an id has been
	    // read.
	    int documentId = -1;

        try {
            long start = System.currentTimeMillis();
            
            // Resolves the document's full name to a numeric id through the stored function. The
            // view is then queried by that id rather than by name.
            documentId = getDocId(conn, doc.makeFullName());
            
            sql = "SELECT default_group_name, default_user_read, "
                   + " default_user_write, default_group_read, "
                   + " default_group_write "
                   + "FROM  pm_default_permission_vw "
                   + "WHERE document_id = ?";
    		
    		s = conn.prepareStatement(sql);
            s.setInt(1, documentId);

            rs = s.executeQuery();
                       
            Permissions perms = null;
            if (doc != null) {
    			perms = doc.acquirePermissions();
    		}

            // Uses only the first row. If no row matches the id, the Permissions are left exactly
            // as they were.
            if (rs.next()) {
                int i = 1;
                // The group name is logged at debug level before the flag columns are read.
                String default_group_name =  rs.getString(i++);
                perms.setDefaultGroupName(default_group_name);
                if (_logger.isDebugEnabled()) {
                    _logger.debug(proc + default_group_name);
                }
                perms.setDefaultUserRead("Y".equals(rs.getString(i++)));
                perms.setDefaultUserWrite("Y"
                        .equals(rs.getString(i++)));
                perms.setDefaultGroupRead("Y".equals(rs.getString(i++)));
                perms.setDefaultGroupWrite("Y".equals(rs.getString(i++)));
            }
      
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + documentId + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }
    
    /**
     * Same bulk pattern as getDocumentPermissions, but for group access entries. Each matching row
     * adds one GroupACL to its document's Permissions.
     */
    public void getGroupACLPermissions(Connection conn, HashMap map, String docType) 
        throws LocalizedException {

       final String proc = "getGroupACLPermissions: ";
        
        String sql = "SELECT group_name, group_read, group_write, document_fk "
                   + "FROM  pm_group_acl_vw "
                   + "WHERE document_type_name = ? "
                   + "ORDER BY document_fk";
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            long start = System.currentTimeMillis();
            s = conn.prepareStatement(sql);
            s.setString(1, docType);
            
            rs = s.executeQuery();
            
            // Cached across rows and replaced only when the fk changes. For fks 7, 7, 9 the map is
            // read twice, not three times. While the cache is null, because a key was missing from
            // the map, every row does a fresh lookup.
            Document doc = null;
             
            while (rs.next()) {
           		WmDocumentForeignKey docFk = new WmDocumentForeignKey(rs.getInt(4), docType);
           		if (doc == null || !(doc.fetchDocFk()).equals(docFk)) {
           			doc = (Document) map.get(docFk);
           		}
           		Permissions perms = null;
           		if (doc != null) {
           			perms = doc.acquirePermissions();
           		}
           		if (perms != null) {
			       
		           // Each row creates a new entry and appends it. No step here merges or removes
		           // duplicates already held in the Permissions.
		           GroupACL acl = new GroupACL();
		           int i = 1;        
		           acl.setGroupName(rs.getString(i++));
		           acl.setRead("Y".equals(rs.getString(i++)));
		           acl.setWrite("Y".equals(rs.getString(i++)));

		           perms.addGroupACL(acl);
           		}
           		
            }
                              
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + docType + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }

/**
 * This method will populate a Document Permissions object with
 * the group name and permissions associated with it.
 */
    public void getGroupACLPermissions(Connection conn, Document doc)
        throws LocalizedException {

       final String proc = "getGroupACLPermissions: ";
        
        String sql = "";

        PreparedStatement s = null;
        ResultSet rs = null;
      
	    int documentId = -1;

        try {
            long start = System.currentTimeMillis();
            
            // The name is kept in a local so it can be logged next to the resolved id.
            String name = doc.makeFullName();
            
            documentId = getDocId(conn, name);
            if (_logger.isDebugEnabled()) {
                _logger.debug(proc + " doc id = " + documentId + " " + name);
            }

            sql = "SELECT group_name, group_read, group_write "
                   + "FROM  pm_group_acl_vw "
                   + "WHERE document_id = ?";
            s = conn.prepareStatement(sql);
            s.setInt(1, documentId);
            
            rs = s.executeQuery();
            
            Permissions perms = null;
            if (doc != null) {
    			perms = doc.acquirePermissions();
    		}

            // Every row becomes one GroupACL appended to this document's Permissions. If no row
            // matches, nothing is added.
            while (rs.next()) {

                int i = 1;        
                
                GroupACL acl = new GroupACL();
                
                acl.setGroupName(rs.getString(i++));
                acl.setRead("Y".equals(rs.getString(i++)));
                acl.setWrite("Y".equals(rs.getString(i++)));
    
                perms.addGroupACL(acl);
            }
                     
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + documentId + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }
    
    /**
     * User-list counterpart of the bulk group load: same view pattern, same ordering by
     * document_fk, same cached document lookup. Each row adds one UserACL.
     */
    public void getUserACLPermissions(Connection conn, HashMap map, String docType) 
        throws LocalizedException {

       final String proc = "getUserACLPermissions: ";
            
        String sql = "SELECT user_name, user_read, user_write, document_fk "
                   + "FROM  pm_user_acl_vw "
                   + "WHERE document_type_name = ? "
                   + "ORDER BY document_fk";
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            long start = System.currentTimeMillis();
            s = conn.prepareStatement(sql);
            s.setString(1, docType);
            
            rs = s.executeQuery();
            
            // Holds the last Document looked up, so consecutive rows with the same document_fk
            // skip the map lookup.
            Document doc = null;
             
            while (rs.next()) {
           		WmDocumentForeignKey docFk = new WmDocumentForeignKey(rs.getInt(4), docType);
           		// A new lookup happens when there is no cached document or when the cached
           		// document's fk differs from this row's fk.
           		if (doc == null || !(doc.fetchDocFk()).equals(docFk)) {
           			doc = (Document) map.get(docFk);
           		}
           		Permissions perms = null;
           		if (doc != null) {
           			perms = doc.acquirePermissions();
           		}
           		if (perms != null) {
			       
		           // Columns 1 to 3 are user name, read flag and write flag. Column 4 was already
		           // used to build the key.
		           UserACL acl = new UserACL();
		           int i = 1;        
		           acl.setUserName(rs.getString(i++));
		           acl.setRead("Y".equals(rs.getString(i++)));
		           acl.setWrite("Y".equals(rs.getString(i++)));

		           perms.addUserACL(acl);
           		}
           		
            }
                       
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + docType + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }

/**
 * This method will populate a Document Permissions object with
 * the user name and permissions associated with it.
 */
    public void getUserACLPermissions(Connection conn, Document doc)
        throws LocalizedException {

       final String proc = "getUserACLPermissions: ";
        
        String sql = "";

        PreparedStatement s = null;
        ResultSet rs = null;
        int documentId = -1;

        try {
            long start = System.currentTimeMillis();
            
            // The id comes from getDocId, which replaces backslashes in the full name with forward
            // slashes before calling the database.
            documentId = getDocId(conn, doc.makeFullName());

            sql = "SELECT user_name, user_read, user_write "
                   + "FROM  pm_user_acl_vw "
                   + "WHERE document_id = ?";
         
         	s = conn.prepareStatement(sql);
      
         	s.setInt(1, documentId);
            
            rs = s.executeQuery();
            
            Permissions perms = null;
            if (doc != null) {
    			perms = doc.acquirePermissions();
    		}
         	

            // Every row becomes one UserACL appended to the document's Permissions. If no row
            // matches, the document's user list is left unchanged.
            while (rs.next()) { 
           	
                int i = 1;        
                      
        		UserACL acl = new UserACL();
        		acl.setUserName(rs.getString(i++));
        		acl.setRead("Y".equals(rs.getString(i++)));
        		acl.setWrite("Y".equals(rs.getString(i++)));

        		perms.addUserACL(acl);
            
            }
            
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
         catch (SQLException e) {
            _logger.error(proc + sql 
                          + " bind vars = " + "1: " + documentId + "\n");
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }    
    
    /**
     * Entry point for import. _docs must be assigned first because all three create methods call
     * canImportDoc, which reads it. After that, default permissions, group entries and user
     * entries are written in that order, each in its own batch pass with its own statement.
     */
    public void importDocumentPermissions(Connection conn, Document[] documents, HashMap docs) 
        throws LocalizedException {
     
        _docs = docs;

        createDefaultPermissions(conn, documents);
   
        createGroupACLPermissions(conn, documents);

        createUserACLPermissions(conn, documents);
    }
    
    /**
     * Queues one call to pm_doc.chgrp_and_chmod_doc for each importable document. The arguments
     * are the full name, the default group and the four flags as "Y"/"N".
     */
    public void createDefaultPermissions (Connection conn, 
                                              Document[] documents) 
        throws LocalizedException
    {
        final String proc = "createDefaultPermissions: ";
        String sql = "{  call pm_doc.chgrp_and_chmod_doc(?, ?, ?, ?, ?, ?) }";
        CallableStatement s = null;
        
        try {
            long start = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT DEFAULT PERMISSIONS: START");
            }
            
            s = conn.prepareCall(sql);
            
            Permissions perms = null;
            int count = 0;
            
        	for (int i = 0; i < documents.length; i++) 
        	{
        	    String docName = documents[i].makeFullName();
    	 	    // Documents that canImportDoc rejects are logged at debug level and skipped, but
    	 	    // they still count toward the batch size below.
    	 	    if (canImportDoc(documents[i])) {
    	 	        perms = documents[i].acquirePermissions();
    	 	        if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "adding permissions to " + docName);
    	 	        }
        	    
                    s.setString(1, documents[i].makeFullName());  
                    s.setString(2, perms.getDefaultGroupName());
                    // Booleans are turned back into "Y"/"N", the same encoding the read methods
                    // treat as true and false.
                    s.setString(3, (perms.getDefaultUserRead()  ? "Y" : "N")); 
                    s.setString(4, (perms.getDefaultUserWrite() ? "Y" : "N"));
                    s.setString(5, (perms.getDefaultGroupRead() ? "Y" : "N"));
                    s.setString(6, (perms.getDefaultGroupWrite()? "Y" : "N"));
    
                    s.addBatch();
                }
                else {
                    if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "cannot add permissions to " + docName);
    	 	        }
    	 	    }
    	        // count goes up once for every document examined, not once for every queued call.
    	        // With 120 documents the batch is flushed after documents 50 and 100, and the
    	        // final executeBatch sends whatever was queued from the last 20.
    	        if (++count == 50) {
    	            s.executeBatch();
    	            count = 0;
    	        }
        	}
        	// Sends whatever is still queued after the loop. Without this call, anything after the
        	// last multiple of 50 would never run.
        	s.executeBatch();
    
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT DEFAULT PERMISSIONS: END");
                 long end = System.currentTimeMillis();
                 int delta = (int) (end - start);
                 _logger.debug(proc + "dbCall (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(proc + sql 
                              +  "\nERROR CODE: " + e.getErrorCode() 
                              +  "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeStatement(s); 
        }
    }
    
    /**
     * Queues one call to pm_doc_acl.import_group_acl for each group entry of each importable
     * document. The arguments are the document name, the document's user name, the group, and the
     * read and write flags.
     */
    public void createGroupACLPermissions (Connection conn, 
                                                   Document[] documents) 
        throws LocalizedException
    {
        final String proc = "createGroupACLPermissions: ";
        String sql = "{  call  pm_doc_acl.import_group_acl(?, ?, ?, ?, ?) }";
        // Typed as PreparedStatement even though prepareCall returns a CallableStatement. Every
        // parameter is an input, so the PreparedStatement setters are all that is needed.
        PreparedStatement s = null;
        
        try {
            long start = System.currentTimeMillis();
            s = conn.prepareCall(sql);
            
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT GROUP ACL PERMISSIONS: START");
            }
            
            int count = 0;
            for(int i=0; i < documents.length; i++) 
            {
        	    String docName = documents[i].makeFullName();
    	 	    if (canImportDoc(documents[i])) {
    	 	        if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "adding permissions to " + docName);
    	 	        }
    		        // A document with an empty group list passes the check but adds nothing to the
    		        // batch.
    		        GroupACL[] acls =
    		            documents[i].acquirePermissions().getGroupACLs();
            		
        		    for(int j=0; j < acls.length; j++)
        		    {
        		        s.setString(1, docName);  
                        // The second argument is the document's own user name, sent again with
                        // each of its entries.
                        s.setString(2, documents[i].getUserName());
        		        if (_logger.isDebugEnabled()) {
        		           _logger.debug(proc + "user name = " 
        		           + documents[i].getUserName());
        		       }
                        s.setString(3, acls[j].getGroupName());
                        s.setString(4, acls[j].getRead()  ? "Y" : "N"); 
                        s.setString(5, acls[j].getWrite() ? "Y" : "N");

                        s.addBatch();
        		    }
                }
                else {
                    if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "cannot add permissions to " + docName);
    	 	        }
    	 	    }
        		// The counter is per document, so one flush can carry many calls. For example, 50
        		// documents with 3 group entries each send 150 calls in a single executeBatch.
        		if (++count == 50) {
    	            s.executeBatch();
    	            count = 0;
    	        }
    		}
    		// Flushes the calls left over after the last multiple of 50 documents.
    		s.executeBatch();
            
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT GROUP ACL PERMISSIONS: END");
                 long end = System.currentTimeMillis();
                 int delta = (int) (end - start);
                 _logger.debug(proc + "dbCall (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(proc + sql 
                              +  "\nERROR CODE: " + e.getErrorCode() 
                              +  "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeStatement(s); 
        }
    }
    
    /**
     * User-list counterpart of createGroupACLPermissions. It queues one pm_doc_acl.import_user_acl
     * call per user entry of each importable document, with the same argument layout except that
     * the third argument is the entry's user name.
     */
    public void createUserACLPermissions (Connection conn,
                                                  Document[] documents) 
        throws LocalizedException
    {
        final String proc = "createUserACLPermissions: ";
        String sql = "{  call  pm_doc_acl.import_user_acl(?, ?, ?, ?, ?) }";
        CallableStatement s = null;
        
        try {
            long start = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT USER ACL PERMISSIONS: START");
            }
            
            s = conn.prepareCall(sql);
            
            int count = 0;
    		for(int i=0; i < documents.length; i++) 
    		{
        	    String docName = documents[i].makeFullName();
    	 	    if (canImportDoc(documents[i])) {
    	 	        if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "adding permissions to " + docName);
    	 	        }
    		        // Read from the same Permissions object the document carries, so entries
    		        // loaded earlier by the read methods are what get imported here.
    		        UserACL[] acls = 
    		            documents[i].acquirePermissions().getUserACLs();
    		        
        		    for(int j=0; j < acls.length; j++)
        		    {
        		        s.setString(1, documents[i].makeFullName());  
                        s.setString(2, documents[i].getUserName());
        		        if (_logger.isDebugEnabled()) {
        		           _logger.debug(proc + "user name = " 
        		           + documents[i].getUserName());
        		       }
        		        s.setString(3, acls[j].getUserName());
                        s.setString(4, acls[j].getRead()  ? "Y" : "N"); 
                        s.setString(5, acls[j].getWrite() ? "Y" : "N");
                    
                        s.addBatch();
        		    }
                }
                else {
                    if (_logger.isDebugEnabled()) {
    	 	            _logger.debug(proc + "cannot add permissions to " + docName);
    	 	        }
    	 	    }
        		// As in the group pass, the counter counts documents, so a batch holds the sum of
        		// their user entries.
        		if (++count == 50) {
    	            s.executeBatch();
    	            count = 0;
    	        }
    		}
    		// Sends the calls from the final partial group of documents.
    		s.executeBatch();
    
            if (_logger.isDebugEnabled()) {
                 _logger.debug(proc + "IMPORT USER ACL PERMISSIONS: END");
                 long end = System.currentTimeMillis();
                 int delta = (int) (end - start);
                 _logger.debug(proc + "dbCall (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(proc + sql 
                              +  "\nERROR CODE: " + e.getErrorCode() 
                              +  "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeStatement(s); 
        }
    }
    
    /**
     * Loads all documents with their dependencies, keyed by full name.
     * Temporary documents are excluded.
     */
    public HashMap getAllDocumentsDepend(Connection conn)
        throws LocalizedException {

       final String proc = "getAllDocumentsDepend: ";
        
       
        // The two LIKE patterns drop any document whose name starts with "TMP-" or "Temp
        // Schedule". The % wildcard matches any trailing text.
        String sql = "SELECT document_name, folder_name, "           
                     + "dependency, dependency_folder "
                     + "FROM pe_import_doc_depend_vw  "
                     + "WHERE (document_name not like 'TMP-%' " 
                     + "and document_name not like 'Temp Schedule%')";  
        
        // Created before the query, so the method returns an empty, non-null map when no rows
        // match.
        HashMap map = new HashMap();

        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            long start = System.currentTimeMillis();
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            Document doc;
            while (rs.next()) { 

                doc = new Document();

                doc.setName(rs.getString(1));
                // folder_name becomes the document's path, and dependency_folder becomes the path
                // of the document it depends on.
                doc.setPath(rs.getString(2));
                doc.setDocDependName(rs.getString(3));
                doc.setDocDependPath(rs.getString(4));
                
                // Keyed by makeFullName(). HashMap.put replaces any earlier entry, so if one
                // document appears on several dependency rows, only the last row's dependency is
                // kept.
                String key  = doc.makeFullName();

                map.put(key, doc);
            }
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(proc + ", dbRead (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(proc + sql 
                          +  "\nERROR CODE: " + e.getErrorCode() 
                          +  "\nERROR MESSAGE: " + e.getMessage());
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return map;
    }
    
    /**
     * Method validates document prior to import process.
     */
    private boolean canImportDoc(Document document) 
    throws LocalizedException{
    
        // Stays false unless one of the two passing branches below sets it to true.
        boolean result = false;
        
        String docName    = document.makeFullName();
        String docPath   = document.makeParentName();
        
        if (_logger.isDebugEnabled()) {
           _logger.debug(" docName = " + docName 
                           + " docFolder = " + docPath);
        }
        
        // A document with a dependency passes only if four conditions hold: the dependency path is
        // set, the dependency is in _docs, the document itself is not in _docs, and its parent
        // folder is. A missing dependency path is logged as an error and the document is rejected.
        if (document.getDocDependName() != null) {
            if (document.getDocDependPath() == null) {
                _logger.error("canImportDoc: document " + document.getName()
                          + " is dependent on " + document.getDocDependName() 
                          + " but its path is NULL ");
            }
            else {
	            // Built by plain concatenation with no separator added. It finds a _docs entry
	            // only when path plus name equals that document's makeFullName() key exactly.
	            String docDepend =
	              document.getDocDependPath() + document.getDocDependName();
	              
	            // Each empty branch below leaves result false, so a missing dependency, an
	            // existing document or a missing parent folder each reject the document.
	            if (_docs.get(docDepend) == null) {
	                //Dependent doc does not exist
	            }
	            else if (_docs.get(docName) != null) {
	                //Document already exists
	            }
	            else if (_docs.get(docPath) == null){ 
	                //Document's parent folder does not exist
	            }
	            else { 
	                if (_logger.isDebugEnabled()) {
	                   _logger.debug("true 1");
	                }    
	                result = true;
	            }
            }
        }
        else if (_docs.get(docName) == null) {
            if (_logger.isDebugEnabled()) {
               _logger.debug("true 2");
            }
            result = true;
        }
        else {
            //Record exists
        }
        return result;
    }

    /**
        * Method used to get document id based on document path.
        */

    	private int getDocId(Connection conn, String path) 
       	    throws LocalizedException {
           final String proc = "getDocId: ";
    		String sql = null;
        	CallableStatement s = null;
        	int docId = -1;
           
    		try {
    			long start = System.currentTimeMillis();    		
    			// Calls a stored function: the integer result is parameter 1 and the path is
    			// parameter 2. The out parameter is registered before execute so its value can be
    			// read afterwards.
    			sql = "{ ? = call pm_doc.getDocIDBypath(?) }";
    			s = conn.prepareCall(sql);
    			s.registerOutParameter(1, java.sql.Types.INTEGER);
    			// Every backslash becomes a forward slash, so "a\b\doc" is sent as "a/b/doc".
    			// Paths that already use forward slashes are unchanged.
    			String newPath = path.replace('\\','/');
    			s.setString(2, newPath);      
    			s.execute();
    			if (_logger.isDebugEnabled()) {
       	            long end = System.currentTimeMillis();
               	 int delta = (int) (end - start);
       	            _logger.debug(proc + "dbCall (ms): " + delta);
       	        }
        	// By standard JDBC behaviour, getInt returns 0 when the function returns SQL NULL. The
        	// value stays -1 only if the call never reaches this line.
        	docId = s.getInt(1);        	
        	}
        	catch (SQLException e) {
           		_logger.error(proc + sql);
            	WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);                              
        	}
        	finally {
            	WmSqlUtil.closeStatement(s); 
        	}
        	    return docId;    	
    	}
}
