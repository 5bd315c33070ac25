package com.jalnorex.prospect.enterprise.folder.impl.core;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.exception.DependencyException;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderRemoteDAO;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * This class contains all information about a folder.
 */

public class WmFolderImpl implements WmFolder {
	/**
	 * All JDBC operations are handled by this object.
	 */
	private static final WmFolderLocalDAO _dao = new WmFolderLocalDAO();

	private final Logger		_logger					= LogHelper.getLogger(this.getClass());
	private final boolean		_FETCH_FROM_DB			= true;
	private final boolean		_DO_NOT_FETCH_FROM_DB	= false;
	private final String		_INITIAL_PATH			= "ROOT/Users";

	private WmDocumentKey		_key					= null;
	private WmFolderKey			_foreignKey				= null;
	private String				_name					= null;
	private String				_path					= null;
	private WmDocumentKey		_parentKey				= null;
	private Properties			_properties				= null;
	private boolean				_isRemote				= false;
	private boolean				_isPrivate				= true;
	private boolean				_needAdditionalProperties	= true;
	private String				_serverName					= null;

	/**
	 * This set is used as a 'cache' of the documents under this folder.
	 */
	private Set					_documentSet			= null;

	/**
	 * This set is used as a 'cache' of the subfolders under this folder.
	 */
	private Set					_subFolderSet			= null;
	private Map					_permissionMap			= Collections.synchronizedMap(new HashMap());
	private List				_permissionHolderList	= null;
	private Calendar			_lastAccessedDate		= null;
	private static Pattern reportDatePattern		= Pattern.compile("\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}");
	private int					_hashCode				= -1;
	private static SimpleDateFormat dateFormat		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Create a default WmFolderImpl. Note that the folder is created with default values for the key, parent key, and its
	 * contents (subfolders and documents) are empty. The lastAccessedDate is initialized with the current date and time. This
	 * will also create a new, empty properties object.
	 */
	public WmFolderImpl() {
		_properties = new Properties();
		_lastAccessedDate = Calendar.getInstance();
	}

	/**
	 * Determine whether this folder is remote.
	 *
	 * @return true if this folder is remote; false otherwise.
	 */
	public boolean isRemote() {
		return _isRemote;
	}

	public boolean isPrivate() {
		return _isPrivate;
	}

	/**
	 * Determine whether a LOCAL user has "read" access to this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isReadable(WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		//Admins and remote folders are always readable.
		if (isAdmin || isRemote()) {
			return true;
		}
		// The map caches one CallerPermission per user key, and a null key stands for the owner.
		// Entries stay until refreshPermissions clears the map.
		CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);
		if (null == permission) {
			permission = _dao.getUserPermission(getDocumentKey(), userKey);
			_permissionMap.put(userKey, permission);
		}
		return permission.isRead();
	}

	/**
	 * Determine whether a LOCAL user has "read" access to this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isReadable(WmUserKey userKey) throws LocalizedException {
		return isReadable(userKey, false);
	}

	/**
	 * Determine whether a LOCAL user has "read" access to this folder and all of its ancestors.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isPathReadable(WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		if (isAdmin || isRemote())
			return true;
		//see if I have read
		if (isReadable(userKey)) {
			//if I do, then see if I have read on my parent
			WmFolderImpl parent = fetchParentFolder();
			if (null == parent)
				return true;
			//bail out when u cross from user's private folder to 'public' folder
			if (!WmCache.getInstance().getRootIdList().contains(parent.getKey().fetchIdAsString()))
				return parent.isPathReadable(userKey);
			else
				return true;
		} else {
			//if I don't, then that's the end of the story.
			return false;
		}
	}

	/**
	 * Determine whether a LOCAL user has "read" access to this folder and all of its ancestors.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isPathReadable(WmUserKey userKey) throws LocalizedException {
		return isPathReadable(userKey, false);
	}

	/**
	 * Determine whether a LOCAL user has "write" access to this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isWritable(WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		if (isRemote()) //remote folders are always read only.
			return false;
		if (isAdmin)
			return true;
		CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);
		if (null == permission) {
			permission = _dao.getUserPermission(getDocumentKey(), userKey);
			_permissionMap.put(userKey, permission);
		}
		return permission.isWrite();
	}

	/**
	 * Determine whether a LOCAL user has "write" access to this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isWritable(WmUserKey userKey) throws LocalizedException {
		return isWritable(userKey, false);
	}

	/**
	 * Determine whether a LOCAL user has "write" access to this folder and all of its ancestors.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isPathWritable(WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		if (isRemote()) //remote folders are always read only.
			return false;
		if (isAdmin)
			return true;
		//see if I have write
		if (isWritable(userKey)) {
			//if I do, then see if I have write on my parent
			WmFolderImpl parent = fetchParentFolder();
			if (null == parent)
				return true;
			//bail out when u cross from user's private folder to 'public' folder
			if (!WmCache.getInstance().getRootIdList().contains(parent.getKey().fetchIdAsString())) {
				return parent.isPathWritable(userKey);
			} else {
				return true;
			}
		} else {
			//if i don't, that's the end of the story.
			return false;
		}
	}

	/**
	 * Determine whether a LOCAL user has "write" access to this folder and all of its ancestors.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission check for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean isPathWritable(WmUserKey userKey) throws LocalizedException {
		return isPathWritable(userKey, false);
	}

	/**
	 * Determine whether a LOCAL user may edit the permissions of this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean canEditPermissions(WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		if (isAdmin)
			return true;
		if (isRemote())
			return false;
		CallerPermission permission = (CallerPermission) _permissionMap.get(userKey);
		if (null == permission) {
			permission = _dao.getUserPermission(getDocumentKey(), userKey);
			_permissionMap.put(userKey, permission);
		}
		return permission.isPermissionControl();
	}

	/**
	 * Determine whether a LOCAL user may edit the permissions of this folder.
	 *
	 * @param userKey
	 *            contains the user key. If null, then perform the permission for the OWNER.
	 *
	 * @return true if the user is authorized, false otherwise.
	 */
	public boolean canEditPermissions(WmUserKey userKey) throws LocalizedException {
		return canEditPermissions(userKey, false);
	}

