package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.lang.ref.SoftReference;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/*
package-private --> accessible from within package

*/
class WmCache {


	/****************************************************************************
	 *
	 *                  Private members....
	 *
	 */

	/* Reference to the DAO for hitting the DB. */
    private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();

	/* Reference to the Singleton of the Cache */
	private static WmCache _instance = null;

	/* Logger */
	private static final Logger _logger = LogHelper.getLogger(WmCache.class);	

	/* Root name (user name or public) -> root folder document key */
	private Map<String, WmDocumentKey> _rootMap;
	/* Folder Document Key -> WmFolderImpl */
	private Map<WmDocumentKey, SoftReference<WmFolderImpl>> _folderMap;
	/* Document Document Key -> WmDocumentImpl */
	private Map<WmDocumentKey, SoftReference<WmDocumentImpl>> _documentMap;

	/* Map of Document ForeignKeys to a fully qualified Prospect DocumentKey */
	private Map<WmDocumentForeignKey, WmDocumentKey> _docFkPkMap;
	/* Map of Folder Foreign Keys to a fully qualified Prospect Folder Key */
	private Map<WmFolderKey, WmDocumentKey>          _folderFkPkMap;

	/* SoftReferences to lists for user/group and root caching */
	private SoftReference<List<WmUser>> _userListRef = null;
	private SoftReference<List<WmGroup>> _groupListRef = null;

	private SoftReference<List<String>> _rootIdListRef = null;

	/* SoftReference to quick access to the admin root folder */
	private SoftReference<WmFolderImpl> _adminRootFolderRef = null;

	/* FETCH_FROM_DB - a folder missing from the cache is fetched from the DB. */
	private static final boolean FETCH_FROM_DB = true;

	/* DO_NOT_FETCH_FROM_DB - only look in the cache. */
	private static final boolean DO_NOT_FETCH_FROM_DB = false;

	/* Public Root public identifier */
	private static final String _PUBLIC = "public";

	/* Initialize the singleton. */
	static {
		_instance = new WmCache();
	}


	/****************************************************************************
	 *
	 *                  Constructor...
	 *
	 */



	/**
	 * Singleton!
	 */
	private WmCache()
	{ 
		this._rootMap = Collections.synchronizedMap(new HashMap<String, WmDocumentKey>()); 
		this._folderMap = Collections.synchronizedMap(new HashMap<WmDocumentKey, SoftReference<WmFolderImpl>>()); 
		this._documentMap = Collections.synchronizedMap(new HashMap<WmDocumentKey, SoftReference<WmDocumentImpl>>()); 
		this._docFkPkMap = Collections.synchronizedMap(new HashMap<WmDocumentForeignKey, WmDocumentKey>());
		this._folderFkPkMap = Collections.synchronizedMap(new HashMap<WmFolderKey, WmDocumentKey>());
	}


	/**
	 * 
	 * @return WmCache 
	 */
	static WmCache getInstance()
	{ 
		return _instance; 
	}

	/****************************************************************************
	 *
	 *                  Cache methods....
	 *
	 */


	WmFolder getPublicRoot() throws LocalizedException
	{ 
		return getRootFolder(_PUBLIC); 
	}


	WmFolder getPrivateRoot(WmUserKey key) throws LocalizedException
	{ 
		return getRootFolder(key.getName()); 
	}


