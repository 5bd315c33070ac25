package com.jalnorex.prospect.api.impl.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentUtil;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.impl.CSVReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Document Manager Services API
 * 
 */
public class DirectAccessDocumentManagerApi implements DocumentManagerApi {
    /**
     * Shared zero-length result for empty listings; a zero-length array cannot be modified, so
     * sharing it is harmless.
     */
    private static final Document[] EMPTY_FOLDER_CONTENTS = new Document[0];
    /**
     * Types accepted as a request for CSV conversion of a report result, compared
     * case-insensitively.
     */
    private static final String[]  CSV_MIME_TYPES         = new String[] {"text/csv", "text/plain", "application/vnd.ms-excel", "text/comma-separated-values"};

    /** The application logger */
    private static final Logger     _logger               = LogHelper.getLogger(DirectAccessDocumentManagerApi.class);

    /**
     * One converter instance is shared by all calls on this object.
     */
    private CSVReportFileAccess     _csvConverter         = new CSVReportFileAccess();

    /**
     * Document paths use a forward slash on every platform.
     */
    public String getPathSeparator() {
        return "/";
    }

    @SuppressWarnings("unchecked")
    public Document[] getFolderContents(Connection conn, CallerPrincipal user, DocumentId folder) throws LocalizedException {

        _logger.info("getFolderContents(" + folder + ")");

        folder.valid();
        ensureReadPermission(conn, user, folder);
        Document[] contents = EMPTY_FOLDER_CONTENTS;

        Collection col = getManagerDAO(conn).getFolderContents(folder);
        // A null or empty DAO result yields the shared empty array rather than null.
        if (col != null && col.size() > 0) {
            contents = (Document[])col.toArray(new Document[col.size()]);
        }

        return contents;
    }

    public void createFolder(Connection conn, CallerPrincipal user, Folder folder) throws LocalizedException {

        _logger.info("createFolder(" + folder + ")");

        folder.valid();
        // Write permission is checked on the parent folder.
        ensureWritePermission(conn, user, DocumentUtil.getParentLocator(folder.getId()));
        DocumentManagerDAO dao = getManagerDAO(conn);
        dao.createFolder(folder, user.getUserId());

        // Sets the properties for this folder
        dao.setDocumentProperties(folder.getId(), folder.getProperties());
    }

    public Folder getFolderDetails(Connection conn, CallerPrincipal user, DocumentId id, boolean acl, boolean properties) throws LocalizedException {

        _logger.info("getFolderDetails(" + id + ")");
        id.valid();

        DocumentManagerDAO dao = getManagerDAO(conn);
        Folder folder;

        ensureReadPermission(conn, user, id);

        folder = dao.getFolderDetails(id, user.getUserId(), acl, properties);

        // A null from the DAO means the folder is not there; read permission was already
        // confirmed.
        if (folder == null) {
            // Folder does not exist.
            throw new LocalizedException("ndk.browser.path_not_found");
        }

        return folder;
    }

    public Folder getUserRoot(Connection conn, CallerPrincipal user, UserId userId) throws LocalizedException {

        _logger.info("getPrivateRoot(" + userId + ")");
        userId.valid();

        Folder root = getManagerDAO(conn).getPrivateRoot(userId, user.getUserId());

        // The root is fetched first and read permission checked afterwards because the root's ID
        // is only known once it is loaded.
        if (root == null) {
            throw new LocalizedException("ndk.browser.user_not_found", user.getUserId().getUserId());
        }

        // The error message reports the caller's ID, not the userId whose root was requested.
        ensureReadPermission(conn, user, root.getId());

        return root;
    }

    public Folder getRoot(Connection conn, CallerPrincipal user) throws LocalizedException {
        _logger.info("getAdminRoot()");

        Folder root = getManagerDAO(conn).getAdminRoot(user.getUserId());
        if (root == null) {
            throw new LocalizedException("ndk.browser.user_not_found", user.getUserId().getUserId());
        }

        ensureReadPermission(conn, user, root.getId());

        return root;
    }

    public Folder getPublicRoot(Connection conn, CallerPrincipal user) throws LocalizedException {
        _logger.info("getPublicRoot()");

        Folder root = getManagerDAO(conn).getPublicRoot(user.getUserId());
        if (root == null) {
            throw new LocalizedException("ndk.browser.user_not_found", user.getUserId().getUserId());
        }

        // Unlike the user and admin roots, no read permission check is made on the public root.
        return root;
    }

