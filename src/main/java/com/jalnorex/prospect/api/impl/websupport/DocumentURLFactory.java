package com.jalnorex.prospect.api.impl.websupport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.document.DocumentId;
import java.net.URL;

/**
 * Builds the URLs documents are uploaded to and downloaded from; DocumentManagerEJB loads the class its env entry urlFactory names.
 */
public interface DocumentURLFactory {

   /**
    * Gives the download URL for one document. Failures are reported as LocalizedException.
    */
   public URL getDocumentDownloadURL(DocumentId docId)
      throws LocalizedException;

   /**
    * The upload URL takes no document id.
    */
   public URL getDocumentUploadURL()
      throws LocalizedException;
}
