package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.exception.DependencyException;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Represents a Document.
 */
public class WmDocumentImpl implements WmDocument
{
	private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();
    private final Logger _logger = LogHelper.getLogger(this.getClass());

    private final boolean _FETCH_FROM_DB          = true;
    private final boolean _DO_NOT_FETCH_FROM_DB   = false;

	private WmDocumentKey _key        = null;

    //todo: get rid of _foreignKey (document api)
    private WmDocumentForeignKey _foreignKey = null;

	private String  _name         = null;
    private String  _path         = null;
	private String  _docType;

	private WmDocumentKey _parentKey = null;

	private boolean _isRemote  = false;
	private boolean _isPrivate = true;

	private Properties _properties;

    private Map _permissionMap = Collections.synchronizedMap(new HashMap());
	private List _permissionHolderList = null;

    private String _serverName  = null;
    private String _sourceTable = null;

    // Cache the hashcode
    private int _hashCode = -1;

	/**
	 * Ctor
	 * @param docType
	 */
	public WmDocumentImpl(String docType)
	{
		_docType    = docType;
		_properties = new Properties();
	}

	/**
	 * Check if a given user has READ permission on this document
	 * @param userKey
     * @param isAdmin
     *
	 * @return true if the given user has READ permission, false otherwise.
 	 * @throws LocalizedException
	 */
	public boolean isReadable(WmUserKey userKey, boolean isAdmin) throws LocalizedException
	{
		// Remote documents are always readable but never writable (see isWritable). Admin does not
		// override the remote check on writes, yet it does for canEditPermissions.
		if (isAdmin  || isRemote())
		{
			return true;
		}

		// The per-user permission is loaded once and reused until refreshPermissions clears the
		// map. The map is synchronized, but two threads may both miss and both query the DAO; the
		// last put wins.
		CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);

		if (null == permission)
		{
			permission = _dao.getUserPermission(getDocumentKey(), userKey);
            _permissionMap.put(userKey, permission);
		}