    public int createExternalDocument(Connection conn, CallerPrincipal user, DocumentId id, File path, String mimeType) throws LocalizedException {

        _logger.info("createExternalDocument(" + id + ", " + path + ")");

        // Creating a document needs write access to its parent folder; the file's absolute path
        // and current length are recorded.
        ensureWritePermission(conn, user, DocumentUtil.getParentLocator(id));

        return getManagerDAO(conn).createExternalDocument(id, path.getAbsolutePath(), mimeType, path.length(), user.getUserId());
    }

    public boolean remove(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("remove(" + id + ", " + user + ")");

        id.valid();
        // Removing an entry is governed by write access on its parent folder, not on the entry
        // itself.
        ensureWritePermission(conn, user, DocumentUtil.getParentLocator(id));
        return getManagerDAO(conn).remove(id);
    }

    @SuppressWarnings("unchecked")
    public DocumentId[] removeDocuments(Connection conn, CallerPrincipal user, DocumentId[] ids) throws LocalizedException {

        _logger.info("remove(" + "docs[" + ids.length + "]" + ", " + user + ")");

        for (int i = 0; i < ids.length; i++) {
            // All IDs are validated before any removal, so one invalid ID aborts the whole batch.
            ids[i].valid();
        }

        // Check if the user is a document administrator. If not, proceed with
        // needed checks and eliminate all documents that the user lacks rights
        // to delete.
        DocumentId[] removeIds = ids;
        List rejectedIds = new LinkedList();
        // Document administrators skip the per-item privilege filter, so every requested ID goes
        // to the DAO unchanged.
        if (!user.isDocumentAdmin()) {
            List allowedIds = new ArrayList(ids.length);
            for (int i = 0; i < ids.length; i++) {
                // An ID is rejected if it fails either the public-area edit check or the
                // private-area check; each check passes automatically for the area it does not
                // cover, so a node faces exactly one role test.
                if (!checkPublicAreaEditPrivilege(user, ids[i])) {
                    rejectedIds.add(ids[i]);
                } else if (!checkPrivateAreaPrivilege(user, ids[i])) {
                    rejectedIds.add(ids[i]);
                } else {
                    allowedIds.add(ids[i]);
                }
            }
            // The array is rebuilt only when something was rejected; if nothing was, removeIds
            // stays the caller's own array.
            if (!rejectedIds.isEmpty()) {
                removeIds = (DocumentId[])allowedIds.toArray(new DocumentId[allowedIds.size()]);
            }
        }

        DocumentId[] removedIds = getManagerDAO(conn).removeDocuments(removeIds, user);
        // When IDs were rejected, the returned array lists them first and the DAO's result after
        // them. With three IDs where one is rejected and the DAO returns one, the result holds two
        // entries, the reject in front.
        if (!rejectedIds.isEmpty()) {
            // Merge the IDs returned by the DAO with the rejects that were
            // gathered before the call.
            rejectedIds.addAll(Arrays.asList(removedIds));
            removedIds = (DocumentId[])rejectedIds.toArray(new DocumentId[rejectedIds.size()]);
        }
        return removedIds;
    }

    public void move(Connection conn, CallerPrincipal user, DocumentId from, DocumentId to) throws LocalizedException {

        _logger.info("move(" + from + ", " + to + ", " + user + ")");
        from.valid();
        to.valid();

        // Both the source and the destination parent must be writable, since a move takes the
        // entry out of one folder and puts it in another.
        ensureWritePermission(conn, user, DocumentUtil.getParentLocator(from));
        ensureWritePermission(conn, user, DocumentUtil.getParentLocator(to));
        // The acting user is passed as a UserId built from the user name, unlike other calls that
        // pass getUserId().
        getManagerDAO(conn).move(from, to, new UserId(user.getUserName()));
    }

    /**
     * Updates the document information with the specified document values.
     * 
     * @param document
     *            The document information to be updated.
     * @throws LocalizedException
     *             If the update operation failed.
     */

