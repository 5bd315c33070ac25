package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentDownloadHttpForm;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentUploadHttpForm;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.impl.browser.DocumentManagerApi;
import com.jalnorex.prospect.api.impl.browser.DocumentManagerApiFactory;
import com.jalnorex.prospect.api.impl.util.BeanDumper;
import com.jalnorex.prospect.api.impl.websupport.DocumentURLFactory;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.net.URL;
import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

/**
 * Bean implementation class for Enterprise Bean: DocumentManager
 */
public class DocumentManagerEJB extends ApiStatelessSessionBean implements SessionBean {
  private static final long serialVersionUID = -2359925826961534556L;

  private static final Logger _logger = LogHelper.getLogger(DocumentManagerEJB.class);

  // Shared by all bean instances
  private static final DocumentManagerApi _api = DocumentManagerApiFactory.getApi();

  private static final String ENV_URL_FACTORY = "urlFactory";

  /**
   * Set only by ejbCreate; every upload and download form relies on it being non-null.
   */
  private DocumentURLFactory _docUrlFactory = null;

  /**
   * ejbCreate
   * 
   * @throws CreateException
   */
  public void ejbCreate() throws CreateException {
    _logger.info("ejbCreate: DocumentManagerEJB");
    try {
      // The URL factory is resolved once per bean instance here, so a bad or missing "urlFactory"
      // entry fails bean creation rather than the first upload or download call.
      _docUrlFactory = getURLFactory();
    } catch (Exception e) {
      _logger.error(e);
      // Any failure (naming, class loading or instantiation) is logged and then reported as a
      // CreateException, so the container does not hand out an instance whose URL factory is null.
      throw new CreateException("DocumentBrowserEJB: could not initialize environment");
    }
  }

  private DocumentURLFactory getURLFactory() throws NamingException, InstantiationException,
      IllegalAccessException, ClassNotFoundException {
    // Reads the "urlFactory" entry from the component's JNDI environment; its value must be the
    // fully qualified name of a DocumentURLFactory implementation with a public no-argument
    // constructor.
    Context envCtx = (Context) new InitialContext().lookup("java:comp/env");
    // The class is loaded through the thread's context class loader and initialized, so the
    // implementation can live in the deployed application rather than next to this class.
    return (DocumentURLFactory) Class.forName((String) envCtx.lookup(ENV_URL_FACTORY), true, Thread.currentThread()
        .getContextClassLoader()).newInstance();
  }

  /**
   * Returns the separator used in document paths.
   * 
   * @return The path separator
   */
  public String getPathSeparator() {
    return _api.getPathSeparator();
  }

