/*
 * Represents one folder in a repository tree, reading and writing it through a shared local DAO
 * and registering the children it loads in the WmCache singleton. Child documents, subfolders,
 * permission holders and per-caller permissions sit behind soft references, so the garbage
 * collector may drop them and the next access reloads them from the database. Each mutating
 * operation (delete, rename, move, create, permission and owner changes) first checks the caller's
 * rights unless skipCheck is set, then calls the DAO and adjusts cached sets or cache entries.
 * Equality, hashing and ordering use the upper-cased name plus the parent key, or the foreign key
 * for remote folders, so the sorted child sets depend on those fields staying stable while an
 * instance is held in a set.
 */
package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.exception.DependencyException;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.lang.ref.SoftReference;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class WmFolderImpl implements WmFolder {
    /**
     * Shared by every instance; all database reads and writes in this class go through this one
     * DAO object.
     */
    private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();
    private static final Logger _logger = LogHelper.getLogger(WmFolderImpl.class);
    /**
     * Passed as the fetchFromDB argument; the false form means use only what is already in memory
     * and return null when nothing is loaded.
     */
    private static final boolean _FETCH_FROM_DB = true;
    private static final boolean _DO_NOT_FETCH_FROM_DB = false;
    /**
     * Upper limit on the trimmed length of a new name, enforced by both rename and createFolder.
     */
    private static final int FOLDER_NAME_LENGTH = 64;
    private WmDocumentKey _key = null;
    /**
     * Passed to deleteFolder, and used in place of the parent key in equals, hashCode and
     * compareTo when the folder is remote.
     */
    private WmFolderKey _foreignKey = null;
    private String _name = null;
    /**
     * Built lazily by getPath and set back to null by setParent, move and clear so the next
     * getPath rebuilds it from the parent chain.
     */
    private String _path = null;
    /**
     * A null value makes fetchParentFolder report no parent; the key overload of setParent never
     * changes it on a remote folder.
     */
    private WmDocumentKey _parentKey = null;
    private Properties _properties = null;
    /**
     * Remote folders skip read permission checks, are never writable and always report no parent.
     */
    private boolean _isRemote = false;
    /**
     * Sent to the DAO when loading children and creating folders; setPrivate pushes changes down
     * to loaded children.
     */
    private boolean _isPrivate = true;
    /**
     * flag used to store whether additional properties (modification date, etc)
     * have been populated from the DB to this object
     */
    private boolean _needAdditionalProperties = true;
    /**
     * Read only by getDocuments(filter), which queries remote documents for this server.
     */
    private String _serverName = null;
    /**
     * Soft so memory pressure can drop the child set; getDocumentSet(true) reloads it,
     * getDocumentSet(false) returns null instead.
     */
    private SoftReference<Set<WmDocumentImpl>> _documentSetRef = null;
    private SoftReference<Set<WmFolderImpl>> _subFolderSetRef = null;
    /**
     * Each caller's permission is held softly and reloaded from the DAO once collected; the map is
     * synchronized because getCallerPermission runs without the folder's lock.
     */
    private Map<WmUserKey, SoftReference<CallerPermission>> _permissionMap = Collections
            .synchronizedMap(new HashMap<WmUserKey, SoftReference<CallerPermission>>());
    private SoftReference<List<WmPermissionHolder>> _permissionHolderListRef = null;
    private Calendar _lastAccessedDate = null;
    /**
     * A value of -1 means not yet computed; setKey, setForeignKey and setName put it back to -1 so
     * hashCode recomputes.
     */
    private int _hashCode = -1;

    /**
     * Properties start empty and receive the additional DB properties on the first getProperties
     * call; the last accessed date starts at construction time.
     */
    public WmFolderImpl() {
        _properties = new Properties();
        _lastAccessedDate = Calendar.getInstance();
    }

    public boolean isRemote() {
        return _isRemote;
    }

    public boolean isPrivate() {
        return _isPrivate;
    }

    /**
     * @param skipCheck set to true if the caller
     * wants to skip permission check
     */
    public boolean isReadable(WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        // skipCheck or remote returns true before any DAO permission lookup is made.
        if (skipCheck || isRemote()) {
            return true;
        } else {
            // Permission comes from the per-caller soft cache, falling back to the DAO on a miss.
            CallerPermission userPermission = getCallerPermission(callerKey);
            return userPermission.isRead();
        }
    }

    public boolean isReadable(WmUserKey callerKey) throws LocalizedException {
        return isReadable(callerKey, false);
    }

    /**
     * @param skipCheck set to true if the caller
     * wants to skip permission check
     */
    public boolean isPathReadable(WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        // For a non-remote folder this folder must be readable, then each ancestor is checked in
        // turn until the walk reaches a folder whose parent is a listed root; the root itself is
        // not checked. Example: B under A under root R: B readable, parent A is not a root so A is
        // checked, A's parent R is a root so the result is true.
        if (skipCheck || isRemote()) {
            return true;
        } else {
            if (isReadable(callerKey)) {
                WmFolderImpl parent = fetchParentFolder(_FETCH_FROM_DB);
                if (null == parent) {
                    return true;
                }   
                else {
                    // Root ids are compared as strings taken from fetchIdAsString.
                    if (!WmCache.getInstance().getRootIdList().contains(parent.getKey().fetchIdAsString())) {
                        return (parent.isPathReadable(callerKey));
                    }
                    return true;
                }             
            } else {
                return false;
            }
        }
    }

    public boolean isPathReadable(WmUserKey callerKey) throws LocalizedException {
        return isPathReadable(callerKey, false);
    }

    /**
     * @param skipCheck set to true if the caller
     * wants to skip permission check
     */
    public boolean isWritable(WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        // Remote is tested before skipCheck, so skipping checks can never make a remote folder
        // writable, unlike isReadable.
        if (isRemote()) {
            return false;
        } else {
            if (skipCheck) {
                return true;
            } else {
                CallerPermission userPermission = getCallerPermission(callerKey);
                return userPermission.isWrite();
            }
        }
    }

    public boolean isWritable(WmUserKey callerKey) throws LocalizedException {
        return isWritable(callerKey, false);
    }

    /**
     * @param skipCheck set to true if the caller
     * wants to skip permission check
     */
    public boolean isPathWritable(WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        if (isRemote()) {
            return false;
        } else {
            if (skipCheck) {
                return true;
            } else {
                // Same upward walk as isPathReadable, but each ancestor below a root must grant
                // write permission.
                if (isWritable(callerKey)) {
                    WmFolderImpl parent = fetchParentFolder(_FETCH_FROM_DB);
                    if (null == parent) {
                        return true;
                    }   
                    else {
                        if (!WmCache.getInstance().getRootIdList().contains(parent.getKey().fetchIdAsString())) {
                            return (parent.isPathWritable(callerKey));
                        }
                        return true;
                    }      
                } else {
                    return false;
                }
            }
        }

    }

    public boolean isPathWritable(WmUserKey callerKey) throws LocalizedException {
        return isPathWritable(callerKey, false);
    }

    /**
     * @param skipCheck set to true if the caller
     * wants to skip permission check
     */
    public boolean canEditPermissions(WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        // Here skipCheck is tested before remote, so a skipped check returns true even for a
        // remote folder.
        if (skipCheck) {
            return true;
        } else {
            if (isRemote()) {
                return false;
            } else {
                CallerPermission userPermission = getCallerPermission(callerKey);
                return userPermission.isPermissionControl();
            }
        }
    }

    public boolean canEditPermissions(WmUserKey callerKey) throws LocalizedException {
        return canEditPermissions(callerKey, false);
    }

    /**
     * May load both child sets from the DB; documents are only loaded when no subfolder is found.
     */
    public boolean hasContents() {
        return !getSubFolderSet().isEmpty() || !getDocumentSet().isEmpty();
    }

    /**
     * @return true is move is allowed, false otherwise
     */
    boolean isMoveTargetValid(WmFolderImpl targetFolder, WmUserKey callerKey) throws LocalizedException {
        // Returns false if the target is this folder or lies beneath it, if the caller lacks write
        // on the target or read along its path, or if the target already holds a folder or
        // document with this folder's name ignoring case.
        boolean result;

        //check whether the target folder doesn't contain this folder
        if (equals(targetFolder) || isChildOrOffspring(targetFolder)) {
            //this would make no sense
            result = false;
        } else {
            //check for permissions
            if (!targetFolder.isWritable(callerKey) || !targetFolder.isPathReadable(callerKey)) {
                //caller does not have enough permissions
                result = false;
            } else {
                // isDuplicate trims the name and checks both subfolder and document names
                // case-insensitively.
                if (targetFolder.isDuplicate(getName())) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * does a *case insensitive* check to see if this folder contains a subfolder named <code>folderName</code>
     */
    private boolean containsFolderName(String folderName) {
        boolean found = false;

        // Loads the subfolder set if it is not in memory; a DAO failure surfaces as an
        // IllegalStateException from fetchSubFolders.
        Set<WmFolderImpl> subfolderSet = getSubFolderSet();
        for (WmFolder subfolder : subfolderSet) {
            if (folderName.equalsIgnoreCase(subfolder.getName())) {
                //we found a folder with the same name in this folder
                //do not allow duplicate name
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * checks to see if this folder contains a document named <code>documentName</code>
     */
    private boolean containsDocumentName(String documentName) {
        boolean found = false;

        // Loads the document set if needed; a DAO failure surfaces as an IllegalStateException
        // from fetchDocuments.
        Set<WmDocumentImpl> docSet = getDocumentSet();
        for (WmDocument document : docSet) {
            if (documentName.equalsIgnoreCase(document.getName())) {
                //we found a document with the same name in this folder
                //do not allow duplicate name
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * checks whether this folder contains <code>folder</code> somewhere in its offspring
     */
    boolean isChildOrOffspring(WmFolderImpl folder) {
        // Walks upward from the given folder through getParentFolder, which may query the DB,
        // until it meets this folder or a null parent. Example: for C under B under this folder,
        // C's parent B is not this, B's parent is, so the result is true; passing this folder
        // itself does not return true on its own.
        WmFolderImpl parent = folder.getParentFolder();
        if (parent != null) {
            if (parent.equals(this)) {
                return true;
            } else {
                //let's keep 'walking up' the tree
                return isChildOrOffspring(parent);
            }
        }
        return false;
    }

    /**
     * checks whether a new folder with name <code>folderName</code> in this folder would create a duplicate entry
     */
    public boolean isDuplicate(String name) {
        // Trimming first means a name such as " Docs " collides with an existing "docs" folder or
        // document.
        name = name.trim();
        return ((containsFolderName(name) || containsDocumentName(name)));
    }

    public WmFolderKey getFolderForeignKey() {
        return _foreignKey;
    }

    public WmKey getKey() {
        return _key;
    }

    /**
     * Returns the same object as getKey, typed as a document key for cache and DAO calls.
     */
    public WmDocumentKey getDocumentKey() {
        return _key;
    }

    public WmKey getForeignKey() {
        return _foreignKey;
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        // This type string is also what changeOwner passes to the DAO.
        return "Folder";
    }

    public synchronized Properties getProperties() {
        // The flag is cleared before the fetch, stays false after a success and is set again only
        // by clear or a failed fetch; synchronization keeps two threads from fetching at once.
        if (_needAdditionalProperties) {
            _needAdditionalProperties = false;
            try {
                _dao.fetchFolderAdditionalProperties(this);
            } catch (LocalizedException e) {
                _logger.error("getProperties: " + e.getMessage());
                _needAdditionalProperties = true;
                //we couldn't get additional properties, try again at the next call
            }
        }
        return _properties;
    }

    public WmFolder getParent() {
        return getParentFolder(_FETCH_FROM_DB);
    }

    public WmFolderImpl getParentFolder() {
        return getParentFolder(_FETCH_FROM_DB);
    }

    /**
     * DAO errors are logged and turned into null, so callers cannot tell a failed lookup from a
     * folder without a parent.
     */
    public WmFolderImpl getParentFolder(boolean fetchFromDB) {
        try {
            return fetchParentFolder(fetchFromDB);
        } catch (LocalizedException e) {
            _logger.error(e.getMessage());
            return null;
        }
    }

    private WmFolderImpl fetchParentFolder(boolean fetchFromDB) throws LocalizedException {
        // Remote folders and folders without a parent key return null without touching the cache.
        if (isRemote() || (_parentKey == null)) {
            return null;
        }
        // With fetchFromDB false the cache returns only an already loaded folder.
        return WmCache.getInstance().getFolderByKey(_parentKey, fetchFromDB);
    }

    public WmDocumentKey getParentKey() {
        return _parentKey;
    }

    /**
     * The holder list is cached softly and dropped by refreshPermissions and clear; the caller
     * receives the cached list instance itself, so changes to it alter the cache.
     */
    public List<WmPermissionHolder> getPermissions() throws LocalizedException {
        List<WmPermissionHolder> result = null;
        if (_permissionHolderListRef != null) {
            result = _permissionHolderListRef.get();
        }
        if (null == result) {
            result = _dao.getPermissions(this);
            _permissionHolderListRef = new SoftReference<List<WmPermissionHolder>>(result);
        }
        return result;
    }

    private Set<WmDocumentImpl> getDocumentSet() {
        return getDocumentSet(true);
    }

    /**
     * Synchronized so concurrent callers cannot both reload and replace the reference. With
     * fetchFromDB false and no set in memory it returns null, which addDocument, removeDocument,
     * setPrivate and clear use to skip work on unloaded children.
     */
    private synchronized Set<WmDocumentImpl> getDocumentSet(boolean fetchFromDB) {
        Set<WmDocumentImpl> set = null;
        if (_documentSetRef != null) {
            set = _documentSetRef.get();
        }
        if (set == null && fetchFromDB) {
            set = fetchDocuments();
            _documentSetRef = new SoftReference<Set<WmDocumentImpl>>(set);
        }
        return set;
    }

    /**
     * DAO errors become IllegalStateException because the set accessors declare no checked
     * exceptions. Each loaded document gets this folder's key as parent and is registered in the
     * cache before the sorted set is built.
     */
    @SuppressWarnings("unchecked")
    private Set<WmDocumentImpl> fetchDocuments() {
        if (_logger.isDebugEnabled()) {
            _logger.debug("fetchDocuments: parent folder: " + getName());
        }
        List<WmDocumentImpl> result = null;
        try {
            result = _dao.fetchChildDocumentsFromDB(_key, _isPrivate);
        } catch (LocalizedException e) {
            _logger.error("fetchDocuments: " + e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }

        for (int i = 0; i < result.size(); i++) {
            WmDocumentImpl doc = (result.get(i));
            doc.setParent(_key);
            addDocumentToCache(doc);
        }
        // The TreeSet orders by the documents' compareTo, so two documents comparing equal
        // collapse into one entry.
        return Collections.synchronizedSortedSet(new TreeSet<WmDocumentImpl>(result));
    }

    public List<WmDocument> getDocuments() {
        // Returns a copy, so callers may change the list without affecting the cached set.
        return new ArrayList<WmDocument>(getDocumentSet());
    }

    public List<WmDocument> getDocuments(String docType) throws LocalizedException {
        List<WmDocument> ret = new ArrayList<WmDocument>();
        List<WmDocument> docList = getDocuments();
        for (int i = 0; i < docList.size(); i++) {
            WmDocument curr = (docList.get(i));
            // Exact, case-sensitive type match against a snapshot of the loaded children.
            if (curr.getType().equals(docType)) {
                ret.add(docList.get(i));
            }
        }
        return ret;
    }

    public List<WmDocument> getDocuments(Collection<String> docTypes) {
        List<WmDocument> ret = new ArrayList<WmDocument>();
        List<WmDocument> docList = getDocuments();
        for (int i = 0; i < docList.size(); i++) {
            WmDocument curr = (docList.get(i));
            if (docTypes.contains(curr.getType())) {
                ret.add(curr);
            }
        }
        return ret;
    }

    public List<String> getDocumentTypes() throws LocalizedException {
        // A HashSet removes repeated types, so the returned list holds each type once in no
        // defined order.
        Set<String> docTypes = new HashSet<String>();
        List<WmDocument> docList = getDocuments();
        for (int i = 0; i < docList.size(); i++) {
            WmDocument doc = (docList.get(i));
            docTypes.add(doc.getType());
        }
        return new ArrayList<String>(docTypes);
    }

    public List<WmDocument> getDocuments(WmRemoteDocumentFilter filter) throws LocalizedException {
        String func = this.getClass().getName() + "::getDocuments(filter) - ";
        List<WmDocument> docs = null;
        // On a local folder this only logs a warning and returns null rather than an empty list; a
        // remote folder queries a new remote DAO with the stored server name.
        if (!isRemote()) {
            _logger.warn(func + "Coding error: This method can be invoked only on remote folders.");
        } else {
            WmFolderRemoteDAO docDAO = new WmFolderRemoteDAO();
            docs = docDAO.getDocuments(this, filter, _serverName);
        }

        return docs;
    }

    private Set<WmFolderImpl> getSubFolderSet() {
        return getSubFolderSet(true);
    }

    /**
     * Same lazy-load rules as getDocumentSet: synchronized, and null when fetchFromDB is false and
     * nothing is in memory.
     */
    private synchronized Set<WmFolderImpl> getSubFolderSet(boolean fetchFromDB) {
        Set<WmFolderImpl> set = null;
        if (_subFolderSetRef != null) {
            set = _subFolderSetRef.get();
        }
        if (set == null && fetchFromDB) {
            set = fetchSubFolders();
            _subFolderSetRef = new SoftReference<Set<WmFolderImpl>>(set);
        }
        return set;
    }

    /**
     * Remote folders get an empty list without a DB call, so their subfolders come only from
     * addSubfolder. For each loaded folder an instance already in the cache is reused in place of
     * the fresh one, keeping one live object per key; otherwise the fresh one is registered. A
     * failed cache lookup is logged and treated as a miss.
     */
    @SuppressWarnings("unchecked")
    private Set<WmFolderImpl> fetchSubFolders() {
        if (_logger.isDebugEnabled()) {
            _logger.debug("fetchSubFolders: parent folder: " + getName());
        }
        List<WmFolderImpl> result = null;
        try {
            if (!_isRemote) {
                result = _dao.fetchSubFoldersFromDB(_key, _isPrivate);
            } else {
                result = new ArrayList<WmFolderImpl>();
            }
        } catch (LocalizedException e) {
            _logger.error("fetchSubFolders: " + e.getMessage());
            throw new IllegalStateException(e.getMessage(), e);
        }

        for (int i = 0; i < result.size(); i++) {
            WmFolderImpl folder = (result.get(i));
            WmFolderImpl cachedFolder = null;
            try {
                cachedFolder = WmCache.getInstance().getFolderByKey(folder.getDocumentKey(), !_FETCH_FROM_DB);
            } catch (LocalizedException e) {
                _logger.error("fetchSubFolders: " + e.getMessage());
            }
            if (cachedFolder == null) {
                folder.setParent(_key);
                addFolderToCache(folder);
            } else {
                cachedFolder.setParent(_key);
                // Replacing the list element makes the returned set hold the shared cached
                // instance.
                result.set(i, cachedFolder);
            }
        }
        //TODO: the above could possibly be done smarter
        return Collections.synchronizedSortedSet(new TreeSet<WmFolderImpl>(result));
    }

    @SuppressWarnings("unchecked")
    public List<WmFolder> getSubfolders() {
        return new ArrayList<WmFolder>(getSubFolderSet());
    }

    /**
     * Each subfolder is tested for direct write permission only, not along its path.
     */
    public List<WmFolder> getWritableSubfolders(WmUserKey callerKey) throws LocalizedException {
        List<WmFolder> ret = new ArrayList<WmFolder>();
        List<WmFolder> subfolderList = getSubfolders();
        for (int i = 0; i < subfolderList.size(); i++) {
            WmFolder curr = (subfolderList.get(i));
            if (curr.isWritable(callerKey)) {
                ret.add(curr);
            }
        }
        return ret;
    }

    public int getFolderCount() {
        // Counts only immediate subfolders, loading them first if they are not in memory.
        return getSubFolderSet().size();
    }

    public Calendar getLastAccessedDate() {
        return _lastAccessedDate;
    }

    public synchronized void delete(WmUserKey callerKey, Connection connection, boolean skipCheck)
            throws LocalizedException {
        // The parent is looked up with a DB fetch; a null parent skips the parent-write check in
        // the overload.
        delete(callerKey, connection, getParentFolder(), skipCheck);
    }

    public synchronized void delete(WmUserKey callerKey, Connection connection, WmFolderImpl parent, boolean skipCheck)
            throws LocalizedException, LocalizedMultiLineException {
        // Both a caller and a connection are required even when skipCheck is true.
        if ((null == callerKey) || (null == connection)) {
            throw new IllegalArgumentException();
        }
        // Builds "path/name", or just "name" when the path is empty. Example: for c under b under
        // root r, getPath is "r/b" and folderPath becomes "r/b/c".
        String path = getPath();
        if (path.length() > 0) {
            path += "/";
        }
        String folderPath = path + getName();
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete: User " + callerKey.getName() + " attempting to delete folder: " + folderPath);
        }
        // Checks run in order: own write, then parent write, then root, so a root the caller
        // cannot write fails with the permission message first.
        if (!isWritable(callerKey, skipCheck) || isRemote()) {
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", folderPath);
        } else if ((parent != null) && !parent.isWritable(callerKey, skipCheck)) {
            folderPath = parent.getPath() + "/" + getName();
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", folderPath);
        } else if (isRoot()) {
            throw new LocalizedException("folder.cache.cannot_delete_root", folderPath);
        } else {
            try {
                // Deletes by foreign key on the caller's connection; a DependencyException becomes
                // a localized dependency error and the cache is left untouched.
                _dao.deleteFolder(getFolderForeignKey(), connection);
            } catch (DependencyException de) {
                throw new LocalizedException("folder.cache.folder_has_dependencies", folderPath);
            }
            // The cache entry is removed only after the DAO call returns normally.
            WmCache.getInstance().removeFolderFromCache(this);
        }
    }

    public synchronized void rename(String newName, WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        // The parent is fetched before any check, because both the permission check and the
        // duplicate check need it.
        WmFolderImpl parentFolder = getParentFolder();

        if (!isWritable(callerKey, skipCheck)) {
            String msg = "Cannot rename. Not enough permissions for folder: " + getName();
            _logger.error("rename: " + msg);
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
        } else if ((null != parentFolder) && !parentFolder.isWritable(callerKey, skipCheck)) {
            String msg = "Cannot rename. Not enough permissions for (parent) folder: " + parentFolder.getName();
            _logger.error("rename: " + msg);
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parentFolder.getName());
        } else {
            // Trimming before the comparison makes "docs " a no-op rename of "docs".
            if (newName != null) {
                newName = newName.trim();
            }

            //check whether the name is changed at all
            //no need to continue if the name is the same
            if (_name.equals(newName)) {
                // An identical name returns before the root check, so renaming a root to its own
                // name succeeds silently.
                return;
            }

            if (isRoot()) {
                throw new LocalizedException("folder.cache.cannot_rename_root", getName());
            }

            //the statement below means that we either change the case for the first character
            //or this is a real rename without case change
            if (!_name.equalsIgnoreCase(newName)) {
                // Validation runs only when the names differ by more than case; a case-only change
                // such as "docs" to "Docs" skips it, since the case-insensitive duplicate check
                // would find this folder itself.
                LocalizedMessage error = null;
                if ((newName == null) || (newName.length() == 0)) {
                    error = new LocalizedMessage("ndk.document.no_name");
                } else if (newName.length() > FOLDER_NAME_LENGTH) {
                    error = new LocalizedMessage("ndk.document.name_to_long", String.valueOf(FOLDER_NAME_LENGTH));
                } else if (!Utilities.isLegalName(newName)) {
                    error = new LocalizedMessage("ndk.document.invalid.name");
                } else if (parentFolder.isDuplicate(newName)) {
                    error = new LocalizedMessage("folder.cache.duplicate_folder");
                }

                if (error != null) {
                    _logger.error("rename: " + error.getMessage());
                    throw new LocalizedException(error);
                }
            }

            //remove the object from the cache until the rename has been
            //done in the database, otherwise we'll end up with incorrect
            //entries in some of the maps in the cache
            parentFolder.removeSubfolder(this);

            try {
                // removeSubfolder dropped the parent's whole set, so for a local parent the
                // addSubfolder in the finally block finds no set and returns, and the parent
                // reloads its children on next access; setName runs only after the DAO call
                // succeeds and resets the cached hash.
                _dao.rename(getKey().getId(), newName, "Folder");
                setName(newName);
            } finally {
                //put this object back in the cache
                parentFolder.addSubfolder(this);
            }
        }
    }

    public void createFolder(String folderName, WmUserKey callerKey, boolean skipCheck) throws LocalizedException {
        if (folderName != null) {
            folderName = folderName.trim();
        }

        LocalizedMessage error = null;
        // The first failing check decides the error; permission checks come before the name
        // checks.
        if (!isWritable(callerKey, skipCheck)) {
            error = new LocalizedMessage("folder.cache.not_enough_permissions_for_folder", getName());
        } else if (!isPathReadable(callerKey, skipCheck)) {
            error = new LocalizedMessage("folder.cache.not_enough_permissions_for_folder", getPath());
        } else if ((folderName == null) || (folderName.length() == 0)) {
            error = new LocalizedMessage("ndk.document.no_name");
        } else if (folderName.length() > FOLDER_NAME_LENGTH) {
            error = new LocalizedMessage("ndk.document.name_to_long", String.valueOf(FOLDER_NAME_LENGTH));
        } else if (!Utilities.isLegalName(folderName)) {
            error = new LocalizedMessage("ndk.document.invalid.name");
        } else if (isDuplicate(folderName)) {
            error = new LocalizedMessage("folder.cache.duplicate_folder");
        }

        if (error != null) {
            _logger.error("createFolder: " + error.getMessage());
            throw new LocalizedException(error);
        }

        WmFolderImpl createdFolder = null;

        // The new folder inherits this folder's privacy flag; addSubfolder adds it to the child
        // set and cache only when that set is loaded or this folder is remote.
        createdFolder = _dao.createNewFolder(this, callerKey, folderName, isPrivate());
        addSubfolder(createdFolder);
    }

    public synchronized void move(WmKey targetFolderKey, WmUserKey callerKey, Connection conn, boolean skipCheck)
            throws LocalizedException {
        String func = "move: ";
        // The target key is cast to WmDocumentKey and resolved through the cache, which may load
        // it from the DB.
        WmFolderImpl targetFolder = WmCache.getInstance().getFolderByKey((WmDocumentKey) targetFolderKey);
        WmFolderImpl parentFolder = getParentFolder();

        if (null == targetFolder) {
            String msg = "Cannot move. Invalid target folder: " + null;
            _logger.error(func + msg);
            throw new LocalizedException("folder.cache.move_target_null");
        } else if (!isWritable(callerKey, skipCheck)) {
            String msg = "Cannot move. Not enough permissions for folder: " + getName();
            _logger.error(func + msg);
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
        } else if ((null != parentFolder) && !parentFolder.isWritable(callerKey, skipCheck)) {
            String msg = "Cannot create folder. Not enough permissions for (parent) folder: " + parentFolder.getName();
            _logger.error(func + msg);
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parentFolder.getName());
        } else if (isRoot()) {
            throw new LocalizedException("folder.cache.cannot_move_root", getName());
        } else if (!isMoveTargetValid(targetFolder, callerKey)) {
            String msg =
                    "Cannot move " + getName() + " under " + targetFolder.getName() + ".\n" +
                            "Possible causes:\n" +
                            "\t1. Not enough permissions for target folder\n" +
                            "\t2. Target folder is a child or offspring of folder_being_moved\n" +
                            "\t3. Target folder already has a folder with the same name as folder_being_moved.\n";
            _logger.error(func + msg);
            throw new LocalizedException("folder.cache.bad_move_params", getName(), targetFolder.getName());
        } else {
            // The DAO moves by ids on the caller's connection; resetting _path makes the next
            // getPath rebuild from the parent chain.
            _dao.move(getKey().getId(), targetFolderKey.getId(), "Folder", callerKey.getName(), conn);
            _path = null;
        }
    }

    public synchronized void setPermissions(List<WmPermissionHolder> permissionHolders, WmUserKey callerName,
                                            Connection conn, boolean skipCheck) throws LocalizedException {
        String func = "setPermissions() - ";
        // Unlike the other mutators, only the permission-control right on this folder is checked,
        // not the parent's.
        if (!canEditPermissions(callerName, skipCheck)) {
            String msg = "Cannot change permissions. User does not have enough permissions for: " + getName();
            _logger.error(func + msg);
            throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
        }

        for (int i = 0; i < permissionHolders.size(); i++) {
            WmPermissionHolder holder = permissionHolders.get(i);

            // Holders with state 0 are skipped; every other holder is written through the DAO one
            // at a time on the given connection.
            if (holder.getState() != 0) {
                _dao.setPermissions(getKey().getId(), holder, callerName.getName(), conn);
            }
        }
    }

    public void setKey(WmDocumentKey key) {
        // Changing the key resets the cached hash, which equals does not use for local folders but
        // isRoot and the cache do.
        _key = key;
        _hashCode = -1;
    }

    public void setForeignKey(WmFolderKey foreignKey) {
        _foreignKey = foreignKey;
        _hashCode = -1;
    }

    public void setName(String name) {
        _name = name;
        _hashCode = -1;
    }

    public void setParent(WmFolderImpl parent) {
        // Unlike the key overload, this one also sets the parent key on a remote folder when a
        // parent is given; the cached path is always dropped.
        if ((parent == null) && isRemote()) {
            _parentKey = null;
        } else {
            _parentKey = parent.getDocumentKey();
        }
        _path = null;
    }

    public void setParent(WmDocumentKey parentKey) {
        // Remote folders keep their parent key unchanged, but the cached path is still reset.
        if (!isRemote()) {
            _parentKey = parentKey;
        }
        _path = null;
    }

    public synchronized void addDocument(WmDocumentImpl document) {
        // Only updates a set already in memory; when none is loaded the document is neither added
        // nor cached here and the next load picks it up from the DB.
        Set<WmDocumentImpl> docSet = getDocumentSet(!_FETCH_FROM_DB);
        if (docSet == null) {
            return;
        }
        document.setParent(this);
        // Removing first matters because TreeSet.add keeps an existing equal element; this swaps
        // in the new instance.
        if (docSet.remove(document) && _logger.isDebugEnabled()) {
            _logger.debug("addDocument: updating document: " + document.getName());
        }
        docSet.add(document);
        addDocumentToCache(document);
    }

    private void addDocumentToCache(WmDocumentImpl document) {
        // Remote documents stay out of both cache maps: key to document, and foreign key to key.
        if (!document.isRemote()) { //cache only non-remote documents
            WmCache.getInstance().addToDocumentMap(document.getDocumentKey(), document);
            WmCache.getInstance().addToDocFkPkMap(document.getDocumentForeignKey(), document.getDocumentKey());
        }
    }

    /**
     * removes <code>document</code>from the set of immediate child documents
     *
     */
    public synchronized void removeDocument(WmDocument document) {
        // Only touches a loaded set; TreeSet removal uses compareTo, so any document comparing
        // equal is removed.
        Set<WmDocumentImpl> docSet = getDocumentSet(!_FETCH_FROM_DB);
        if (docSet != null) {
            docSet.remove(document);
        }
    }

    public synchronized void addSubfolder(WmFolderImpl subfolder) {
        Set<WmFolderImpl> folderSet = getSubFolderSet(!_FETCH_FROM_DB);
        //for remote folders, if the folderSet has not been fetched
        //create a new one
        if (isRemote() && (folderSet == null)) {
            // A remote folder has no DB-backed child list, so its first added subfolder starts a
            // fresh empty set.
            folderSet = Collections.synchronizedSortedSet(new TreeSet<WmFolderImpl>());
            _subFolderSetRef = new SoftReference<Set<WmFolderImpl>>(folderSet);
        }

        if (folderSet == null) {
            return;
        }
        // The subfolder's parent is set before insertion because its parent key is part of its
        // ordering.
        subfolder.setParent(this);
        if (folderSet.remove(subfolder) && _logger.isDebugEnabled()) {
            _logger.debug("addSubfolder: updating folder: " + subfolder.getName());
        }
        folderSet.add(subfolder);
        // Local subfolders are also registered under their key and foreign key in the cache.
        addFolderToCache(subfolder);
    }

    private void addFolderToCache(WmFolderImpl subfolder) {
        if (!subfolder.isRemote()) { //cache only non-remote folders
            WmCache.getInstance().addToFolderMap(subfolder.getDocumentKey(), subfolder);
            WmCache.getInstance().addToFolderFkPkMap(subfolder.getFolderForeignKey(), subfolder.getDocumentKey());
        }
    }

    public synchronized void removeSubfolder(WmFolderImpl subfolder) {
        //NB: subfolder is ignored, the whole cached set is dropped
        Set<WmFolderImpl> foldersSet = getSubFolderSet(!_FETCH_FROM_DB);
        if (foldersSet != null) {
            // Clearing before dropping the reference also empties the set for anyone still holding
            // it from an earlier call.
            foldersSet.clear();
        }
        _subFolderSetRef = null;
    }

    public void setRemote(boolean isRemote) {
        _isRemote = isRemote;
    }

    /**
     * affects all child documents/folders
     */
    public void setPrivate(boolean isPrivate) {
        List<WmFolderImpl> folders = null;
        // Own state and documents change under this folder's lock, but subfolders are copied and
        // updated after the lock is released, so the recursion never holds more than one folder's
        // lock at a time.
        synchronized (this) {
            // An unchanged flag returns early, which also stops the recursion in subtrees already
            // set; only loaded children are affected.
            if (_isPrivate == isPrivate) {
                return;
            }
            _isPrivate = isPrivate;

            Set<WmFolderImpl> folderSet = getSubFolderSet(!_FETCH_FROM_DB);
            if (folderSet != null) {
                folders = new ArrayList<WmFolderImpl>(folderSet);
            }

            Set<WmDocumentImpl> docSet = getDocumentSet(!_FETCH_FROM_DB);
            if (docSet != null) {
                for (WmDocumentImpl doc : docSet) {
                    if (doc != null) {
                        doc.setPrivate(isPrivate);
                    }
                }
            }
        }

        if (folders != null) {
            for (WmFolderImpl folder : folders) {
                if (folder != null) {
                    folder.setPrivate(isPrivate);
                }
            }
        }
    }

    public void addProperty(String key, String value) {
        // Properties is a Hashtable, so single puts are synchronized even without the folder's
        // lock.
        _properties.put(key, value);
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public void setLastAccessedDate(Calendar lastAccessedDate) {
        _lastAccessedDate = lastAccessedDate;
    }

    /**
     * set the last accessed date to the current system date/time
     */
    public void updateLastAccessedDate() {
        // Mutates the Calendar in place, so a Calendar passed to setLastAccessedDate is changed
        // too.
        _lastAccessedDate.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * refresh this folder's permissions
     */
    public synchronized void refreshPermissions() {
        // Dropping both caches makes the next permission check and getPermissions reload from the
        // DAO.
        _permissionMap.clear();
        _permissionHolderListRef = null;
    }

    /**
     * folder identity is a combination of folder name and parent key
     * case-insensitivity is assumed for folder names
     * for local folders:
     * 1). another instance of folder is equal iff name + parent key are the same
     * for remote folders:
     * 2) another instance of folder is equal iff name + foreign key are the same
     */
    @Override
    public boolean equals(Object obj) {
        // Only this side's validity is checked, and only after the identity test, so an invalid
        // folder still equals itself.
        if (this == obj) {
            return true;
        }
        if (!isValid()) {
            throw new IllegalStateException("invalid WmFolderImpl");
        }
        if (obj instanceof WmFolderImpl) {
            WmFolderImpl other = (WmFolderImpl) obj;
            // Example: a local "Docs" and "DOCS" under the same parent key are equal; remote
            // folders compare foreign keys instead, chosen by this side's flag alone.
            Object elem1[] = new Object[] { _name.toUpperCase(), _parentKey };
            Object elem2[] = new Object[] { other._name.toUpperCase(), other._parentKey };
            if (isRemote()) {
                elem1[1] = _foreignKey;
                elem2[1] = other._foreignKey;
            }
            return WmCollections.areEqual(elem1, elem2);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the upper-cased name, so case-different names under
        // one parent hash alike.
        if (_hashCode == -1) {
            if (!isRemote()) {
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _parentKey);
            } else {
                _hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _foreignKey);
            }
        }
        return _hashCode;
    }

    public int compareTo(Object obj) {
        // Casts without a check, so passing a non-folder throws ClassCastException; the fields
        // match equals so TreeSet membership agrees with equality.
        WmFolderImpl other = (WmFolderImpl) obj;
        Comparable elem1[] = new Comparable[] { _name.toUpperCase(), _parentKey };
        Comparable elem2[] = new Comparable[] { other._name.toUpperCase(), other._parentKey };
        if (isRemote()) {
            elem1[1] = _foreignKey;
            elem2[1] = other._foreignKey;
        }
        return WmCollections.compareTo(elem1, elem2);
    }

    public boolean isValid() {
        //document key and foreign key must not be null
        //name must be non-null, non-empty
        return ((_name != null) && (_name.trim().length() > 0) && (_key != null) && (_foreignKey != null));
    }

    public synchronized void changeOwner(String ownerName, WmUserKey callerKey, boolean skipCheck)
            throws LocalizedException {
        // The owner check reads the "owner" property, which may trigger the additional-property
        // fetch from the DB.
        if (!skipCheck && !isOwner(callerKey)) {
            throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
        }

        _dao.changeOwner(this.getKey().getId(), ownerName, this.getType());
        Properties props = getProperties();
        // Updating the local property lets isOwner see the new owner without another fetch.
        props.setProperty("owner", ownerName);
    }

    private boolean isOwner(WmUserKey caller) {
        // Reads the owner from getProperties, so it may trigger the additional-property load.
        String owner = this.getProperties().getProperty("owner", "");
        if (owner.equals(caller.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized void clear() {
        // Works only on loaded children and makes no DB call; references are nulled first so later
        // accesses reload. Children get a null parent key, which remote children ignore, and are
        // removed from the cache.
        Set<WmFolderImpl> set = getSubFolderSet(!_FETCH_FROM_DB);
        _subFolderSetRef = null;
        if (set != null) {
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                WmFolderImpl child = (WmFolderImpl) iterator.next();
                child.setParent((WmDocumentKey) null);
                WmCache.getInstance().removeFolderFromCache(child);
            }
            set.clear();
        }
        Set<WmDocumentImpl> docSet = getDocumentSet(!_FETCH_FROM_DB);
        _documentSetRef = null;
        if (docSet != null) {
            Iterator iterator = docSet.iterator();
            while (iterator.hasNext()) {
                WmDocumentImpl child = (WmDocumentImpl) iterator.next();
                child.setParent((WmDocumentKey) null);
                WmCache.getInstance().removeDocumentFromCache(child);
            }
            docSet.clear();
        }
        //assumes that all child map objects have been cleared
        _path = null;
        _permissionMap.clear(); //TODO: ideally, simple method for 'clearPermission' per user
        _permissionHolderListRef = null;
        // Resetting the flag and emptying the properties makes the next getProperties refetch
        // them.
        _needAdditionalProperties = true;
        _properties.clear();
    }

    /**
     * @return the path to this folder from the repository root
     */
    public String getPath() {
        // Builds from ancestors only, excluding this folder's own name, and includes the first
        // root reached. Example: c under b under root r gives "r/b"; a root gives "".
        if (_path != null) {
            //not the first call to getPath, the value is already there
            return _path;
        } else if (isRoot()) {
            _path = "";
            return _path;
        } else {
            StringBuilder folderPath = new StringBuilder(256);
            boolean last = false;
            //we assume that names do not contain '/'!
            //in the future, if folders are allowed to contain '/' as part of their names, we'll have to do something else...
            //the data structure used for the path below is throwaway StringBuilder and a String that persists
            //the operation for computing the path (string concatenation) is slower than other operations, but happens much less often
            WmFolderImpl parent = getParentFolder();
            // last stops the walk right after a root is added, even if that root itself has a
            // parent.
            while (parent != null && !last) {
                if (folderPath.length() > 0) {
                    folderPath.insert(0, "/");
                }
                folderPath.insert(0, parent.getName());
                last = parent.isRoot();
                parent = parent.getParentFolder();
            }
            _path = folderPath.toString();
            return _path;
        }
    }

    public boolean isRoot() {
        // Root status is decided by the cache from the document key, not by the parent key.
        return WmCache.getInstance().isRootFolder(this.getDocumentKey());
    }

    public boolean isUserRoot() {
        // True only for a folder named exactly "Users" whose parent has no parent, so rootCount is
        // at most 1.
        int rootCount = 0;
        WmNode parent = this.getParent();
        WmNode grandParent = parent.getParent();
        if (grandParent == null) {
            rootCount++;
        }
        return (("Users".equals(_name)) && (rootCount == 1));
    }

    public String getFolderPath() {
        // Unlike getPath, this includes this folder's name, starts every segment with "/", and
        // stops at a node named "ROOT" by name rather than by the cache's root check. Example:
        // docs under alice under ROOT gives "/alice/docs".
        StringBuffer path = new StringBuffer();
        WmNode oneStepAbove = this;

        while (oneStepAbove != null) {
            if ("ROOT".equals(oneStepAbove.getName())) {
                break;
            }
            path.insert(0, "/" + oneStepAbove.getName());
            oneStepAbove = oneStepAbove.getParent();
        }
        return path.toString();
    }

    @Override
    public String toString() {
        // May query the DB through getPath when the path is not cached.
        return getPath();
    }

    private CallerPermission getCallerPermission(WmUserKey callerKey) throws LocalizedException {
        CallerPermission perm = null;
        // Runs without the folder's lock, so two concurrent misses may both call the DAO and the
        // later put wins.
        SoftReference<CallerPermission> ref = _permissionMap.get(callerKey);
        if (ref != null) {
            perm = ref.get();
        }
        if (null == perm) {
            perm = _dao.getUserPermission(this.getDocumentKey(), callerKey);
            // The map key stored is a new WmUserKey built from the caller's name alone, not the
            // caller's own key object.
            WmUserKey callerKeyCopy = new WmUserKey(callerKey.getName());
            _permissionMap.put(callerKeyCopy, new SoftReference<CallerPermission>(perm));
        }
        return perm;
    }

}