    public Document updateDocument(Connection connection, CallerPrincipal user, Document document, boolean acl, boolean properties) throws LocalizedException {

        _logger.info("updateDocument(" + document + ", " + user + ", " + acl + ", " + properties + ")");

        document.valid();
        // Write permission is checked on the document itself, while creating or removing checks
        // the parent.
        ensureWritePermission(connection, user, document.getId());
        // The last flag reaches the access list update (includePermissions of UpdateDocumentQuery),
        // which needs permission control as well.
        if (properties) {
            ensurePermissionControlAllowed(connection, user, document.getId());
        }
        performDocumentUpdates(connection, user, document, acl, properties);
        // Gets the reloaded document
        return getDocumentDetails(connection, user, document.getId(), acl, properties);
    }

    /**
     * Updates the folder information with the specified document values.
     * 
     * @param folder
     *            The folder information to be updated.
     * @throws LocalizedException
     *             If the update operation failed.
     */
    public Folder updateFolder(Connection connection, CallerPrincipal user, Folder folder, boolean acl, boolean properties) throws LocalizedException {

        _logger.info("updateFolder(" + folder + ", " + user + ", " + acl + ", " + properties + ")");

        folder.valid();
        ensureWritePermission(connection, user, folder.getId());
        performDocumentUpdates(connection, user, folder, acl, properties);

        // Update the folder retention properties
        int retentionDays = folder.getRetentionDays();
        boolean retainFolder = folder.isRetainFolder();
        boolean inheritRetention = folder.isInheritRetention();
        // Retention settings are written in a separate DAO call after the header update; a failure
        // here leaves the header already updated.
        getManagerDAO(connection).updateFolderRetention(folder.getId(), retentionDays, retainFolder, inheritRetention);

        // The returned folder is reloaded with read permission checked, so it reflects both
        // updates.
        return getFolderDetails(connection, user, folder.getId(), acl, properties);
    }

    /**
     * @param connection
     *            The database connection.
     * @param caller
     * @param document
     * @param acl
     * @param properties
     * @throws LocalizedException
     */
    private void performDocumentUpdates(Connection connection, CallerPrincipal caller, Document document, boolean acl, boolean properties) throws LocalizedException {
        // Now update the document/folder header.
        getManagerDAO(connection).updateDocument(document, caller.getUserId(), acl, properties);
    }

    /**
     * Getter for the DAO
     * 
     * @param connection
     * @return document manager
     */
    private DocumentManagerDAO getManagerDAO(Connection connection) {

        // A new DAO is built for every call; it holds only the caller's connection, which the
        // caller owns and closes.
        return new DatabaseDocumentManagerDAO(connection);
    }

    /**
     * Convenience method that throws a (caller) LocalizedException if the
     * requesting user does not have read permission to the specified document.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @throws LocalizedException
     *             if the specified user does not have read permission on the
     *             specified document.
     */
    public void ensureReadPermission(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        // Area privileges are checked before the per-document ACL, so a missing role fails without
        // touching the database.
        ensurePublicAreaReadPrivilege(user, document);
        ensurePrivateAreaPrivilege(user, document);

        if (!checkReadPermission(conn, user, document)) {

            // Document administrators never reach this throw because checkReadPermission returns
            // true for them.
            throw new LocalizedException("ndk.browser.no_read_permission", user.getUserName(), document.toString());
        }
    }

    public void ensureWritePermission(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        // Writing needs the edit role in the public area rather than the read role.
        ensurePublicAreaEditPrivilege(user, document);
        ensurePrivateAreaPrivilege(user, document);

        if (!checkWritePermission(conn, user, document)) { throw new LocalizedException("ndk.browser.no_write_permission", user.getUserName(), document.toString()); }
    }

    /**
     * Convenience method that throws a (caller) LocalizedException if the
     * requesting user lacks the required permission to browse the public area.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @throws LocalizedException
     *             if the specified user does not have required permission to
     *             browse this area of the Document Manager.
     */
    public void ensurePublicAreaReadPrivilege(CallerPrincipal user, DocumentId document) throws LocalizedException {

        if (!checkPublicAreaReadPrivilege(user, document)) {

            throw new LocalizedException("ndk.browser.missing_required_privilege", user.getUserName(), "VaultDocumentRead", document.toString());
        }
    }

