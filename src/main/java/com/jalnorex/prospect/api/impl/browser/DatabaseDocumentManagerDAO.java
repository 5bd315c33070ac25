package com.jalnorex.prospect.api.impl.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.impl.browser.queries.CreateExternalDocumentQuery;
import com.jalnorex.prospect.api.impl.browser.queries.CreateFolderQuery;
import com.jalnorex.prospect.api.impl.browser.queries.FindDocumentsQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentDefaultGroupQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentDetailsQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentFilePathQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentGroupAccessControlListQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentMIMETypeQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentOwnerQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentPropertiesQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetDocumentUserAccessControlListQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetFolderContentsQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetFolderDetailsQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetPermissionControlQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetReportResultsTaskInfoQuery;
import com.jalnorex.prospect.api.impl.browser.queries.GetRootFolderQuery;
import com.jalnorex.prospect.api.impl.browser.queries.MoveNodeQuery;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveDocumentGroupPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveDocumentPropertyQuery;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveDocumentUserPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveNodeQuery;
import com.jalnorex.prospect.api.impl.browser.queries.RemoveNodesQuery;
import com.jalnorex.prospect.api.impl.browser.queries.SetDocumentDefaultGroupPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.SetDocumentGroupPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.SetDocumentOwnerQuery;
import com.jalnorex.prospect.api.impl.browser.queries.SetDocumentPropertyQuery;
import com.jalnorex.prospect.api.impl.browser.queries.SetDocumentUserPermissionQuery;
import com.jalnorex.prospect.api.impl.browser.queries.UpdateDocumentPropertiesQuery;
import com.jalnorex.prospect.api.impl.browser.queries.UpdateDocumentQuery;
import com.jalnorex.prospect.api.impl.browser.queries.UpdateFolderRetentionQuery;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementation of Data Access Object for platform browser (API)
 */
public class DatabaseDocumentManagerDAO implements DocumentManagerDAO
{
	/**
	 * The connection is owned by the caller: this class never opens, commits or closes it, and
	 * every query in it runs on this one connection.
	 */
	private Connection _connection;	
    
    private static final Logger _logger =
		Logger.getLogger (DatabaseDocumentManagerDAO.class);

	/**
	 * Holds the given connection for the life of this object, so the object is only usable while
	 * that connection stays open.
	 */
	public DatabaseDocumentManagerDAO (Connection conn)
	{
		_connection = conn;
	}
	
	/**
	 * Get the contents of a folder.
	 * 
	 * @param documentId
	 * 		the id of the folder.
	 * 
	 * @return
	 * 		the folder contents.
	 * 
	 * @throws LocalizedException
	 * 		if the folder contents cannot be retrieved.
	 */
	public Collection getFolderContents (DocumentId documentId)
		throws LocalizedException
	{
		try
		{
			return GetFolderContentsQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
			// handleSqlException always throws, so this return is never reached at run time; it
			// exists only so the method compiles. The same holds for every return after
			// handleSqlException in this class.
			return null;
		}
	}
	
