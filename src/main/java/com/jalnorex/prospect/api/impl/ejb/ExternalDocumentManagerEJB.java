/*
 * Exposes two document operations for files outside the server: copying a File into a document,
 * and fetching a document in a requested MIME type. Each call logs a label built from its
 * arguments and passes them to ensureNotNull. It then takes a connection from WmDataSourceUtil,
 * delegates to the factory's document API with the caller principal, and closes the connection in
 * finally.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.CallerPrincipal;
import com.jalnorex.prospect.api.impl.browser.DocumentManagerApi;
import com.jalnorex.prospect.api.impl.browser.DocumentManagerApiFactory;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.impl.CSVReportFileAccess;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class ExternalDocumentManagerEJB extends ApiStatelessSessionBean implements SessionBean {

  private static final Logger _logger = Logger.getLogger(ExternalDocumentManagerEJB.class);

  private DocumentManagerApi _api = DocumentManagerApiFactory.getApi();

  private CSVReportFileAccess _csvConverter;

  public ExternalDocumentManagerEJB() {
    super();
    _csvConverter = new CSVReportFileAccess();
  }

  /**
   * ejbCreate
   * 
   * @throws CreateException
   */
  public void ejbCreate() throws CreateException {
  }

  public void createExternalDocument(DocumentId documentOnJalnorexServerToCopyTo, File externalFile,
      String externalMimeType) throws RemoteException, LocalizedException {

    // String concatenation turns null arguments into the text null, so the label is built and
    // logged before ensureNotNull runs; externalMimeType is in the label but is not passed to
    // ensureNotNull.
    String method = "createExternalDocument(" + documentOnJalnorexServerToCopyTo + ", " + externalFile + ", "
        + externalMimeType + ")";
    _logger.info(method);
    ensureNotNull(method, documentOnJalnorexServerToCopyTo, externalFile);
    // Stays true unless the API call returns normally, so setRollbackTx in finally receives true
    // on any exception.
    boolean rollbackTx = true;
    Connection dbConn = null;

    try {
      dbConn = WmDataSourceUtil.getConnection();
      _api.createExternalDocument(dbConn, getCallerPrincipal(), documentOnJalnorexServerToCopyTo, externalFile,
          externalMimeType);
      rollbackTx = false;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, method);
      WmSqlUtil.closeConnection(dbConn);
    }
  }

  public Document getDocumentForDownload(DocumentId documentToDownload, String downloadMimetype) throws RemoteException,
      LocalizedException {

    String method = "getDocumentFile(" + documentToDownload + ", " + downloadMimetype + ")";
    _logger.info(method);
    ensureNotNull(method, documentToDownload, downloadMimetype);

    // The rollback flag is kept even though this only fetches, so a failure is reported to
    // setRollbackTx as in the write above.
    boolean rollbackTx = true;
    Connection dbConn = null;
    Document doc = null;

    try {
      dbConn = WmDataSourceUtil.getConnection();
      doc = _api.getDocumentForDownload(dbConn, getCallerPrincipal(), documentToDownload, downloadMimetype);
      rollbackTx = false;
    } catch (LocalizedRuntimeException e) {
      throw new LocalizedException(e);
    } finally {
      setRollbackTx(rollbackTx, method);
      WmSqlUtil.closeConnection(dbConn);
    }
    // Returned after finally has run, so the connection is already closed when the caller receives
    // doc.
    return doc;
  }

  /**
   * The result of the inherited getWmCallerPrincipal is cast, so anything other than a
   * CallerPrincipal fails with ClassCastException.
   */
  private CallerPrincipal getCallerPrincipal() {
    return (CallerPrincipal) getWmCallerPrincipal(new String[] { "AdminDocuments", "VaultDocumentRead",
        "VaultDocumentEdit", "PersonalDocumentOwns" });
  }

}
