/*
 * Declares the persistence operations behind the document browser: finding the public, admin and
 * per-user private root folders; creating, listing, moving and removing folders and documents;
 * registering externally staged files; and reading or changing retention, ownership, default and
 * per-user or per-group access lists, and named properties. Every method declares the checked
 * LocalizedException, so callers must handle it on each call. Some operations identify the acting
 * user by a UserId and others by a CallerPrincipal.
 */
package com.jalnorex.prospect.api.impl.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.Pair;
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

import java.util.Collection;

public interface DocumentManagerDAO
{
	public Folder getPublicRoot(UserId viewingUser) throws LocalizedException;
	
	public Folder getAdminRoot(UserId viewingUser) throws LocalizedException;
	
	/**
	 * Takes two users, the owner whose private root is wanted and the user it is viewed as, so the
	 * two need not be the same.
	 */
	public Folder getPrivateRoot(UserId rootOwner, UserId viewingUser) throws LocalizedException;
	
	public void createFolder(Folder newFolder, UserId creatingUser) throws LocalizedException;
	
	/**
	 * Returns a raw Collection, so this signature does not fix the element type and callers must
	 * cast each element.
	 */
	public Collection getFolderContents(DocumentId folderId) throws LocalizedException;

	public Folder getFolderDetails(DocumentId folderId, UserId viewingUser, boolean includeContents,
	                               boolean includeDetails) throws LocalizedException;

	public boolean remove(DocumentId folderId) throws LocalizedException;
	
	public DocumentId[] removeDocuments(DocumentId[] documentIds, CallerPrincipal caller) throws LocalizedException;
	
	public void move(DocumentId sourceId, DocumentId destId, UserId performingUser) throws LocalizedException;
	
	/**
	 * Identifies the new content by a staging id together with its MIME type and size, and returns
	 * an int rather than a DocumentId.
	 */
	public int createExternalDocument(DocumentId documentId, String stagingId, String mimeType, long size, UserId caller) throws LocalizedException;

	public boolean getReadPermission(DocumentId targetPath, UserId requestingUser) throws LocalizedException;

	public boolean getWritePermission(DocumentId targetPath, UserId requestingUser) throws LocalizedException;
	
	public void updateFolderRetention(DocumentId folderId, int retentionDays, boolean retainFolder, boolean inherit) throws LocalizedException;

	/**
	 * The three flags separately choose whether files, inherited files and subfolders take part in
	 * a search that starts at startingPathId, and the result is again a raw Collection.
	 */
	public Collection findDocuments(DocumentSearchCriteria criteria, DocumentId startingPathId, UserId requestingUser,
	                                boolean includeFiles, boolean includeInheritedFiles,
	                                boolean recurseSubfolders) throws LocalizedException;
	
	public boolean getPermissionControlAllowed(DocumentId documentId, UserId userId) throws LocalizedException;
	
	public UserId getDocumentOwner(DocumentId documentId) throws LocalizedException;

	public void setDocumentOwner(DocumentId documentId, UserId userId) throws LocalizedException;
	
	public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId) throws LocalizedException;

	public void setDocumentDefaultGroupPermission(DocumentId documentId, GroupPermission permission) throws LocalizedException;

	public UserPermission[] getDocumentUserAccessControlList(DocumentId documentId) throws LocalizedException;

	public void setDocumentUserPermission(DocumentId documentId, UserId userId, UserPermission permission)
			throws LocalizedException;
	
	public void removeDocumentUserPermission(DocumentId documentId, CallerPrincipal permission, UserId userId) 
			throws LocalizedException;

	public GroupPermission[] getDocumentGroupAccessControlList(DocumentId documentId)
			throws LocalizedException;

	public void setDocumentGroupPermission(DocumentId documentId, UserId groupId, GroupPermission permission)
			throws LocalizedException;
	
	public void removeDocumentGroupPermission(DocumentId documentId, CallerPrincipal permission, GroupId groupId)
			throws LocalizedException;
	
	public String getDocumentFilePath(DocumentId documentId) throws LocalizedException;
	
	public Document getDocumentDetails(DocumentId documentId, UserId userId, boolean includeContents,
	                                   boolean includeDetails) throws LocalizedException;
	
	public String getDocumentMimeType(DocumentId documentId) throws LocalizedException;
	
	public DocumentProperty[] getDocumentProperties(DocumentId documentId) throws LocalizedException;

	public void setDocumentProperty(DocumentId documentId, DocumentProperty property) throws LocalizedException;
	
	public void setDocumentProperties(DocumentId documentId, DocumentProperty[] properties) 
					throws LocalizedException;
	
	public void removeDocumentProperty(DocumentId documentId, String property) throws LocalizedException;
	
	public void updateDocument(Document document, UserId performingUser,
	                           boolean removeAllExistingPermissions, boolean inheritPermissions)
			throws LocalizedException;

	/**
	 * Pair is untyped here, so the implementation decides which two values it carries for the
	 * given document.
	 */
	public Pair getReportResultTaskInfo(Document doc) throws LocalizedException;

}
