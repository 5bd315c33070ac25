package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.remote.WmRemoteAdapter;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Singleton facade over the folder cache, the local DAO and the remote adapter. Almost every
 * method only delegates, so its behaviour is set by WmCache or WmRemoteAdapter.
 */
public class WmFolderManagerImpl implements WmFolderManager 
{
	/**
	 * Static and shared by every caller; it is only used when the cache has no entry for a folder
	 * key.
	 */
	private final static WmFolderLocalDAO _dao = new WmFolderLocalDAO();
	private static WmFolderManager _instance = null;
	private final Logger _logger = LogHelper.getLogger(getClass());

	/**
	 * Eager creation during class initialisation, so getInstance() never returns null and needs no
	 * locking.
	 */
	static
	{
		_instance = new WmFolderManagerImpl();
	}

	private WmFolderManagerImpl()
	{
	}
	
	public static WmFolderManager getInstance()
	{
		return _instance;
	}

    //-------------------public methods---------------------------

	/**
	 * get anonymous (local) public root folder
	 */
	public WmFolder getPublicRoot() throws LocalizedException
	{
		return WmCache.getInstance().getPublicRoot();
	}
	
	/**
	 * get anonymous public root folder associated with a given data source
	 */
	public WmFolder getPublicRoot(WmDataSourcePk serverKey) throws LocalizedException
	{
		return WmRemoteAdapter.getInstance().getPublicRoot(serverKey);
	}


	/**
	 * @inheritDoc
	 */
	public WmFolder getPrivateRoot(WmUserKey userKey) throws LocalizedException
	{
		return WmCache.getInstance().getPrivateRoot(userKey);
	}

	/**
	 * @inheritDoc
	 */
	public WmFolder getAdminRoot() throws LocalizedException
	{
		return WmCache.getInstance().getAdminRoot();
	}

