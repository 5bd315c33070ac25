package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.constants.WmDocumentTypes;
import com.jalnorex.prospect.enterprise.folder.exception.DependencyException;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.lang.ref.SoftReference;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Implementation class for WmDocument.
 */
public class WmDocumentImpl implements WmDocument
{
    /**
     * One DAO shared by every document instance, so it must not hold per-document state.
     */
    private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();
    private static final Logger _logger = LogHelper.getLogger(WmDocumentImpl.class);

    /**
     * Cap used by getNameLengthForType for page, report group and schedule names.
     */
    private final boolean _FETCH_FROM_DB = true;
    private final int DOCUMENT_NAME_LENGTH = 64;

    private WmDocumentKey _key = null;
    private WmDocumentForeignKey _foreignKey = null;
    private String _name = null;
    private String _path = null;
    private String _docType;
    private WmDocumentKey _parentKey = null;
    private boolean _isRemote = false;
    private boolean _isPrivate = true;
    private Properties _properties;
    /**
     * Per-user permission cache. The values are soft references, so entries can be emptied under
     * memory pressure and are then reloaded from the DAO. The map is synchronized because the
     * getters that read it are not.
     */
    private Map<WmUserKey, SoftReference<CallerPermission>> _permissionMap = Collections.synchronizedMap(new HashMap<WmUserKey, SoftReference<CallerPermission>>());

    /**
     * Permissions for this document. This is only for display, manipulation is
     * not allowed unless authorized at a foldering level.
     */
    private SoftReference<List<WmPermissionHolder>> _permissionHolderListRef = null;

    /* ONLY REMOTE DOCUMENTS USE THESE FIELDS */
    private String _serverName = null;
    /**
     * The record id is not enough for getInfo to find a remote document; this and _serverName
     * locate it.
     */
    private String _sourceTable = null;

    /** Hashcode of this object. Lazy initialized. */
    private int _hashCode = -1;

    /**
     * Constructor
     *
     * @param docType
     *            Type of the document which can be any of <br>
     *            DOC_TYPE_FOLDER <br>
     *            DOC_TYPE_REPORT_DEF <br>
     *            DOC_TYPE_SCHEDULE <br>
     *            DOC_TYPE_REPORT_GROUP <br>
     *            DOC_TYPE_RESULT <br>
     *            DOC_TYPE_EXTERNAL <br>
     */

    public WmDocumentImpl(final String docType)
    {
        _docType = docType;
        _properties  = new Properties();
    }

    /**
     * Determines whether caller has permission to view this object.
     *
     * @param key
     * @param ignorePermissions Ignore all permissions. Useful for when caller is performing exportand no security permissions need to checked. 
     * @return <code>true</code> if caller can view; <code>false</code> otherwise.
     */
    public boolean isReadable(WmUserKey key, boolean ignorePermissions) throws LocalizedException
    {
        // The permission check is skipped on this branch, so key may be null here.
        if (ignorePermissions == true || this.isRemote() == true)
        {
            // Remote users can view remote documents.
            return true;
        }
        else
        {
            CallerPermission cp = getCallerPermission(key);
            return cp.isRead();
        }
    }

    /**
     * Determines whether caller has permission to view this object.
     *
     * @param key
     * @return <code>true</code> if caller can view; <code>false</code> otherwise.
     */
    public boolean isReadable(WmUserKey key) throws LocalizedException
    {
        return isReadable(key, false);
    }

    /**
     * Determines whether caller has permission to write this object.
     *
     * @param key
     * @param ignorePermissions Ignore all permissions. Useful for when caller is performing exportand no security permissions need to checked. 
     * @return <code>true</code> if caller can write; <code>false</code> otherwise.
     */
    public boolean isWritable(WmUserKey key, boolean ignorePermissions) throws LocalizedException
    {
        // The remote check comes before ignorePermissions, so no flag makes a remote document
        // writable.
        if (this.isRemote() == true)
        {
            // Remote documents are never writable.
            return false;
        }
        else
        {
            if (ignorePermissions == true)
            {
                return true;
            }
            else
            {
                CallerPermission cp = getCallerPermission(key);
                return cp.isWrite();
            }
        }
    }

    /**
     * Determines whether caller has permission to write this object.
     *
     * @param key
     * @return <code>true</code> if caller can write; <code>false</code> otherwise.
     */
    public boolean isWritable(WmUserKey key) throws LocalizedException
    {
        return isWritable(key, false);
    }