	private WmFolderImpl getRootFolder(String rootName) throws LocalizedException
	{
		String function = "getRootFolder: "; 
		WmDocumentKey documentKey = null;
		WmFolderImpl folder = null;

		// First, try to get the root key from the map:
		documentKey = this._rootMap.get(rootName);

		if(null != documentKey) // Got it!
		{
			// Find the folder:
			folder = this.getFolderByKey(documentKey);
			// The root map points to a key whose folder could not be found even in the DB.
			if(null == folder) // Client has an invalid key:
			{
				_logger.error(function + "Folder for user " + rootName + " not found in cache. " + "The passed document key contained a value of " + documentKey.getId());
				throw new LocalizedException("folder.cache.folder_not_found_for_read");
			}
			// Update the date:
			folder.updateLastAccessedDate();
		}
		else // Must be uninitialized...
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug(function + "Folder for user \"" + rootName + "\" not in the cache yet. Fetching from DB...");
			}
			// Find the key for this root:
			documentKey = this._dao.getRootDocumentKey(rootName);
			if(null == documentKey)	
			{
				_logger.error(function + "Specified folder no longer exists on the server.");
				throw new LocalizedException("folder.cache.folder_not_found_for_write");
			}
			// Fetch the folder using this key:
			folder = _dao.fetchFolderFromDB(documentKey);
			if(null != folder) // Update the maps and return...
			{
				// The root is stored under the folder's name, which may differ from rootName;
				// purgeCache and removeFolderFromCache rely on this name.
				this.addToRootMap(folder.getName(), folder.getDocumentKey());
				this.addToFolderMap(folder.getDocumentKey(), folder);
				this.addToFolderFkPkMap(folder.getFolderForeignKey(), folder.getDocumentKey());

				// Now change the top level admin folder to include this guy as one of its sub folders.
				WmFolderImpl adminFolder = this.getAdminRootFolder();
				if(null != adminFolder)
				{
					// make sure this root is a child of this admin root
					if(adminFolder.getDocumentKey().equals(folder.getParentKey()))
					{
						adminFolder.addSubfolder(folder);
					}
				}
			}
		}
		return folder;
	}

	private WmFolderImpl getAdminRootFolder()
	{
		if(null != this._adminRootFolderRef)
		{
			return _adminRootFolderRef.get();
		}
		return null;
	}


	WmFolderImpl getAdminRoot() throws LocalizedException
	{ 
		String function = "getAdminFolder: "; 
		WmFolderImpl adminFolder = this.getAdminRootFolder();
		WmDocumentKey adminRootFolderKey = null;

		if(null == adminFolder)
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug(function + "Admin root folder not in the cache yet. Fetching from DB...");
			}			
			// Get the admin root key from the DB:
			adminRootFolderKey = this._dao.getAdminRootKey();
			// Fetch the root from the DB:		
			adminFolder = this._dao.fetchFolderFromDB(adminRootFolderKey);
			// Save the top level folder to the folderMap:
			this.addToFolderMap(adminFolder.getDocumentKey(), adminFolder);
			// Find and add each top level folder to the rootMap:
			List subFolders = adminFolder.getSubfolders();
			// Every direct child of the admin root is registered as a root by its name, which is
			// how getRootFolder finds it later without the DB.
			for(int i = 0; i < subFolders.size(); i++)
			{
				WmFolderImpl subFolder = (WmFolderImpl)subFolders.get(i);
				this.addToRootMap(subFolder.getName(), subFolder.getDocumentKey());
			}
			// Create soft reference to the admin root folder:
			this._adminRootFolderRef = new SoftReference<WmFolderImpl>(adminFolder);
		}
		else // we already have it:
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug(function + "Admin root folder already in the cache...");
			}
			adminFolder.updateLastAccessedDate();
		}
		return adminFolder; 
	}

	    
	WmNode getNodeByKey(WmKey wmkey)
	{ 
		String function = "getNodeByKey: ";
		WmNode node = null;

		try
		{
			/* Ensure the passed key is something we can understand: */
			if(wmkey instanceof WmFolderKey)
			{
				node = this.getFolderByKey((WmFolderKey)wmkey);
			}
			else if(wmkey instanceof WmDocumentKey)
			{
				// A document key that belongs to a cached folder is looked up as a folder:
				WmDocumentKey key = (WmDocumentKey)wmkey;
				// containsValue scans every entry of the folder foreign key map, so this check is
				// linear in the number of cached folders.
				if(this._folderFkPkMap.containsValue(key))
				{
					node = this.getFolderByKey(key);
				}
				else
				{
					node = this.getDocumentByKey((WmDocumentKey)wmkey);
				}

				if(null == node)
				{
					_logger.warn(function + "A document for the given key cannot be found in the DB.\nThe passed document key contained a value of " + key.getId());
				}
			}
		}
		catch(LocalizedException e)
		{
			_logger.warn(function + e.getMessage());
		}

		return node;
	}


	WmFolderImpl getFolderByKey(WmDocumentKey key) throws LocalizedException
	{ 
		return this.getFolderByKey(key, FETCH_FROM_DB); 
	}


	WmFolderImpl getFolderByKey(WmDocumentKey key, boolean pull) throws LocalizedException
	{ 
		WmFolderImpl folder = null;

		// Use the key for a quick lookup in the map of folders:
		SoftReference<WmFolderImpl> ref = this._folderMap.get(key);

		// Verify that the find was a success:
		if(null == ref)
		{
			/* Not cached; only go on to the DB if we were told to. */
			if(DO_NOT_FETCH_FROM_DB == pull)
			{
				return null;
			}
		}
		else // Got the reference to the stored folder...
		{
			folder = ref.get();
		}
		// Reached both for a key never cached and for a soft reference whose folder was collected;
		// only the second case puts the result back into the maps.
		if((null == folder) && (FETCH_FROM_DB == pull))  
		{
			// It's been purged. Fetch it from the DB: 
			folder = this._dao.fetchFolderFromDB(key);

			/* Add the folder to the map iff we had a ref in the folderMap: */
			if(null != ref)
			{
				// A folder fetched for a key that was never cached is returned without being
				// added, so repeated lookups of such a key go to the DB each time.
				this.addToFolderMap(folder.getDocumentKey(), folder);
				this.addToFolderFkPkMap(folder.getFolderForeignKey(), folder.getDocumentKey());
			}
		}
		return folder; 
	}


	WmFolderImpl getFolderByKey(WmFolderKey key) throws LocalizedException
	{ 
		return this.getFolderByKey(key, FETCH_FROM_DB); 
	}


	WmFolderImpl getFolderByKey(WmFolderKey key, boolean pull) throws LocalizedException
	{
		WmDocumentKey documentKey = null;

		documentKey = this._folderFkPkMap.get(key);

		if(null == documentKey)
		{			
			/* Not in the cache; only go to the DB if we were told it's OK to pull. */
			if(DO_NOT_FETCH_FROM_DB == pull)
			{
				return null;
			}
			// Not here? Fetch it from the db:
			return this._dao.fetchFolderFromDB(key); 
		}
		return this.getFolderByKey(documentKey, pull);		
	}


	void addToFolderMap(WmDocumentKey folderKey, WmFolderImpl folder)
	{ 
		if((null == folderKey) || (null == folder))
		{
			throw new IllegalArgumentException();
		}
		else
		{
			String function = "addToFolderMap: ";
			SoftReference<WmFolderImpl> ref = this._folderMap.put(folderKey, new SoftReference<WmFolderImpl>(folder));
			WmFolderImpl f = null;
			if(null != ref)
			{
				f = ref.get();
			}

			// A different object replaced the cached one:
			if(f != folder)
			{
				if(_logger.isDebugEnabled())
				{
					_logger.debug(function + "Updating cache with folder: " + folder.getName());
				}
				if(null != f) // Was already in the map mapped to value...
				{
					// Clear the replaced folder:
					f.clear();
				}
			}
		}
	}


	void addToFolderFkPkMap(WmFolderKey foreignKey, WmDocumentKey key)
	{ 
		if((null == foreignKey) || (null == key))
		{
			throw new IllegalArgumentException();
		}
		this._folderFkPkMap.put(foreignKey, key);
	}


	void addToDocumentMap(WmDocumentKey key, WmDocumentImpl document)
	{ 
		if((null == key) || (null == document))
		{
			throw new IllegalArgumentException();
		}
		else
		{
			this._documentMap.put(key, new SoftReference<WmDocumentImpl>(document)); 
		}
	}


	void addToDocFkPkMap(WmDocumentForeignKey key, WmDocumentKey value)
	{ 
		if((null == key) || (null == value))
		{
			throw new IllegalArgumentException();
		}
		this._docFkPkMap.put(key, value); 
	}


	private void addToRootMap(String rootName, WmDocumentKey key)
	{ 
		// The name is copied into a new String object before being used as the key; equality and
		// hashing are unchanged.
		String keyName = new String(rootName);
		this._rootMap.put(keyName, key); 
	}


	private void removeFromFolderMap(WmDocumentKey key)
	{ 
		SoftReference<WmFolderImpl> ref = this._folderMap.remove(key);
		WmFolderImpl f = null;
		if(null != ref)
		{
			f = ref.get();
		}
		if(null != f)
		{
			f.clear();
		}
	}


	void removeFromFolderFkPkMap(WmFolderKey key)
	{ 
		this._folderFkPkMap.remove(key); 
	}


	boolean removeFromRootMap(String rootName)
	{ 
		return (null != this._rootMap.remove(rootName)); 
	}


	void removeFromDocumentMap(WmDocumentKey key)
	{ 
		SoftReference<WmDocumentImpl> ref = this._documentMap.remove(key); 
		WmDocumentImpl d = null;

		if(null != ref)
		{
			d = ref.get();
		}

		if(null != d)
		{
			d.clear();
		}
	}


	void removeFromDocFkPkMap(WmDocumentForeignKey key)
	{ 
		this._docFkPkMap.remove(key); 
	}


	void createFolder(WmDocumentKey key, String name, WmUserKey actor, boolean check) throws LocalizedException
	{ 
		WmFolderImpl folder = this.getFolderByKey(key); 
		if(null != folder)
		{
			folder.createFolder(name, actor, check);
		}
		else
		{
			_logger.error("createFolder: Specified parent folder no longer exists on the server.");		
			throw new LocalizedException("folder.cache.folder_not_found_for_write");
		}
	}


	/**
	* 
	* @param keys 
	* @return Map 
	*/
	synchronized Map<WmNode, List<WmPermissionHolder>> getPermissions(List<WmKey> keys) throws LocalizedException
	{ 
		String function = "getPermissions: ";
		String reason = "This node no longer exists. Cannot get permissions.";
		Map<WmNode, List<WmPermissionHolder>> permissionMap = new HashMap<WmNode, List<WmPermissionHolder>>();
		for (int i = 0; i < keys.size(); i++)
		{ 
			WmKey key = keys.get(i); 
			WmNode node = this.getNodeByKey(key);
			
			if(null == node)
			{
				_logger.error(function + reason);
				throw new LocalizedException("folder.cache.folder_not_found_for_write");
			}
			if(node instanceof WmFolderImpl)
			{
				WmFolderImpl folder = (WmFolderImpl)node;
				permissionMap.put(folder, folder.getPermissions());
			}
			else if(node instanceof WmDocumentImpl)
			{
				WmDocumentImpl document = (WmDocumentImpl)node;
				permissionMap.put(document, document.getPermissions());
			}
		}
		return permissionMap;
	}	

	/** 
	 * Change permissions for a given permission map. All DB changes run in one
	 * transaction; if any node fails, everything is rolled back.
	 * 
	 * @param perms - Map of WmKeys that own the permissions.
	 * @param actor - WmUserKey that is making the permission change
	 */
	void setPermissions(Map<WmKey, List<WmPermissionHolder>> perms, WmUserKey actor, boolean check) throws LocalizedException
	{ 
		List<LocalizedException> exceptions = new ArrayList<LocalizedException>();
		List<WmNode> nodes = new ArrayList<WmNode>();
		Connection conn = null;
		List<WmPermissionHolder> holders = null;
		
		// Every key is resolved before a connection is opened, so one missing node fails the call
		// with no DB work.
		for(WmKey key : perms.keySet())
		{
			WmNode node = this.getNodeByKey(key);
			if(null != node)
			{
				nodes.add(node);
			}
			else
			{
				exceptions.add(new LocalizedException("folder.cache.node_not_found", key.fetchIdAsString()));
			}
		}
		if(exceptions.size() > 0)
		{	
			throw new LocalizedMultiLineException("folder.cache.cannot_change_permissions",exceptions, WmCache._logger);
		}
		try
		{
			/* Create a semi persistent context: */
			conn = WmDataSourceUtil.getNewConnection();
			conn.setAutoCommit(false);
						
			for(int i = 0; i < nodes.size(); i++)
			{
				try
				{
					WmNode node = nodes.get(i);
					holders = perms.get(node.getKey());

					// Make the updates inside a transaction / try envelope:
					if(node instanceof WmFolderImpl)
					{
						((WmFolderImpl)node).setPermissions(holders, actor, conn, check);
					}	
					else if(node instanceof WmDocumentImpl)
					{
						((WmDocumentImpl)node).setPermissions(holders, actor, conn, check);
					}
				}
				catch(LocalizedException le)
				{
					exceptions.add(le); // Remember for throw later with proper log.
				}
			}
			// All-or-nothing: any node that fails rolls back the changes of all the others.
			if(exceptions.isEmpty()) 
			{
				// Commit the changes to the db.
				conn.commit();	
			}
			else
			{
				// Rollback to preserve integrity:
				conn.rollback();
			}
		}
		catch(SQLException e)
		{
			WmCache._logger.error("setPermissions: " + e.getMessage());
			exceptions.add(new LocalizedSQLException(e));
		}
		finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		// Throw?
		if(exceptions.size() > 0)
		{			
			throw new LocalizedMultiLineException("folder.cache.cannot_change_permissions", exceptions, _logger);
		}
		// All stored, refresh the cached objects.
		WmFolderImpl folder = null;
		WmDocumentImpl document = null;
		WmNode node = null;
		// The cached permissions are refreshed only after a successful commit, so a rollback
		// leaves the cache as it was.
		for(int i = 0; i < nodes.size(); i++)
		{
			node = nodes.get(i);
			if(node instanceof WmFolderImpl)
			{
				folder = (WmFolderImpl)node;
				folder.refreshPermissions();
			}
			else if(node instanceof WmDocumentImpl)
			{
				document = (WmDocumentImpl)node;
				document.refreshPermissions();
			}
		}
	}

	synchronized void rename(WmKey key, String name, WmUserKey actor, boolean check) throws LocalizedException
	{
		String function = "rename: ";
		WmNode node = this.getNodeByKey(key);

		if(null == node)
		{				
			_logger.error(function + "This node no longer exists. Cannot rename.");
			throw new LocalizedException("folder.cache.folder_not_found_for_write");
		}
		if(node instanceof WmFolderImpl)
		{
			WmFolderImpl folder = (WmFolderImpl)node;
			folder.rename(name, actor, check);
		}
		else if((node instanceof WmDocumentImpl))
		{
			WmDocumentImpl document = (WmDocumentImpl)node;
			document.rename(name, actor, check);
		}
	}

	/** 
	 * Moves the given nodes under a new parent folder. The DB changes run in one
	 * transaction; the cached hierarchy is updated only if all of them succeed.
	 * 
	 * @param nodeKeys List of WmKeys of the nodes to be moved
	 * @param parentKey - WmDocumentKey to be assigned as the parent
	 * @param userKey - WmUserKey that initiated the move
	 */
	synchronized void move(List<WmKey> nodeKeys, WmDocumentKey parentKey, WmUserKey userKey, boolean check) throws LocalizedException
	{ 
		if( (null == nodeKeys) || (null == parentKey) || (null == userKey))
		{
			throw new IllegalArgumentException();	
		}
		else if(nodeKeys.isEmpty()) // noop
		{
			return;
		}
		String function = "move"; /* used for logging and exceptions below */
		// getNodeList throws when any key cannot be resolved, so nothing reaches the DB unless
		// every node exists.
		List<WmNode> nodes = this.getNodeList(nodeKeys, "folder.cache." + function.toLowerCase() + "_failed");
		WmFolderImpl parentFolder = null;
		List<LocalizedException> exceptions = new ArrayList<LocalizedException>();
		Connection conn = null;

		// Do the move to the db:
		try
		{
			/* Create a semi persistent context: */
			conn = WmDataSourceUtil.getNewConnection();
			conn.setAutoCommit(false);

			for(int i = 0; i < nodes.size(); i++)
			{
				WmNode node = nodes.get(i);
				try
				{
					if(node instanceof WmFolderImpl)
					{
						((WmFolderImpl)node).move(parentKey, userKey, conn, check);
					}	
					else if(node instanceof WmDocumentImpl)
					{
						((WmDocumentImpl)node).move(parentKey, userKey, conn, check);
					}
				}
				catch(LocalizedException le)
				{
					exceptions.add(le); // Remember for throw later with proper log.
				}
			}
			if(exceptions.isEmpty()) 
			{
				// Commit the changes to the db.
				conn.commit();	
			}
			else
			{
				// Rollback to preserve integrity:
				conn.rollback();
			}
		}
		catch(SQLException e)
		{
			WmCache._logger.error(function + ": " + e.getMessage());
			exceptions.add(new LocalizedSQLException(e));
		}
		finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		if(exceptions.size() > 0) // Throw
		{			
			throw new LocalizedMultiLineException("folder.cache." + function.toLowerCase() + "_failed", exceptions, _logger);
		}

		// Grab the destination, sanitize:
		parentFolder = this.getFolderByKey(parentKey);
		if(null == parentFolder)
		{
			return;
		}
		WmFolderImpl folder = null;
		WmDocumentImpl document = null;
		// begin the cache manipulations:
		for(int i = 0; i < nodes.size(); i++)
		{
			WmNode node = nodes.get(i);

			if(node instanceof WmFolderImpl)
			{
				folder = (WmFolderImpl)node;
				// The node is taken out of its old parent before being added to the new one, so it
				// is never listed under both.
				folder.getParentFolder().removeSubfolder(folder);
				parentFolder.addSubfolder(folder);

				/* The moved node takes the private flag of its new parent: */
				folder.setPrivate(parentFolder.isPrivate());
			}
			else if(node instanceof WmDocumentImpl)
			{
				document = (WmDocumentImpl)node;
				document.getParentFolder().removeDocument(document);
				parentFolder.addDocument(document);

				/* The moved node takes the private flag of its new parent: */
				document.setPrivate(parentFolder.isPrivate());
			}
		}
	}


	void publish(List<WmKey> keys, WmDocumentKey key, WmUserKey actor, boolean check) throws LocalizedException
	{ 
		// Publishing is a move under the given folder, with the same checks and transaction.
		this.move(keys, key, actor, check);
	}


	/** 
	 * Deletes the given nodes from the DB in one transaction.
	 */
	void delete(List<WmKey> keys, WmUserKey actor, boolean check) throws LocalizedException
	{ 
		if( (null == keys) || (null == actor))
		{
			throw new IllegalArgumentException();	
		}
		else if(keys.isEmpty()) // noop
		{
			return;
		}
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete: invoked.");
		}
		String function = "delete"; /* used for logging and exceptions below */
		List<WmNode> nodes = this.getNodeList(keys, "folder.cache." + function.toLowerCase() + "_failed");
		List<LocalizedException> exceptions = new ArrayList<LocalizedException>();
		// A node leaves the cache as it is deleted; on a rollback its parent reads its children again.
		List<WmFolderImpl> parents = new ArrayList<WmFolderImpl>();
		for(WmNode node : nodes)
		{
			parents.add(node instanceof WmFolderImpl ? ((WmFolderImpl)node).getParentFolder(false)
					: ((WmDocumentImpl)node).getParentFolder(false));
		}
		Connection conn = null;
		// Do the delete to the db:
		try
		{
			/* Create a semi persistent context: */
			conn = WmDataSourceUtil.getNewConnection();
			conn.setAutoCommit(false);
			this.disableJoinElimination(conn);

			for(int i = 0; i < nodes.size(); i++)
			{
				WmNode node = nodes.get(i);
				try
				{
					if(node instanceof WmFolderImpl)
					{
			 			((WmFolderImpl)node).delete(actor, conn, check);
					}	
					else if(node instanceof WmDocumentImpl)
					{
						((WmDocumentImpl)node).delete(actor, conn, check);
					}
				}
				catch(LocalizedMultiLineException lme)
				{
					exceptions.addAll(Arrays.asList(lme.getExceptions()));
				}
				catch(LocalizedException le)
				{
					exceptions.add(le); // Remember for throw later with proper log.
				}
			}

			if(exceptions.isEmpty()) 
			{
				// Commit the changes to the db.
				conn.commit();	
			}
			else
			{
				// Rollback to preserve integrity:
				conn.rollback();
				for(WmFolderImpl parent : parents)
				{
					if(null != parent)
					{
						parent.clear();
					}
				}
			}
		}
		catch(SQLException e)
		{
			WmCache._logger.error(function + ": " + e.getMessage());
			exceptions.add(new LocalizedSQLException(e));
		}
		finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		if(!exceptions.isEmpty()) // Throw
		{		
			/* A permission error gets its own message naming the node: */
			if(exceptions.toString().contains("not_enough_permissions"))
			{
				String errorString = null;
				int indxB=0;
				int indxE=0;
				int anotherECM=0;

				try
				{
					// The error string contains the node name after the "Permission denied" text;
					// extract it for the error message.
					if(exceptions.toString().contains("permissions_for_document"))
					{
						// The node name is cut from the joined text of all exceptions, between the
						// "Permission denied for ..." text and the first "|folder.cache"; if
						// either marker is absent the substring call throws, is caught below and
						// errorString stays null.
						indxB = exceptions.toString().indexOf("Permission denied for document:");
						indxE = exceptions.toString().indexOf("|folder.cache");
						errorString = exceptions.toString().substring(indxB+"Permission denied for document:".length(), indxE);	
					}
					else if(exceptions.toString().contains("permissions_for_folder"))
					{
						anotherECM=1;
						indxB = exceptions.toString().indexOf("Permission denied for folder:");
						indxE = exceptions.toString().indexOf("|folder.cache");
						errorString = exceptions.toString().substring(indxB+"Permission denied for folder:".length(), indxE);	
					}
				}
				catch(Exception e)
				{
					_logger.error(" Failed to extract correct document name from 'exceptions' string. ");
				}

				// anotherECM is 0 unless the folder branch was taken, so a permission error that
				// matches neither pattern is still reported as a document error.
				if( anotherECM == 0)
					throw new LocalizedException("folder.cache.not_enough_permissions_for_document", errorString);	
				else
					throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", errorString);	
			}

			throw new LocalizedMultiLineException("folder.cache." + function.toLowerCase() + "_failed", exceptions, _logger);
		}
	}

	private void disableJoinElimination(Connection conn)
	throws SQLException
	{
		Statement stmt = null;

		try
		{
			// Only major version 10 gets the session change; any other database version runs the
			// deletes with the optimizer left as it is.
			if(conn.getMetaData().getDatabaseMajorVersion()==10)
			{
				stmt = conn.createStatement(); 
				stmt.execute("ALTER SESSION SET \"_optimizer_join_elimination_enabled\"=false");
			}
		}
		finally
		{
			WmSqlUtil.close(stmt);
		}
	}

	/* *** User and Group section *** */

	List<WmGroup> getGroups() throws LocalizedException
	{ 
		List<WmGroup> groups = null; 
		if(null != this._groupListRef)
		{
			groups = this._groupListRef.get();
		}
		if(null == groups)
		{
			groups = refreshGroupsInCache(); 
		}
		return groups; 
	}

	List<WmGroup> getRestrictedGroups(String securityManagedRootName) throws LocalizedException
	{ 
		return _dao.getRestrictedGroupList(securityManagedRootName); 
	}

	List<WmUser> getUsers() throws LocalizedException
	{ 
		List<WmUser> users = null; 
		if(null != this._userListRef)
		{
			users = this._userListRef.get();
		}
		if(null == users)
		{
			users = refreshUsersInCache(); 
		}
		return users; 
	}

	List<String> getRootIdList() throws LocalizedException
	{ 
		List<String> roots = null;
		if(null != this._rootIdListRef)
		{
			roots = this._rootIdListRef.get();
		}
		if(null == roots)
		{
			roots= this._dao.getReservedRootIds();
			// A raw SoftReference; the list is fetched again once the collector drops it.
			this._rootIdListRef = new SoftReference(roots);			
		}
		return roots; 
	}

	WmDocumentKey getFolderKey(int id)
	{ 
		/* This doesn't guarantee that we have the id, 
		   it just creates a new key so we can either use it to access the cache 
		   or use it to query the db, or do both.
		*/
		return (new WmDocumentKey(id)); 
	}


	WmDocumentKey getDocumentKey(int id) 
	{ 
		return (new WmDocumentKey(id)); 
	}


	WmDocumentImpl getDocumentByForeignKey(WmDocumentForeignKey foreignKey) throws LocalizedException
	{		
		WmDocumentKey key = _docFkPkMap.get(foreignKey);
		if(null == key)
		{
			return _dao.fetchDocumentFromDB(foreignKey);
		}
		// Else it's there:
		return this.getDocumentByKey(key);
	}

	WmDocumentImpl getDocumentByKey(WmDocumentKey key)
	throws LocalizedException
	{ 
		SoftReference<WmDocumentImpl> ref = _documentMap.get(key);
		WmDocumentImpl document = null;

		if(null != ref)
		{
			document = ref.get();
		}

		if(null == document)
		{			
			document = _dao.fetchDocumentFromDB(key);
			/* Update the map iff we had it there: */
			if(null != ref)
			{
				// As with folders, only a document that was cached before and then collected is
				// put back; a first lookup leaves the map unchanged.
				this.addToDocumentMap(key, document);
			}
		}
		return document; 
	}	


	/** 
	 * Purges cache objects that haven't been used in the given number of days.
	 * 
	 * @param timePeriod the number of days that have passed since the last access.
	 */
	void purgeCache(int timePeriod)
	{
		// The cast to long keeps the product from overflowing int, e.g. 30 days gives 30 * 86400 *
		// 1000 = 2,592,000,000 ms, which is more than Integer.MAX_VALUE.
		long offset = (long) timePeriod * 86400 * 1000;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis() - offset);
		this.purgeCache(cal);
	}


	/**
	 * Purges cache objects that haven't been used since the given date.
	 * @param then 
	 */
	void purgeCache(Date then) 
	{ 
		Calendar cal = Calendar.getInstance();
		cal.setTime(then);
		this.purgeCache(cal);
	}


	/**
	 * Purges cache objects that haven't been used since the given time.
	 * @param cutOffTime 
	 */
	synchronized void purgeCache(Calendar cutOffTime)
	{
		WmFolderImpl adminFolder = this.getAdminRootFolder(); 
		if(null != adminFolder) // It's open and cached.
		{
			// See how old it is:
			if(cutOffTime.after(adminFolder.getLastAccessedDate()))
			{
				if(_logger.isDebugEnabled())
				{
					_logger.debug("purgeCache: Removed admin root folder from cache");
				}
				// Drop everything under the admin root:
				this.removeFromFolderMap(adminFolder.getDocumentKey());
				adminFolder = null;
				this._adminRootFolderRef = null;
			}
		}
		// The admin root is still in use:
		if(adminFolder != null)
		{
			// While the admin root is cached and recent, nothing below it is purged, even roots
			// that are older than the cutoff.
			return;
		}
		/* Nothing to check folder by folder; empty out the maps to free memory. */
		if((this._rootMap.isEmpty()) || (this._folderMap.isEmpty()))
		{ 
			removeAllDocumentsFromCache();
			removeAllFoldersFromCache();
			return;
		}
		// Go through the roots and purge the ones that are too old:
		List<String> userNames = new ArrayList<String>(this._rootMap.size());
		SoftReference<WmFolderImpl> ref = null;
		WmFolderImpl folder = null;
		WmDocumentKey rootKey = null;
		String rootName = null;

		synchronized(this._rootMap)
		{
			// The names are copied while holding the map lock, so the loop can remove entries
			// without changing the collection it iterates.
			userNames.addAll(this._rootMap.keySet()); 
		}
		for(int i = 0; i < userNames.size(); i++)
		{
			rootName = userNames.get(i);
			rootKey = this._rootMap.get(rootName);
			if(null == rootKey)
			{
				// A name whose key is gone, whose folder is not in the folder map, or whose folder
				// has been collected is dropped, so the root map holds only live roots.
				_rootMap.remove(rootName);
				continue;
			}
			ref = this._folderMap.get(rootKey);
			if(null == ref)
			{
				_rootMap.remove(rootName);
				continue;
			}
			folder = ref.get();

			if(null == folder)
			{
				_rootMap.remove(rootName);
				continue;
			}
			if(cutOffTime.after(folder.getLastAccessedDate()))
			{
				// Found an overdue root:
				removeFolderFromCache(folder);
			}
		}
	}

	private void removeAllFoldersFromCache()
	{
		List<SoftReference<WmFolderImpl>> referents = null;
		SoftReference<WmFolderImpl> ref = null;
		WmFolderImpl folder= null;
		_logger.debug("removeAllFoldersFromCache");

		referents = new ArrayList(_folderMap.size());
		synchronized(_folderMap)
		{
			referents.addAll(_folderMap.values());
		}
		for(int j = 0; j < referents.size(); j++)
		{
			ref = referents.get(j);
			if(null != ref)
			{
				folder = ref.get();
				if(null != folder)
				{
					folder.clear();
				}
			}
		}
		// Done, dump everything from the internal structures:
		this._rootMap.clear();
		// The maps are cleared only after each live folder has been cleared, so no cached folder
		// is left holding state once it is out of the maps.
		this._folderMap.clear();
		this._folderFkPkMap.clear();
	}

	private void removeAllDocumentsFromCache()
	{
		_logger.debug("removeAllDocumentsFromCache");
		synchronized(this._documentMap)
		{
			List<SoftReference<WmDocumentImpl>> referents = new ArrayList(_documentMap.values());
			for(SoftReference<WmDocumentImpl> ref : referents)
			{
				if(null != ref) // Got it 
				{
					WmDocumentImpl document = ref.get();
					if(null != document) // Make sure the referent is still there:
					{
						document.clear();
					}
				}
			}
		}
		this._documentMap.clear();
		this._docFkPkMap.clear();
	}

	void createDocument(WmDocumentForeignKey foreignKey) throws LocalizedException
	{
		if("Folder".equals(foreignKey.getDocumentType()))
		{
			WmFolderKey folderKey = new WmFolderKey(foreignKey.getId());
			WmFolderImpl folder = _dao.fetchFolderFromDB(folderKey);
			if (folder == null)
			{
				_logger.warn("createDocument: received event for non-existing folder: " + foreignKey.getId());
				return;
			}

			if (_logger.isDebugEnabled())
			{
				_logger.debug("createDocument: Fetched new folder: " + folder.getName());
			}

			WmDocumentKey parentKey = folder.getParentKey();
			WmFolderImpl adminRootFolder = this.getAdminRootFolder();
			if((null != adminRootFolder) && adminRootFolder.getDocumentKey().equals(parentKey))
			{
				if(_logger.isDebugEnabled())
				{
					_logger.debug("createDocument: Admin root folder parent is: " + adminRootFolder.getName());
				}
				
				// We can hang the fetched folder directly.
				// Every root other than the public one is private.
				folder.setPrivate(!_PUBLIC.equalsIgnoreCase(folder.getName()));
				adminRootFolder.addSubfolder(folder);

				// Since this makes the folder visible on the screen, we need to add folder to the rootMap
				// Note that newly fetched folders are not added to the folderMap or folderFkPkMap.
				this.addToRootMap(folder.getName(), folder.getDocumentKey());
				return;
			}

			// If it's nested down, go to its parent or..
			WmFolderImpl folderParent = folder.getParentFolder(false);
			if (null != folderParent)
			{
				if (_logger.isDebugEnabled())
				{
					_logger.debug("createDocument: Parent folder is: " + folderParent.getName());
				}									
				folder.setPrivate(folderParent.isPrivate());
				folderParent.addSubfolder(folder);
			}
			else if(folder.isRoot()) // Just push it to folder and root maps:
			{
				if(_logger.isDebugEnabled())
				{
					_logger.debug("createDocument: Adding folder to root map: " + folder.getName());
				}
				folder.setPrivate(!_PUBLIC.equalsIgnoreCase(folder.getName()));
				this.addToRootMap(folder.getName(), folder.getDocumentKey());
				this.addToFolderMap(folder.getDocumentKey(), folder);
			}
		}
		else
		{
			WmDocumentImpl document = _dao.fetchDocumentFromDB(foreignKey);
			if (document == null)
			{
				_logger.warn("createDocument: received event for non-existing doc: " + foreignKey.getDocumentType() + ", id=" + foreignKey.getId());
				return;
			}

			WmFolderImpl parentFolder = document.getParentFolder(false);

			if (_logger.isDebugEnabled())
			{
				_logger.debug("createDocument: Fetched new document: " + document.getName());
			}
			if (parentFolder != null)
			{
				if (_logger.isDebugEnabled())
				{
					_logger.debug("createDocument: Parent folder is: " + parentFolder.getName());
				}
				document.setPrivate(parentFolder.isPrivate());
				parentFolder.addDocument(document);
			}										
		}
	}

	synchronized void removeDocument(WmDocumentForeignKey foreignKey) throws LocalizedException
	{
		String function = "remoteDocument: ";
		WmDocumentKey keyForDocToRemove = this._docFkPkMap.get(foreignKey);
		if(null == keyForDocToRemove)
		{
			// Client has an invalid key:
			_logger.error(function + "A document for the given docFk/docType combination cannot be found " + "in the cache.\n Received values: docFk.getId()=" + foreignKey.getId() + " docType=" + foreignKey.getDocumentType());
			throw new LocalizedException("folder.cache.document_not_found_for_read");			
		}
		// getDocumentByKey can fetch from the DB when the soft reference was collected, so the
		// object cleared here may be a newly loaded copy.
		WmDocumentImpl doomedDoc = this.getDocumentByKey(keyForDocToRemove);				
		this.removeDocumentFromCache(doomedDoc);			
	}

	synchronized void updateDocument(WmDocumentForeignKey foreignKey) throws LocalizedException
	{
		// Flush, then put
		this.removeDocument(foreignKey);	
		this.createDocument(foreignKey);
	}


	synchronized void refreshPublicRoot() throws LocalizedException
	{
		this.refreshPrivateRoot(_PUBLIC);
	}

	/** 
	 * Removes the given root folder from the cache and loads it again.
	 * 
	 * @param rootName The user name or public to be refreshed
	 */
	synchronized void refreshPrivateRoot(String rootName) throws LocalizedException
	{
		WmFolderImpl folder = this.getRootFolder(rootName);
		if(null == folder)
		{
			throw new LocalizedException("folder.cache.no_root_to_refresh", rootName);
		}
		if(this._logger.isDebugEnabled())
		{
			this._logger.debug("Refreshing root folder: " + folder.getName() + "...");
		}

		// Blow it up
		this.removeFolderFromCache(folder);

		// and bring it back.
		this.getRootFolder(rootName);
	}

	void removeFolderFromCache(WmFolderImpl folder)
	{ 
		if(null == folder)
		{	
			return;
		}
		// Wipe up internal state:
		folder.clear();

		// The parent is asked for with false; the same flag is used wherever a parent is looked up
		// while the cache is being changed.
		WmFolderImpl parent = folder.getParentFolder(false);

		if(null != parent)
		{
			parent.removeSubfolder(folder);
		}

		/* Remove a root from the rootMap, keyed by its name or else by its owner,
		   then drop the folder from the folderMap and its folderFkPk link: */
		if(this._rootMap.containsValue(folder.getDocumentKey())) 
		{
			// A root may be kept under its owner's name rather than its folder name, so if
			// removing by the folder name finds nothing, the owner property is tried next.
			if(!this.removeFromRootMap(folder.getName()))
			{
				this.removeFromRootMap((folder.getProperties()).getProperty("owner", ""));
			}
		}
		this.removeFromFolderFkPkMap(folder.getFolderForeignKey());
		this.removeFromFolderMap(folder.getDocumentKey());

		if(this._logger.isDebugEnabled())
		{
			this._logger.debug("removeFolderFromCache: " + folder.getName());
		}
	}


	void removeDocumentFromCache(WmDocumentImpl document)
	{
		if(null == document)
		{	
			return;
		}

		// Get the folder:
		WmFolderImpl parentFolder = document.getParentFolder(false);

		if(null != parentFolder)
		{		
			parentFolder.removeDocument(document);			
		}
		// Update the maps:
		this.removeFromDocFkPkMap(document.getDocumentForeignKey());
		this.removeFromDocumentMap(document.getDocumentKey());
	}


	synchronized void refreshUsersAndGroupsInCache() throws LocalizedException  
	{
		refreshUsersInCache();
		refreshGroupsInCache(); 
	}


	/**
	* Reloads the user list, removes the cached roots of users that no longer exist
	* and refreshes the permissions of all cached folders and documents.
	*/
	synchronized List<WmUser> refreshUsersInCache() throws LocalizedException
	{
		List<WmUser> users = this._dao.getUserList();
	   	this._userListRef = new SoftReference<List<WmUser>>(users);		   	
		WmUser user = null;
		Set<String> userNames = new HashSet<String>();
		
		Set<String> rootKeys = null;
		List<String> rootsToExpunge = new ArrayList<String>();
		Iterator<WmUser> iter = users.iterator();

		while(iter.hasNext())
		{
			user = iter.next();
			userNames.add(user.getName());
		}				

		/* Check the root map to make sure that users in the root map are actually
		   supposed to be in the root map: */
		rootKeys = this._rootMap.keySet();
		String rootKey = null;

		synchronized(this._rootMap)
		{			
			// Iterating a synchronized map's key set needs the map's own lock; without it a
			// concurrent put could throw ConcurrentModificationException.
			for(String key : rootKeys)
			{
				rootKey = key;
				// The public root has no matching user, so it is never treated as an orphan; the
				// comparison ignores case.
				if((!_PUBLIC.equalsIgnoreCase(rootKey) && (!userNames.contains(rootKey))))
				{
					// Roots are kept by user name or by public:
					rootsToExpunge.add(rootKey);
				}
			}
		} 
		WmFolderImpl folder = null;
		String userName = null;

		// For each user that's not there:
		for(int i = 0; i < rootsToExpunge.size(); i++)
		{
			userName = rootsToExpunge.get(i);
			// getRootFolder may go to the DB and throw if the root row is gone, which ends the
			// refresh before the permission refresh below.
			folder = this.getRootFolder(userName);
			this.removeFolderFromCache(folder);
		}
		// Refresh permissions of every cached folder:
		List<SoftReference<WmFolderImpl>> referents = null;
		referents = new ArrayList(this._folderMap.size());
		synchronized(this._folderMap)
		{ 
			referents.addAll(this._folderMap.values()); 
		}
		SoftReference<WmFolderImpl> ref = null;
		for(int j = 0; j < referents.size(); j++)
		{
			ref = referents.get(j);
			if(null != ref)
			{
				folder = ref.get();
				if(null != folder)
				{
					folder.refreshPermissions();
				}
			}
		}
		// Now do the same for documents:
		WmDocumentImpl document = null;
		List<SoftReference<WmDocumentImpl>> docReferents = null;
		docReferents = new ArrayList(this._documentMap.size());
		synchronized(this._documentMap)
		{ 
			docReferents.addAll(this._documentMap.values()); 
		}
		SoftReference<WmDocumentImpl> docRef = null;
		for(int k = 0; k < docReferents.size(); k++)
		{
			docRef = docReferents.get(k);
			if(null != docRef)
			{
				document = docRef.get();
				if(null != document)
				{
					document.refreshPermissions();
				}
			}
		}	
		if(rootsToExpunge.size() > 0)
		{
			// set admin folder soft ref to null !
			this._adminRootFolderRef = null;
		}
	
		return users;
	}


	/**
	* @param securityManagedRootName Name of the manager
	*/
	synchronized List<WmUser> getRestrictedUsers(String securityManagedRootName) throws LocalizedException
	{
		return this._dao.getRestrictedUserList(securityManagedRootName);
	}


	synchronized List<WmGroup> refreshGroupsInCache() throws LocalizedException
	{
		// Update the list from the DB:
		List<WmGroup> groups = this._dao.getGroupList();
		this._groupListRef = new SoftReference<List<WmGroup>>(groups);
		return groups;
	}


	void changeOwner (WmKey key, String ownerName, WmUserKey userKey, boolean wmpChangeEvent) throws LocalizedException {
		String function = "change owner: ";
		WmNode node = this.getNodeByKey(key);
		if(null == node)
		{	
			_logger.error(function + "This node no longer exists. Cannot change owner.");
			throw new LocalizedException("folder.cache.folder_not_found_for_write");
		}
		if(node instanceof WmFolderImpl)
		{
			((WmFolderImpl)node).changeOwner(ownerName, userKey, wmpChangeEvent);
		}
		else if(node instanceof WmDocumentImpl)
		{
			((WmDocumentImpl)node).changeOwner(ownerName, userKey, wmpChangeEvent);
		}
	}

	/**
	 * Resolves every key and collects all missing ones, so the thrown exception names all absent
	 * nodes, not only the first.
	 */
	private List<WmNode> getNodeList(List<WmKey> nodeKeys, String errorKey) throws LocalizedMultiLineException
	{
		WmKey key = null;
		WmNode node = null;
		boolean success = true;
		List<LocalizedException> exceptions = new ArrayList<LocalizedException>();
		List<WmNode> nodes = new ArrayList<WmNode>();

		for(int i = 0; i < nodeKeys.size(); i++)
		{
			key = nodeKeys.get(i);
			node = this.getNodeByKey(key);
			if(null != node)
			{
				nodes.add(node);
			}
			else
			{
				exceptions.add(new LocalizedException("folder.cache.node_not_found", key.fetchIdAsString()));
				success = false;
			}
		}
		if(!success) 
		{
			throw new LocalizedMultiLineException(errorKey, exceptions, _logger );
		}
		return nodes;
	}

	/**
	* @param key 
	* @return true if the key belongs to a cached root folder
	*/
	boolean isRootFolder(WmDocumentKey key)
	{
		return this._rootMap.containsValue(key);
	}

}