	/**
	 * @inheritDoc
	 */
	public WmDocument getDocumentByForeignKey(WmKey foreignKey, boolean assertExists) throws LocalizedException
	{
		// The cast throws ClassCastException for any WmKey that is not a WmDocumentForeignKey.
		WmDocument doc = WmCache.getInstance().getDocumentByForeignKey((WmDocumentForeignKey) foreignKey);
		
        // With assertExists false, a cache miss returns null and the database is not consulted.
        if (doc == null && assertExists)
        {
			// A null result is returned as is unless assertExists is set; in that case
			// the document is looked up in the database and added to the cache.
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Document for foreign key ["+foreignKey+"] is not in the cache, looking in database...");
			}
			// Falls back to createDocument, which resolves the document and stores it in the
			// cache, so the next lookup for this key hits the cache.
			doc = (WmDocument)WmCache.getInstance().createDocument((WmDocumentForeignKey) foreignKey);
			if(doc == null)
			{
				LocalizedException lce = new LocalizedException("folder.cache.document_not_found_for_read");
				_logger.error("Document primary key for foreign key ["+foreignKey+"] cannot be found in the cache.", lce);
				throw lce;
			}
			else
			{	
				// Logged as a warning, not an error: the call still succeeds, but the cache was
				// out of step with the database for this key.
				_logger.warn(new IllegalStateException("The document for foreignKey ["+foreignKey+"] was not in the cache but was resolved in the database"));
			}
        }
        return doc;
	}

	/**
	 * @inheritDoc
	 */
	public WmDocument getDocumentByKey(WmKey documentKey) throws LocalizedException
	{
		return WmCache.getInstance().getDocumentByKey((WmDocumentKey) documentKey);
	}

	/**
	 * @inheritDoc
	 */
	public WmFolder getFolderByKey(WmKey folderKey) throws LocalizedException
	{		
		// This overload casts to WmDocumentKey, so a WmFolderKey passed as a plain WmKey lands
		// here and fails the cast. Java picks the overload by the declared type of the argument.
		WmFolder folder = WmCache.getInstance().getFolderByKey((WmDocumentKey) folderKey);
		if(folder == null)
		{
			// A cache miss is read from the database but not added to the cache, so repeated
			// misses go to the database each time.
			folder = _dao.fetchFolderFromDB((WmDocumentKey) folderKey);		
		}

		return folder;
	}
	
	/**
	 * @inheritDoc
	 */
	public WmFolder getFolderByKey(WmFolderKey folderKey) throws LocalizedException
	{		
		WmFolder folder = WmCache.getInstance().getFolderByKey(folderKey);
		if(folder == null)
		{
			folder = _dao.fetchFolderFromDB((WmFolderKey) folderKey);		
		}

		return folder;
	}

	
	/**
	 * getFolderByKey() overloaded method to support retrieval of folder from remote servers
	 */
	public WmFolder getFolderByKey(WmKey folderKey, WmDataSourcePk serverKey) throws LocalizedException
	{	
		// Always returns null for now; the adapter only logs a warning.
		return WmRemoteAdapter.getInstance().getFolderByKey(folderKey, serverKey);
	}

	
	/**
	 * @inheritDoc
	 */
	public void move(List nodeList, WmKey targetFolderKey, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		// The fourth argument is always false here, and callers cannot change it through this API.
		WmCache.getInstance().move(nodeList, (WmDocumentKey) targetFolderKey, userKey, false, isAdmin);
	}
	/**
	 * @inheritDoc
	 */
	public void move(List nodeList, WmKey targetFolderKey, WmUserKey userKey) throws LocalizedException
	{
		// The overloads without isAdmin run the operation as a non-admin user. The same holds for
		// publish, delete, rename, createFolder and setPermissions.
		move(nodeList, targetFolderKey, userKey, false);
	}
	
	/**
	 * @inheritDoc
	 */
	public void publish(List nodeList, WmKey targetFolderKey, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().publish(nodeList, (WmDocumentKey) targetFolderKey, userKey, isAdmin);
	}
	/**
	 * @inheritDoc
	 */
	public void publish(List nodeList, WmKey targetFolderKey, WmUserKey userKey) throws LocalizedException
	{
		publish(nodeList, targetFolderKey, userKey, false);
	}

	/**
	 * @inheritDoc
	 */
	public void delete(List nodeList, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().delete(nodeList, userKey, isAdmin);
	}
	/**
	 * @inheritDoc
	 */
	public void delete(List nodeList, WmUserKey userKey) throws LocalizedException
	{
		delete(nodeList, userKey, false);
	}
	
	
	/**
	 * @inheritDoc
	 */
	public void rename(WmKey nodeKey, String newName, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().rename(nodeKey, newName, userKey, isAdmin);
	}
	
	/**
	 * @inheritDoc
	 */
	public void changeOwner(WmKey nodeKey, String newOwnerName, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().changeOwner(nodeKey, newOwnerName, userKey, isAdmin);
	}
	
	/**
	 * @inheritDoc
	 */
	public void rename(WmKey nodeKey, String newName, WmUserKey userKey) throws LocalizedException
	{
		rename(nodeKey, newName, userKey, false);
	}
	
	/**
	 * @inheritDoc
	 */
	public void createFolder(WmKey parentFolderKey, String newFolderName, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().createFolder((WmDocumentKey) parentFolderKey, newFolderName, userKey, isAdmin);
	}	
	/**
	 * @inheritDoc
	 */
	public void createFolder(WmKey parentFolderKey, String newFolderName, WmUserKey userKey) throws LocalizedException
	{
		createFolder(parentFolderKey, newFolderName, userKey, false);
	}	
	
	/**
	 * Creates the document from a key and a document type, so the caller does not
	 * need to build the WmDocumentForeignKey itself.
	 * @throws LocalizedException 
	 */
	synchronized public void createDocument(WmKey docFk, String docType) throws LocalizedException
	{
		// Throws NullPointerException if docFk is null. Only the id of docFk is kept; the docType
		// given here is used for the new key.
		createDocument(new WmDocumentForeignKey(docFk.getId(), docType));
	}
	
	/**
	 * Adds the document for the given foreign key to the cache.
	 */
	synchronized public void createDocument(WmDocumentForeignKey docFk) throws LocalizedException
	{
		WmCache.getInstance().createDocument(docFk);
	}
	/**
	 * Removes the document from a key and a document type, so the caller does not
	 * need to build the WmDocumentForeignKey itself.
	 * @param docFk
	 * @param docType
	 * @throws LocalizedException 
	 */
	synchronized public void removeDocument(WmKey docFk, String docType) throws LocalizedException
	{
		removeDocument(new WmDocumentForeignKey(docFk.getId(),docType));
	}
	/**
	 * Removes the document for the given foreign key from the cache.
	 */
	synchronized public void removeDocument(WmDocumentForeignKey docFk) throws LocalizedException
	{
		WmCache.getInstance().removeDocument(docFk);
	}
	/**
	 * Updates the document from a key and a document type, so the caller does not
	 * need to build the WmDocumentForeignKey itself.
	 * @param docFk
	 * @param docType
	 * @throws LocalizedException 
	 */
	synchronized public void updateDocument(WmKey docFk, String docType) throws LocalizedException
	{
		updateDocument(new WmDocumentForeignKey(docFk.getId(),docType));
	}
	/**
	 * Updates the cached document for the given foreign key.
	 */
	synchronized public void updateDocument(WmDocumentForeignKey docFk) throws LocalizedException
	{
		WmCache.getInstance().updateDocument(docFk);
	}
	
	/**
	 * @deprecated Does nothing but log a warning; use createDocument(), removeDocument()
	 * or updateDocument() instead.
	 * @inheritDoc
	 */
	synchronized public void refreshCache(WmKey folderKey) throws LocalizedException
	{
		// Kept only so existing callers still compile; it changes nothing in the cache.
		String loc = getClass().getName() + "::refreshCache -\n";
        String msg = "This method has been deprecated. It does not do anything. " +
                "Use methods createDocument(), removeDocument() or updateDocument() instead. See javadoc for details.";
        _logger.warn(loc+msg);
	}

	
	// ACCESS RIGHT METHODS
	
	/**
	 * @inheritDoc
	 */
	public HashMap getPermissions(List nodeList, WmUserKey userKey) throws LocalizedException
	{
		return WmCache.getInstance().getPermissions(nodeList, userKey);
	}

	/**
	 * @inheritDoc
	 */
	public void setPermissions(HashMap permissionMap, WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		WmCache.getInstance().setPermissions(permissionMap, userKey, isAdmin);
	}
	
	/**
	 * @inheritDoc
	 */
	public void setPermissions(HashMap permissionMap, WmUserKey userKey) throws LocalizedException
	{
		setPermissions(permissionMap, userKey, false);
	}

	/**
	 * @inheritDoc
	 */
	public List getGroups() throws LocalizedException
	{
		return WmCache.getInstance().getGroups();
	}

	/**
	 * @inheritDoc
	 */
	public List getRestrictedGroups(String userName) throws LocalizedException
	{
		return WmCache.getInstance().getRestrictedGroups(userName);
	}

	/**
	 * @inheritDoc
	 */
	public List getUsers() throws LocalizedException
	{
		return WmCache.getInstance().getUsers();
	}
	/**
	 * @inheritDoc
	 */
	public List getRestrictedUsers(String userName) throws LocalizedException
	{
		return WmCache.getInstance().getRestrictedUsers(userName);
	}
	
  
    /**
    * @inheritDoc
    */
    public WmKey getFolderKey(int id) throws LocalizedException
    {
        return WmCache.getInstance().getFolderKey(id);
    }

    /**
    * @inheritDoc
    */
    public WmKey getDocumentKey(int id) throws LocalizedException
    {
        return WmCache.getInstance().getDocumentKey(id);
    }

	/**
	 * @inheritDoc
	 */
	public List getUserFilterData(WmDataSourcePk serverKey) throws LocalizedException
	{
		return WmRemoteAdapter.getInstance().getUserFilterData(serverKey);
	}
	/**
	 * @inheritDoc
	 */
	public List getDocumentFilterData(WmDataSourcePk serverKey) throws LocalizedException
	{
		return WmRemoteAdapter.getInstance().getDocumentFilterData(serverKey);
	}
    
    /**
    * purge elements in cache
    * @param numberOfDaysInactive Number of days after which idle elements will be purged
    * @throws LocalizedException 
    */
    public synchronized void purgeCache(int numberOfDaysInactive) throws LocalizedException
    {
        // Entries idle for more than this many days are purged. How zero or a negative value is
        // handled is up to WmCache.
        WmCache.getInstance().purgeCache(numberOfDaysInactive);
    }
       
    /**
    * purge elements in cache
    * @param thresholddate All cached documents which have not been accessed since this date will be purged
    * @throws LocalizedException 
    */
    public synchronized void purgeCache(Date thresholddate) throws LocalizedException
    {
        WmCache.getInstance().purgeCache(thresholddate);
    }
    
    /**
    * purge elements in cache
    * @param thresholdDate All cached documents which have not been accessed since this date will be purged
    * @throws LocalizedException 
    */
    public synchronized void purgeCache(Calendar thresholdDate) throws LocalizedException
    {
        WmCache.getInstance().purgeCache(thresholdDate);
    }
    
    /**
    * @inheritDoc
    */
    public synchronized void refreshUsersAndGroupsInCache() throws LocalizedException
    {
        WmCache.getInstance().refreshUsersAndGroupsInCache();
    }

	/**
	 * @inheritDoc
	 */
	public synchronized void refreshPublicRoot() throws LocalizedException
	{
		WmCache.getInstance().refreshPublicRoot();
	}
	
	/**
	 * @inheritDoc
	 */
	synchronized public void refreshPrivateRoot(String userName) throws LocalizedException
	{
		WmCache.getInstance().refreshPrivateRoot(userName);
	}

    /**
     * Delete document.
     * Clients should use this method to delete documents.
     */
    public void delete(List nodeList, WmUserKey userKey, boolean isAdmin, String favoritePageDocId) throws LocalizedException
    {
        // Differs from the other delete overloads only by passing favoritePageDocId through to the
        // cache.
        WmCache.getInstance().delete(nodeList, userKey, isAdmin, favoritePageDocId);
    }

}