    /**
     * Determines whether caller has permission to edit permissions of this object. 
     *
     * @param key
     * @param ignorePermissions Ignore all permissions. Useful for when caller is performing exportand no security permissions need to checked. 
     * @return <code>true</code> if caller can modify permissions; <code>false</code> otherwise.
     */
    public boolean canEditPermissions(WmUserKey key, boolean ignorePermissions) throws LocalizedException
    {
        // Unlike isWritable, ignorePermissions wins here even for remote documents.
        if (ignorePermissions)
        {
            return true;
        }
        else
        {
            if (this.isRemote() == true)
            {
                // Permissions of remote documents cannot be edited.
                return false;
            }
            else
            {
                CallerPermission cp = getCallerPermission(key);
                return cp.isPermissionControl();
            }
        }        
    }

    /**
     * Determines whether caller has permission to edit permissions of this object. 
     *
     * @param key
     * @return <code>true</code> if caller can modify permissions; <code>false</code> otherwise.
     */
    public boolean canEditPermissions(WmUserKey key) throws LocalizedException
    {
        return canEditPermissions(key, false);
    }

    /**
     * Is this document a remote document?
     *
     * @return <code>true</code>/<code>false</code>
     */
    public boolean isRemote() {return _isRemote;}

    /**
     * Is this document a private document
     * @return true/false
     */
    public boolean isPrivate() {return _isPrivate;}

    /**
     * Determines if the parent folder already contains a child
     * with the given name.
     *
     * @param name
     * @return <code>true</code> if duplicate exists; <code>false</code> otherwise.
     */
    public boolean isDuplicate (String name)
    {
        // This throws NullPointerException for remote documents or documents without a parent,
        // because getParentFolder returns null for them.
        return getParentFolder().isDuplicate(name);
    }

    /**
     * Determines if specified WmFolder can be a target for the move.
     * @param target
     * @param key
     * @return <code>true</code> if move can be performed; <code>false</code> otherwise.
     */
    boolean isMoveTargetValid(WmFolderImpl target, WmUserKey key)
    throws LocalizedException
    {
        // A duplicate name in the target throws instead of returning false, so callers get the
        // more specific error.
        boolean isMoveAllowed = true;

        if (target.isWritable(key) == true
        && target.isPathReadable(key) == true)
        {
            if (target.isDuplicate(getName()) == true)
            {
                throw new LocalizedException("folder.database.document.duplicate_full_name1", this.getName());
            }
        }
        else
        {
            isMoveAllowed = false;
        }

        return isMoveAllowed;
    }

    /**
     * @return WmDocumentKey key of this node.
     */
    public WmKey getKey() {return _key;}

    /**
     * @return WmDocumentKey key of this node.
     */
    WmDocumentKey getDocumentKey() {return _key;}

    /**
     * @return WmDocumentForeignKey foreign key of this node.
     */
    public WmKey getForeignKey(){ return _foreignKey; }

    /**
     * @return WmDocumentForeignKey foreign key of this node.
     */
    WmDocumentForeignKey getDocumentForeignKey(){ return _foreignKey; }

    /**
     * @return The document's <code>java.lang.String</code> logical name
     */
    public String getName() {return _name;}

    /**
     * @return The document's String document type.
     */
    public String getType() {return _docType;}

    /**
     * Properties for this document.
     *
     * @return this document's properties collection.
     */
    public Properties getProperties() {return _properties;}

    /**
     * Returns the parent folder of this document.
     * @return The document's parent folder or <code>null</code> if this
     *         document has no parent folder.
     */
    public WmFolder getParent(){return getParentFolder(true);}

    public WmFolderImpl getParentFolder(){return getParentFolder(true);}

    /**
     * Returns the parent folder of this document.
     * @return The document's parent folder or <code>null</code> if this
     *         document has no parent folder.
     */
    public WmFolderImpl getParentFolder(boolean allowCreate)
    {
        // Remote documents never resolve a parent, even when a key is set.
        WmFolderImpl _parentNode = null;
        if (!isRemote() && _parentKey != null) {
            try
            {
                // A lookup failure is logged and swallowed, so callers see null just as for a
                // document with no parent.
                _parentNode = WmCache.getInstance().getFolderByKey(_parentKey, allowCreate);
            }
            catch (LocalizedException e)
            {
                _logger.error(e.getMessage());
            }
        }
        return _parentNode;
    }

    /**
     * @return The document's parent key or <code>null</code> if the
     *         document has no parent key.
     */
    WmDocumentKey getParentKey() {return _parentKey;}