	/**
	 * Returns true if the folder has contents.
	 *
	 * @return true if the folder has contents.
	 */
	public boolean hasContents() {
		// Either check may start a database fetch the first time the set is needed.
		return (!getSubFolderSet().isEmpty() || !getDocumentSet().isEmpty());
	}

	/**
	 * Determine whether this folder can be moved to the specified target folder. A valid target folder is not this folder nor
	 * one of its descendants, is writable and readable along its path by the user, and does not already contain an entry with
	 * the same name as this folder.
	 *
	 * @param target
	 *            the target folder to be checked. Note: the target folder MUST NOT be null.
	 * @param userKey
	 *            contains the user key. Note: the user key MUST NOT be null.
	 *
	 * @return true if the target folder is valid; false otherwise.
	 */
	boolean isMoveTargetValid(WmFolderImpl target, WmUserKey userKey) throws LocalizedException {
		// Folder cannot be moved under itself.
		if (equals(target) || isChildOrOffspring(target)) {
			return false;
		} else {
			if (target.isWritable(userKey) && target.isPathReadable(userKey)) {
				//for each sub folder, see if our name already exists.
				if (target.isDuplicate(getName()))
					return false;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * This service tests whether a folder name is duplicate. We force folder with names differing only in "case" to be
	 * duplicates.
	 *
	 * @param folderName
	 *            contains the folder name to be tested. Note: folderName MUST NOT be null.
	 *
	 * @return true if folderName is a duplicate; false otherwise.
	 */
	private boolean containsFolderName(String folderName) {
		boolean duplicate = false;
		Iterator it = getSubFolderSet().iterator();
		while (it.hasNext()) {
			WmFolder f = (WmFolder) it.next();
			if (folderName.equalsIgnoreCase(f.getName())) {
				duplicate = true;
				break; // break from while loop.
			}
		}
		return duplicate;
	}

	/**
	 * This service tests whether a document name is duplicate. We force documents with names differing only in "case" to be
	 * duplicates.
	 *
	 * @param docName
	 *            contains the document name to be tested. Note: docName MUST NOT be null.
	 *
	 * @return true if docName is a duplicate; false otherwise.
	 */
	private boolean containsDocumentName(String docName) {
		boolean duplicate = false;
		Iterator it = getDocumentSet().iterator();
		while (it.hasNext()) {
			WmDocument d = (WmDocument) it.next();
			if (docName.equalsIgnoreCase(d.getName())) {
				duplicate = true;
				break; // break from while loop.
			}
		}
		return duplicate;
	}

	/**
	 * This service determines whether the target folder is a child or subchild of the folder being moved.
	 *
	 * @param target
	 *            contains the target folder.
	 */
	boolean isChildOrOffspring(WmFolderImpl target) {
		// This walks up from the target through cached parents only. A parent missing from the
		// cache ends the walk and gives false.
		WmFolderImpl targetParent = target.getParentFolder();
		if (targetParent != null) {
			if (targetParent.equals(this)) {
				return true;
			} else {
				return isChildOrOffspring(targetParent);
			}
		}
		return false;
	}

	/**
	 * Compute whether this folder contains a subfolder or document with the specified name. The check is done in a case
	 * insensitive way.
	 *
	 * @param name
	 *            the name to be checked for duplicates. Note: name MUST NOT be null.
	 *
	 * @return true, if an entry with same name exists; false otherwise.
	 */
	public boolean isDuplicate(String name) {
		// The name is trimmed and then matched ignoring case against both subfolder and document
		// names, so a folder and a document cannot share a name.
		name = name.trim();
		if (containsFolderName(name) || containsDocumentName(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Get folder's foreign key.
	 */
	public WmFolderKey getFolderKey() {
		return _foreignKey;
	}

	/**
	 * Get folder's foreign key.
	 */
	public WmFolderKey getFolderForeignKey() {
		return _foreignKey;
	}

	/**
	 * Get folder's key.
	 */
	public WmKey getKey() {
		return _key;
	}

	/**
	 * Get folder's key.
	 */
	public WmDocumentKey getDocumentKey() {
		return _key;
	}

	/**
	 * Get folder's foreign key.
	 */
	public WmKey getForeignKey() {
		return _foreignKey;
	}

	/**
	 * Get folder's name.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Return the document type, which is always "Folder".
	 */
	public String getType() {
		return "Folder";
	}

	/**
	 * Retrieve the properties for this folder.
	 *
	 * @return a properties object.
	 */
	public synchronized Properties getProperties() {
		final String PROC = "getProperties: ";
		// The flag is cleared before the fetch so a folder is loaded once. It is set again on
		// failure so the next call retries, and callers then get only the properties known so far.
		if (_needAdditionalProperties) {
			_needAdditionalProperties = false;
			try {
				_dao.fetchFolderAdditionalProperties(this);
			} catch (LocalizedException e) {
				_logger.error(PROC + e.getMessage());
				_needAdditionalProperties = true;
			}
		}
		return _properties;
	}

	/**
	 * This service returns the parent folder of the current folder.
	 * 
	 * @return the parent folder.
	 */
	public WmFolder getParent() {
		return getParentFolder(_FETCH_FROM_DB);
	}

	/**
	 * This service returns the parent folder of the current folder.
	 * 
	 * @return the parent folder.
	 */
	public WmFolderImpl getParentFolder() {
		return getParentFolder(_DO_NOT_FETCH_FROM_DB);
	}

	/**
	 * This service returns the parent folder of the current folder.
	 *
	 * @param fetchFromDB
	 *            when set to true and the parent is not in the cache, the service retrieves the parent from the database.
	 * @return the parent folder.
	 */
	private WmFolderImpl getParentFolder(boolean fetchFromDB) {
		// With fetchFromDB, a failed lookup is logged and gives null.
		if (fetchFromDB) {
			try {
				return fetchParentFolder();
			} catch (LocalizedException e) {
				_logger.error(e.getMessage());
				return null;
			}
		}
		WmFolderImpl folder = null;
		// Remote folders never report a parent. Without fetchFromDB, a parent that is not in
		// WmCache gives null.
		if (!isRemote() && _parentKey != null) {
			folder = WmCache.getInstance().getFolderByKey(_parentKey);
		}
		return folder;
	}

	/**
	 * The parent folder, from the cache or else the database; a failed lookup is thrown, not taken for "no parent".
	 */
	private WmFolderImpl fetchParentFolder() throws LocalizedException {
		if (isRemote() || _parentKey == null)
			return null;
		WmFolderImpl folder = WmCache.getInstance().getFolderByKey(_parentKey);
		return (folder != null) ? folder : _dao.fetchFolderFromDB(_parentKey);
	}

	/**
	 * This service returns the parent key of the current folder.
	 *
	 * @return the parent key.
	 */
	public WmDocumentKey getParentKey() {
		return _parentKey;
	}

	/**
	 * This service returns the permissions for this folder.
	 *
	 * @return the permissions for this folder.
	 */
	public List getPermissions() throws LocalizedException {
		if (null == _permissionHolderList) {
			_permissionHolderList = _dao.getPermissions(this);
		}
		return _permissionHolderList;
	}

	/**
	 * Return the 'cache' of documents under this folder.
	 *
	 * @return the 'cache' of documents under this folder.
	 */
	private Set getDocumentSet() {
		//If user requests a document set and the set is null, then the
		//set is populated by fetching the documents from the database.
		//Otherwise, the data stored in the cache is returned.
		if (_documentSet == null) {
			fetchDocuments();
		}
		return _documentSet;
	}

	/**
	 * Fetch the documents contained in this folder from the database, set this folder as their parent and add them to the
	 * cache. Finally, put these WmDocumentImpl objects in the document set of this folder.
	 */
	private synchronized void fetchDocuments() {
		final String PROC = "fetchDocuments: ";
		if (_logger.isDebugEnabled()) {
			_logger.debug(PROC + "parent folder: " + getName());
		}
		List documents = null;
		try {
			documents = _dao.fetchChildDocumentsFromDB(_key, _isPrivate);
		} catch (LocalizedException e) {
			_logger.error(PROC + e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		for (int i = 0; i < documents.size(); i++) {
			WmDocumentImpl newDoc = (WmDocumentImpl) documents.get(i);
			// Each document is registered in the global cache before the sorted set replaces the
			// old one.
			newDoc.setParent(_key);
			addDocumentToCache(newDoc);
		}
		_documentSet = Collections.synchronizedSortedSet(new TreeSet(documents));
	}

	/**
	 * Get the latest version of a document contained this folder.
	 * 
	 * @param doc
	 *            the document to compare
	 * @return the latest version<br>
	 *         this usually means last update
	 */
	public WmDocument getLatest(WmDocument doc) {
		WmDocument latestDoc = doc;
		Date latestDate = null;
		// This always reloads from the database, replacing the cached set even when it is already
		// loaded.
		fetchDocuments();
		Iterator it = _documentSet.iterator();
		String refStr = removeDateStamp(doc.getName());
		while (it.hasNext()) {
			WmDocument testDoc = (WmDocument) it.next();
			String testStr = removeDateStamp(testDoc.getName());
			if (refStr.equals(testStr)) {
				// An unparsable "created" value leaves testDate as the current time, so that
				// document then counts as the newest.
				String dateStr = (String) testDoc.getProperties().get("created");
				Date testDate = new Date();
				try {
					synchronized (dateFormat) {
						testDate = dateFormat.parse(dateStr);
					}
				} catch (ParseException e) {
					// nothing to do
				}
				// The first document with a matching base name is taken even if it is older than
				// doc, so the result always comes from this folder when any name matches.
				if (latestDate == null) {
					latestDoc = testDoc;
					latestDate = testDate;
				} else if (testDate.after(latestDate)) {
					latestDate = testDate;
					latestDoc = testDoc;
				}
			}
		}
		return latestDoc;
	}

	public static void main(String[] args) {
		String test = "Report_Output [2008-01-17 16:09:34]";
		removeDateStamp(test);
	}

	/**
	 * Remove date stamp from document name.
	 * 
	 * @param documentName
	 * @return the document name without its date stamp
	 */
	public static String removeDateStamp(String documentName) {
		// The name is cut one character before the last match, which drops the separator ahead of
		// the stamp. For example, "Report_Output [2008-01-17 16:09:34]" gives "Report_Output". If
		// there are several stamps, the last match wins. A stamp at index 0 would make
		// substring(0, -1) throw.
		String unique = documentName;
		Matcher match = reportDatePattern.matcher(documentName);
		while (match.find()) {
			String dateStr = match.group();
			unique = documentName.substring(0, documentName.lastIndexOf(dateStr) - 1);
		}
		return unique;
	}

	/**
	 * Return a list of documents under this folder.
	 *
	 * @return a list of documents under this folder.
	 */
	public List getDocuments() {
		return new ArrayList(getDocumentSet());
	}

	/**
	 * Returns a list of documents of a specific type from this folder.
	 * 
	 * @param documentType
	 * @return a list of WmDocument types that all have the same type specified as documentType
	 */
	public List getDocuments(String documentType) throws LocalizedException {
		List partialList = new ArrayList();
		List fullList = getDocuments();
		for (int i = 0; i < fullList.size(); i++) {
			if ((((WmDocument) fullList.get(i)).getType()).equals(documentType))
				partialList.add(fullList.get(i));
		}
		return partialList;
	}

	/**
	 * Returns a list of the different types of documents within this folder.
	 * 
	 * @return a list of Strings that describe the document types in this folder.
	 */
	public List getDocumentTypes() throws LocalizedException {
		HashSet docTypes = new HashSet();
		List fullList = getDocuments();
		for (int i = 0; i < fullList.size(); i++) {
			WmDocument doc = (WmDocument) fullList.get(i);
			docTypes.add(doc.getType());
		}
		return new ArrayList(docTypes);
	}

	/**
	 * Return a list of -REMOTE- documents under this folder.
	 *
	 * @param filter
	 *            The WmRemoteDocumentFilter for this server or cabinet
	 *
	 * @return a list of REMOTE documents under this folder.
	 */
	public List getDocuments(WmRemoteDocumentFilter filter) throws LocalizedException {
		String _loc = this.getClass().getName() + "::getDocuments(filter) - ";
		List remoteDocs = null;
		if (!isRemote()) { //not our own.
			String msg = "Coding error: This method can be invoked only on remote folders.";
			_logger.warn(_loc + msg);
			return null;
		}
		WmFolderRemoteDAO dao = new WmFolderRemoteDAO();
		remoteDocs = dao.getDocuments(this, filter, _serverName);
		
		return remoteDocs;
	}

	/**
	 * Return the 'cache' of subfolders under this folder.
	 *
	 * @return the 'cache' of subfolders under this folder.
	 */
	private Set getSubFolderSet() {
		if (_subFolderSet == null) {
			fetchSubFolders();
		}
		return _subFolderSet;
	}

	/**
	 * Fetch this folder's subfolders from the database and build a set of WmFolder objects. The service will ask the cache
	 * whether the subfolders are already in the cache. If so, the set holds a reference to the actual WmFolder object in the
	 * cache. If not, then the subfolder is added to the cache.
	 */
	private synchronized void fetchSubFolders() {
		final String PROC = "fetchSubFolders: ";
		if (_logger.isDebugEnabled()) {
			_logger.debug(PROC + "parent folder: " + getName());
		}

		List subFolders = null;
		try {
			subFolders = _dao.fetchSubFoldersFromDB(_key, _isPrivate);
		} catch (LocalizedException e) {
			_logger.error(PROC + e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}

		for (int i = 0; i < subFolders.size(); i++) {
			WmFolderImpl newFolder = (WmFolderImpl) subFolders.get(i);
			// Cached folder instances are reused so every holder shares one object. The fetched
			// copy is swapped out of the list before the set is built.
			WmFolderImpl oldFolder = WmCache.getInstance().getFolderByKey(newFolder.getDocumentKey());
			if (oldFolder == null) {
				newFolder.setParent(_key);
				addFolderToCache(newFolder);
			} else {
				oldFolder.setParent(_key);
				subFolders.set(i, oldFolder);
			}
		}
		//Finally, create a set with all the retrieved subfolders.
		_subFolderSet = Collections.synchronizedSortedSet(new TreeSet(subFolders));
	}

	/**
	 * Return a list of subfolders under this folder.
	 *
	 * @return a list of subfolders under this folder.
	 */
	public List getSubfolders() {
		return new ArrayList(getSubFolderSet());
	}

	/**
	 * Return the subfolders of this folder that are writable by the given user.
	 *
	 * @return a filtered list of subfolders under this folder.
	 */
	public List getWritableSubfolders(WmUserKey userKey) throws LocalizedException {
		List subs = new ArrayList();
		List fols = getSubfolders();
		for (int i = 0; i < fols.size(); i++) {
			WmFolder f = (WmFolder) fols.get(i);
			if (f.isWritable(userKey))
				subs.add(f);
		}
		return subs;
	}

	/**
	 * Return the number of subfolders under this folder.
	 *
	 * @return the number of subfolders under this folder.
	 */
	public int getFolderCount() {
		return getSubFolderSet().size();
	}

	public Calendar getLastAccessedDate() {
		return _lastAccessedDate;
	}

	public synchronized void delete(WmUserKey userKey, Connection conn, boolean isAdmin) throws LocalizedException {
		WmFolderImpl parent = getParentFolder();
		delete(userKey, conn, parent, isAdmin);
	}

	/**
	 * This service deletes the folder only if it has no dependencies.
	 *
	 * @param userKey
	 *            contains the user key. Note: userKey MUST NOT be null
	 * @param conn
	 *            the database connection. Note: conn MUST NOT be null
	 */
	public synchronized void delete(WmUserKey userKey, Connection conn, WmFolderImpl parent, boolean isAdmin) throws LocalizedException,
			LocalizedMultiLineException {
		final String _PROC = "delete: ";
		if (userKey == null || conn == null) {
			throw new IllegalArgumentException();
		}
		String fullName = getPath();
		// This builds the full name for messages, for example path "A/B" and name "C" give
		// "A/B/C". A root folder has an empty path, so it gives just "C".
		if (fullName.length() > 0)
			fullName += "/";
		fullName += getName();
		if (_logger.isDebugEnabled()) {
			_logger.debug(_PROC + "User " + userKey.getName() + " attempting to delete folder: " + fullName);
		}
		if (!isWritable(userKey, isAdmin) || isRemote()) {
			throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", fullName);
		}
		if (parent != null) {
			if (!parent.isWritable(userKey, isAdmin)) {
				String parentPath = parent.getPath() + "/" + getName();
				throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parentPath);
			}
		}

		ArrayList failures = new ArrayList();
		boolean tryDocsAgain = false;

		//Remove the folder from the database. Any database errors will be thrown as a 'LocalizedException'.
		if (WmCache.getInstance().isRootFolder(getDocumentKey(), getName()))
			throw new LocalizedException("folder.cache.cannot_delete_root", fullName);

		try {
			_dao.deleteFolder(getFolderForeignKey(), conn);
		} catch (DependencyException de) {
			throw new LocalizedException("folder.cache.folder_has_dependencies", fullName);
		}

		//Finally, if the folder was indeed removed from the database, then delete the folder from the cache.
		WmCache.getInstance().removeFolderFromCache(this);
	}

	/**
	 * This service renames the current folder.
	 *
	 * @param newName
	 *            contains the new folder name. Note: newName MUST NOT be null.
	 */
	public synchronized void rename(String newName, WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		final String _loc = "rename: ";
		String msg;
		// The parent is fetched from the database if needed because the duplicate check below uses
		// it.
		WmFolderImpl parent = getParentFolder(true);

		if (!isWritable(userKey, isAdmin)) {
			msg = "Cannot rename. Not enough permissions for folder: " + getName();
			_logger.error(_loc + msg);
			throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
		}
		if (null != parent) {
			if (!parent.isWritable(userKey, isAdmin)) {
				msg = "Cannot rename. Not enough permissions for (parent) folder: " + parent.getName();
				_logger.error(_loc + msg);
				throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parent.getName());
			}
		}

		// The same name is a no-op, but a case-only change is allowed and skips the duplicate
		// check, since isDuplicate would match this folder itself.
		if (_name.equals(newName)) {
			return;
		}
		// Ensure that root folders do not get renamed.
		if (WmCache.getInstance().isRootFolder(getDocumentKey())) {
			throw new LocalizedException("folder.cache.cannot_rename_root", getName());
		}
		//Check for duplicates.
		if (!_name.equalsIgnoreCase(newName)) {
			// parent is null for a folder with no parent. Only root folders are expected there,
			// and they were rejected just above.
			if (parent.isDuplicate(newName)) {
				msg = "Cannot rename. Duplicate folder name: " + newName;
				_logger.error(_loc + msg);
				throw new LocalizedException("folder.cache.duplicate_folder");
			}
		}
		// The database is renamed first, so a DAO failure leaves the in-memory name unchanged. The
		// object is re-added to the cache because setName changes its hash.
		_dao.rename(getKey().getId(), newName, "Folder");
		// The folder leaves the parent's sorted set while its name changes, then goes back in.
		Set siblings = (parent != null) ? parent._subFolderSet : null;
		boolean wasListed = (siblings != null) && siblings.remove(this);
		//Finally, rename it in the actual folder object.
		setName(newName);
		if (wasListed) {
			siblings.add(this);
		}
		addFolderToCache(this);
	}

	/***
	 * Create a new folder as a sub folder of this folder object and add it to the folder cache.
	 *
	 * @param newFolderName -
	 *            name for the new folder; it must not already exist in this folder. To guarantee it does not, call
	 *            isDuplicate(String) on this folder object before calling this method.
	 */
	public void createFolder(String newFolderName, WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		final String _PROC = "createFolder: ";
		String msg;
		WmFolderImpl parent = getParentFolder();
		// The name is trimmed before the duplicate check and creation, so the stored name has no
		// surrounding spaces.
		newFolderName = newFolderName.trim();
		if (!isWritable(userKey, isAdmin)) {
			msg = "Cannot create folder. Not enough permissions for folder: " + getName();
			_logger.error(_PROC + msg);
			throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
		}
		if (null != parent) {
			if (!parent.isWritable(userKey, isAdmin)) {
				msg = "Cannot create folder. Not enough permissions for (parent) folder: " + parent.getName();
				_logger.error(_PROC + msg);
				throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parent.getName());
			}
		}
		if (isDuplicate(newFolderName)) {
			_logger.error(_PROC + "Cannot create folder. Duplicate folder name: " + newFolderName);
			throw new LocalizedException("folder.cache.duplicate_folder");
		}
		WmFolderImpl newFolder = null;
		newFolder = _dao.createNewFolder(this, userKey, newFolderName, isPrivate());
		addSubfolder(newFolder);

	}

	/**
	 * This method moves the source folder -under- the target directory. In order to perform the move, the target folder must
	 * be valid.
	 *
	 * @param targetFolderKey
	 *            contains the key of the target folder.
	 * @param userKey
	 *            contains the user key
	 *
	 * @exception LocalizedException
	 *                if the target folder cannot be resolved, the user lacks permissions, or a duplicate folder name will
	 *                result from the move.
	 */
	public synchronized void move(WmKey targetFolderKey, WmUserKey userKey, Connection conn, boolean isAdmin) throws LocalizedException {
		final String _loc = "move: ";
		String msg;
		WmFolderImpl target = WmCache.getInstance().getFolderByKey((WmDocumentKey) targetFolderKey);
		WmFolderImpl parent = getParentFolder();

		// Cannot perform the move if the target folder is invalid.
		if (null == target) {
			msg = "Cannot move. Invalid target folder: " + target;
			_logger.error(_loc + msg);
			throw new LocalizedException("folder.cache.move_target_null");
		}

		if (!isWritable(userKey, isAdmin)) {
			msg = "Cannot move. Not enough permissions for folder: " + getName();
			_logger.error(_loc + msg);
			throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
		}
		if (null != parent) {
			if (!parent.isWritable(userKey, isAdmin)) {
				msg = "Cannot create folder. Not enough permissions for (parent) folder: " + parent.getName();
				_logger.error(_loc + msg);
				throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", parent.getName());
			}
		}

		// Ensure that root folders do not get moved.
		if (WmCache.getInstance().isRootFolder(getDocumentKey())) {
			throw new LocalizedException("folder.cache.cannot_move_root", getName());
		}

		if (!isMoveTargetValid(target, userKey)) {
			msg = "Cannot move " + getName() + " under " + target.getName() + ".\n" + "Possible causes:\n"
					+ "\t1. Not enough permissions for target folder\n" + "\t2. Target folder is a child or offspring of "
					+ "folder_being_moved\n"
					+ "\t3. Target folder already has a folder with the same name as folder_being_moved.\n";
			_logger.error(_loc + msg);
			throw new LocalizedException("folder.cache.bad_move_params", getName(), target.getName());
		} else {
			// First move the folder to the new folder in the datastore.
			_dao.move(getKey().getId(), targetFolderKey.getId(), "Folder", conn);
			_path = null;
		}
	}

	/**
	 * Change the ACL on this folder object. Only permission holders whose state has changed are written.
	 *
	 * @param permHolderList
	 *            the list of WmPermissionHolder objects to apply.
	 * @throws LocalizedException
	 */
	public synchronized void setPermissions(List permHolderList, WmUserKey userKey, Connection conn, boolean isAdmin) throws LocalizedException {
		final String _loc = "setPermissions() - ";
		String msg;
		if (!canEditPermissions(userKey, isAdmin)) {
			msg = "Cannot change permissions. User does not have enough permissions for: " + getName();
			_logger.error(_loc + msg);
			throw new LocalizedException("folder.cache.not_enough_permissions_for_folder", getName());
		}

		int i;
		for (i = 0; i < permHolderList.size(); i++) {
			WmPermissionHolder ph = (WmPermissionHolder) permHolderList.get(i);
			// A state of 0 means the holder is unchanged, so only changed holders are written.
			if (ph.getState() != 0) {
				_dao.setPermissions(getKey().getId(), ph, userKey.getName(), conn);
			}
		}
	}

	/**
	 * Replace this objects key with the given key.
	 *
	 * @param folderKey
	 */
	public void setKey(WmDocumentKey folderKey) {
		_key = folderKey;
		_hashCode = -1;
	}

	/**
	 * Replace this objects foreign key with the given key.
	 *
	 * @param foreignKey
	 */
	public void setForeignKey(WmFolderKey foreignKey) {
		_foreignKey = foreignKey;
		_hashCode = -1;
	}

	/**
	 * Replace this objects name with the given name.
	 *
	 * @param name
	 *            the new name of this folder.
	 */
	public void setName(String name) {
		_name = name;
		_hashCode = -1;
	}

	/**
	 * Replace this objects parent key with the key of the new parent folder.
	 *
	 * @param parent
	 */
	public void setParent(WmFolderImpl parent) {
		// A null parent is only accepted for remote folders. For a local folder it throws
		// NullPointerException.
		if (parent == null && isRemote()) {
			_parentKey = null;
		} else {
			_parentKey = parent.getDocumentKey();
		}
		_path = null;
	}

	/**
	 * Replace this objects parent key with the key of the new parent folder.
	 *
	 * @param parentKey
	 */
	public void setParent(WmDocumentKey parentKey) {
		// Remote folders keep their parent key untouched, which keeps equals and hashCode based on
		// the foreign key.
		if (!isRemote()) {
			_parentKey = parentKey;
		}
		_path = null;
	}

	/**
	 * Add the reference to the document to the document set and add a new association between the document's key and its
	 * parent folder on the cache.
	 *
	 * @param document
	 *            the document to be added to this folder.
	 */
	public synchronized void addDocument(WmDocumentImpl document) {
		final String _PROC = "addDocument: ";
		// While the set is unloaded, the document is not added. The next getDocumentSet reloads it
		// from the database anyway.
		if (_documentSet == null) {
			// _documentSet is set to null in clear() in order to trigger a reload
			return;
		}
		document.setParent(this);
		// The old entry is removed first so an equal entry is replaced by the new instance rather
		// than kept.
		if (_documentSet.remove(document) && _logger.isDebugEnabled()) {
			_logger.debug(_PROC + "updating document: " + document.getName());
		}
		_documentSet.add(document);
		addDocumentToCache(document);
	}

	/**
	 * This service adds the specified document to the global document cache.
	 * 
	 * @param document
	 */
	private void addDocumentToCache(WmDocumentImpl document) {
		if (!document.isRemote()) {
			WmCache.getInstance().addToDocumentMap(document.getDocumentKey(), document);
			WmCache.getInstance().addToDocFkPkMap(document.getDocumentForeignKey(), document.getDocumentKey());
		}
	}

	/**
	 * Remove the document reference from the document set.
	 *
	 * @param document
	 *            the document which is being removed.
	 */
	public synchronized void removeDocument(WmDocument document) {
		//If the document set is not loaded, then simply return.
		if (_documentSet != null) {
			_documentSet.remove(document);
		}
	}

	/**
	 * Add a new subfolder reference to the folder set and add a new association between the subfolder key and its parent
	 * folder on the cache.
	 */
	public synchronized void addSubfolder(WmFolderImpl folder) {
		final String _PROC = "addSubfolder: ";
		// Remote folders have no database listing, so their set is created on first add instead of
		// being left null to trigger a load.
		if (isRemote() && (_subFolderSet == null)) {
			_subFolderSet = Collections.synchronizedSortedSet(new TreeSet());
		}
		if (_subFolderSet == null) {
			// _subFolderSet is set to null in clear() in order to trigger a reload
			return;
		}
		folder.setParent(this);
		if (_subFolderSet.remove(folder) && _logger.isDebugEnabled()) {
			_logger.debug(_PROC + "updating folder: " + folder.getName());
		}
		_subFolderSet.add(folder);
		addFolderToCache(folder);
	}

	/**
	 * This service adds the specified folder to the global folder cache.
	 * 
	 * @param folder
	 */
	private void addFolderToCache(WmFolderImpl folder) {
		if (!folder.isRemote()) {
			WmCache.getInstance().addToFolderMap(folder.getDocumentKey(), folder);
			WmCache.getInstance().addToFolderFkPkMap(folder.getFolderForeignKey(), folder.getDocumentKey());
		}
	}

	/**
	 * Remove the specified subfolder reference from the subfolders set.
	 */
	public synchronized void removeSubfolder(WmFolderImpl folder) {
		//If the subfolder set is not loaded, then simply return.
		if (_subFolderSet != null) {
			_subFolderSet.remove(folder);
		}
	}

	/**
	 * Set the status of this folder to either local or remote.
	 *
	 * @param isRemote
	 *            is true if the folder is remote; false otherwise.
	 */
	public void setRemote(boolean isRemote) {
		_isRemote = isRemote;
	}

	/**
	 * Set the status of this folder, and of its loaded subfolders and documents, to either private (user) or public (global).
	 */
	public void setPrivate(boolean isPrivate) {
		List folders = null;
		synchronized (this) {
			// Returning early on no change also ends the recursion into subfolders that already have
			// the flag.
			if (_isPrivate == isPrivate) {
				return;
			}
			_isPrivate = isPrivate;
			if (_subFolderSet != null) {
				folders = new ArrayList(_subFolderSet);
			}
			if (_documentSet != null) {
				Iterator it = _documentSet.iterator();
				while (it.hasNext()) {
					WmDocumentImpl doc = (WmDocumentImpl) it.next();
					if (doc != null) {
						doc.setPrivate(isPrivate);
					}
				}
			}
		}
		// Subfolders are set after this folder's lock is released: rename locks a child, then its parent.
		if (folders != null) {
			Iterator it = folders.iterator();
			while (it.hasNext()) {
				WmFolderImpl fldr = (WmFolderImpl) it.next();
				if (fldr != null) {
					fldr.setPrivate(isPrivate);
				}
			}
		}
	}

	/**
	 * Add a property to the folders property list.
	 *
	 * @param propKey
	 *            is the key value of the new property.
	 * @param propVal
	 *            is the new property value.
	 */
	public void addProperty(String propKey, String propVal) {
		_properties.put(propKey, propVal);
	}

	/**
	 * Set the server name for this folder.
	 */
	public void setServerName(String serverName) {
		_serverName = serverName;
	}

	/**
	 * This method sets the last accessed date for this object.
	 *
	 * @param date
	 *            contains the last accessed date.
	 */
	public void setLastAccessedDate(Calendar date) {
		_lastAccessedDate = date;
	}

	/**
	 * This service updates the last accessed date of this folder with the current date and time.
	 */
	public void updateLastAccessedDate() {
		// This changes the shared Calendar in place, so any caller holding the object from
		// getLastAccessedDate sees the change.
		_lastAccessedDate.setTimeInMillis(System.currentTimeMillis());
	}

	/**
	 * Clear the permission cache, to allow for the permission list to get regenerated for this folder.
	 */
	public synchronized void refreshPermissions() throws LocalizedException {
		_permissionMap.clear();
		_permissionHolderList = null;
	}

	/**
	 * Two WmFolderImpl objects equal one another iff their names and parent keys are equal.
	 *
	 * @param other
	 *            contains the other object to compare with the current folder object.
	 *
	 * @return true if the objects are equal,
	 */
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!isValid()) {
			throw new IllegalStateException("invalid WmFolderImpl");
		}
		if (other instanceof WmFolderImpl) {
			final WmFolderImpl otherFolder = (WmFolderImpl) other;

			// Folders match on upper-cased name plus parent key, so "Reports" and "REPORTS" under
			// one parent are equal. A folder compared with itself returns true before the validity
			// check; any other comparison throws IllegalStateException if this folder has no name,
			// key or foreign key.
			final Object[] us = new Object[] { _name.toUpperCase(), _parentKey };
			final Object[] them = new Object[] { otherFolder._name.toUpperCase(), otherFolder._parentKey };

			// A remote folder's parent key is never set by setParent(WmDocumentKey), so identity
			// falls back to the foreign key in its place.
			if (isRemote()) {
				us[1] = _foreignKey;
				them[1] = otherFolder._foreignKey;
			}
			return WmCollections.areEqual(us, them);
		} else {
			return false;
		}
	}

	public int hashCode() {
		// The hash is cached, and -1 means "not yet computed". setKey, setForeignKey and setName
		// reset it, but setParent and setRemote do not, so changing the parent or remote flag
		// after hashing leaves a stale value while equals already uses the new fields.
		if (_hashCode == -1) {
			if (!isRemote()) {
				_hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _parentKey);
			} else {
				_hashCode = WmHashUtil.makeHashCode(_name.toUpperCase(), _foreignKey);
			}
		}
		return _hashCode;
	}

	public int compareTo(Object o) {
		WmFolderImpl other = (WmFolderImpl) o;
		// This uses the same fields as equals, so the sorted subfolder set treats case-only name
		// differences under one parent as a single entry.
		final Comparable[] us = new Comparable[] { _name.toUpperCase(), _parentKey };
		final Comparable[] them = new Comparable[] { other._name.toUpperCase(), other._parentKey };

		if (isRemote()) {
			us[1] = _foreignKey;
			them[1] = other._foreignKey;
		}
		return WmCollections.compareTo(us, them);
	}

	/**
	 * Determines whether a folder is in a valid state or not.
	 *
	 * @return true if the folder is in a valid state, false otherwise.
	 */
	public boolean isValid() {
		// Validity needs a non-blank name plus both keys. The parent key may be null, for example
		// on a remote folder or a top-level root.
		return _name != null && _name.trim().length() > 0 &&
				// a nonvalid folder may have a null parent folder key
				_key != null && _foreignKey != null;
	}

	/**
	 * This service changes the owner of this folder. Only an admin or the current owner may do so.
	 * 
	 * @param newOwnerName
	 * @param userKey
	 */
	public synchronized void changeOwner(String newOwnerName, WmUserKey userKey, boolean isAdmin) throws LocalizedException {
		// Ownership compares the "owner" property with the user's name, and a missing property
		// never matches.
		if ((!isAdmin) && (!isOwner(userKey))) {
			throw new LocalizedException("folder.cache.not_enough_permissions_for_document", getName());
		}
		_dao.changeOwner(getKey().getId(), newOwnerName, getType());
		getProperties().setProperty("owner", newOwnerName);
	}

	private boolean isOwner(WmUserKey userKey) {
		String owner = getProperties().getProperty("owner", "");
		if (owner.equals(userKey.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Clear the sets associated with this folder.
	 */
	public synchronized void clear() {
		if (_subFolderSet != null) {
			// The sets are copied before they are nulled so their members can still be evicted
			// from the global cache. Nulling makes the next access reload from the database.
			List subFolders = getSubfolders();
			_subFolderSet.clear();
			_subFolderSet = null;
			for (int i = 0; i < subFolders.size(); i++) {
				WmFolderImpl f = (WmFolderImpl) subFolders.get(i);
				WmCache.getInstance().removeFolderFromCache(f);
			}
		}
		if (_documentSet != null) {
			List documents = getDocuments();
			_documentSet.clear();
			_documentSet = null;
			for (int i = 0; i < documents.size(); i++) {
				WmDocumentImpl d = (WmDocumentImpl) documents.get(i);
				WmCache.getInstance().removeDocumentFromCache(d);
			}
		}
	}

	/**
	 * Return the path of this folder, of the form A/B/C
	 * 
	 * It does not necessarily start with a /, that depends on how the folder structure underneath the public directory is
	 * set up in the first place.
	 */
	public String getPath() {
		if (_path != null) {
			return _path;
		}
		// If this is a root folder, then it is a top level root. Exit out of this routine and return
		// a zero length string.
		if (WmCache.getInstance().isRootFolder(getDocumentKey())) {
			_path = "";
			return _path;
		}
		StringBuffer buf = new StringBuffer();
		WmFolderImpl folder = getParentFolder(_FETCH_FROM_DB);
		boolean done = false;
		// When we do the tree walk, we stop when we reach the top level root. At that point,
		// its path has been constructed and we don't need to go any higher.
		while (folder != null && !done) {
			// This builds the path from the top down by prepending ancestor names, stopping after
			// the first root it meets. For example, ancestors ROOT/Users/bob give
			// "ROOT/Users/bob", which becomes "/bob" and then "bob".
			if (buf.length() > 0) {
				buf.insert(0, "/");
			}
			buf.insert(0, folder.getName());
			done = WmCache.getInstance().isRootFolder(folder.getDocumentKey());
			folder = folder.getParentFolder(_FETCH_FROM_DB);
		}
		_path = buf.toString();
		if (_path.startsWith(_INITIAL_PATH)) {
			_path = _path.substring(_INITIAL_PATH.length());
		}
		if (_path.startsWith("/")) {
			_path = _path.substring(1);
		}
		return _path;
	}

	/**
	 * This method returns the path of this folder.
	 *
	 * @return a String that represents the path of this folder.
	 */
	public String toString() {
		return getPath();
	}
}