    /**
     * Convenience method that throws a (caller) LocalizedException if the
     * requesting user lacks the required permission to edit or delete folders
     * and documents in the public area.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @throws LocalizedException
     *             if the specified user does not have required permission to
     *             edit or delete folders and documents in this area of the
     *             Document Manager.
     */
    public void ensurePublicAreaEditPrivilege(CallerPrincipal user, DocumentId document) throws LocalizedException {

        if (!checkPublicAreaEditPrivilege(user, document)) {

            throw new LocalizedException("ndk.browser.missing_required_privilege", user.getUserName(), "VaultDocumentEdit", document.toString());
        }
    }

    /**
     * Convenience method that throws a (caller) LocalizedException if the
     * requesting user lacks the required permission to browse one another's
     * private areas.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @throws LocalizedException
     *             if the specified user does not have required permission to
     *             browse this area of the Document Manager.
     */
    public void ensurePrivateAreaPrivilege(CallerPrincipal user, DocumentId document) throws LocalizedException {

        if (!checkPrivateAreaPrivilege(user, document)) {

            throw new LocalizedException("ndk.browser.missing_required_privilege", user.getUserName(), "PersonalDocumentOwns", document.toString());
        }
    }

    /**
     * Convenience method that returns a boolean indication if the requesting
     * user has permission to read the specified document.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @return True if the specified user has read permission on the specified
     *         document.
     */
    public boolean checkReadPermission(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        // Administrators bypass the stored ACL entirely.
        if (user.isDocumentAdmin()) return true;
        return getManagerDAO(conn).getReadPermission(document, user.getUserId());
    }

    /**
     * Convenience method that returns a boolean indication if the requesting
     * user has permission to write the specified document.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @return True if the specified user has write permission on the specified
     *         document.
     */
    public boolean checkWritePermission(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        // Administrators bypass the stored ACL entirely.
        if (user.isDocumentAdmin()) return true;
        return getManagerDAO(conn).getWritePermission(document, user.getUserId());
    }

    /**
     * Convenience method that returns a boolean indication if the requesting
     * user has the required permission to browse the public area.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @return True (granted) if the requesting user has the required privilege
     *         to browse the public area. True can mean that the user does not
     *         need the privilege because this check determines that the
     *         reference is not for the public area.
     */
    public boolean checkPublicAreaReadPrivilege(CallerPrincipal user, DocumentId document) {

        // Non-public nodes pass this check so it can be combined with the private-area check;
        // administrators always pass.
        if (user.isDocumentAdmin() || !DocumentUtil.isPublicAreaNode(document)) return true;
        return user.hasRole("VaultDocumentRead");
    }

    /**
     * Convenience method that returns a boolean indication if the requesting
     * user has the required permission to edit or delete folders and documents
     * in the public area.
     * 
     * @param user
     *            The user requesting a privilege check.
     * @param document
     *            The document for which a privilege check should be made.
     * @return True (granted) if the requesting user has the required privilege
     *         to edit or delete folders and documents in the public area. True
     *         can mean that the user does not need the privilege because this
     *         check determines that the reference is not for the public area.
     */
    public boolean checkPublicAreaEditPrivilege(CallerPrincipal user, DocumentId document) {

        if (user.isDocumentAdmin() || !DocumentUtil.isPublicAreaNode(document)) return true;
        return user.hasRole("VaultDocumentEdit");
    }

    public boolean checkPrivateAreaPrivilege(CallerPrincipal user, DocumentId document) {

        // The inverse of the public checks: public nodes pass, and only private nodes need the
        // PersonalDocumentOwns role.
        if (user.isDocumentAdmin() || DocumentUtil.isPublicAreaNode(document)) return true;
        return user.hasRole("PersonalDocumentOwns");
    }

    @SuppressWarnings("unchecked")
    public Document[] findDocuments(Connection conn, CallerPrincipal user, DocumentSearchCriteria criteria, DocumentId location, boolean isRecursive, boolean acl, boolean properties)
            throws LocalizedException {

        _logger.info("findDocuments(" + "criteria" + ", " + location + ", " + isRecursive + ", " + acl + ", " + properties + ")");

        criteria.valid();
        location.valid();
        // Only read access to the search location is checked; what the results contain is left to
        // the DAO, which is given the user ID.
        ensureReadPermission(conn, user, location);
        Document[] contents = EMPTY_FOLDER_CONTENTS;

        Collection col = getManagerDAO(conn).findDocuments(criteria, location, user.getUserId(), isRecursive, acl, properties);
        // A null or empty result yields the shared empty array, so callers never get null.
        if (col != null && col.size() > 0) {
            contents = (Document[])col.toArray(new Document[col.size()]);
        }

        return contents;
    }