		return permission.isRead();
	}

    public boolean isReadable(WmUserKey userKey)
            throws LocalizedException
    {
        return isReadable(userKey, false);
    }

    /**
     * Check if user can write to document
     * @param userKey
     * @param isAdmin
     * @return
     * @throws LocalizedException
     */
    public boolean isWritable(WmUserKey userKey, boolean isAdmin) throws LocalizedException
    {
        if (isRemote())
        {
            return false;
        }
        if (isAdmin)
        {
            return true;
        }

        CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);

        if (null == permission)
        {
            permission = _dao.getUserPermission(getDocumentKey(), userKey);
            _permissionMap.put(userKey, permission);
        }

        return permission.isWrite();
    }

    public boolean isWritable(WmUserKey userKey)
            throws LocalizedException
    {
        return isWritable(userKey, false);
    }

    /**
     * Check if user can edit permissions for this document
     * @param userKey
     * @param isAdmin
     * @return
     * @throws LocalizedException
     */
    public boolean canEditPermissions(WmUserKey userKey, boolean isAdmin) throws LocalizedException
    {
        if (isAdmin)
        {
            return true;
        }
        if (isRemote())
        {
            return false;
        }


        CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);

        if (null == permission)
        {
            permission = _dao.getUserPermission(getDocumentKey(), userKey);
            _permissionMap.put(userKey, permission);
        }

        return permission.isPermissionControl();
    }

    public boolean canEditPermissions(WmUserKey userKey)
            throws LocalizedException
    {
        return canEditPermissions(userKey, false);
    }


	public boolean isRemote()
	{
		return _isRemote;
	}

	public boolean isPrivate()
	{
		return _isPrivate;
	}

	/**
	 * This is NOT appropriate place for logic specific to WmFolderImpl
	 * I should never have created WmDocumentImpl as a base class for WmFolderImpl
	 */
	public boolean isDuplicate(String name)
	{
		 if (null != getParentFolder())
		 {
			 return getParentFolder().isDuplicate(name);
		 }

		 return false;
	}

	/**
	 * @return true if validations pass
	 * @throws LocalizedException for invalid parameters
	 */
	boolean isMoveTargetValid(WmFolderImpl target, WmUserKey userKey) throws LocalizedException
	{
		if (target.isWritable(userKey) && target.isPathReadable(userKey))
		{
			//todo: make sure this works fine if this target folder is already a child of source folder
			// i.e. there is an existing folder in target with same name as 'this'
			if (target.isDuplicate(getName()))
			{
				throw new LocalizedException("folder.database.document.duplicate_full_name1", getName());
			}
			return true;
		}

		return false;
	}

    public WmKey getKey()
	{
		return _key;
	}

	WmDocumentKey getDocumentKey()
	{
		return _key;
	}

	//todo: this is defined in WmFolder
	public WmKey getForeignKey()
	{
		return _foreignKey;
	}

    //todo: get rid of this (document api)
    WmDocumentForeignKey getDocumentForeignKey()
    {
        return _foreignKey;
    }

	public String getName()
	{
		return _name;
	}

	public String getType()
	{
		return _docType;
	}

	public Properties getProperties()
	{
		return _properties;
	}

    /**
     * Get parent folder of this document. Retrieve from database if necessary
     *
     * @return parent folder or null;
     */
	public WmFolder getParent()
    {
        return getParentFolder(_FETCH_FROM_DB);
    }

    /**
     * Get parent folder of this document from cache only. Database is not consulted. 
     *
     * @return parent folder or null;
     */
    public WmFolderImpl getParentFolder()
    {
        return getParentFolder(_DO_NOT_FETCH_FROM_DB);
    }

    /**
     * Get parent folder of this document.
     *
     * @param refreshFromDb if true, parent folder is loaded from database when not cached
     *
     * @return parent folder or null;
     */
    private WmFolderImpl getParentFolder(boolean refreshFromDb)
	{
        WmFolderImpl folder = null;

        // Remote documents never resolve a parent, so getPath on them yields an empty string.
        if (!isRemote() && _parentKey != null)
        {
            // The cache is consulted first. The database is read only when the cache misses and
            // the caller allows fetching.
            folder = WmCache.getInstance().getFolderByKey(_parentKey);

            if (folder == null && refreshFromDb)
            {
                try
                {
                    folder = _dao.fetchFolderFromDB(_parentKey);
                }
                catch (LocalizedException e)
			    {
				    _logger.error(e.getMessage());
			    }
            }
        }
		return folder;
	}

    /**
     * Get the parent DocumentKey of this document.
     * @return WmDocumentKey
     */
	WmDocumentKey getParentKey()
	{
		return _parentKey;
	}

	/**
	 * Get a list of PermissionHolder objects associated with this document.
	 * @return a list of WmPermissionHolder objects
	 */
	public List getPermissions() throws LocalizedException
	{
		if (null == _permissionHolderList)
		{
			_permissionHolderList = _dao.getPermissions(this);
		}

		return _permissionHolderList;
	}

	/**
	 * Returns information about this document as provided by the remote DAO.
	 * Can ONLY be called on remote entities; returns null otherwise.
	 *
	 * @return LinkedHashMap with the document info
	 */
	//todo: consider moving to WmDocument api

	public LinkedHashMap getInfo() throws LocalizedException
	{
        String _loc = this.getClass().getName() + "::getInfo - ";

        // A local document returns null instead of throwing, so callers must check for null.
        if (!isRemote())
        {
            String msg = "Coding error: This method can be invoked only on remote documents.";

            _logger.warn(_loc + msg);

            return null;
        }

        WmFolderRemoteDAO dao = new WmFolderRemoteDAO();

		return dao.getDocInfo(this.getKey().getId(), _sourceTable, _serverName);
	}

    /**
     * Delete this document. As a side effect,
     * the document is also deleted from the cache
     *
     * @param userKey user that requests deletion
     * @param conn
     * @param isAdmin
     *
     * @throws LocalizedException with the following keys
     * 		folder.cache.not_enough_permissions_for_document
     * 		folder.cache.not_enough_permissions_for_folder
     * 		folder.cache.document_has_dependencies
     */
    public void delete(WmUserKey userKey, Connection conn, boolean isAdmin) throws LocalizedException
    {
        WmFolderImpl parent = getParentFolder();
        delete(userKey, conn, parent, isAdmin);
    }

    /**
     * Deletes this document.
     * Note: Caller should hold write lock on this object (i.e. parent folder)
     * As a side effect, the document is also deleted from the cache
     *
     * @param userKey user that requests deletion
     * @param conn
     * @param parent
     * @param isAdmin
     *
     * @throws LocalizedException with the following keys
     * 		folder.cache.not_enough_permissions_for_document
     * 		folder.cache.not_enough_permissions_for_folder
     * 		folder.cache.document_has_dependencies
     */
    public synchronized void delete(WmUserKey userKey, Connection conn, WmFolderImpl parent, boolean isAdmin) throws LocalizedException
    {
        final String _PROC = "delete: ";

        if (userKey == null || conn == null)
        {
            throw new IllegalArgumentException();
        }

        // getPath is built from cached parents only. For a top-level document the path is empty,
        // and no leading slash is added, e.g. "" + "a" gives "a" while "root/x" + "/" + "a" gives
        // "root/x/a".
        String fullName = getPath();

        if (fullName.length() > 0)
        {
            fullName += "/";
        }
        fullName += getName();

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "User " + userKey.getName() + " attempting to delete document: " + fullName);
        }

        if (!isWritable(userKey, isAdmin))
        {
            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", fullName);
        }

        // A null parent means the document sits at the top or its parent is not cached. Only the
        // document's own write permission is checked then.
        if (null != parent && !parent.isWritable(userKey, isAdmin))
        {
            String parentName = parent.getPath() + "/" + parent.getName();

            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parentName);
        }
        try
        {
            // A DependencyException is mapped to a localized error, and the document stays in the
            // cache. Only a successful delete removes it.
            _dao.deleteDocument(getDocumentKey(), getType(), conn);
        }
        catch (DependencyException de)
        {
            throw new LocalizedException("folder.cache.document_has_dependencies", fullName);
        }

        WmCache.getInstance().removeDocumentFromCache(this);
    }

    /**
     * Renames this document.
     * Note: Caller should hold write lock on this object
     * (i.e. the parent folder as well)
     *
     * @param newName  new name for this document
     * @param userKey  user requesting renaming
     * @param isAdmin
     * @throws LocalizedException with the following keys
     *                           folder.cache.not_enough_permissions_for_document
     *                           folder.cache.not_enough_permissions_for_folder
     *                           folder.cache.duplicate_document
     */
    public synchronized void rename(String newName, WmUserKey userKey, boolean isAdmin)
            throws LocalizedException
    {
        String _loc = this.getClass().getName() + "::rename - ";
        WmFolderImpl parent = getParentFolder();

        if (!isWritable(userKey, isAdmin))
        {
            String msg = "Cannot rename. Not enough permissions for document: " + getName();

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
        }
        if (null != parent && !parent.isWritable(userKey, isAdmin))
        {
            String msg = "Cannot rename. Not enough permissions for (parent) folder: " + parent.getName();

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parent.getName());
        }
        // An exact match is a no-op and needs no database call. A change that differs only in case
        // skips the duplicate check, since the sibling it would find is this document itself.
        if (_name.equals(newName))
        {
            return;
        }
        if (!_name.equalsIgnoreCase(newName))
        {
            if (isDuplicate(newName))
            {
                String msg = "Cannot rename. Duplicate document name: " + newName;

                _logger.error(_loc + msg);

                throw new LocalizedException("folder.cache.duplicate_document");
            }
        }

        // The document is removed from the parent before the rename because the parent may index
        // it by name. The finally block re-adds it under whatever name it holds once the database
        // call has run.
        if (null != parent)
        {
            parent.removeDocument(this);
        }

        try
        {
            _dao.rename(this.getKey().getId(), newName, this.getType());
		    // The name is set only after the database rename returns. On failure the cached name
		    // still matches the stored one.
		    setName(newName);
        }
        finally
        {
            // Re-add to the parent even if renaming failed
            if (null != parent)
            {
                parent.addDocument(this);
            }
        }
    }

    /**
     * Move this document to target
     * Note: Caller should hold write lock on this object, source parent folder,
     *                 and target folder as well
     *
     * @param targetFolderKey new parent folder
     * @param userKey user requesting move
     * @param isAdmin
     *
     * @throws LocalizedException with the following keys
     *                           folder.cache.move_target_null
     *                           folder.cache.not_enough_permissions_for_document
     *                           folder.cache.not_enough_permissions_for_folder
     *                           folder.cache.bad_move_params
     */
    public synchronized void move(WmKey targetFolderKey, WmUserKey userKey, Connection conn, boolean isAdmin)
            throws LocalizedException
    {
        String _loc = this.getClass().getName() + "::move -\n";
        WmFolderImpl target = WmCache.getInstance().getFolderByKey((WmDocumentKey)targetFolderKey);
        WmFolderImpl parent = getParentFolder();

        if (null == target)
        {
            String msg = "Cannot move. Invalid target folder: " + target;

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.move_target_null");
        }
        if (!isWritable(userKey, isAdmin))
        {
            String msg = "Cannot move. Not enough permissions for document: " + getName();

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
        }
        if (null != parent && !parent.isWritable(userKey, isAdmin))
        {
            String msg = "Cannot move. Not enough permissions for (parent) folder: " + parent.getName();

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parent.getName());
        }
        // isMoveTargetValid returns false for missing permissions but throws for a duplicate name.
        // Both cases abort the move before the database is touched.
        if (!isMoveTargetValid(target, userKey))
        {
            String msg = "Cannot move " + this.getName() + " under " + target.getName() + ".\n"
                      + "Possible causes:\n"
                      + "\t1. Not enough permissions for target folder\n"
                      + "\t2. Target folder is a child or offspring of folder_being_moved\n"
                      + "\t3. Target folder already has a folder with the same name as folder_being_moved.\n";

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.bad_move_params", getName(), target.getName());
        }

        // Only the cached path is cleared after the move. The parent key and the folders' child
        // lists are left unchanged here.
        _dao.move(getKey().getId(), targetFolderKey.getId(), getType(), conn);
        // The path is rebuilt lazily by getPath on its next call.
        _path = null;
    }

	/**
	 * Smart setPermissions().
	 * Only Permissions with a changed state (state != 0) will be stored in the backend
	 *
	 * @param permHolderList		A list of WmPermissionHolder objects
	 * @param userKey user requesting permission changes
     * @param isAdmin
	 * @throws LocalizedException
	 */
	public synchronized void setPermissions(List permHolderList, WmUserKey userKey, Connection conn, boolean isAdmin)
			throws LocalizedException
	{
        final String _loc = "setPermissions() -";

        if (!canEditPermissions(userKey, isAdmin))
        {
            String msg = "Cannot change permissions. Not enough permissions for: " + getName();

            _logger.error(_loc + msg);

            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
        }

        for (int i = 0; i < permHolderList.size(); i ++)
		{
			WmPermissionHolder permissionHolder = (WmPermissionHolder) permHolderList.get(i);

			// A state of 0 means unchanged, so only changed holders are written. The cached
			// _permissionMap and _permissionHolderList are cleared after the loop.
			if (permissionHolder.getState() != 0)
			{
				_dao.setPermissions(this.getKey().getId(), permissionHolder, userKey.getName(), conn);
			}
		}

		refreshPermissions();
	}

	/**
	 * Cached objects must be allowed to set this attribute
	 * @param documentKey
	 */
	public void setKey(WmDocumentKey documentKey)
	{
		_key = documentKey;
        _hashCode = -1;
	}

    /**
	 * Cached objects must be allowed to set this attribute
	 * @param fKey
	 */
	public void setForeignKey(WmDocumentForeignKey fKey)
	{
		_foreignKey = fKey;
        _hashCode = -1;
    }

	public void setName(String name)
	{
		_name = name;
        _hashCode = -1;
    }


    /**
     * Change parent folder reference. Should not be called explicitly
     *
     * @param parentFolder new parent folder
     */
	public void setParent(WmFolderImpl parentFolder)
	{
        // Remote documents never keep a parent key
        if (parentFolder != null && !isRemote())
        {
            _parentKey = parentFolder.getDocumentKey();
        }
        else
        {
            _parentKey = null;
        }

        // Clearing the cached path forces getPath to rebuild it under the new parent. Paths
        // already cached in child documents are not cleared.
        _path = null;
    }

    /**
     * Change parent folder reference. Should not be called explicitly
     *
     * @param parentKey key of new parent folder
     */
	public void setParent(WmDocumentKey parentKey)
	{
        // Remote documents never keep a parent key
        if (!isRemote())
        {
            _parentKey = parentKey;
        }

        _path = null;
    }

	public void setRemote(boolean isRemote)
	{
		this._isRemote = isRemote;
	}

	public void setPrivate(boolean isPrivate)
	{
		_isPrivate = isPrivate;
	}

    /**
     * Needed to populate info for remote documents.
     * @param serverName
     */
    public void setServerName(String serverName)
    {
        _serverName = serverName;
    }

    /**
     * Name of database table hosting this document. Needed to populate info
     *  for remote documents.
     * @param sourceTable
     */
    public void setSourceTable(String sourceTable)
    {
        _sourceTable = sourceTable;
    }

    /**
     * Adds a property; a null value is stored as an empty string.
     */
     public void addProperty(String propKey, String propVal)
     {
         // Properties rejects null values, so a null value is stored as "" instead.
         _properties.put(propKey, (propVal != null)? propVal: "");
     }

    /**
     * This is needed occasionally when a permission entry is deleted
     *  from the underlying database tables.
     */
    // todo: implement some sort of blackboard communication.
    public void refreshPermissions() throws LocalizedException
    {
        // Both caches are dropped together, so the next permission check and the next
        // getPermissions call reload from the DAO.
        _permissionMap.clear();
        _permissionHolderList = null;
    }

	/**
	 * Compares name (case-insensitively), parent key (foreign key for
	 * remote documents) and type.
	 */
	public boolean equals(Object other)
	{
        if (this == other)
        {
            return true;
        }
        // The state check comes after the identity test, so an invalid document still equals
        // itself. Against any other object it throws instead of returning false.
        if (!isValid())
        {
            throw new IllegalStateException("invalid WmDocumentImpl");
        }

        if (other instanceof WmDocumentImpl)
        {
            WmDocumentImpl otherDoc = (WmDocumentImpl) other;
            // Names are upper-cased so that equality matches the case-insensitive hashCode and
            // compareTo. Remote documents swap the parent key for the foreign key, because
            // setParent never keeps a parent key for them.
            Object[] us   = new Object[] { _name.toUpperCase(),        _parentKey,        _docType };
            Object[] them = new Object[] { otherDoc._name.toUpperCase(), otherDoc._parentKey, otherDoc._docType };

            if (isRemote())
            {
                us[1]   = _foreignKey;
                them[1] = otherDoc._foreignKey;
            }

            return WmCollections.areEqual(us, them);
        }
        else
        {
            return false;
        }
	}

	/**
	 * The hash is cached until setKey, setForeignKey or setName reset it to -1. Setting the parent
	 * does not reset it, so the parent key must be fixed before the object goes into a hashed
	 * collection. A real hash of -1 is recomputed on every call but stays correct.
	 */
	public int hashCode()
	{
        if (_hashCode == -1)
        {
            if (!isRemote())
            {
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _parentKey, _docType);
            }
            else
            {
                // Remote documents hash on name and foreign key only. Type is left out, which is
                // allowed because equal objects still get equal hashes.
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _foreignKey);
            }
        }
        return _hashCode;
	}

    /**
     * Compares this object with the specified object for order.
     * Uses case-insensitive string comparison for name
     * Does NOT compare for equality!
     */
    public int compareTo(Object o)
    {
        WmDocumentImpl other = (WmDocumentImpl) o;
        // Every component must be Comparable. A null name throws a NullPointerException before any
        // comparison is made.
        Comparable[] us   = new Comparable[] { _name.toUpperCase(),        _parentKey,        _docType };
        Comparable[] them = new Comparable[] { other._name.toUpperCase(), other._parentKey, other._docType };

        if (isRemote())
        {
            us[1] = _foreignKey;
            them[1] = other._foreignKey;
        }

        return WmCollections.compareTo(us, them);
    }

    /**
     * Returns true if the state of this object is valid.  Many
     * methods require a valid document in order for completion.
     * e.g. equals() requires a valid WmDocumentImpl
     */
    public boolean isValid()
    {
        // equals depends on this check. A document is valid only once it has a non-blank name, a
        // key and a foreign key.
        return (_name != null && _name.trim().length() > 0)  &&
               (_key != null)  &&
               (_foreignKey != null);
    }

    //todo: can move this to isOwner method on WmDocument api
    public void changeOwner(String newOwnerName, WmUserKey userKey, boolean isAdmin) throws LocalizedException
    {
        if (!isAdmin && !isOwner(userKey))
        {
            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
        }

        _dao.changeOwner(getKey().getId(), newOwnerName, getType());
        // The cached property is updated only after the DAO call returns, so a failed change
        // leaves the old owner in place.
        getProperties().setProperty("owner", newOwnerName);
    }

    private boolean isOwner(WmUserKey userKey)
    {
        // A missing owner property defaults to "", so ownership is a match only when the user
        // key's name is exactly the stored owner.
        String owner = getProperties().getProperty("owner", "");

        if (owner.equals(userKey.getName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    //todo: delete this
    public void clear()
    {
    }

    public String getPath()
    {
        if (_path != null)
        {
            return _path;
        }

        StringBuffer buf = new StringBuffer();
        boolean done = false;
        WmFolderImpl folder = this.getParentFolder();

        // The walk goes up through cached parents, prepending names. It stops after adding a root
        // folder or when a parent is not cached, e.g. a root "r" with child "f" gives "r/f".
        while (folder != null && !done)
        {
            if (buf.length() > 0)
            {
                buf.insert(0, "/");
            }

            buf.insert(0, folder.getName());
            done = WmCache.getInstance().isRootFolder(folder.getDocumentKey());
            folder = folder.getParentFolder();
        }

        _path = buf.toString();

        return _path;
    }


}
