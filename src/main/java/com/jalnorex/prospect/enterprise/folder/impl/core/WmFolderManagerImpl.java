/*
 * Serves as the single process-wide entry point for folder, document, permission, user and group
 * operations, forwarding almost every call to the WmCache singleton. The four calls that take a
 * WmDataSourcePk go instead to the WmRemoteAdapter singleton, which reads a remote repository
 * through its DAO. Methods without an asAdmin flag call their asAdmin sibling with false, and
 * several accept a generic WmKey and cast it to the concrete key type the cache expects. The
 * methods that change the cached document set, purge it or refresh it are synchronized on the one
 * instance, so they never run at the same time as each other; lookups and the move, publish,
 * delete, rename and permission calls take no lock here.
 */
package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.impl.core.remote.WmRemoteAdapter;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is the actual implementation of the folder manager.
 * It is a singleton that wraps the internal cache.
 *
 */
public class WmFolderManagerImpl implements WmFolderManager {

  /**
   * Starts as null and is set by the static block below; because that block runs during class
   * initialization, getInstance never sees the null.
   */
  private static WmFolderManager _instance = null;

  private static final Logger _logger = LogHelper.getLogger(WmFolderManagerImpl.class);

  static {
    // Built eagerly when the class is initialized, which the JVM does once under its own locking,
    // so getInstance needs no null check or synchronization.
    _instance = new WmFolderManagerImpl();
  }

  /**
   * Private, so the instance built in the static block is the only one, and every synchronized
   * method below locks that same monitor.
   */
  private WmFolderManagerImpl() {
    super();
  }

  public static WmFolderManager getInstance() {
    return _instance;
  }

  /* (non-Javadoc)
   * @see com.jalnorex.prospect.enterprise.folder.client.WmFolderClient#getPublicRoot()
   */
  @Override
  public WmFolder getPublicRoot() throws LocalizedException {
    // Served from the local WmCache; the overload taking a WmDataSourcePk goes to the remote
    // adapter instead.
    return WmCache.getInstance().getPublicRoot();
  }

  @Override
  public WmFolder getPublicRoot(WmDataSourcePk pk) throws LocalizedException {
    // The adapter checks the key with valid() and then asks its remote DAO for the root folder on
    // every call; unlike the filter data, this result is not cached.
    return WmRemoteAdapter.getInstance().getPublicRoot(pk);
  }

  @Override
  public WmFolder getPrivateRoot(WmUserKey userKey) throws LocalizedException {
    return WmCache.getInstance().getPrivateRoot(userKey);
  }

  @Override
  public WmFolder getAdminRoot() throws LocalizedException {
    return WmCache.getInstance().getAdminRoot();
  }

  @Override
  public WmDocument getDocumentByForeignKey(WmKey foreignKey) throws LocalizedException {
    // The cast requires a WmDocumentForeignKey; any other WmKey implementation fails with
    // ClassCastException before the cache is reached.
    return WmCache.getInstance().getDocumentByForeignKey((WmDocumentForeignKey) foreignKey);
  }

  @Override
  public WmDocument getDocumentByKey(WmKey documentKey) throws LocalizedException {
    return WmCache.getInstance().getDocumentByKey((WmDocumentKey) documentKey);
  }

  @Override
  public WmFolder getFolderByKey(WmKey folderKey) throws LocalizedException {
    // Also casts to WmDocumentKey, so a WmKey of another type fails here; a reference whose static
    // type is WmFolderKey selects the next overload at compile time instead.
    return WmCache.getInstance().getFolderByKey((WmDocumentKey) folderKey);
  }
  
  @Override
  public WmFolder getFolderByKey(WmFolderKey folderKey) throws LocalizedException {
    return WmCache.getInstance().getFolderByKey(folderKey);
  }
  
  @Override
  public WmFolder getFolderByKey(WmKey folderKey, WmDataSourcePk dataSourcePk) throws LocalizedException {
    return WmRemoteAdapter.getInstance().getFolderByKey(folderKey, dataSourcePk);
  }

  @Override
  public void move(List<WmKey> keys, WmKey destination, WmUserKey userWmk,
      boolean asAdmin) throws LocalizedException {
    // Only destination is cast to WmDocumentKey; the keys to move stay generic WmKey values in the
    // list.
    WmCache.getInstance().move(keys, (WmDocumentKey) destination, userWmk, asAdmin);
  }

