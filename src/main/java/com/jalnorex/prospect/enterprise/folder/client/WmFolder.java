package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.Collection;
import java.util.List;

/**
 * A node that holds documents and subfolders; the document lookups never descend into subfolders.
 */
public interface WmFolder extends WmNode
{
	/**
	 * Returns true if there is at least one document or folder inside this
	 * folder.
	 */
	public boolean hasContents();

	/**
	 * Returns the number of immediate subfolders contained in this folder.
	 */
	public int getFolderCount();

	/**
	 * Return the documents contained in this folder. Note that subfolders are
	 * not included in this call. Use getSubfolders() to obtain the subfolders
	 * of this folder.
	 * 
	 * @return The sub-documents.
	 */
	public List<WmDocument> getDocuments() throws LocalizedException;

	/**
	 * Return the documents contained in this folder of a certain type. Note
	 * that subfolders are not included in this call. Use getSubfolders() to
	 * obtain the subfolders of this folder.
	 * 
	 * @param docType The document type.
	 * @return The sub-documents of the given type.
	 */
	List<WmDocument> getDocuments(String docType) throws LocalizedException;

	/**
	 * Return the documents contained in this folder from the list of Foreign
	 * Keys. Note that subfolders are not included in this call. Use
	 * getSubfolders() to obtain the subfolders of this folder.
	 * 
	 * @param foreignKeys The foreign keys.
	 * @return The sub-documents with the given foreign keys.
	 */
	List<WmDocument> getDocuments(Collection<String> foreignKeys);
	
	/**
	 * Returns a list of all the documents that pass through the given filter.
	 * 
	 * @param filter the filter to be applied to the document load
	 * @return The list of filtered documents returned from the query.
	 */
	List<WmDocument> getDocuments(WmRemoteDocumentFilter filter) throws LocalizedException;

	/**
	 * Return the first level subfolders contained in this folder. Use
	 * getDocuments() to obtain the documents of this folder. Documents
	 * contained in the subfolders are not returned - only the subfolders
	 * themselves.
	 * 
	 * @return The subfolders.
	 */
	public List<WmFolder> getSubfolders() throws LocalizedException;

	/**
	 * Return the first level subfolders contained in this folder to which the
	 * given user has write access. Use getDocuments() to obtain the documents
	 * of this folder. Documents contained in the subfolders are not returned -
	 * only the subfolders themselves.
	 * 
	 * @param user The key of the user making the query.
	 * @return The subfolders to which the user has write access.
	 */
	List<WmFolder> getWritableSubfolders(WmUserKey user) throws LocalizedException;

	/**
	 * Return the types of the documents contained in this folder.
	 * 
	 * @return The document types.
	 */
	List<String> getDocumentTypes() throws LocalizedException;

	/**
	 * Returns the key for the folder that this folder is physically related to.
	 * For a remote folder, this will not be the folder record itself, but the
	 * parent folder of the folder record.
	 */
	WmFolderKey getFolderForeignKey();

	/**
	 * Returns true if this folder is the root folder for some user, false if it
	 * is not.
	 */
	public boolean isUserRoot();
}
