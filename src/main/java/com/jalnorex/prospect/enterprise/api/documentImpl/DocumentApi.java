package com.jalnorex.prospect.enterprise.api.documentImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.api.impl.groupLevelAccess.GroupLevelAccessApi;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.document.GroupACL;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.document.UserACL;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  This class handles database transactions
 *  for the document ACL module.
 *  
 *  The interface to permissions persistence is different
 *  depending on whether we are exporting to a file or
 *  importing from a file.
 *  
 *  If you are importing permissions from a database
 *  (i.e. a previous environment) you call the
 *  get<TYPE>ACLPermissions methods.  This method
 *  uses the pm_<TYPE>_acl_vw view column names.
 *  
 *  If you are importing permissions from an import file, 
 *  then you call the create<TYPE>ACLPermissions methods.
 *  These methods have the Object data structures as their
 *  input arguments.
 */
public class DocumentApi {
		
	private final Logger _logger = LogHelper.getLogger(this.getClass());	
	/**
	 * Holds the documents already known, keyed by full name, for the duration of one import.
	 */
	private HashMap _docs = null;
	
	/**
	 * This method looks up default permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn	the JDBC Connection object
	 * @param docHash a hash containing the documents, keyed by their document foreign key
	 * @param docType the document type whose permissions are loaded
	 * @throws LocalizedException
	 */
	public void getDocumentPermissions(Connection conn, HashMap docHash, String docType) throws LocalizedException {
		
		// This label, which names a different method, is what appears in logged SQL errors.
		final String methodName = "getDefaultPermissions: ";
		
		final String DEFAULT_PERM_SELECT_BLOCK =
			"SELECT default_group_name, default_user_read, default_user_write, \n" +
			"       default_group_read, default_group_write, document_fk \n" +
			"  FROM pm_default_permission_vw \n" +
			" WHERE document_type_name = ? ";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
				
		try {
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(DEFAULT_PERM_SELECT_BLOCK));
			pstmt.setString(1, docType);
			rs = pstmt.executeQuery();
			
			while (rs.next()) {
		
				int i = 1;
				// document_fk is read by its absolute position, 6, while the other columns are
				// read in SELECT order from 1. Reordering the SELECT list must keep both in step.
				Document d = (Document) docHash.get(new WmDocumentForeignKey(rs.getInt(6), docType));
				
				Permissions perm = null;
				
				if(d != null) {
					perm = d.acquirePermissions();
				}
				
				// Rows for documents absent from docHash are skipped without error.
				if (perm != null) {
					perm.setDefaultGroupName(rs.getString(i++));
					// Only the exact string "Y" counts as granted; "N", null, or a lowercase "y"
					// all give false.
					perm.setDefaultUserRead("Y".equals(rs.getString(i++)));
					perm.setDefaultUserWrite("Y".equals(rs.getString(i++)));
					perm.setDefaultGroupRead("Y".equals(rs.getString(i++)));
					perm.setDefaultGroupWrite("Y".equals(rs.getString(i++))); 
				}				
			}
			
			// get the ACL permissions as well
			getGroupACLPermissions(conn, docHash, docType);
			getUserACLPermissions(conn, docHash, docType);
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, DEFAULT_PERM_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	/**
	 * Loads defaults, group ACLs and user ACLs for a single document. Each step resolves the
	 * document id again from its full path.
	 */
	public void updateDocumentWithPermissions(Connection conn, Document doc)
	throws LocalizedException {
		// Each of these three calls resolves the document id separately, so three lookups are made
		// per document.
		getDefaultPermissions(conn, doc);
		getGroupACLPermissions(conn, doc);
		getUserACLPermissions(conn, doc);
	}
	
	/**
	 * This method looks up default permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn the JDBC Connection object
	 * @param doc the Document object holding the permissions
	 * @throws LocalizedException
	 */
	public void getDefaultPermissions(Connection conn, Document doc) 
	throws LocalizedException {
		
		final String methodName = "getDefaultPermissions: ";
		
		final String DEFAULT_PERM_SELECT_BLOCK =
			"SELECT default_group_name, default_user_read,  \n" +
			"       default_user_write, default_group_read,  default_group_write \n" +
			"  FROM pm_default_permission_vw \n" +
			" WHERE document_id = ?";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
		int docId = -1;
				
		try {
			
			// The document id comes from the full path, so the document must already exist under
			// that path for any permission rows to match.
			docId = this.getDocId(conn, doc.makeFullName());
			
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(DEFAULT_PERM_SELECT_BLOCK));
			pstmt.setInt(1, docId);
			rs = pstmt.executeQuery();
			
			Permissions perm = null;
			
			if(doc != null) {
				perm = doc.acquirePermissions();
			}
			
			// Only the first row is used. With no row, the permissions object keeps whatever
			// defaults it already held.
			if (rs.next()) {
				
				int i = 1;
				perm.setDefaultGroupName(rs.getString(i++));
				perm.setDefaultUserRead("Y".equals(rs.getString(i++)));
				perm.setDefaultUserWrite("Y".equals(rs.getString(i++)));
				perm.setDefaultGroupRead("Y".equals(rs.getString(i++)));
				perm.setDefaultGroupWrite("Y".equals(rs.getString(i++))); 
			}
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, DEFAULT_PERM_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	
	/**
	 * This method looks up group ACL permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn the JDBC Connection object
	 * @param docHash a hash containing the documents, keyed by their document foreign key
	 * @param docType the document type whose permissions are loaded
	 * @throws LocalizedException
	 */
	public void getGroupACLPermissions(Connection conn, HashMap docHash, String docType) 
	throws LocalizedException {
		
		final String methodName = "getGroupACLPermissions: ";
		
		final String GROUP_ACL_SELECT_BLOCK =
			"SELECT group_name, group_read, group_write, document_fk \n" +
			"  FROM pm_group_acl_vw \n" +
			" WHERE document_type_name = ? \n" +
			" ORDER BY document_fk";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
				
		try {
			
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(GROUP_ACL_SELECT_BLOCK));
			pstmt.setString(1, docType);
			rs = pstmt.executeQuery();
			
			Document d = null;
			
			while (rs.next()) {
				
				// document_fk is read by its absolute position, 4, while the ACL columns are read
				// from 1 in SELECT order.
				WmDocumentForeignKey docFk = new WmDocumentForeignKey(rs.getInt(4), docType);
				
				// Rows arrive ordered by document_fk, so the previous document is reused while
				// consecutive rows share a key and the map is consulted only when the key changes.
				if(d == null || !d.fetchDocFk().equals(docFk)) {
					d = (Document) docHash.get(docFk);
				}
				
				Permissions perm = null;
				
				if(d != null) {
					perm = d.acquirePermissions();
				}
				
				if (perm != null) {
				
					int i = 1;
					GroupACL gacl = new GroupACL();
					gacl.setGroupName(rs.getString(i++));
					gacl.setRead("Y".equals(rs.getString(i++)));
					gacl.setWrite("Y".equals(rs.getString(i++)));
			
					perm.addGroupACL(gacl);
					
				}
			}
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, GROUP_ACL_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	/**
	 * This method looks up group ACL permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn the JDBC Connection object
	 * @param doc the Document object holding the permissions
	 * @throws LocalizedException
	 */
	public void getGroupACLPermissions(Connection conn, Document doc) 
	throws LocalizedException {
		
		final String methodName = "getGroupACLPermissions: ";
		
		final String GROUP_ACL_SELECT_BLOCK =
			"SELECT group_name, group_read, group_write \n" +
			"  FROM pm_group_acl_vw \n" +
			" WHERE document_id = ?";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
		int docId = -1;
						
		try {
			
			docId = this.getDocId(conn, doc.makeFullName());
			
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(GROUP_ACL_SELECT_BLOCK));
			pstmt.setInt(1, docId);
			rs = pstmt.executeQuery();
			
			Permissions perm = null;
			
			if(doc != null) {
				perm = doc.acquirePermissions();
			}
			
			while (rs.next()) {
				
				int i = 1;
				GroupACL gacl = new GroupACL();
				gacl.setGroupName(rs.getString(i++));
				gacl.setRead("Y".equals(rs.getString(i++)));
				gacl.setWrite("Y".equals(rs.getString(i++)));
		
				perm.addGroupACL(gacl);
			}
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, GROUP_ACL_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	/**
	 * This method looks up user ACL permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn the JDBC Connection object
	 * @param docHash a hash containing the documents, keyed by their document foreign key
	 * @param docType the document type whose permissions are loaded
	 * @throws LocalizedException
	 */
	public void getUserACLPermissions(Connection conn, HashMap docHash, String docType) 
	throws LocalizedException {
		
		final String methodName = "getUserACLPermissions: ";
		
		final String USER_ACL_SELECT_BLOCK =
			"SELECT user_name, user_read, user_write, document_fk \n" +
			"  FROM  pm_user_acl_vw \n" +
			" WHERE document_type_name = ? \n" + 
			" ORDER BY document_fk";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
						
		try {
			
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(USER_ACL_SELECT_BLOCK));
			pstmt.setString(1, docType);
			rs = pstmt.executeQuery();
			
			Document d = null;
			
			while (rs.next()) {
				
				// document_fk is read by its absolute position, 4, while the ACL columns are read
				// from 1 in SELECT order.
				WmDocumentForeignKey docFk = new WmDocumentForeignKey(rs.getInt(4), docType);
				
				// Rows arrive ordered by document_fk, so the previous document is reused while
				// consecutive rows share a key and the map is consulted only when the key changes.
				if(d == null || !d.fetchDocFk().equals(docFk)) {
					d = (Document) docHash.get(docFk);
				}
				
				Permissions perm = null;
				
				if(d != null) {
					perm = d.acquirePermissions();
				}
				
				if (perm != null) {
				
					int i = 1;
					UserACL uacl = new UserACL();
					uacl.setUserName(rs.getString(i++));
					uacl.setRead("Y".equals(rs.getString(i++)));
					uacl.setWrite("Y".equals(rs.getString(i++)));
			
					perm.addUserACL(uacl);
				}
			}
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, USER_ACL_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	/**
	 * This method looks up user ACL permissions that have been
	 * configured in Prospect, fetches the values, and sets them
	 * in the Permissions object that will hold the permissions
	 * for our document of interest
	 * @param conn the JDBC Connection object
	 * @param doc the Document object holding the permissions
	 * @throws LocalizedException
	 */
	public void getUserACLPermissions(Connection conn, Document doc) 
	throws LocalizedException {
		
		final String methodName = "getUserACLPermissions: ";
		
		final String USER_ACL_SELECT_BLOCK =
			"SELECT user_name, user_read, user_write \n" +
			"  FROM  pm_user_acl_vw \n" +
			" WHERE document_id = ? ";

		ResultSet rs = null;
		PreparedStatementWrapper pstmt = null;
		int docId = -1;
						
		try {
			
			docId = this.getDocId(conn, doc.makeFullName());
			
			pstmt = new PreparedStatementWrapper(conn.prepareStatement(USER_ACL_SELECT_BLOCK));
			pstmt.setInt(1, docId);
			rs = pstmt.executeQuery();
			
			Permissions perm = null;
			
			if(doc != null) {
				perm = doc.acquirePermissions();
			}
			
			while (rs.next()) {
				
				int i = 1;
				UserACL uacl = new UserACL();
				uacl.setUserName(rs.getString(i++));
				uacl.setRead("Y".equals(rs.getString(i++)));
				uacl.setWrite("Y".equals(rs.getString(i++)));
		
				perm.addUserACL(uacl);
			}
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, USER_ACL_SELECT_BLOCK, pstmt, _logger);			
			
		} finally {
			
			WmSqlUtil.closeObjects(pstmt, rs);
			
		}						
	}
	
	/**
	 * This method creates document permissions for all 
	 * applicable documents.
	 * @param conn the JDBC Connection object
	 * @param docs the array of Document objects holding the permissions
	 * @param docHash the documents already known, keyed by full name
	 * @throws LocalizedException
	 */
	public void importDocumentPermissions(Connection conn, 
									      Document[] docs,
									      HashMap docHash)
	throws LocalizedException {
		
		// The known-document map must be set before the create calls, because canImportDoc
		// consults it for every document.
		this._docs = docHash;
		
		// Defaults are written before the ACL entries, and each pass decides eligibility
		// independently with the same check.
		createDefaultPermissions(conn, docs);
		createGroupACLPermissions(conn, docs);
		createUserACLPermissions(conn, docs);		
		
	}
	
	/**
	 * This method ensures that document permissions are set.
	 * When no default group name is present, this method
	 * tries to set one from the groups of the document's user.
	 * 
	 * @param conn	the JDBC Connection object
	 * @param docs 	an array holding Document elements
	 * @throws LocalizedException
	 */
	public void createDefaultPermissions(Connection conn, 
									 Document[] docs) 
	throws LocalizedException {
		
		final String methodName = "createDefaultPermissions: ";
		
		final String DEFAULT_PERM_IMPORT_BLOCK =
			"{  call pm_doc.chgrp_and_chmod_doc(?, ?, ?, ?, ?, ?) }";

		CallableStatement callPermInsert = null;
						
		try {
			
			callPermInsert = conn.prepareCall(DEFAULT_PERM_IMPORT_BLOCK);
			
			int batchCount = 0;
						
			for (int i = 0; i < docs.length; i++) {

				// check whether the permissions of this document should be imported
				if(this.canImportDoc(docs[i])) {
			
					Permissions perm = docs[i].acquirePermissions();
					
					// check to see if the group name is null.  If so, try to smart guess
					// by using the first group of the document's user.
					if((perm.getDefaultGroupName() == null || "".equals(perm.getDefaultGroupName()))) {
						String userName = docs[i].getUserName();
						List groupList = null;
						GroupLevelAccessApi accessApi = new GroupLevelAccessApi();
						groupList = accessApi.getGroupsForUser(conn, userName);
						if(!groupList.isEmpty()) {
							perm.setDefaultGroupName((String) groupList.get(0));
						}
					}
					
					callPermInsert.setString(1, docs[i].makeFullName());
					callPermInsert.setString(2, perm.getDefaultGroupName());
					// Booleans are stored as "Y" or "N", the same encoding the read methods accept
					// as granted or not.
					callPermInsert.setString(3, perm.getDefaultUserRead() ? "Y" : "N");
					callPermInsert.setString(4, perm.getDefaultUserWrite() ? "Y" : "N");
					callPermInsert.setString(5, perm.getDefaultGroupRead() ? "Y" : "N");
					callPermInsert.setString(6, perm.getDefaultGroupWrite() ? "Y" : "N");
					
					callPermInsert.addBatch();
				}
				
				// The counter advances once per document, whether or not it was imported, so one
				// executeBatch can carry more than 50 calls. For example, 50 documents with three
				// group entries each would send 150 calls in one batch.
				batchCount++;
				if (batchCount == 50) {
					callPermInsert.executeBatch();
					batchCount = 0;
				}				
			}
			
			// Flushes whatever the last partial group of documents added. It is also reached when
			// every document was skipped or the array is empty.
			callPermInsert.executeBatch();
			
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, DEFAULT_PERM_IMPORT_BLOCK, _logger);
		} finally {
			WmSqlUtil.closeStatement(callPermInsert);
		}	
	}
	
	/**
	 * This method creates group ACL permissions.
	 * @param conn	A JDBC connection object
	 * @param docs 	an array holding Document elements
	 * @throws LocalizedException
	 */
	public void createGroupACLPermissions(Connection conn, 
									 Document[] docs) 
	throws LocalizedException {
		
		final String methodName = "createGroupACLPermissions: ";
		
		final String GROUP_ACL_IMPORT_BLOCK =
			"{  call  pm_doc_acl.import_group_acl(?, ?, ?, ?, ?) }";

		PreparedStatement callPermInsert = null;
		
		try {
			
			callPermInsert = conn.prepareCall(GROUP_ACL_IMPORT_BLOCK);
			int batchCount = 0;
			
			// loop through the documents in the array
			for (int i = 0; i < docs.length; i++) {
				
				String docPath = docs[i].makeFullName();	
				
				// check whether the permissions of this document should be imported
				if(this.canImportDoc(docs[i])) {
			
					// fetch the group ACL elements
					Permissions perm = docs[i].acquirePermissions();
					GroupACL[] gArr = perm.getGroupACLs();
					
					// loop through the elements within this document
					for (int j = 0; j < gArr.length; j++) {
						
						callPermInsert.setString(1, docPath);
						// The owner of the document is passed along with each group entry, and the
						// procedure receives one call per entry.
						callPermInsert.setString(2, docs[i].getUserName());
						callPermInsert.setString(3, gArr[j].getGroupName());
						callPermInsert.setString(4, gArr[j].getRead() ? "Y" : "N");
						callPermInsert.setString(5, gArr[j].getWrite() ? "Y" : "N");
						
						callPermInsert.addBatch();			
					}			
				}	
				
				// The counter advances per document, not per ACL entry added, so a batch holds the
				// entries of up to 50 documents.
				batchCount++;
				if (batchCount == 50) {
					callPermInsert.executeBatch();
					batchCount = 0;
				}					
			}
			
			callPermInsert.executeBatch();

		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, GROUP_ACL_IMPORT_BLOCK, _logger);
		} finally {
			WmSqlUtil.closeStatement(callPermInsert);
		}
	}
	
	/**
	 * This method creates user ACL permissions 
	 * @param conn A JDBC Connection object
	 * @param docs an array holding Document elements
	 * @throws LocalizedException
	 */
	public void createUserACLPermissions(Connection conn, 
									 	 Document[] docs) 
	throws LocalizedException {
		
		final String methodName = "createUserACLPermissions: ";
		
		final String USER_ACL_IMPORT_BLOCK =
			"{  call  pm_doc_acl.import_user_acl(?, ?, ?, ?, ?) }";

		CallableStatement callPermInsert = null;
		
		try {
			
			callPermInsert = conn.prepareCall(USER_ACL_IMPORT_BLOCK);
			int batchCount = 0;
			
			// loop through the documents in the array
			for (int i = 0; i < docs.length; i++) {
				
				if(this.canImportDoc(docs[i])) {
			
					// fetch the user ACL elements
					Permissions perm = docs[i].acquirePermissions();
					UserACL[] uArr = perm.getUserACLs();
					
					for (int j = 0; j < uArr.length; j++) {
						
						callPermInsert.setString(1, docs[i].makeFullName());
						// The owner of the document is passed along with each user entry, and the
						// procedure receives one call per entry.
						callPermInsert.setString(2, docs[i].getUserName());
						callPermInsert.setString(3, uArr[j].getUserName());
						callPermInsert.setString(4, uArr[j].getRead() ? "Y" : "N");
						callPermInsert.setString(5, uArr[j].getWrite() ? "Y" : "N");
						
						callPermInsert.addBatch();
			
					}
								
				}
				
				// The counter advances per document, not per ACL entry added, so a batch holds the
				// entries of up to 50 documents.
				batchCount++;
				if (batchCount == 50) {
					callPermInsert.executeBatch();
					batchCount = 0;
				}					
				
			}
			
			callPermInsert.executeBatch();
			
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, USER_ACL_IMPORT_BLOCK, _logger);
		} finally {
			WmSqlUtil.closeStatement(callPermInsert);
		}	
	}
	

	/**
	 * This method gets all documents that are eligible to have
	 * their permissions imported. The view is a special view that filters out any junk docs
	 * @param conn 	The JDBC Connection object
	 * @return		a HashMap containing the documents loaded, keyed by full name
	 * @throws LocalizedException
	 */
	public HashMap getAllDocumentsDepend(Connection conn) throws LocalizedException {
		
		HashMap retHash = new HashMap();
		final String methodName = "getAllDocumentsDepend: ";
		
		final String IMPORT_DOCS_SELECT_BLOCK =
			"SELECT document_fk, document_type_name, \n" +
			"       document_name, folder_name \n" +
			"  FROM pe_import_doc_depend_vw \n" +
			" WHERE document_name not like 'TMP-%' \n" +
			"   AND document_name not like 'Temp %' \n" +
			"   AND folder_name IS NOT NULL";

		PreparedStatement vstmt = null;
		ResultSet vrs = null;
				
		try {
			
			vstmt = conn.prepareStatement(IMPORT_DOCS_SELECT_BLOCK);
			vrs = vstmt.executeQuery();
			
			while (vrs.next()) {
								
				int i = 1;
				WmDocumentForeignKey docFk = new WmDocumentForeignKey();
		        docFk.setId(vrs.getInt(i++));
		        docFk.setDocumentType(vrs.getString(i++));
				Document doc = new Document(docFk);
				
				doc.setName(vrs.getString(i++));
				doc.setPath(vrs.getString(i++));
				
				// Keyed by full name, so two rows with the same folder and name keep only the last
				// one read.
				retHash.put(doc.makeFullName(), doc);
			}
			
		} catch (SQLException e) {

			WmSqlUtil.handleUnexpectedSQLException(methodName, e, IMPORT_DOCS_SELECT_BLOCK, _logger);
			
		} finally {
			
			WmSqlUtil.closeObjects(vstmt, vrs);
			
		}	
		
		return retHash;						
	}
	
	/**
	 * This method checks to see whether the supplied document
	 * should have its permissions imported.
	 * If the parent is not defined in Prospect, then we should  
	 * not import permissions for the child.  Furthermore, if the 
	 * document itself is already known, then we should not
	 * update permissions for the document.
	 * @param 	d the document to check
	 * @return	true if we should import permissions for this object
	 *        	false if we should not import permissions for this object
	 */
	private boolean canImportDoc(Document d) throws LocalizedException {
	
		String docName = d.makeFullName();
		String parentName = d.makeParentName();
		boolean canImport = false;
		
		if(d.getDocDependName() != null) {
			if(d.getDocDependPath() == null) {
				_logger.error("canImportDoc: document " + d.getName() + 
							" is dependent on " + d.getDocDependName() +
							" but its path is NULL ");
			} else {
				// The dependency's full name is built by plain concatenation, so the stored path
				// must already end with its separator for the map lookup to match.
				String parentFullName = d.getDocDependPath() + d.getDocDependName();
				
				// _docs is only assigned by importDocumentPermissions, so that method must run
				// before this one. A dependent document qualifies only when its dependency, its
				// parent and not itself are already among the known documents.
				if(_docs.get(parentFullName) != null) {
					if((_docs.get(docName) == null) && (_docs.get(parentName) != null)) {
						canImport = true;
					}
				}
			}
		} else {
			// An independent document qualifies only when its full name is not already known, so
			// permissions of existing documents are never overwritten here.
			if(_docs.get(docName) == null) {
				canImport = true;
			}
		}
			
		return canImport;	
	}
	
	/**
	 * This method looks up and returns a document id
	 * based on a piece of user input received in the form of
	 * a full pathname.  The pathname should include the doc 
	 * name as the last element of the string, not just the 
	 * folder names.  This method calls the package procedure
	 * call pm_doc.getDocIDBypath().
	 * 
	 * @param  conn a JDBC Connection object
	 * @param  documentPath an unqualified document pathname
	 * @return	The document id associated with the supplied pathname
	 */
	private int getDocId(Connection conn, String documentPath) 
	throws LocalizedException {
		
		PreparedStatementWrapper pstmt = null;
        // The id stays -1 unless the call completes and returns a value.
        int docId = -1;
        final String methodName = "getDocId: ";
        final String GET_DOC_ID_BLOCK =
        	"{ ? = call pm_doc.getDocIDBypath(?) }";
        
		try {
						
			pstmt = new PreparedStatementWrapper(conn.prepareCall(GET_DOC_ID_BLOCK));
			pstmt.asCallableStatement().registerOutParameter(1, java.sql.Types.INTEGER);
			// Backslashes are converted to forward slashes so that paths written in either style
			// resolve to the same document.
			pstmt.setString(2, documentPath.replace('\\','/') );
			pstmt.execute();
		
			// extract our result value
			docId = pstmt.asCallableStatement().getInt(1);
			
		} catch (SQLException e) {
			
			WmSqlUtil.handleUnexpectedSQLException(methodName, e, GET_DOC_ID_BLOCK, pstmt, _logger);
			
		} finally {
			
			WmSqlUtil.closeStatement(pstmt);
			
		}
		
		return docId;
		
	}
	
}