  @Override
  public void move(List<WmKey> keys, WmKey destination, WmUserKey userWmk)
      throws LocalizedException {
    this.move(keys, destination, userWmk, false);
  }

  @Override
  public void publish(List<WmKey> keys, WmKey destination, WmUserKey userWmk,
      boolean asAdmin) throws LocalizedException {
    WmCache.getInstance().publish(keys, (WmDocumentKey) destination, userWmk, asAdmin);
  }

  @Override
  public void publish(List<WmKey> keys, WmKey destination, WmUserKey userWmk)
      throws LocalizedException {
    this.publish(keys, destination, userWmk, false);
  }

  @Override
  public void delete(List<WmKey> keys, WmUserKey userWmk, boolean asAdmin)
      throws LocalizedException {
    // Unlike move and publish, delete has no destination and passes the key list through without
    // any cast.
    WmCache.getInstance().delete(keys, userWmk, asAdmin);
  }

  @Override
  public void delete(List<WmKey> keys, WmUserKey userWmk)
      throws LocalizedException {
    this.delete(keys, userWmk, false);
  }

  @Override
  public void rename(WmKey node, String newDisplayName, WmUserKey userWmk,
      boolean asAdmin) throws LocalizedException {
    // rename and changeOwner hand the node key and the new value straight to the cache; only
    // rename has an overload that defaults asAdmin to false.
    WmCache.getInstance().rename(node, newDisplayName, userWmk, asAdmin);
  }
  
  @Override
  public void changeOwner(WmKey node, String newOwner, WmUserKey userWmk,
      boolean asAdmin) throws LocalizedException {
    WmCache.getInstance().changeOwner(node, newOwner, userWmk, asAdmin);
  }

  @Override
  public void rename(WmKey node, String newDisplayName, WmUserKey userWmk)
      throws LocalizedException {
    this.rename(node, newDisplayName, userWmk, false);
  }

  @Override
  public void createFolder(WmKey parentFolder, String displayName,
      WmUserKey userWmk, boolean asAdmin) throws LocalizedException {
    WmCache.getInstance().createFolder((WmDocumentKey) parentFolder, displayName, userWmk, asAdmin);
  }

  @Override
  public void createFolder(WmKey parentFolder, String displayName,
      WmUserKey userWmk) throws LocalizedException {
    this.createFolder(parentFolder, displayName, userWmk, false);
  }

  @Override
  public synchronized void createDocument(WmKey foreignKey, String dataSourceName) throws LocalizedException {
    // Pairs foreignKey.getId() with the data-source name in a new WmDocumentForeignKey and calls
    // the overload below; that nested call re-enters the monitor this thread already holds, which
    // Java locks allow. A null foreignKey throws NullPointerException here.
    this.createDocument(new WmDocumentForeignKey(foreignKey.getId(), dataSourceName));
  }

  @Override
  public synchronized void createDocument(WmDocumentForeignKey foreignKey) throws LocalizedException {
    // Holding the singleton's monitor keeps document creation from overlapping with removals,
    // updates, purges and refreshes made through this class; removeDocument and updateDocument
    // follow the same pattern.
    WmCache.getInstance().createDocument(foreignKey);
  }

  @Override
  public synchronized void removeDocument(WmKey foreignKey, String dataSourceName) throws LocalizedException {
    this.removeDocument(new WmDocumentForeignKey(foreignKey.getId(), dataSourceName));
  }

  @Override
  public synchronized void removeDocument(WmDocumentForeignKey foreignKey) throws LocalizedException {
    WmCache.getInstance().removeDocument(foreignKey);
  }

  @Override
  public synchronized void updateDocument(WmKey foreignKey, String dataSourceName) throws LocalizedException {
    this.updateDocument(new WmDocumentForeignKey(foreignKey.getId(), dataSourceName));
  }

  @Override
  public synchronized void updateDocument(WmDocumentForeignKey foreignKey) throws LocalizedException {
    WmCache.getInstance().updateDocument(foreignKey);
  }

  /*
   *  This method is replaced by createDocument, removeDocument, updateDocument
   */
  @Override
  public synchronized void refreshCache(WmKey documentKey) throws LocalizedException {
    // Ignores documentKey and changes nothing; it only builds a message from this class's name, a
    // newline and the replacement methods, then logs it at warn level.
    String text = this.getClass().getName() + "::refreshCache -\n";
    text += "This method has been deprecated. It does not do anything. Use " +
    		"methods createDocument(), removeDocument() or updateDocument() instead. "+
    		"See javadoc for details.";
    _logger.warn(text);
  }

