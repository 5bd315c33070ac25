/*
 * IOException subtype that RemoteFileContentsDAO.download throws when sending the query or saving
 * the reply fails.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.IOException;

public class RemoteDownloadException extends IOException {

   public RemoteDownloadException() {
      super();
   }

   public RemoteDownloadException(String message) {
      super(message);
   }
}
