/*
 * Accepts a single file upload from a client outside the browse tree, authenticated by the user
 * name and password in the form. uploadFiles logs in through JAAS and builds and checks a
 * DocumentId from the form's path and name. It copies the first upload slot into a temp file in
 * the local spool directory and registers it with the form's MIME type, then logs out in a finally
 * block. execute turns any failure into a 500 response carrying the exception message and returns
 * null, so no Struts forward follows.
 */
package com.jalnorex.prospect.web.struts.browse.upload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.JaasLoginUtil;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManager;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class UploadFileExternalAction extends Action
{
  protected Log _log = LogFactory.getLog(getClass());

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
  {
    _log.debug("***" + request.getQueryString());

    UploadFileForm frm = (UploadFileForm) form;

    String errMsg = null;
    try
    {
      uploadFiles(frm);
    } catch (Exception exc) {
      // If the exception has no message, errMsg stays null and no error response is sent.
      errMsg = exc.getMessage();
      _log.error(errMsg);
    }
    if (errMsg != null)
      sendHttpErrorResponse(response, errMsg);
    return null;
  }

 
  private void uploadFiles(UploadFileForm frm) throws Exception {
	  LoginContext lc = null;
	  // Unlike the download action, login is unconditional here, so a missing user name is left to
	  // JaasLoginUtil.
	  lc = JaasLoginUtil.login(frm.getUserName(), frm.getPassword(), "wmLdap");
	  try
	  {		  
		  	DocumentId docId = new DocumentId();
		  	docId.setPath(frm.getDocumentPath());
		  	docId.setName(frm.getDocumentName());
	        // The id is checked before any bytes are written, so an invalid path or name creates
	        // no temp file.
	        docId.valid();

	        File uploadedFile = null; 
	    	// Only the first of the form's five slots is read here.
	    	uploadedFile = uploadFile(frm.getUploadFile1());
	        getExtDocMgr().createExternalDocument(docId, uploadedFile, frm.getMimeType());    
	  } finally {
	        JaasLoginUtil.logout(lc);
	  }

  }

 private File uploadFile(FormFile formFile) throws IOException, LocalizedException
  {
    String fileName = formFile.getFileName();

    // Unlike the browse upload, an empty slot is an error here, raised as the
    // "ndk.upload.no_file_name" message key.
    if (fileName == null || (fileName.length() == 0))
    {
	  throw new LocalizedException("ndk.upload.no_file_name");
    }

    // Only the directory part is stripped from the client name; spaces are kept in the temp-file
    // suffix.
    File tmpFile = File.createTempFile("EXT", baseName(fileName),  
                            new File(FilePathUtil.getLocalSpoolDirName()));
    
    _log.info("Uploading File: " + tmpFile.getAbsolutePath());
    _log.debug("Struts Content Type: " + formFile.getContentType());
    _log.debug("Beginning upload of file");

    InputStream inputStream = null;
    OutputStream outputStream = null;

    try
    {
      // Get the InputStream from the FormFile.
      inputStream = formFile.getInputStream();

      // Create a new OutputStream based on the temp dir.
      outputStream = new FileOutputStream(tmpFile);

      int bytesRead = 0;
      byte[] buffer = new byte[8192];

      // read into buffer; bytesRead is the number of bytes read or -1 at EOF
      while ((bytesRead = inputStream.read(buffer, 0, 8192)) != -1)
      {
        // Write out the streamed data to the output stream.
        outputStream.write(buffer, 0, bytesRead);
      }

    }
    catch (FileNotFoundException fnfExc)
    {
      _log.error("could not upload to file " + tmpFile + ", reason: " + fnfExc);
      // Only FileNotFoundException is turned into a localized error; other IOExceptions propagate
      // to execute as they are.
      throw new LocalizedException("ndk.upload.file_upload_failed") ;
    }
    finally
    {
      WmIoUtil.close(outputStream);
      WmIoUtil.close(inputStream);
      formFile.destroy();
    }

    _log.debug("Upload of file successful");
    return tmpFile;
  }

  // returns the last path component of the given file name
  private static String baseName(String fileName)
  {
    // "C:\x\a.txt" and "/x/a.txt" both give "a.txt"; a name with no separator is returned whole,
    // since pos + 1 is 0.
    int pos = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    return fileName.substring(pos + 1);
  }
  private ExternalDocumentManager getExtDocMgr()
  {
    // Creates a new manager session on each call.
    return SessionHelper.createExternalDocumentManagerSession();
  }
  
  /**
   * Send an error code back to the client.
   */
  private void sendHttpErrorResponse(HttpServletResponse response, String message)
  {
    try
    {
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
    }
    catch (IOException ioExc)
    {
      _log.error("could not send HTTP error response", ioExc);
    }
  }
  
}
