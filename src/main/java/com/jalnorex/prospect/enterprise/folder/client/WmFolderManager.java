package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Entry point for folder and document lookup, tree changes, permissions and cache control.
 */
public interface WmFolderManager
{
	/**
	 * Return the root public folder.
	 * 
	 * @return The root public folder.
	 */
	public WmFolder getPublicRoot() throws LocalizedException;

	/**
	 * Return the root public folder for a data source (repository).
	 * 
	 * @param dataSourcePK
	 *            The primary key of the requested data source.
	 * @return The root public folder for the specified data source, or null.
	 */
	public WmFolder getPublicRoot(WmDataSourcePk dataSourcePK)
			throws LocalizedException;

	/**
	 * Return the root private folder.
	 * 
	 * @return The root private folder.
	 */
	public WmFolder getPrivateRoot(WmUserKey userKey) throws LocalizedException;

	/**
	 * Return the admin folder.
	 * 
	 * @return The root admin folder.
	 */
	public WmFolder getAdminRoot() throws LocalizedException;

	/**
	 * Returns a WmDocument based on the foreign key to a un_documents record. If
	 * a document is available from cache, that should be returned, otherwise it
	 * will be fetched from the database.
	 */
	public WmDocument getDocumentByForeignKey(WmKey docKey) throws LocalizedException;

	/**
	 * Returns a WmDocument based on a document key. If a document is available
	 * from cache, that should be returned, otherwise it will be fetched from
	 * the database.
	 */
	public WmDocument getDocumentByKey(WmKey docKey) throws LocalizedException;

	/**
	 * Returns a WmFolder based on the WmFolderKey foreign key. If a document is
	 * available from cache, that should be returned, otherwise it will be
	 * fetched from the database.
	 */
	public WmFolder getFolderByKey(WmFolderKey folderKey) throws LocalizedException;

	/**
	 * Returns a WmFolder based on a generic WmKey. The key physical type will be
	 * either WmFolderKey or WmDocumentForeignKey.
	 * 
	 * @param key The key to the item desired
	 * @return The item desired.
	 */
	public WmFolder getFolderByKey(WmKey key) throws LocalizedException;
	
	/**
	 * Returns a WmFolder based on a generic WmKey. The key physical type will be
	 * either WmFolderKey or WmDocumentForeignKey. This is the same as the prior
	 * call except for a further filter in the imports based on the Data Source
	 * Primary Key.
	 * 
	 * @param key The key to the item desired
	 * @param dsPk The foreign key to the imports
	 * @return The item desired.
	 */
	public WmFolder getFolderByKey(WmKey key, WmDataSourcePk dsPk) throws LocalizedException;

	/**
	 * Moves the given items under destKey on behalf of userKey.
	 */
	public void move(List<WmKey> keys, WmKey destKey, WmUserKey userKey)
			throws LocalizedException;

	/**
	 * When simulate is true the call runs in a test mode, as described for changeOwner.
	 */
	public void move(List<WmKey> keys, WmKey destKey, WmUserKey userKey,
			boolean simulate) throws LocalizedException;

	/**
	 * Publishes the given items to destKey on behalf of userKey.
	 */
	public void publish(List<WmKey> keys, WmKey destKey, WmUserKey userKey)
			throws LocalizedException;

	/**
	 * Same as the three-argument publish, with the simulate flag controlling the test mode.
	 */
	public void publish(List<WmKey> keys, WmKey destKey, WmUserKey userKey,
			boolean simulate) throws LocalizedException;

	/**
	 * Deletes the given items on behalf of userKey.
	 */
	public void delete(List<WmKey> keys, WmUserKey userKey)
			throws LocalizedException;

	/**
	 * Same as the two-argument delete, with the simulate flag controlling the test mode.
	 */
	public void delete(List<WmKey> keys, WmUserKey userKey, boolean simulate)
			throws LocalizedException;

	/**
	 * Renames a single item to newName on behalf of userKey.
	 */
	public void rename(WmKey key, String newName, WmUserKey userKey)
			throws LocalizedException;

	/**
	 * Same as the three-argument rename, with the simulate flag controlling the test mode.
	 */
	public void rename(WmKey key, String newName, WmUserKey userKey,
			boolean simulate) throws LocalizedException;

	/**
	 * Changes the ownership of the item with the given key to the new owner. The owner switch is
	 * given as a String to make the base WmNode object generic. The actual client of it is aware
	 * that it's a WmUser.
	 * 
	 * @param key the item whose ownership is changing
	 * @param newOwner a string containing the username of the new owner
	 * @param user the person making this change (must have admin rights on the system)
	 * @param simulate determines if this call actually runs or simply runs in a test mode
	 * @throws LocalizedException
	 */
	public void changeOwner(WmKey key, String newOwner, WmUserKey user, boolean simulate) throws LocalizedException;

	/**
	 * Creates newFolderName inside the folder named by parentFolderKey.
	 */
	public void createFolder(WmKey parentFolderKey, String newFolderName, WmUserKey userKey)
			throws LocalizedException;

	/**
	 * Same as the three-argument createFolder, with the simulate flag controlling the test mode.
	 */
	public void createFolder(WmKey parentFolderKey, String newFolderName,
			WmUserKey userKey, boolean simulate) throws LocalizedException;

	/**
	 * Change a permanent folder into a virtual folder.
	 * 
	 * @param key The corresponding folder key.
	 * @param name The document name.
	 */
	public void createDocument(WmKey key, String name) throws LocalizedException;

	/**
	 * Change a permanent folder into a virtual folder.
	 * 
	 * @param foreignKey The ID, pointing to the real folder.
	 */
	public void createDocument(WmDocumentForeignKey foreignKey) throws LocalizedException;


