/*
 * Serves each SOAP document operation by getting a DocumentManager session bean through bean() and
 * calling the method of the same name with the same arguments, returning its result unchanged. The
 * class has no fields, so it keeps no state between calls, and each operation does its own home
 * lookup and create(). A failure to find the home or create a session reaches the SOAP caller as
 * RemoteException. LocalizedException and RemoteException from the bean itself pass through
 * unchanged.
 */
package com.jalnorex.prospect.api.browser;

import com.jalnorex.common.ejb.EJBHomeFactory;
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

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The implementation the SOAP endpoint /DocumentManager serves (WEB-INF/jaxrpc-ri-runtime.xml):
 * each call goes to the DocumentManager session bean, so the caller's principal and the bean's
 * rules apply.
 */
public class DocumentManagerSEIImpl implements DocumentManagerSEI {

    /**
     * Looks up DocumentManagerRemoteHome under its JNDI_NAME through EJBHomeFactory, then calls
     * create() for a session. Every public method calls this once, so two operations in a row use
     * two separately created sessions.
     */
    private DocumentManager bean() throws RemoteException {
        try {
            // Casts the result to DocumentManagerRemoteHome; a lookup that returns another type
            // fails here with ClassCastException.
            DocumentManagerRemoteHome home = (DocumentManagerRemoteHome) EJBHomeFactory.getInstance()
                    .lookup(DocumentManagerRemoteHome.JNDI_NAME, DocumentManagerRemoteHome.class);
            // create() can throw RemoteException; it is not caught here, so it leaves bean()
            // unchanged.
            return home.create();
        } catch (NamingException e) {
            // Turns a NamingException into a RemoteException whose message names the JNDI name,
            // for example Failed to look up DocumentManagerHome, and keeps the original as the
            // cause.
            throw new RemoteException("Failed to look up " + DocumentManagerRemoteHome.JNDI_NAME, e);
        } catch (CreateException e) {
            // Wraps a CreateException the same way, for example Failed to create session for
            // DocumentManagerHome, because the SEI methods may throw only LocalizedException and
            // RemoteException.
            throw new RemoteException("Failed to create session for " + DocumentManagerRemoteHome.JNDI_NAME, e);
        }
    }

    public String getPathSeparator() throws LocalizedException, RemoteException {
        // Neither bean() nor DocumentManager.getPathSeparator declares the LocalizedException that
        // appears in this method's signature.
        return bean().getPathSeparator();
    }

    public Folder getPublicRoot() throws LocalizedException, RemoteException {
        return bean().getPublicRoot();
    }

    public Folder getRoot() throws LocalizedException, RemoteException {
        return bean().getRoot();
    }

    public Folder getUserRoot(UserId userId) throws LocalizedException, RemoteException {
        // Passes the UserId to the bean as given; any check on it is left to the bean.
        return bean().getUserRoot(userId);
    }

    public Folder getPrivateRoot() throws LocalizedException, RemoteException {
        return bean().getPrivateRoot();
    }

    public Document[] getFolderContents(DocumentId folderId) throws LocalizedException, RemoteException {
        return bean().getFolderContents(folderId);
    }

    public void createFolder(Folder folder) throws LocalizedException, RemoteException {
        // Sends the folder object to the bean as given; the void return leaves the SOAP caller no
        // result to read.
        bean().createFolder(folder);
    }

    public boolean remove(DocumentId documentId) throws LocalizedException, RemoteException {
        return bean().remove(documentId);
    }

    public DocumentId[] removeDocuments(DocumentId[] documentIds) throws LocalizedException, RemoteException {
        // Passes the array through and returns the bean's array as is, with no check here for null
        // or empty input.
        return bean().removeDocuments(documentIds);
    }

    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException, RemoteException {
        return bean().getDocumentUploadForm();
    }

    public DocumentDownloadHttpForm getDocumentDownloadForm(DocumentId documentId)
            throws LocalizedException, RemoteException {
        return bean().getDocumentDownloadForm(documentId);
    }