  @Override
  public Map<WmNode, List<WmPermissionHolder>> getPermissions(List<WmKey> keys,
      WmUserKey userKey) throws LocalizedException {
    // Only the key list reaches the cache, and the result is keyed by WmNode rather than by the
    // requested WmKey values.
    return WmCache.getInstance().getPermissions(keys);
  }

  @Override
  public void setPermissions(Map<WmKey, List<WmPermissionHolder>> permissions,
      WmUserKey userKey, boolean asAdmin) throws LocalizedException {
    WmCache.getInstance().setPermissions(permissions, userKey, asAdmin);
  }

  @Override
  public void setPermissions(
      Map<WmKey, List<WmPermissionHolder>> permissions, WmUserKey userKey)
      throws LocalizedException {
    this.setPermissions(permissions, userKey, false);
  }

  @Override
  public List<WmGroup> getGroups() throws LocalizedException {
    return WmCache.getInstance().getGroups();
  }

  @Override
  public List<WmGroup> getRestrictedGroups(String restriction)
      throws LocalizedException {
    // The restriction string is forwarded unchanged, so how it narrows the groups is decided by
    // the cache, as in getRestrictedUsers.
    return WmCache.getInstance().getRestrictedGroups(restriction);
  }

  @Override
  public List<WmUser> getUsers() throws LocalizedException {
    return WmCache.getInstance().getUsers();
  }

  @Override
  public List<WmUser> getRestrictedUsers(String restriction)
      throws LocalizedException {
    return WmCache.getInstance().getRestrictedUsers(restriction);
  }
  
  @Override 
  public WmKey getFolderKey(int folderId) throws LocalizedException {
    // Turns a numeric folder id into the WmKey form the other methods accept; getDocumentKey does
    // the same for document ids.
    return WmCache.getInstance().getFolderKey(folderId);
  }
  
  @Override 
  public WmKey getDocumentKey(int documentId) throws LocalizedException {
    return WmCache.getInstance().getDocumentKey(documentId);
  }

  @Override
  public List<WmUser> getUserFilterData(WmDataSourcePk dataSourcePk) throws LocalizedException {
    // The adapter caches the list per data source behind a SoftReference; on first use, or once
    // the garbage collector has cleared it, the users are fetched again from the remote DAO and
    // re-cached.
    return WmRemoteAdapter.getInstance().getUserFilterData(dataSourcePk);
  }

  @Override
  public List<WmRemoteDocumentGroup> getDocumentFilterData(WmDataSourcePk dataSourcePk) throws LocalizedException {
    // Uses the same soft-reference cache, but when the remote DAO returns an empty group list the
    // adapter logs an error and throws LocalizedException instead of caching it, so the next call
    // asks the remote source again.
    return WmRemoteAdapter.getInstance().getDocumentFilterData(dataSourcePk);
  }

  @Override
  public synchronized void purgeCache(int expirationInDays) throws LocalizedException { 
    // The three purgeCache overloads differ only in how the cut-off is given, as a number of days,
    // a Date or a Calendar; each forwards it unchanged while holding the singleton's monitor.
    WmCache.getInstance().purgeCache(expirationInDays);
  }

  @Override
  public synchronized void purgeCache(Date lastDate) throws LocalizedException {
    WmCache.getInstance().purgeCache(lastDate);
  }

  @Override
  public synchronized void purgeCache(Calendar lastDate) throws LocalizedException {
    WmCache.getInstance().purgeCache(lastDate);
  }

  @Override
  public synchronized void refreshUsersAndGroupsInCache() throws LocalizedException {
    // Like refreshPublicRoot and refreshPrivateRoot, this runs under the same lock as the document
    // changes, so a refresh and a document update made through this class never interleave.
    WmCache.getInstance().refreshUsersAndGroupsInCache();
  }
  
  @Override
  public synchronized void refreshPublicRoot() throws LocalizedException {
    WmCache.getInstance().refreshPublicRoot();
  }
  
  @Override 
  public synchronized void refreshPrivateRoot(String userId) throws LocalizedException {
    // The user is named here by a plain String id, whereas getPrivateRoot identifies the user by a
    // WmUserKey.
    WmCache.getInstance().refreshPrivateRoot(userId);
  }
}