	/**
	 * Create a folder.
     * 
     * @param folder
	 * 		the folder to be created.
	 * 
     * @param authorUserId
     * 		the id of the user who requests folder creation.
     * 
	 * @throws LocalizedException
	 * 		if the folder cannot be created.
	 */
	public void createFolder (Folder folder, UserId authorUserId)
		throws LocalizedException
	{
		try
		{
			CreateFolderQuery.execute (_connection, folder, authorUserId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Get a folder by its id.
	 * 
	 * @param folderId
	 * 		the id of the folder to get.
	 * 
	 * @return
	 * 		the folder details.
	 * 
	 * @throws LocalizedException
	 * 		if the folder details cannot be retrieved.
	 */
	public Folder getFolderDetails (DocumentId folderId,
        UserId authorUserId, boolean fetchPermissions, boolean fetchProperties)
		throws LocalizedException
	{
		try
		{
			return GetFolderDetailsQuery.execute (_connection,
                folderId, authorUserId, fetchPermissions, fetchProperties);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
			return null;
		}
	}
	
    /**
     * Gets the root document for the admin context.
     * 
     * @param authorUserId
     * 		the id of the user who requests folder.
     *  
     * @return the admin root.
     * 
     * @throws LocalizedException
     */
    public Folder getAdminRoot (UserId authorUserId)
        throws LocalizedException
    {
        // The admin root is the root named "system"; the public root below is "public", and a
        // private root uses the user's own id as its name, so a user id equal to either of these
        // names would resolve to that shared root.
        return getRootFolder ("system", authorUserId);
    }

    /**
     * Gets the root document for the specified user.
     * 
     * @param userId
     * 		the id of the root user.
     * 
     * @param authorUserId
     * 		the id of the user who requests folder.
     *  
     * @return the private root.
     * 
     * @throws LocalizedException
     */
    public Folder getPrivateRoot (UserId userId, UserId authorUserId)
	   throws LocalizedException
	{
        // userId must not be null, since its id is read before any query runs.
        return getRootFolder (userId.getUserId (), authorUserId);
	}

    /**
     * Gets the root document for the public domain.
     * 
     * @param authorUserId
     * 		the id of the user who requests folder.
     *  
     * @return the public root.
     * 
     * @throws LocalizedException
     */
    public Folder getPublicRoot (UserId authorUserId)
	   throws LocalizedException
	{
       return getRootFolder ("public", authorUserId);
	}

    /**
     * Gets the root document.
     * 
     * @param rootName
     * 		the root.
     * 
     * @param authorUserId
     * 		the id of the user who requests folder.
     *  
     * @return the root.
     * 
     * @throws LocalizedException
     */
   private Folder getRootFolder (String rootName, UserId authorUserId)
 	   throws LocalizedException
 	{
       try
       {
           return GetRootFolderQuery.execute (_connection,
               authorUserId, rootName);
       }
       catch (WmSqlException ex)
       {
           handleSqlException (ex);
           return null;
       }
 	}
 	
	/**
	 * Create an external document.
	 * 
	 * @param documentId
	 * 		the id of the external document to create.
	 * 
     * @param stagingId
     * 		the staging id of the document in the external system.
     * 
     * @param mimeType
     * 		the MIME type of the document.
     * 
     * @param fileSize
     * 		the expected file size.
	 * 
     * @param authorUserId
     * 		the id of the user who requests document creation.
     * 
     * @return the created object id, or -1 if none was returned.
     * 
	 * @throws LocalizedException
	 * 		if the doc cannot be created.
	 */
	public int createExternalDocument (DocumentId documentId,
        String stagingId, String mimeType, long fileSize, UserId authorUserId)
        throws LocalizedException
	{
        // Stays -1 only on a path that cannot complete normally, since the catch always throws;
        // the documented "-1 if none was returned" therefore depends on what executeCreate itself
        // returns.
        int objectId = -1;
        
		try
		{
            objectId = CreateExternalDocumentQuery.executeCreate (_connection,
                documentId.getPath (), documentId.getName (), stagingId,
                    mimeType, fileSize, authorUserId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
        
        return objectId;
	}

	/**
	 * Removes a folder or document 
	 * @param documentId identifies document
	 * @return true if document found and deleted; false otherwise 
	 * @throws LocalizedException
	 */
	public boolean remove (DocumentId documentId)
		throws LocalizedException
	{
		try
		{
			return RemoveNodeQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
            // A WmSqlException is expected to carry the underlying SQLException; its error code
            // selects whether the failure is ignored.
            SQLException sqlEx = ex.getSQLException ();
            int errNum = sqlEx.getErrorCode ();
            if (errNum != 20501)
			{
				handleSqlException (ex);
			}
			return false;
		}
	}

	/**
     * Removes the specified list of documents.
     * 
     * @param documentIds
     *   The ids of the documents to be removed.
     *   
     * @param caller
     *   The principal of the remover.
     */
	public DocumentId[] removeDocuments (DocumentId[] documentIds,
		CallerPrincipal caller)
		throws LocalizedException
	{
		try
		{
			return RemoveNodesQuery.execute (_connection, documentIds, caller);
		}
		catch (WmSqlException ex)
		{
            SQLException sqlEx = ex.getSQLException ();
            int errNum = sqlEx.getErrorCode ();
            // As in remove, error 20501 is not rethrown, so the caller gets null rather than an
            // exception. Callers must treat a null result as "nothing removed" and not as an empty
            // array.
            if (errNum != 20501)
			{
				handleSqlException (ex);
			}
			return null;
		}
	}

   /**
     * Moves the specified document
     * 
     * @param source
     *   The document to be moved
     * 
     * @param target
     *   The destination folder.
     *  
     * @param caller
     *   The id of the user making the request.
     */
	public void move (DocumentId source, DocumentId target, UserId caller)
	    throws LocalizedException
	{
		try
		{
			MoveNodeQuery.execute (_connection, source, target, caller);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

   /**
	 * Updates the retention policy for the specified folder.
	 * 
     * @param folderId
     *   the id of the folder.
     *   
     * @param retentionDays
     *   the number of retention days.
     *   
     * @param isKeep
     *   true to keep the folder or false for removal of the folder.
     * 
     * @param includeSubFolders
     *   true to update sub-folders or false for just this folder.
     *   
	 * @throws LocalizedException
	 */
	public void updateFolderRetention (DocumentId folderId,
        int retentionDays, boolean isKeep, boolean includeSubFolders)
	    throws LocalizedException
	{
		try
		{
			UpdateFolderRetentionQuery.execute (_connection,
                folderId, retentionDays, isKeep, includeSubFolders);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Tests if the user is authorized to read a document.
	 * 
	 * @param documentId
	 * 		the id of the document.
	 * 
	 * @param sessionUserId
	 * 		the id of the user making the request.
	 */
	public boolean getReadPermission (DocumentId documentId, UserId sessionUserId)
	    throws LocalizedException
	{
		return getPermission ("read", documentId, sessionUserId);
	}

	/**
	 * Tests if the user is authorized to write a document.
	 * 
	 * @param documentId
	 * 		The id of the document.
	 * 
	 * @param sessionUserId
	 * 		The id of the user making the request.
	 */
	public boolean getWritePermission (DocumentId documentId, UserId sessionUserId)
	    throws LocalizedException
	{
        return getPermission ("write", documentId, sessionUserId);
    }
    
    /**
     * Tests if the user has the given privilege on a document.
     * 
     * @param privilege
     *      The privilege to test, e.g. "read" or "write".
     * 
     * @param documentId
     *      The id of the document.
     *
     * @param sessionUserId
     *      The id of the user making the request.
     */
    private boolean getPermission (String privilege, 
        DocumentId documentId, UserId sessionUserId)
        throws LocalizedException
    {
        try
        {
            return GetPermissionQuery.execute (_connection,
                privilege, documentId, sessionUserId);
        }
        catch (WmSqlException ex)
        {
            handleSqlException (ex);
            // Never reached, because handleSqlException always throws; a failed check therefore
            // surfaces as an exception and not as a denial.
            return false;
        }
    }

    /**
	 * Handles the SQL exception and generates a localized exception.
	 * 
	 * @param sqlEx
	 * 		the SQL exception.
	 * @throws LocalizedException
	 * 		always; a LocalizedSQLException for unknown error codes
	 */
	private void handleSqlException (WmSqlException sqlEx)
		throws LocalizedException
	{
        // Logged before mapping, so the raw database message is kept even when the caller only
        // receives a message key.
        _logger.error (sqlEx.getMessage ());
        
		SQLException ex = sqlEx.getSQLException ();
		
		int errCode = ex.getErrorCode ();

        // Each known error code becomes a message key for the browser; codes in the 201xx range
        // and the 205xx range both exist, and 20107 and 20501 share "path_not_found", as 20106 and
        // 20505 share "no_permissions". Adding a code here changes what callers see for that
        // database error, so keep keys in step with the message bundle.
        switch (errCode)
        {
        case 20101:
            throw new LocalizedException ("ndk.browser.invalid_folder_id");
        case 20102:
            throw new LocalizedException ("ndk.browser.invalid_path_length");
        case 20103:
            throw new LocalizedException ("ndk.browser.duplicate_name");                
        case 20104:
            throw new LocalizedException ("ndk.browser.cannot_create");
        case 20105:
            throw new LocalizedException ("ndk.browser.no_slash_beginning");
        case 20106: 
            throw new LocalizedException ("ndk.browser.no_permissions");
        case 20107:
            throw new LocalizedException ("ndk.browser.path_not_found");

        case 20501:
             throw new LocalizedException ("ndk.browser.path_not_found");
        case 20502:
             throw new LocalizedException ("ndk.browser.bad_staging_id");
        case 20503:
            throw new LocalizedException ("ndk.browser.bad_extdoc_file_name");
        case 20504:
            throw new LocalizedException ("ndk.browser.bad_user_name");
        case 20505:
            throw new LocalizedException ("ndk.browser.no_permissions");
        case 20506:
             throw new LocalizedException ("ndk.browser.doc_already_exists");
        case 20507:
             throw new LocalizedException ("ndk.browser.bad_group_name");

        // Unknown codes are not swallowed: they are wrapped whole so the caller still sees the SQL
        // error.
        default:
            throw new LocalizedSQLException (ex);
        }
	}
    
    /**
     * Find documents matching the given criteria
     * 
     * @param criteria
     *      Criteria to locate documents by
     * @param parent
     *      Parent folder to restrict search to
     * @param sessionUserId
     *      Id of the user making the request
     * @param includeSubfolders
     *      Include subfolders in search
     * @param includeDocuments
     *      Include documents in search
     * @param includeDeleted
     *      Include deleted documents in search
     * 
     * @return
     *      A collection of documents that match the criteria
     */
    public Collection findDocuments (
        DocumentSearchCriteria criteria, DocumentId parent, 
        UserId sessionUserId, boolean includeSubfolders, 
        boolean includeDocuments, boolean includeDeleted)
        throws LocalizedException
    {
        // Stays null only if the query itself returns null, because the catch block always throws.
        Collection result = null;
        try
        {
            result = FindDocumentsQuery.execute (_connection, criteria, 
                parent, sessionUserId, includeSubfolders, includeDocuments, includeDeleted);
        }
        catch (WmSqlException ex)
        {
            handleSqlException (ex);
        }
        
        return (result);
    }

	/**
	 * Tests if the user is authorized to grant/revoke permissions.
	 * 
	 * @param documentId
	 * 		The id of the document.
	 * 
	 * @param sessionUserId
	 * 		The id of the user making the request.
	 * 
     * @return
     *      true if permission control is allowed.
     *      
	 * @throws LocalizedException
	 */
	public boolean getPermissionControlAllowed (
		DocumentId documentId, UserId sessionUserId)
	    throws LocalizedException
	{
		try
		{
			return GetPermissionControlQuery.execute (
				_connection, documentId, sessionUserId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
            return false;
		}
	}

	/**
	 * Gets a document's owner.
	 * 
	 * @param documentId
	 * 		the id of the document to get.
	 * 
	 * @return
	 * 		the id of the document owner.
	 * 
     * @throws LocalizedException
     *   if the owner cannot be retrieved
     */
	public UserId
		getDocumentOwner (DocumentId documentId)
		throws LocalizedException
	{
		UserId owner = null;
		try
		{
			owner = GetDocumentOwnerQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
		return owner;
	}

	/**
	 * Sets a document's owner.
	 * 
	 * @param documentId
	 * 		the id of the document.
	 * 
	 * @param ownerId
	 * 		the id of the new owner.
	 * 
     * @throws LocalizedException
     *   if the owner cannot be set
     */
	public void setDocumentOwner (DocumentId documentId, UserId ownerId)
		throws LocalizedException
	{
		try
		{
			SetDocumentOwnerQuery.execute (_connection, documentId, ownerId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Gets the default group permission.
	 * 
     * @param documentId
     *      The id of the document to get.
     * 
     * @return
     *      The group permission.
	 * 
	 * @throws LocalizedException
	 *   if the permission cannot be retrieved.
	 */
	public GroupPermission getDocumentDefaultGroupPermission (DocumentId documentId)
		throws LocalizedException
	{
		GroupPermission perms = null;
		try
		{
		    perms = GetDocumentDefaultGroupQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
		return perms;
	}
    
	/**
	 * Sets the default group permission.
	 * 
	 * @param documentId
	 * 		the id of the document.
	 * 
	 * @param perms
	 * 		the new default permissions.
	 * 
	 * @throws LocalizedException
	 *   if the permission cannot be set
	 */
	 public void setDocumentDefaultGroupPermission (
		 DocumentId documentId, GroupPermission perms)
		 throws LocalizedException
	 {
		 try
		 {
			 SetDocumentDefaultGroupPermissionQuery.execute (
			 	 _connection, documentId, perms);
		 }
		 catch (WmSqlException ex)
		 {
			 handleSqlException (ex);
		 }
	 }
	 
	/**
	 * Gets document user permissions.
	 * 
	 * @param documentId
     *      The id of the document to get.
     * 
     * @return
     *      The permissions.
     * 
	 * @throws LocalizedException
	 *   if the permissions cannot be retrieved
	 */
	public UserPermission[] getDocumentUserAccessControlList (DocumentId documentId)
		throws LocalizedException
	{
		UserPermission[] perms = null;
		try
		{
		    perms = GetDocumentUserAccessControlListQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
		return perms;
	}

	 /**
	 * Sets a document user permission.
	 * 
	 * @param documentId
	 *      the id of the document.
	 * 
	 * @param userId
	 *      the id of the user.
	 * 
	 * @param perm
	 *      the permission
     * 
	 * @throws LocalizedException
	 *   if the permission cannot be set.
	 */
    public void setDocumentUserPermission (
        DocumentId documentId, UserId userId, UserPermission perm)
	    throws LocalizedException
    {
        try
        {
            SetDocumentUserPermissionQuery.execute (_connection,
                documentId, userId, perm);
        }
        catch (WmSqlException ex)
        {
            handleSqlException (ex);
        }
    }

    /**
     * Removes a document user permission.
     * 
     * @param documendId
     *      The id of the document.
     *      
     * @param caller
     *      The principal of the remover.
     *      
     * @param userId
     *      The id of user to remove the permission for.    
     * 
     * @throws LocalizedException
     *      If the permission fails to be removed
     */
    public void removeDocumentUserPermission (
        DocumentId documendId, CallerPrincipal caller, UserId userId)
        throws LocalizedException
    {
        try
        {
            RemoveDocumentUserPermissionQuery.execute (_connection, documendId, caller, userId);
        }
        catch (WmSqlException ex)
        {
            handleSqlException (ex);
        }        
    }
	/**
	 * Gets document group permissions.
	 * 
	 * @param documentId
     *      The id of the document to get.
     * 
     * @return
     *      The permissions.
     * 
	 * @throws LocalizedException
	 *   if the permissions cannot be retrieved
	 */
	public GroupPermission[] getDocumentGroupAccessControlList (DocumentId documentId)
		throws LocalizedException
	{
		GroupPermission[] perms = null;
		try
		{
		    perms = GetDocumentGroupAccessControlListQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
		return perms;
	}
 
	/**
	 * Sets a document group permission.
	 * 
	 * @param documentId
	 * 		the id of the document.
	 * 
	 * @param groupId
	 * 		the id of the group
	 * 
	 * @param permissions
	 * 		the new permissions.
	 * 
	 * @throws LocalizedException
	 *   if the permissions cannot be set
	 */
	public void setDocumentGroupPermission (
		DocumentId documentId, UserId groupId, GroupPermission permissions)
		throws LocalizedException
	{
		try
		{
			SetDocumentGroupPermissionQuery.execute (_connection,
				documentId, groupId, permissions);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

    /**
     * Removes a document group permission.
     * 
     * @param documendId
     *      The id of the document.
     *      
     * @param caller
     *      The principal of the remover.
     *      
     * @param groupId
     *      The id of group to remove the permission for.    
     * 
     * @throws LocalizedException
     *      If the permission fails to be removed
     */
    public void removeDocumentGroupPermission (
        DocumentId documendId, CallerPrincipal caller, GroupId groupId)
        throws LocalizedException
    {
        try
        {
            RemoveDocumentGroupPermissionQuery.execute (_connection, documendId, caller, groupId);
        }
        catch (WmSqlException ex)
        {
            handleSqlException (ex);
        }        
    }    
	/**
	 * Gets a document's file path.
	 * 
	 * @param documentId
	 * 		the id of the document to get.
	 * 
	 * @return
     *  The file path.
     *  
	 * @throws LocalizedException
	 *   if an error occurs
	 */
	public String getDocumentFilePath (DocumentId documentId)
		throws LocalizedException
	{
		try
		{
			return GetDocumentFilePathQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
            return null;
		}
	}
    /**
     * Get a document by its id.
     * 
     * @param documentId
     *      The id of the document to get.
     * 
     * @param authorUserId
     *      The id of the user making the request.
     * 
     * @param fetchPermissions
     *      Fetch document permissions.
     * 
     * @param fetchProperties
     *      Fetch document properties.
     * 
     * @return
     *      The document details.
     * 
     * @throws LocalizedException
     *      If the document details cannot be retrieved.
     */
    public Document getDocumentDetails (DocumentId documentId,
        UserId authorUserId, boolean fetchPermissions, boolean fetchProperties)
    	throws LocalizedException
    {
    	try
    	{
    		return GetDocumentDetailsQuery.execute (_connection,
    			documentId, authorUserId, fetchPermissions, fetchProperties);
    	}
    	catch (WmSqlException ex)
    	{
    		handleSqlException (ex);
            return null;
    	}
    }
    
    /**
	 * Gets a document's MIME type.
	 * 
	 * @param documentId
	 * 		the id of the document to get.
	 * 
	 * @return
     *  The MIME type.
     *  
	 * @throws LocalizedException
	 *   if an error occurs
	 */
	public String getDocumentMimeType (DocumentId documentId)
		throws LocalizedException
	{
		try
		{
			return GetDocumentMIMETypeQuery.execute (_connection, documentId);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
            return null;
		}
	}

	/**
     * Get the properties for a document.
     * 
     * @param documentId
     * 		The id of the document to get the properties for.
     * 
     * @return
     *		The list of properties.
     *        
     * @throws LocalizedException
     */	
	public DocumentProperty[] getDocumentProperties (DocumentId documentId)
		throws LocalizedException
	{
		DocumentProperty[] properties = null;

		try
		{
			// The properties query fills a Document rather than returning a value, so a throwaway
			// Document carrying only the id is built to receive them.
			Document query = new Document ();
			query.setId (documentId);

			GetDocumentPropertiesQuery.execute (_connection, query);
			// Whatever the query left on the document is returned as is, which may be null or
			// empty when the document has no properties.
			properties = query.getProperties ();
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
		
		return properties;
	}

	/**
     * Sets a property for the specified document.
     * 
     * @param documentId
     * 		The document Id.
     * 
     * @param property
     * 		The property to set.
     * 
     * @throws LocalizedException
     *      If the property cannot be set.
     */
    public void setDocumentProperty (DocumentId documentId, DocumentProperty property)
        throws LocalizedException
    {
    	try
    	{
    		SetDocumentPropertyQuery.execute (_connection, documentId, property);
    	}
    	catch (WmSqlException ex)
    	{
    		handleSqlException (ex);
    	}
    }

	/**
     * Sets a list of properties for the specified document.
     * 
     * @param documentId
     * 		The document Id.
     * 
     * @param properties
     * 		The properties to set.
     * 
     * @throws LocalizedException
     *      If the properties cannot be set.
     */
	public void
		setDocumentProperties (DocumentId documentId, DocumentProperty[] properties)
			throws LocalizedException
	{
		try
		{
			if (properties != null)
			{
				// Three or more properties go through one bulk merge call; one or two are written
				// with a separate set call each. Either way, a null array writes nothing and an
				// empty array issues no query.
				if (properties.length >2)
				{
					UpdateDocumentPropertiesQuery.executeBulkMerge (
						_connection, documentId, properties);
				}
				else
				{
					// Each property is written in its own call, so if the second call fails the
					// first has already been applied through the same connection. Whether it is
					// committed depends on how the caller manages that connection.
					for (int iProp = 0; iProp < properties.length; ++iProp)
					{
						SetDocumentPropertyQuery.execute (_connection,
							documentId, properties[iProp]);
					}
				}
			}
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Remove a document's property.
	 * 
	 * @param documentId
	 * 		The id of the document.
	 * 
     * @param name
     * 		The name of the property to remove.
     * 
     * @throws LocalizedException
     *      If the property cannot be removed.
     */
	public void removeDocumentProperty (DocumentId documentId, String name)
        throws LocalizedException
	{
		try
		{
			RemoveDocumentPropertyQuery.execute (_connection, documentId, name);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Updates a document's details and/or file.
	 * 
	 * @param document
	 * 		The document to update.
	 * 
	 * @param authorUserId
	 * 		The id of the user making the request.
	 * 
	 * @param newLock
	 *      true to create a new checked lock for the caller,
	 *      false to keep existing locks unchanged.
	 * 
     * @param lockOnly
     *      true to update ONLY the checked out flag.
     *      false to do a full update.
     * 
     * @throws LocalizedException
     *      If the document cannot be updated.
     */
	public void updateDocument (Document document,
        UserId authorUserId, boolean newLock, boolean lockOnly)
        throws LocalizedException
	{
		try
		{
			UpdateDocumentQuery.execute (_connection,
                document, authorUserId, newLock, lockOnly);
		}
		catch (WmSqlException ex)
		{
			handleSqlException (ex);
		}
	}

	/**
	 * Gets the Results job and task ids from a report results document.
	 * 
	 * @param doc
     *      The document to check.
     *      
	 * @return
	 * 		the Results job and task ids.
	 * 
     * @throws LocalizedException
     *      If the task info cannot be retrieved.
     * 
     * @throws IllegalArgumentException
     *      If the document is null or not a Report Result document.
     */
	public Pair getReportResultTaskInfo (Document doc)
		throws LocalizedException
	{
		// The type check is an exact, case-sensitive string match, so any other spelling or a null
		// type is rejected with IllegalArgumentException before any query runs.
		if (doc != null
			&& "Report Result".equals (doc.getDocumentType ()))
		{
			try
			{
				return GetReportResultsTaskInfoQuery.execute (_connection, doc);
			}
			catch (WmSqlException ex)
			{
				handleSqlException (ex);
				return null;
			}
		}
		else
		{
			// Thrown for both a null document and one of another type, with only "doc" as the
			// message.
			throw new IllegalArgumentException ("doc");
		}
	}

}