    /**
     * Permissions for this document. This is only for display, manipulation is
     * not allowed unless authorized at a foldering level.
     */
    public List<WmPermissionHolder> getPermissions()
    throws LocalizedException
    {
        List<WmPermissionHolder> permissionList = null;
        if (_permissionHolderListRef != null)
        {
            // The soft reference may have been cleared, which sends the code down the reload path
            // below.
            permissionList = _permissionHolderListRef.get();
        }
        if (null == permissionList)
        {
            // The DAO result is cached as returned; a caller that changes the list also changes
            // the cached copy.
            permissionList = _dao.getPermissions(this);
            _permissionHolderListRef = new SoftReference<List<WmPermissionHolder>>(permissionList);
        }
        return permissionList;
    }

    /**
     * Retrieve document information for remote documents. Returns map of
     * name-value pairs describing this document.
     *
     * @return LinkedHashMap(name, value) of key/value pairs describing this document.
     */
    public LinkedHashMap<String, String> getInfo() throws LocalizedException
    {
        // Returns null instead of throwing, so callers on local documents must handle null.
        if (isRemote() == false)
        {
        	_logger.warn("getInfo: Coding error: This method can be invoked only on remote documents.");
            return null;
        }
        WmFolderRemoteDAO remoteDao = new WmFolderRemoteDAO();
        return remoteDao.getDocInfo(this.getKey().getId(), _sourceTable, _serverName);
    }



    /**
     * Deletes this document from database.
     */
    public void delete(WmUserKey key, Connection connection, final boolean ignorePermissions)
           throws LocalizedException
    {
        // The parent is resolved here, so it may be null when there is none.
        delete(key, connection, this.getParentFolder(), ignorePermissions);
    }

    /**
     * Deletes this document from database.
     */
    public synchronized void delete(WmUserKey key, Connection connection, WmFolderImpl currentParent, final boolean ignorePermissions)
           throws LocalizedException
    {
        if (key == null || connection == null)
        {
            throw new IllegalArgumentException();
        }

        // Create path to use in error messages.
        String tempPath = getPath();
        // Avoids a leading "/" when the document sits directly in the root, e.g. "" + "Doc" gives
        // "Doc", while "A/B" + "/" + "Doc" gives "A/B/Doc".
        if (tempPath.length() > 0)
        {
            tempPath += "/";
        }
        tempPath += getName();

        _logger.debug("delete: User " + key.getName() + " attempting to delete document: " + tempPath);

        if (!isWritable(key, ignorePermissions))
        {
            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", tempPath);
        }

        // A null parent skips the folder check, so only the document's own permission applies.
        if (null != currentParent && !currentParent.isWritable(key, ignorePermissions))
        {
            String parentPath = currentParent.getPath() + "/" + currentParent.getName();
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parentPath);
        }

        try
        {
            _dao.deleteDocument(this.getDocumentKey(), this.getType(), connection);
        }
        catch(DependencyException e)
        {
            // The dependency cause is dropped and only the path is reported.
            throw new LocalizedException("folder.cache.document_has_dependencies", tempPath);
        }

