package com.jalnorex.prospect.api.impl.websupport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;

import java.io.File;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The external Document Manager is a document manager
 * which can create a document from any file and then download it
 */
public interface ExternalDocumentManager extends EJBObject
{

  /**
   * Creates a document from a file.
   * @param file The file to store as a document
   * @param docId DocumentId of the document
   */
  public void createExternalDocument(DocumentId docId, File file, String fileName)
    throws RemoteException, LocalizedException;

   /** Gets a full 'document' for download */
   public Document getDocumentForDownload(DocumentId docSrcId, String docId)
      throws RemoteException, LocalizedException;

}