    public Document[] findDocuments(DocumentSearchCriteria searchCriteria, DocumentId startFolderId,
            boolean recursive, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException {
        // Passes all five arguments in the same order; swapping the boolean positions here would
        // silently change which flag the bean sees.
        return bean().findDocuments(searchCriteria, startFolderId, recursive, includeHistory, includeApproval);
    }

    public Document getDocumentDetails(DocumentId documentId, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException {
        return bean().getDocumentDetails(documentId, includeHistory, includeApproval);
    }

    public Folder getFolderDetails(DocumentId folderId, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException {
        return bean().getFolderDetails(folderId, includeHistory, includeApproval);
    }

    public void move(DocumentId currentLocation, DocumentId futureLocation) throws LocalizedException, RemoteException {
        // Keeps the argument order: currentLocation first, futureLocation second.
        bean().move(currentLocation, futureLocation);
    }

    public Document updateDocument(Document document, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException {
        // Returns the Document the bean gives back, not the one passed in.
        return bean().updateDocument(document, includeHistory, includeApproval);
    }

    public Folder updateFolder(Folder folder, boolean includeHistory, boolean includeApproval)
            throws LocalizedException, RemoteException {
        return bean().updateFolder(folder, includeHistory, includeApproval);
    }

    public UserId getDocumentOwner(DocumentId documentId) throws LocalizedException, RemoteException {
        return bean().getDocumentOwner(documentId);
    }

    public void setDocumentOwner(DocumentId documentId, UserId owner) throws LocalizedException, RemoteException {
        // Changes ownership through the bean call like every other operation; this class adds no
        // permission check of its own.
        bean().setDocumentOwner(documentId, owner);
    }

    public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId)
            throws LocalizedException, RemoteException {
        return bean().getDocumentDefaultGroupPermission(documentId);
    }

    public void setDocumentDefaultGroupPermission(DocumentId documentId, GroupPermission groupPermission)
            throws LocalizedException, RemoteException {
        bean().setDocumentDefaultGroupPermission(documentId, groupPermission);
    }

    public UserPermission[] getDocumentUserAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException {
        return bean().getDocumentUserAccessControlList(documentId);
    }

    public void setDocumentUserPermission(DocumentId documentId, UserPermission userPermission)
            throws LocalizedException, RemoteException {
        // Sends the whole UserPermission to the bean; removal below needs only the UserId.
        bean().setDocumentUserPermission(documentId, userPermission);
    }

    public void removeDocumentUserPermission(DocumentId documentId, UserId userId)
            throws LocalizedException, RemoteException {
        bean().removeDocumentUserPermission(documentId, userId);
    }

    public GroupPermission[] getDocumentGroupAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException {
        return bean().getDocumentGroupAccessControlList(documentId);
    }

    public void setDocumentGroupPermission(DocumentId documentId, GroupPermission groupPermission)
            throws LocalizedException, RemoteException {
        bean().setDocumentGroupPermission(documentId, groupPermission);
    }

    public void removeDocumentGroupPermission(DocumentId documentId, GroupId groupId)
            throws LocalizedException, RemoteException {
        bean().removeDocumentGroupPermission(documentId, groupId);
    }

    public DocumentProperty[] getDocumentProperties(DocumentId documentId) throws LocalizedException, RemoteException {
        return bean().getDocumentProperties(documentId);
    }

    public void setDocumentProperty(DocumentId documentId, DocumentProperty property)
            throws LocalizedException, RemoteException {
        bean().setDocumentProperty(documentId, property);
    }

    public void removeDocumentProperty(DocumentId documentId, String propertyName)
            throws LocalizedException, RemoteException {
        // Last of the forwarding methods; like the others, it makes one bean() call per
        // invocation.
        bean().removeDocumentProperty(documentId, propertyName);
    }
}