    public void ensurePermissionControlAllowed(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        if (!checkPermissionControlAllowed(conn, user, document)) { throw new LocalizedException("ndk.no_write_permission", user.getUserName(), document.toString()); }
    }

    public boolean checkPermissionControlAllowed(Connection conn, CallerPrincipal user, DocumentId document) throws LocalizedException {

        // Administrators may always change ownership and permissions; others need the DAO to grant
        // permission control on the document.
        if (user.isDocumentAdmin()) return true;
        return getManagerDAO(conn).getPermissionControlAllowed(document, user.getUserId());
    }

    public UserId getDocumentOwner(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("getDocumentOwner(" + id + ")");
        id.valid();
        ensureReadPermission(conn, user, id);
        return getManagerDAO(conn).getDocumentOwner(id);
    }

    public void setDocumentOwner(Connection conn, CallerPrincipal user, DocumentId id, UserId ownerId) throws LocalizedException {

        _logger.info("setDocumentOwner(" + id + ")");
        id.valid();
        // Changing the owner needs permission control, which is separate from write permission.
        ensurePermissionControlAllowed(conn, user, id);
        getManagerDAO(conn).setDocumentOwner(id, ownerId);
    }

    public GroupPermission getDocumentDefaultGroupPermission(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("getDocumentDefaultGroupPermission(" + id + ")");
        id.valid();
        ensureReadPermission(conn, user, id);
        return getManagerDAO(conn).getDocumentDefaultGroupPermission(id);
    }