  /**
   * Retrieves the root public folder.
   * 
   * @return The requested folder
   * @exception LocalizedException
   */
  public Folder getPublicRoot() throws LocalizedException {
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // Each call opens its own connection and closes it in the finally block, even when the API
      // throws; a LocalizedRuntimeException is rethrown as the checked LocalizedException declared
      // to clients.
      return _api.getPublicRoot(dbConn, getCallerPrincipal());
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the root folder.
   * 
   * @return The requested folder
   * @exception LocalizedException
   */
  public Folder getRoot() throws LocalizedException {
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getRoot(dbConn, getCallerPrincipal());
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Retrieves the private root folder for the supplied user.
   * 
   * @param userId
   *          The user for whom the request is being made
   * @return The private root folder for the specified user
   * @exception LocalizedException
   */
  public Folder getUserRoot(UserId userId) throws LocalizedException {
    Validate.notNull(userId, "user is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getUserRoot(dbConn, getCallerPrincipal(), userId);
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Retrieves the private root folder for the authenticated user
   * 
   * @return The requested folder
   * @exception LocalizedException
   */
  public Folder getPrivateRoot() throws LocalizedException {
    // Delegates to getUserRoot with the caller's own id, so the same null check and connection
    // handling apply.
    return getUserRoot(getCallerPrincipal().getUserId());
  }

  /**
   * Returns the Documents directly contained within the supplied folder.
   * 
   * @param folderId
   *          The folder whose contents are to be retrieved
   * @return The Documents contained within the supplied folder
   * @exception LocalizedException
   */
  public Document[] getFolderContents(DocumentId folderId) throws LocalizedException {
    Validate.notNull(folderId, "folderId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getFolderContents(dbConn, getCallerPrincipal(), folderId);
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Creates the supplied folder.
   * 
   * @param folder
   *          The folder to create
   * @exception LocalizedException
   */
  public void createFolder(Folder folder) throws LocalizedException {
    Validate.notNull(folder, "folder is null");
    // The flag starts as true and is cleared only after the API call returns, so any exception,
    // checked or unchecked, leaves the transaction marked for rollback in the finally block.
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.createFolder(dbConn, getCallerPrincipal(), folder);
      rollbackTx = false;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      // The rollback decision is made before the connection is closed, so it covers everything the
      // API call wrote on that connection.
      setRollbackTx(rollbackTx, "createFolder: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Deletes the supplied Document.
   * 
   * @param documentId
   *          Identifies the Document to be deleted
   * @return the result reported by the document API
   * @exception LocalizedException
   */
  public boolean remove(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      boolean result = _api.remove(dbConn, getCallerPrincipal(), documentId);
      rollbackTx = false;
      return result;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "remove: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Deletes the supplied Documents.
   * 
   * @param documentIds
   *          Array of DocumentIds for the Documents to be deleted
   * @return an array of DocumentId for successful deletes
   * @exception LocalizedException
   */
  public DocumentId[] removeDocuments(DocumentId[] documentIds) throws LocalizedException {
    // Rejects a null array as well as any null element; an empty array passes and is handed to the
    // API as is.
    Validate.noNullElements(documentIds, "documentId is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // The returned array lists only the ids the API reports as deleted, so it may be shorter
      // than the input while the transaction still commits.
      DocumentId succ[] = _api.removeDocuments(dbConn, getCallerPrincipal(), documentIds);
      rollbackTx = false;
      return succ;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "removeDocuments: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Creates the HTTP form used for uploading a Document.
   * 
   * @return the HTTP interface for uploading a Document
   * @exception LocalizedException
   */
  public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException {
    // No connection or caller check is needed here; the form carries only the upload URL from the
    // factory.
    URL url = _docUrlFactory.getDocumentUploadURL();
    DocumentUploadHttpForm httpForm = new DocumentUploadHttpForm();
    httpForm.setHttpUrl(url.toString());
    return httpForm;
  }

  /**
   * Returns the HTTP download interface for the specified Document.
   * 
   * @param documentId
   *          The desired Document
   * @return The HTTP download interface for the desired Document
   * @exception LocalizedException
   */
  public DocumentDownloadHttpForm getDocumentDownloadForm(DocumentId documentId) throws LocalizedException {
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      DocumentDownloadHttpForm httpForm = new DocumentDownloadHttpForm();
      // The download URL is taken without a document id, so the same URL is used for every
      // document and the document is chosen separately from the URL.
      URL url = _docUrlFactory.getDocumentDownloadURL(null);
      httpForm.setHttpUrl(url.toString());
      // documentId is not checked for null here, unlike the other methods; it goes to the API
      // unchanged.
      String[] mimeTypes = _api.getAvailableMimeTypes(dbConn, getCallerPrincipal(), documentId);
      httpForm.setAcceptedMimeTypes(mimeTypes);
      return httpForm;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  // search methods

  /**
   * Finds all Documents which match the supplied criteria.
   * 
   * @param searchCriteria
   *          The search criteria
   * @param startFolderId
   *          The folder to start searching from
   * @return The Documents matching the supplied criteria
   * @exception LocalizedException
   *              if an error occurs
   */
  public Document[] findDocuments(DocumentSearchCriteria searchCriteria, DocumentId startFolderId, boolean recursive,
      boolean includeHistory, boolean includeApproval) throws LocalizedException {

    Validate.notNull(searchCriteria, "criteria is null");
    Validate.notNull(startFolderId, "startFolderId is null");

    // The criteria are dumped to XML only when debug logging is on, which avoids that cost
    // otherwise.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findDocuments: " + BeanDumper.toXML(searchCriteria));
    }

    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // This method does not catch LocalizedRuntimeException, so it reaches the caller unwrapped
      // as a runtime exception rather than as LocalizedException.
      Document[] documents = _api.findDocuments(dbConn, getCallerPrincipal(), searchCriteria, startFolderId, recursive,
          includeHistory, includeApproval);
      return documents;
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the Document object for the supplied Document.
   * 
   * @param documentId
   *          Uniquely identifies the desired Document
   * @param includeHistory
   * @param includeApproval
   * @return the Document object
   * @exception LocalizedException
   *              if an error occurs
   */
  public Document getDocumentDetails(DocumentId documentId, boolean includeHistory, boolean includeApproval)
      throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      Document doc = _api.getDocumentDetails(dbConn, getCallerPrincipal(), documentId, includeHistory,
          includeApproval);
      return doc;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the Folder object for the supplied folder.
   * 
   * @param folderId
   *          Uniquely identifies the desired folder
   * @param includeHistory
   * @param includeApproval
   * @return the Folder object
   * @exception LocalizedException
   *              if an error occurs
   */
  public Folder getFolderDetails(DocumentId folderId, boolean includeHistory, boolean includeApproval)
      throws LocalizedException {
    Validate.notNull(folderId, "folderId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // Uses the same pattern as getDocumentDetails but returns a Folder.
      return _api.getFolderDetails(dbConn, getCallerPrincipal(), folderId, includeHistory, includeApproval);
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Moves the supplied Document to the specified location.
   * 
   * @param currentLocation The current location of the desired Document
   * @param futureLocation The future location of the desired Document
   * @exception LocalizedException
   */
  public void move(DocumentId currentLocation, DocumentId futureLocation) throws LocalizedException {
    Validate.notNull(currentLocation, "currentLocation is null");
    Validate.notNull(futureLocation, "futureLocation is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.move(dbConn, getCallerPrincipal(), currentLocation, futureLocation);
      rollbackTx = false;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "move: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Updates the metadata of the supplied Document.
   * 
   * @param document
   *          The Document object to be updated
   * @param includeHistory
   * @param includeApproval
   * @return the updated Document object
   * @exception LocalizedException
   *              if an error occurs
   */
  public Document updateDocument(Document document, boolean includeHistory, boolean includeApproval)
      throws LocalizedException {
    Validate.notNull(document, "document is null");
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateDocument: " + BeanDumper.toXML(document));
    }

    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // The rollback flag is cleared only after the update returns, so a failed update is never
      // committed.
      Document doc = _api.updateDocument(dbConn, getCallerPrincipal(), document, includeHistory, includeApproval);
      rollbackTx = false;
      return doc;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "updateDocument: ");
      WmSqlUtil.closeConnection(dbConn);
    }

  }

  /**
   * Updates the metadata of the supplied folder.
   * 
   * @param folder
   *          The Folder object to be updated
   * @param includeHistory
   * @param includeApproval
   * @return the updated Folder object
   * @exception LocalizedException
   *              if an error occurs
   */
  public Folder updateFolder(Folder folder, boolean includeHistory, boolean includeApproval)
      throws LocalizedException {
    Validate.notNull(folder, "folder is null");
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateFolder: " + BeanDumper.toXML(folder));
    }
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      Folder doc = _api.updateFolder(dbConn, getCallerPrincipal(), folder, includeHistory, includeApproval);
      rollbackTx = false;
      return doc;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, "updateFolder: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Retrieves the userId which identifies the owner of the specified document.
   * 
   * @param documentId
   *          The target document
   * @return The UserId of the Document's owner
   * @throws LocalizedException
   */
  public UserId getDocumentOwner(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // As in findDocuments, a LocalizedRuntimeException is not wrapped here and reaches the
      // caller unchanged.
      return _api.getDocumentOwner(dbConn, getCallerPrincipal(), documentId);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Sets the specified user to be owner of the specified document.
   * 
   * @param documentId
   *          The target document
   * @param owner
   *          The desired owner userId
   * @throws LocalizedException
   */
  public void setDocumentOwner(DocumentId documentId, UserId owner) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(owner, "owner is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.setDocumentOwner(dbConn, getCallerPrincipal(), documentId, owner);
      // There is no catch block, so any exception, including LocalizedRuntimeException, keeps
      // rollbackTx true and marks the transaction for rollback before it propagates unchanged.
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "setDocumentOwner: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Retrieves the default GroupPermission for the Document identified by the specified DocumentId.
   * 
   * @param documentId
   *          the DocumentId that uniquely identifies the Document
   * @return The default GroupPermission for the Document.
   * @throws LocalizedException
   */
  public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getDocumentDefaultGroupPermission(dbConn, getCallerPrincipal(), documentId);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Sets the default GroupPermission for the Document identified by the supplied DocumentId.
   * 
   * @param documentId
   *          the DocumentId that uniquely identifies the Document
   * @param groupPermission
   *          The GroupPermission to establish as the default for the Document.
   * @throws LocalizedException
   */
  public void setDocumentDefaultGroupPermission(DocumentId documentId, GroupPermission groupPermission)
      throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(groupPermission, "groupPermission is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      // With no catch block, runtime failures propagate unwrapped, though the transaction is still
      // rolled back.
      _api.setDocumentDefaultGroupPermission(dbConn, getCallerPrincipal(), documentId, groupPermission);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "setDocumentDefaultGroupPermission: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the Document's User access control list.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @return a UserPermission array containing the Document's user access control list information
   * @exception LocalizedException
   *              if the operation fails
   */
  public UserPermission[] getDocumentUserAccessControlList(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getDocumentUserAccessControlList(dbConn, getCallerPrincipal(), documentId);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Sets (or modifies) a user's permission to access a Document.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param userPermission
   *          A UserPermission object
   * @exception LocalizedException
   *              if the operation fails
   */
  public void setDocumentUserPermission(DocumentId documentId, UserPermission userPermission)
      throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(userPermission, "userPermission is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.setDocumentUserPermission(dbConn, getCallerPrincipal(), documentId, userPermission);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "setDocumentUserPermission: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Removes a user's permission to access a Document.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param userId
   *          UserId for the user whose permission is being removed
   * @exception LocalizedException
   *              if the operation fails
   */
  public void removeDocumentUserPermission(DocumentId documentId, UserId userId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(userId, "userId is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.removeDocumentUserPermission(dbConn, getCallerPrincipal(), documentId, userId);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "removeDocumentUserPermission: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the Document's group access control list.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @return an array of GroupPermission containing the Document's group access control list information
   * @exception LocalizedException
   *              if the operation fails
   */
  public GroupPermission[] getDocumentGroupAccessControlList(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getDocumentGroupAccessControlList(dbConn, getCallerPrincipal(), documentId);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Sets (or modifies) a Group's permission to access a Document.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param groupPermission
   *          A GroupPermission object
   * @exception LocalizedException
   *              if the operation fails
   */
  public void setDocumentGroupPermission(DocumentId documentId, GroupPermission groupPermission)
      throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(groupPermission, "groupPermission is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.setDocumentGroupPermission(dbConn, getCallerPrincipal(), documentId, groupPermission);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "setDocumentGroupPermission: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Removes a group's permission to access a Document.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param groupId
   *          GroupId for the group whose permission is being removed
   * @exception LocalizedException
   *              if the operation fails
   */
  public void removeDocumentGroupPermission(DocumentId documentId, GroupId groupId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(groupId, "groupId is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.removeDocumentGroupPermission(dbConn, getCallerPrincipal(), documentId, groupId);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "removeDocumentGroupPermission: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Returns the Document's properties.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @return an array of DocumentProperty containing the Document's properties
   * @exception LocalizedException
   *              if the operation fails
   */
  public DocumentProperty[] getDocumentProperties(DocumentId documentId) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      return _api.getDocumentProperties(dbConn, getCallerPrincipal(), documentId);
    } finally {
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Sets (or modifies) a DocumentProperty.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param property
   *          A DocumentProperty object
   * @exception LocalizedException
   *              if the operation fails
   */
  public void setDocumentProperty(DocumentId documentId, DocumentProperty property) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    Validate.notNull(property, "property is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.setDocumentProperty(dbConn, getCallerPrincipal(), documentId, property);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "setDocumentProperty: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Removes a DocumentProperty.
   * 
   * @param documentId
   *          Uniquely identifies the Document
   * @param propertyName
   *          DocumentProperty name
   * @exception LocalizedException
   *              if the operation fails
   */
  public void removeDocumentProperty(DocumentId documentId, String propertyName) throws LocalizedException {
    Validate.notNull(documentId, "documentId is null");
    // Only null is rejected; an empty property name goes on to the API.
    Validate.notNull(propertyName, "propertyName is null");
    boolean rollbackTx = true;
    Connection dbConn = null;
    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.removeDocumentProperty(dbConn, getCallerPrincipal(), documentId, propertyName);
      rollbackTx = false;
    } finally {
      setRollbackTx(rollbackTx, "removeDocumentProperty: ");
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  /**
   * Every operation resolves the caller against the same four document role names, so changing
   * this list changes access for all methods in this bean.
   */
  private CallerPrincipal getCallerPrincipal() {
    return (CallerPrincipal) getWmCallerPrincipal(new String[] { "AdminDocuments", "VaultDocumentRead",
        "VaultDocumentEdit", "PersonalDocumentOwns" });
  }
}