        // Runs only after the database delete succeeds; a DAO failure leaves the cache untouched.
        WmCache.getInstance().removeDocumentFromCache(this);
    }

    /**
     *  Renames this document
     */
    public synchronized void rename(String name, WmUserKey key, final boolean ignorePermissions)
        throws LocalizedException
    {
        LocalizedMessage errMsg = null;

        WmFolderImpl parent = getParentFolder();

        if (!isWritable(key, ignorePermissions))
        {
            errMsg = new LocalizedMessage("folder.cache.not_enough_permissions_for_document", this.getName());
        }
        else
        if (null != parent && !parent.isWritable(key, ignorePermissions))
        {
            errMsg = new LocalizedMessage("folder.cache.not_enough_permissions_for_folder", parent.getName());
        }

        if (null != errMsg)
        {
            _logger.error("rename: " + errMsg.getMessage());

            throw new LocalizedException(errMsg);
        }

        if (name != null)
        {
            // Trimmed before the comparisons below, so " Doc " is treated as "Doc".
            name = name.trim();
        }
        // See if we we're even changing the name
        if (_name.equals(name))
        {
            return;
        }

        // IF the name does not differ only by case, ensure that is is a legal
        // name.
        if (!_name.equalsIgnoreCase(name))
        {
            // If name is null, equalsIgnoreCase above returned false, so null ends up here.
            if (name == null || name.length() == 0)
            {
                errMsg = new LocalizedMessage("ndk.document.no_name");
            }
            else if ( name.length() > getNameLengthForType())
            {
                errMsg = new LocalizedMessage("ndk.document.name_to_long",String.valueOf(getNameLengthForType()));
            }
            else
            {
                if (!Utilities.isLegalName(name))
                {
                    errMsg = new LocalizedMessage("ndk.document.invalid.name");
                }
                // catch both "duplicate" situations vs a constraint violation.
                // More desirable than a database error.
                else if (this.isDuplicate(name))
                {
                    errMsg = new LocalizedMessage("folder.cache.duplicate_document");
                }
            }

            if (null != errMsg)
            {
                _logger.error("rename: " + errMsg.getMessage());
                throw new LocalizedException(errMsg);
            }
        }

        // The document is removed before the rename and re-added in finally, so the parent's index
        // always holds it under its current name, even when the DAO fails. This needs a parent: a
        // null parent throws NullPointerException here.
        parent.removeDocument(this);

        try
        {
            _dao.rename(this.getKey().getId(), name, this.getType());
            // The name is changed only after the DAO succeeds; setName also resets the cached hash
            // code, which the parent index depends on.
            this.setName(name);
        }
        finally
        {
            parent.addDocument(this);
        }
    }

    /**
     * Maximum name length by type: 64 for pages, report groups and schedules, 100 for report
     * definitions, and 256 for every other type.
     */
    private int getNameLengthForType()
    {
        if (WmDocumentTypes.DOC_TYPE_PAGE.equals(_docType)
        || WmDocumentTypes.DOC_TYPE_REPORT_GROUP.equals(_docType)
        || WmDocumentTypes.DOC_TYPE_SCHEDULE.equals(_docType) )
        {
            return DOCUMENT_NAME_LENGTH;
        }
        else if (WmDocumentTypes.DOC_TYPE_REPORT_DEF.equals(_docType))
        {
            return 100;
        }

        return 256;
    }

    /**
     * Moves this document to the new parent folder
     *
     * @param newParentKey
     *            The key of the new parent of this document.
     */
    public synchronized void move(WmKey newParentKey, WmUserKey key, Connection connection, final boolean ignorePermissions)
            throws LocalizedException
    {
        // The cast throws ClassCastException if the key is not a WmDocumentKey.
        WmFolderImpl newParent =
            WmCache.getInstance().getFolderByKey((WmDocumentKey)newParentKey );

        LocalizedMessage errMsg = null;
        WmFolderImpl currentParent = this.getParentFolder();

        if (newParent == null)
        {
            errMsg = new LocalizedMessage("folder.cache.move_target_null");
        }
        else if (!isWritable(key, ignorePermissions))
        {
            errMsg = new LocalizedMessage("folder.cache.not_enough_permissions_for_document", this.getName());
        }
        else
        if (null != currentParent && !currentParent.isWritable(key, ignorePermissions))
        {
            errMsg = new LocalizedMessage("folder.cache.not_enough_permissions_for_folder", currentParent.getName());
        }
        else if (!this.isMoveTargetValid(newParent, key))
        {
            errMsg = new LocalizedMessage("folder.cache.bad_move_params", this.getName(), newParent.getName());

            String cannotMoveBadMessage = "Cannot move " + this.getName() + " under " + newParent.getName() + ".\n";
            cannotMoveBadMessage += "Possible causes:\n";
            cannotMoveBadMessage += "\t1. Not enough permissions for target folder\n";
            cannotMoveBadMessage += "\t2. Target folder is a child or offspring of folder being moved\n";
            cannotMoveBadMessage += "\t3. Target folder already has a document with the same name.\n";

            _logger.error(cannotMoveBadMessage);
        }

        if (null != errMsg)
        {
            _logger.error("move: " + errMsg.getMessage());
            throw new LocalizedException(errMsg);
        }

        // Only the path cache is reset here. Once the move is committed, WmCache.move sets the
        // parent key through addDocument, but only if the new parent's documents are already
        // loaded; otherwise the cached parent key stays the old one.
        _dao.move(this.getKey().getId(), newParentKey.getId(), this.getType(), key.getName(), connection);

        //
        // Force path recalculation if necessary.
        //
        _path = null;
    }

    /**
     * Sets the permissions, first verifying that this user has permission to
     * do so.
     */
    public synchronized void setPermissions(List<WmPermissionHolder> permissionList, WmUserKey key, Connection connection, final boolean ignorePermissions)
        throws LocalizedException
    {
        if (!canEditPermissions(key, ignorePermissions))
        {
            LocalizedMessage errMsg = new LocalizedMessage("folder.cache.not_enough_permissions_for_document", this.getName());
            _logger.error("setPermissions: " + errMsg);
            throw new LocalizedException(errMsg);
        }

        // Assumes a non-null list.
        for(int i=0; i<permissionList.size(); i++) {
            WmPermissionHolder holder = permissionList.get(i);
            // Only changed holders are written.
            if (holder.getState() != 0 ) {
                // Nothing here clears the permission caches; callers must call refreshPermissions
                // afterwards.
                _dao.setPermissions(this.getKey().getId(),holder,key.getName(),connection);
            }
        }
    }

    /**
     * Sets the unique identifier for this document.
     *
     * @param nodeKey
     */
    public void setKey(WmDocumentKey nodeKey)
    {
        _key = nodeKey;
        // -1 marks the cached hash code as not yet computed; any field used by hashCode must reset
        // it.
        _hashCode = -1;
    }

    /**
     * Sets the unique remote identifier for this document.
     *
     * @param nodeKey
     */
    public void setForeignKey(WmDocumentForeignKey nodeKey)
    {
    	_foreignKey = nodeKey;
        _hashCode = -1;
    }

    /**
     * Sets the name of this document.
     *
     * @param name
     *            The new document name.
     */
    public void setName(final String name)
    {
        _name = name;
        _hashCode = -1;
    }

    /**
     * Sets the parent of this document
     *
     * @param parent
     *            The parent folder of the document. Can be <code>null</code>.
     */
    public void setParent(final WmFolderImpl parent)
    {
        // Remote documents never keep a parent key.
        if (null == parent || isRemote())
            _parentKey = null;
        else
            _parentKey = parent.getDocumentKey();
        _path = null;
        _hashCode = -1;
    }

    /**
     * Set the parent key of this document.
     *
     * @param parent
     *            The parent folder key of the document. Can be <code>null</code>.
     */
    public void setParent(final WmDocumentKey parent)
    {
        if (!isRemote())
        {
            // Ignored for remote documents, but the path cache is still reset.
            _parentKey = parent;
        }
        _path = null;
        _hashCode = -1;
    }

    /**
     * Sets if this is a remote document.
     * @param remote
     */
    public void setRemote(boolean remote) {_isRemote = remote;

    }

    /**
     * Sets if this is a private document
     * @param isPrivate
     */
    public void setPrivate(boolean isPrivate){_isPrivate = isPrivate;}

    /**
     * Sets the name of the remote server that contains this document.
     * @param serverName
     */
    public void setServerName(String serverName){_serverName = serverName;}

    /**
     * Sets source table.
     * @param sourceTable
     */
    public void setSourceTable(String sourceTable){_sourceTable = sourceTable;}

    public void addProperty(String name, String value)
    {
    	if (value == null) {
    		// Null values are stored as "" because Properties does not accept null values.
    		value = "";
    	}
    	_properties.put(name, value);
    }

    /**
     * Clears the users permission collection cache. Must be done after changes
     * are made to permissions on the document.
     */
    public void refreshPermissions()
    {
        _permissionMap.clear();
        _permissionHolderListRef = null;
    }

    /**
     * Compares this document with the specified object. The
     * <code>equals</code> method compares name and parent to determine
     * sameness.
     *
     * The object must be verified to be well formed and valid.
     *
     * @param o
     *            The object to compare this document against.
     * @return true if the WmDocuments are the same; false otherwise.
     */
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Only this side is checked for validity. An invalid argument can still throw
        // NullPointerException on its null name.
        if (!isValid())
        {
            throw new IllegalStateException("invalid WmDocumentImpl");
        }

        if (o instanceof WmDocumentImpl)
        {
            final WmDocumentImpl that = (WmDocumentImpl) o;

            // Names compare without regard to case, together with the parent key for local
            // documents or the foreign key for remote ones.
            Object[] first = {this._name.toUpperCase(), this._parentKey};
            Object[] second = {that._name.toUpperCase(), that._parentKey};

            if (isRemote())
            {
                first[1] = this._foreignKey;
                second[1] = that._foreignKey;
            }

            return WmCollections.areEqual(first, second);
         }

        return false;
    }

    /**
     * The cache is not invalidated by setRemote; changing that field while the
     * document is in a hash collection leaves it under a stale hash.
     */
    public int hashCode()
    {
        // A computed hash that happens to equal -1 is recomputed on every call, which is harmless.
        if (_hashCode == -1)
        {
            if (!isRemote())
            {
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(),
                                                    _parentKey);
            }
            else
            {
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(),
                                                    _foreignKey);
            }
        }

        return _hashCode;
    }

    public int compareTo(final Object o)
    {
        // Throws ClassCastException for other types. The keys must be Comparable for
        // WmCollections.compareTo.
        final WmDocumentImpl that = (WmDocumentImpl) o;

        Comparable[] first = {this._name.toUpperCase(), this._parentKey};
        Comparable[] second = {that._name.toUpperCase(), that._parentKey};

        if (isRemote())
        {
            first[1] = this._foreignKey;
            second[1] = that._foreignKey;
        }

        return WmCollections.compareTo(first, second);
    }

    public boolean isValid()
    {
        // Also requires _foreignKey, so a local document without one is invalid and makes equals
        // throw.
        return (_name != null &&
                _name.trim().length() > 0 &&
                _key != null &&
                _foreignKey != null
        );

    }

    /**
     * Changes owner of document
     * @param name
     * @param key
     * @throws LocalizedException
     */
     public void changeOwner(String name, WmUserKey key,final boolean ignorePermissions)
             throws LocalizedException
             {
                 //check if current user is owner of document

                 if (!ignorePermissions && !isOwner(key))
                 {
                     throw new LocalizedException("folder.cache.not_enough_permissions_for_document", this.getName());
                 }

                 //change document owner
                 _dao.changeOwner(this.getKey().getId(),name,this.getType());
                 // The cached owner property is updated after the DAO call so that isOwner
                 // reflects the change.
                 this.getProperties().setProperty("owner", name);
             }
    /**
     * Determines if caller is owner of document
     * @param key
     * @return
     */
	private boolean isOwner(WmUserKey key)
	{
		// A document without an owner property matches only a user whose name is "".
		if (getProperties().getProperty("owner","").equals(key.getName()))
        {
            return true;
        }
        return false;
	}

	/**
	 * Clears any context-specific cached data. Does not care about the caller.
	 * It is up to the caller to use this method appropriately. Call this method
	 * when user permissions are changed, user is logged out, etc.
	 */
	public void clear() {
		_path = null;
		_permissionMap.clear();
		_permissionHolderListRef = null;
	}

    public String getPath()
    {
	if(_path != null) {
	    return _path;
	}
	// Builds the path backward from the nearest parent and stops after the root folder, so the
	// root's own name is the first segment.
	StringBuilder saveReplayPath = new StringBuilder(256);
	boolean atRoot = false;
	WmFolderImpl folder = getParentFolder();
	while (folder != null && !atRoot)
	{
	    if (saveReplayPath.length() > 0)
	    {
		saveReplayPath.insert(0, "/");
	    }
	    saveReplayPath.insert(0, folder.getName());
	    // The test happens after inserting the name, so the root folder is included in the path.
	    atRoot = WmCache.getInstance().isRootFolder(folder.getDocumentKey());
	    folder = folder.getParentFolder();
	}
	_path = saveReplayPath.toString();
	return _path;
    }

    public String getFolderPath()
    {
	StringBuffer path = new StringBuffer();
	WmNode node = this;
	// Walks up until a node named "ROOT", which is left out, so the result starts with "/" and
	// ends with this document's own name.
	while(node != null && !"ROOT".equals(node.getName()))
	{
	    path.insert(0, "/"+node.getName());
	    node = node.getParent();
	}
	return path.toString();

    }

    /**
     * Get the CallerPermission for a WmUser. If it is not cached, read it
     * from the database and cache it.
     *
     * @param key User key
     * @return CallerPermission object
     * @throws LocalizedException
     */
    private CallerPermission getCallerPermission( WmUserKey key )
    throws LocalizedException
    {
        SoftReference<CallerPermission> cpRef = _permissionMap.get(key);
        CallerPermission cp = null;
        if (cpRef != null)
        {
            cp = cpRef.get();
        }

        if (null == cp)
        {
            cp = _dao.getUserPermission(this.getDocumentKey(), key);

            // Save reference.
            WmUserKey keyCopy = new WmUserKey(key.getName());
            _permissionMap.put(keyCopy, new SoftReference<CallerPermission>(cp));
        }

        return cp;
    }

}