    public void setDocumentDefaultGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupPermission permission) throws LocalizedException {

        _logger.info("setDocumentDefaultGroupPermission(" + id + ")");
        id.valid();
        ensurePermissionControlAllowed(conn, user, id);
        getManagerDAO(conn).setDocumentDefaultGroupPermission(id, permission);
    }

    public UserPermission[] getDocumentUserAccessControlList(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("getDocumentUserAccessControlList(" + id + ")");
        id.valid();
        ensureReadPermission(conn, user, id);
        return getManagerDAO(conn).getDocumentUserAccessControlList(id);
    }

    public void setDocumentUserPermission(Connection conn, CallerPrincipal user, DocumentId id, UserPermission permission) throws LocalizedException {

        _logger.info("setDocumentUserPermission(" + id + ")");
        id.valid();
        ensurePermissionControlAllowed(conn, user, id);
        // The acting user's ID is passed along with the permission being set.
        getManagerDAO(conn).setDocumentUserPermission(id, user.getUserId(), permission);
    }

    public void removeDocumentUserPermission(Connection conn, CallerPrincipal user, DocumentId id, UserId userId) throws LocalizedException {

        _logger.info("removeDocumentUserPermission(" + id + ")");
        id.valid();
        ensurePermissionControlAllowed(conn, user, id);
        // The whole caller principal is passed here, while the set methods pass only its user ID.
        getManagerDAO(conn).removeDocumentUserPermission(id, user, userId);
    }

    public GroupPermission[] getDocumentGroupAccessControlList(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("getDocumentGroupAccessControlList(" + id + ")");
        id.valid();
        ensureReadPermission(conn, user, id);
        return getManagerDAO(conn).getDocumentGroupAccessControlList(id);
    }

    public void setDocumentGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupPermission permission) throws LocalizedException {

        _logger.info("setDocumentGroupPermission(" + id + ")");
        id.valid();
        ensurePermissionControlAllowed(conn, user, id);
        getManagerDAO(conn).setDocumentGroupPermission(id, user.getUserId(), permission);
    }

    public void removeDocumentGroupPermission(Connection conn, CallerPrincipal user, DocumentId id, GroupId groupId) throws LocalizedException {

        _logger.info("removeDocumentGroupPermission(" + id + ")");
        id.valid();
        ensurePermissionControlAllowed(conn, user, id);
        getManagerDAO(conn).removeDocumentGroupPermission(id, user, groupId);
    }

    public Document getDocumentForDownload(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {
        return getDocumentForDownload(conn, user, id, null);
    }

    public Document getDocumentForDownload(Connection conn, CallerPrincipal user, DocumentId id, String mimeType) throws LocalizedException {
        _logger.info("getDocumentFilePath(" + user + ", " + id + ", " + mimeType + ")");
        id.valid();
        // The details lookup also enforces read permission, so no separate check is needed before
        // the MIME and file checks.
        Document details = getDocumentDetails(conn, user, id, true, false);

        // A null or empty MIME type always passes, which is how the one-argument overload
        // downloads the stored file.
        if (!isAvailableMIMEType(details, mimeType)) { throw new LocalizedException("ndk.browser.bad_mime_type", mimeType); }

        String filePath = getManagerDAO(conn).getDocumentFilePath(id);
        if (filePath == null || filePath.length() == 0) { throw new LocalizedException("ndk.browser.no_file_associated", id.toString()); }

        File docFile = new File(filePath);
        if (!docFile.exists()) { throw new LocalizedException("ndk.browser.path_not_found", docFile.getAbsolutePath()); }

        File spoolFile = null;
        filePath = docFile.getAbsolutePath();
        // Check if there was a conversion request
        if ("Report Result".equals(details.getDocumentType()) && isCommaSeparatedValuesMIMEType(mimeType)) {
            spoolFile = convertReportResultToCSV(conn, details, docFile);
            // A null from the conversion, meaning no task info was found, leaves filePath null,
            // and the check below then fails the download.
            filePath = (spoolFile != null) ? spoolFile.getAbsolutePath() : null;
        }
        // Make sure the file to be spooled exists
        if (filePath == null) { throw new LocalizedException("ndk.browser.path_not_found", ""); }
        // The path is checked again because it may now point at the converted CSV rather than the
        // stored document file.
        docFile = new File(filePath);
        if (!docFile.exists()) { throw new LocalizedException("ndk.browser.path_not_found", filePath); }
        // Set the spool file property of the document
        details.setProperty("spoolFile", filePath);
        return details;
    }

    /**
     * Convenience routine for getting a report result converted to CSV for
     * ad-hoc report generation
     * 
     * @param connection
     *            The provided connection , the caller must be responsible of
     *            closing the connection to avoid resource leaks
     * @param document
     *            The document to be converted.
     * @param docFile
     *            The XML output file.
     * @return The CSV file, or null if no report result task info is found.
     * @throws LocalizedException
     *             if the conversion failed.
     */
    public File convertReportResultToCSV(Connection connection, Document document, File docFile) throws LocalizedException {

        File csvFile = null;
        Pair taskInfo = getReportResultTaskInfo(connection, document);
        // No task info means the document cannot be converted; null is returned without taking the
        // lock.
        if (taskInfo == null) return null;
        // The pair's first element is expected to be an Integer task ID and its second, if not
        // null, a data source name as a String; other types fail with ClassCastException.
        int taskId = ((Integer)taskInfo.first()).intValue();
        WmDataSourceValue dataSource = null;
        if (taskInfo.second() != null) {
            dataSource = new WmDataSourceValue();
            dataSource.setName((String)taskInfo.second());
        }
        try {
            // does the conversion and registers the new CSV file
            ReportFileAccessController.getInstance().lockCSVFile(taskId, (dataSource == null) ? null : dataSource.getName());
            csvFile = _csvConverter.convertXMLFileToCSV(docFile);
            _csvConverter.registerCsvFile(connection, taskId, csvFile, dataSource);
        } catch (Exception e) {
            // Any failure in locking, conversion or registration surfaces as one conversion error;
            // the cause is not chained.
            throw new LocalizedException("ndk.browser.conversion_error", document.toString(), "CSV");
        } finally {
            // The same task ID and data source name as in the lock call must be passed here so the
            // matching lock is released.
            ReportFileAccessController.getInstance().releaseCSVFile(taskId, (dataSource == null) ? null : dataSource.getName());
        }
        return csvFile;
    }

    private Pair getReportResultTaskInfo(Connection conn, Document document) throws LocalizedException {

        return getManagerDAO(conn).getReportResultTaskInfo(document);
    }

    public boolean isCommaSeparatedValuesMIMEType(String mimeType) {
        // check for the CommaSeparatedValue mime type
        for (int i = 0; i < CSV_MIME_TYPES.length; ++i) {
            // The comparison ignores case, and a null mimeType matches nothing, giving false.
            if (CSV_MIME_TYPES[i].equalsIgnoreCase(mimeType)) { return true; }
        }
        return false;
    }

    public boolean isAvailableMIMEType(Document document, String mimeType) throws LocalizedException {
        // Null or empty means no particular format was asked for, so the document is always
        // available.
        if (mimeType == null || mimeType.length() == 0) return true;

        boolean found = false;
        String mimeTypes[] = getAvailableMimeTypes(document);
        for (int i = 0; i < mimeTypes.length; ++i) {
            // Unlike isCommaSeparatedValuesMIMEType, this comparison is case-sensitive, so
            // "TEXT/CSV" is not accepted here.
            if (mimeType.equals(mimeTypes[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the media types (or MIME types) available for downloading a
     * report result in the specified document. The order of MIME types does not
     * matter or reflect any of the document's attributes.
     * 
     * @return A string array of MIME types for the specified document's report
     *         result. Byte-array content (e.g. application/octet-stream) will
     *         be available for all documents.
     * @throws LocalizedException
     */
    public String[] getAvailableMimeTypes(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {
        _logger.info("getAvailableMimeTypes(" + user + ", " + id + ")");
        id.valid();
        // Details are loaded without ACL or properties since only type and MIME type are needed,
        // but read permission is still enforced.
        return getAvailableMimeTypes(getDocumentDetails(conn, user, id, false, false));
    }

    @SuppressWarnings("unchecked")
    public String[] getAvailableMimeTypes(Document document) throws LocalizedException {
        String defaultMimeType = "application/octet-stream";
        // A set removes duplicates when the header MIME type equals one of the added types, such
        // as a report result stored as text/xml.
        Set mimeTypes = new HashSet();
        // the octet stream mime type is always available
        mimeTypes.add(defaultMimeType);

        String headerMime = document.getMIMEType();
        if (headerMime != null && headerMime.length() > 0) {
            mimeTypes.add(headerMime);
        }

        // report results can also be downloaded in the converted formats
        if ("Report Result".equals(document.getDocumentType())) {
            mimeTypes.add("text/xml");
            mimeTypes.add("text/csv");
            mimeTypes.add("text/plain");
            mimeTypes.add("text/comma-separated-values");
            mimeTypes.add("application/vnd.ms-excel");
            mimeTypes.add("application/zip");
        }
        // HashSet order is not defined, so the array order may differ between calls.
        return (String[])mimeTypes.toArray(new String[mimeTypes.size()]);
    }

    public Document getDocumentDetails(Connection conn, CallerPrincipal user, DocumentId id, boolean acl, boolean properties) throws LocalizedException {

        _logger.info("getDocumentDetails(" + user + ", " + id + ")");

        id.valid();
        ensureReadPermission(conn, user, id);

        DocumentManagerDAO dao = getManagerDAO(conn);
        Document doc;

        doc = dao.getDocumentDetails(id, user.getUserId(), acl, properties);

        // A null from the DAO means the document is not there; read permission was already
        // confirmed.
        if (doc == null) {
            // Document does not exist.
            throw new LocalizedException("ndk.browser.path_not_found");
        }

        return doc;
    }

    public DocumentProperty[] getDocumentProperties(Connection conn, CallerPrincipal user, DocumentId id) throws LocalizedException {

        _logger.info("getDocumentProperties(" + id + ")");
        id.valid();
        ensureReadPermission(conn, user, id);
        return getManagerDAO(conn).getDocumentProperties(id);
    }

    public void setDocumentProperty(Connection conn, CallerPrincipal user, DocumentId id, DocumentProperty prop) throws LocalizedException {

        _logger.info("setDocumentProperty(" + id + ", " + prop + ")");
        id.valid();
        // Changing a single property needs write permission on the document itself.
        ensureWritePermission(conn, user, id);
        getManagerDAO(conn).setDocumentProperty(id, prop);
    }

    public void removeDocumentProperty(Connection conn, CallerPrincipal user, DocumentId id, String propName) throws LocalizedException {

        _logger.info("removeDocumentProperty(" + id + ", " + propName + ")");
        id.valid();
        ensureWritePermission(conn, user, id);
        getManagerDAO(conn).removeDocumentProperty(id, propName);
    }
}