	/**
	 * Change a virtual folder into a permanent folder.
	 * 
	 * @param key The corresponding folder key.
	 * @param docType The document type.
	 */
	public void removeDocument(WmKey key, String docType)
			throws LocalizedException;

	/**
	 * Change a virtual folder into a permanent folder.
	 * 
	 * @param foreignKey The ID, pointing to the real folder.
	 */
	public void removeDocument(WmDocumentForeignKey foreignKey)
			throws LocalizedException;

	/**
	 * Mark this document for viewing.
	 * 
	 * @param key The corresponding key.
	 * @param docType The document type.
	 */
	public void updateDocument(WmKey key, String docType)
			throws LocalizedException;

	/**
	 * Mark this document for viewing.
	 * 
	 * @param foreignKey The corresponding key.
	 */
	public void updateDocument(WmDocumentForeignKey foreignKey)
			throws LocalizedException;

	/**
	 * The given node is refreshed based on the status in the database
	 * 
	 * @param key the node to be refreshed
	 */
	public void refreshCache(WmKey key) throws LocalizedException;

	/**
	 * Retrieves all the permissions on the given item mapped to all the users/groups that it applies to.
	 * 
	 * @param nodeKeys
	 *            All the placed touched by the users to adjust permissions.
	 * @param user
	 *            The requesting user.
	 */
	public Map<WmNode, List<WmPermissionHolder>> getPermissions(
			List<WmKey> nodeKeys, WmUserKey user) throws LocalizedException;

	/**
	 * Applies the given changes to permissions of the items in the map into the database
	 * 
	 * @param changeList
	 *            All the placed touched by the users to adjust permissions.
	 * @param user
	 *            The user making the change
	 */
	public void setPermissions(Map<WmKey, List<WmPermissionHolder>> changeList,
			WmUserKey user) throws LocalizedException;

	/**
	 * Same as the two-argument setPermissions, with the simulate flag controlling the test mode.
	 */
	public void setPermissions(Map<WmKey, List<WmPermissionHolder>> changeList,
			WmUserKey user, boolean simulate) throws LocalizedException;

	/**
	 * Retrieves a list of the active, enterprise-pushed users that may be
	 * associated with our exProspect users.
	 * 
	 * @return the list of User DTO objects
	 */
	public List<WmUser> getUsers() throws LocalizedException;

	/**
	 * For paging purposes. Returns a restricted List of the active, enterprise-pushed
	 * users associated with exProspect users.
	 * 
	 * @return the list of User DTO objects
	 */
	public List<WmUser> getRestrictedUsers(String likeString)
			throws LocalizedException;

	/**
	 * Retrieves a list of the active, enterprise-pushed groups that may be
	 * associated with our exProspect groups.
	 * 
	 * @return the list of Group DTO objects
	 */
	public List<WmGroup> getGroups() throws LocalizedException;

	/**
	 * For paging purposes. Returns a restricted List of the active,
	 * enterprise-pushed groups associated with exProspect groups.
	 * 
	 * @param likeString the keyword to find us all those groups for
	 * @return the list of Group DTO objects
	 */
	public List<WmGroup> getRestrictedGroups(String likeString) throws LocalizedException;

	/**
	 * This is a helper method for when the identifier for a remote item is available but its key is not.
	 * 
	 * @param foreignKey the foreign key
	 * @return the full imports key for the given ID.
	 */
	public WmKey getFolderKey(int foreignKey) throws LocalizedException;

	/**
	 * This is a helper method for when the identifier for a remote document is available but its key is not.
	 * 
	 * @param foreignKey the foreign key
	 * @return the full remote document key for the given ID.
	 */
	public WmKey getDocumentKey(int foreignKey) throws LocalizedException;

	/**
	 * Used in document properties to retrieve the list of users for update user permissions.
	 * 
	 * @param pk the primary key that denotes the document whose update users are being retrieved
	 * @throws LocalizedException
	 */
	public List<WmUser> getUserFilterData(WmDataSourcePk pk) throws LocalizedException;

	/**
	 * This is just a suggestion list. There are some deeper permissions associated with documents. 
	 * 
	 * @param pk the primary key that denotes the imports whose document group stuff we're after.
	 * @throws LocalizedException
	 */
	public List<WmRemoteDocumentGroup> getDocumentFilterData(WmDataSourcePk pk) throws LocalizedException;

	/**
	 * Completely kills out the valid cache and loads content from the database.
	 * 
	 * @param timeout the number of minutes before the cached nodes expire
	 */
	public void purgeCache(int timeout) throws LocalizedException;

	/**
	 * Completely kills out the valid cache and loads content from the database.
	 * 
	 * @param timeout the timeout value for the cached nodes as pre-determined
	 */
	public void purgeCache(Date timeout) throws LocalizedException;

	/**
	 * Calendar form of the purgeCache overloads that take an int or a Date timeout.
	 */
	public void purgeCache(Calendar timeout) throws LocalizedException;

	/**
	 * Makes sure all the users/groups in the meta-mirror are up-to-date with the exProspect users/groups.
	 * Does not delete stuff, only updates/adds.
	 */
	public void refreshUsersAndGroupsInCache() throws LocalizedException;

	/**
	 * Invoking this erases the public root that's kept in memory and forces a reload of that node.
	 * Usually invoked after the publish, import, and delete of enterprise databases.
	 * 
	 * @throws LocalizedException
	 */
	public void refreshPublicRoot() throws LocalizedException;

	/**
	 * Counterpart of refreshPublicRoot for a single user's private root, with the user given as a
	 * String.
	 */
	public void refreshPrivateRoot(String user) throws LocalizedException;
}
