/*
 * Declares the SOAP service endpoint interface of the document manager. It extends java.rmi.Remote
 * instead of EJBObject, and its methods repeat those of DocumentManager with the same names,
 * parameters and return types. DocumentManagerSEIImpl implements it by passing each call to the
 * session bean, so the two interfaces have to change together. Every method here declares both
 * LocalizedException and RemoteException, as JAX-RPC endpoint interfaces require RemoteException
 * on each method.
 */
package com.jalnorex.prospect.api.browser;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentDownloadHttpForm;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentUploadHttpForm;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * SOAP service endpoint interface of the document manager: the operations of DocumentManagerEJB.
 */
public interface DocumentManagerSEI extends Remote {

    /**
     * Declares LocalizedException, but DocumentManager.getPathSeparator declares only
     * RemoteException, so the implementation can pass through only RemoteException here.
     */
    public String getPathSeparator() throws LocalizedException, RemoteException;

    public Folder getPublicRoot() throws LocalizedException, RemoteException;

    public Folder getRoot() throws LocalizedException, RemoteException;

    public Folder getUserRoot(UserId userId) throws LocalizedException, RemoteException;

    public Folder getPrivateRoot() throws LocalizedException, RemoteException;

    public Document[] getFolderContents(DocumentId folderId) throws LocalizedException, RemoteException;

    public void createFolder(Folder folder) throws LocalizedException, RemoteException;

    /**
     * Returns a boolean for one document; the array form is removeDocuments.
     */
    public boolean remove(DocumentId documentId) throws LocalizedException, RemoteException;

    /**
     * Takes and returns arrays, which map to SOAP arrays; the single-id form is remove.
     */
    public DocumentId[] removeDocuments(DocumentId[] documentIds) throws LocalizedException, RemoteException;

    /**
     * Takes no argument, unlike getDocumentDownloadForm, which takes a DocumentId.
     */
    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException, RemoteException;

    public DocumentDownloadHttpForm getDocumentDownloadForm(DocumentId documentId)
            throws LocalizedException, RemoteException;

    /**
     * The argument order must match DocumentManager.findDocuments, because the implementation
     * passes the five values through in this order.
     */
    public Document[] findDocuments(DocumentSearchCriteria searchCriteria, DocumentId startFolderId,
            boolean recursive, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException;

    public Document getDocumentDetails(DocumentId documentId, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException;

    public Folder getFolderDetails(DocumentId folderId, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException;

    public void move(DocumentId currentLocation, DocumentId futureLocation) throws LocalizedException, RemoteException;

    /**
     * The implementation passes the two flags to the bean in the same order as on
     * getDocumentDetails.
     */
    public Document updateDocument(Document document, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException;

    public Folder updateFolder(Folder folder, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException;

    public UserId getDocumentOwner(DocumentId documentId) throws LocalizedException, RemoteException;

    public void setDocumentOwner(DocumentId documentId, UserId owner) throws LocalizedException, RemoteException;

    /**
     * Returns one GroupPermission, whereas getDocumentGroupAccessControlList returns an array.
     */
    public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId)
            throws LocalizedException, RemoteException;

    public void setDocumentDefaultGroupPermission(DocumentId documentId, GroupPermission groupPermission)
            throws LocalizedException, RemoteException;

    public UserPermission[] getDocumentUserAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException;

    public void setDocumentUserPermission(DocumentId documentId, UserPermission userPermission)
            throws LocalizedException, RemoteException;

    /**
     * Removal is keyed by UserId here and by GroupId below, rather than by the permission objects
     * the setters take.
     */
    public void removeDocumentUserPermission(DocumentId documentId, UserId userId)
            throws LocalizedException, RemoteException;

    public GroupPermission[] getDocumentGroupAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException;

    public void setDocumentGroupPermission(DocumentId documentId, GroupPermission groupPermission)
            throws LocalizedException, RemoteException;

    public void removeDocumentGroupPermission(DocumentId documentId, GroupId groupId)
            throws LocalizedException, RemoteException;

    /**
     * Properties are set and removed as a pair: setDocumentProperty takes a DocumentProperty, and
     * removeDocumentProperty takes only its name.
     */
    public DocumentProperty[] getDocumentProperties(DocumentId documentId) throws LocalizedException, RemoteException;

    public void setDocumentProperty(DocumentId documentId, DocumentProperty property)
            throws LocalizedException, RemoteException;

    public void removeDocumentProperty(DocumentId documentId, String propertyName)
            throws LocalizedException, RemoteException;
}
