/*
 * Streams a stored document's spool file back to the HTTP client as a file attachment. execute
 * hands the form to downloadFile and turns any exception into a 500 error response. downloadFile
 * logs in through JAAS when a user name is given, checks the path, name and MIME type, asks the
 * external document manager for the document, and reads the file path from its "spoolFile"
 * property. For "Report Result" documents it can read the spool file through WmIoUtil or wrap the
 * output in a one-entry ZIP, and it picks the attachment name to match. The JAAS logout runs in a
 * finally block.
 */
package com.jalnorex.prospect.web.struts.browse.upload;

import com.jalnorex.common.util.JaasLoginUtil;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManager;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.security.auth.login.LoginContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadFileAction extends Action
{
  protected Log _log = LogFactory.getLog(getClass());

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
  {
    _log.debug("***" + request.getQueryString());

    DownloadFileForm frm = (DownloadFileForm) form;

    String errMsg = null;
    try
    {
      downloadFile(frm, response);
    } catch (Exception exc) {
      // Falls back to toString() when the exception has no message, so the error response always
      // carries some text.
      errMsg = exc.getMessage() != null ? exc.getMessage() : exc.toString();
      _log.error(errMsg, exc);
    }
    if (errMsg != null)
      sendHttpErrorResponse(response, errMsg);
    // Returning null tells Struts the response has already been written, so no forward is
    // followed.
    return null;
  }

  private void downloadFile(DownloadFileForm frm,
                            HttpServletResponse response)
    throws Exception
  {
	  LoginContext lc = null;
	  // Login is optional: it runs only for a non-empty user name, and the finally block below
	  // logs out under the same test, so lc is non-null whenever logout is called.
	  if (frm.getUserName() != null && frm.getUserName().length() != 0)
	    	lc = JaasLoginUtil.login(frm.getUserName(), frm.getPassword(), "wmLdap");
	  try {

	    	// Retrieve bytes
		    InputStream in = null;
		    Object out = null;

		    boolean isZipAndWantZip = false;
		    String _dspFileName = null;

		    // get file
		    String docPath = frm.getDocumentPath();
		    // The path, name and MIME type are all required; an empty string is rejected the same
		    // way as null.
		    if (docPath == null || docPath.length() == 0)
		      throw new IllegalArgumentException("bad documentPath: " + docPath);

		    String docName = frm.getDocumentName();
		    if (docName == null || docName.length() == 0)
		      throw new IllegalArgumentException("bad documentName: " + docName);

		    String mimeType = frm.getMimeType();
		    if (mimeType == null || mimeType.length() == 0)
		      throw new IllegalArgumentException("bad mimeType: " + mimeType);

		    DocumentId docId = new DocumentId();
		    docId.setPath(docPath);
		    docId.setName(docName);

		    Document doc = getDocToDownload(docId, mimeType);
		    DocumentProperty[] props = doc.getProperties();

			if (props == null)
			  throw new IllegalArgumentException("cannot find file");

		    String spoolFileName = null;
		    // Takes the value of the first property named "spoolFile" as a file system path; null
		    // array entries are skipped.
		    for (int i = 0; i < props.length; i++)
		    {
		      if (props[i] != null && "spoolFile".equals(props[i].getName()))
		      {
		        spoolFileName = props[i].getValue();
		        break;
		      }
		    }

		    if (spoolFileName == null)
		      throw new IllegalArgumentException("got no file");

		    File spoolFileObj = new File(spoolFileName);
		    if (spoolFileObj == null)
		      throw new IllegalArgumentException("got no file");

	        if (!spoolFileObj.exists())
	           throw new Exception("cannot find file " + spoolFileObj.getAbsolutePath());

		    // response
		    OutputStream oin = null, resOut = null;

		    // Both variables start as the raw servlet stream; resOut is swapped for a ZIP stream
		    // only in the zip branch, while oin stays the underlying stream.
		    resOut = oin = response.getOutputStream();
			ZipOutputStream zos = null;

		    boolean wantContentLength = true;
		    _dspFileName = null;

		  // Only "Report Result" documents can be converted or renamed by extension; every other
		  // type is sent as-is under the sanitized document name.
		  if ("Report Result".equals(doc.getDocumentType()))
		  {
		      // Only ".zip" and ".ZIP" count, so a spool file named "out.Zip" takes the non-zip
		      // paths.
		      isZipAndWantZip = spoolFileObj.getName().endsWith(".zip")
		                        || spoolFileObj.getName().endsWith(".ZIP");

		    // A zipped spool file requested as text/xml is read through
		    // WmIoUtil.getFileInputStream and offered under a ".xml" name.
		    if (isZipAndWantZip && "text/xml".equalsIgnoreCase(mimeType))
		    {
		      in = WmIoUtil.getFileInputStream(spoolFileObj);
		      // length of the unzipped output is not known in advance
		      wantContentLength = false;
			  _dspFileName = makeFileName(docName, ".xml");
		    }
		    else if (!isZipAndWantZip &&
		             "application/zip".equalsIgnoreCase(mimeType))
		    {
		      // length of the zipped output is not known in advance
		      wantContentLength = false;

		      // A plain spool file requested as application/zip is sent inside a ZIP with one
		      // entry; for docName "Q1:Sales" the download is "Q1_Sales.zip" holding entry
		      // "Q1_Sales.xml".
		      zos = new ZipOutputStream(oin);

		      _dspFileName = makeFileName(docName, ".zip");
		      String entryName = makeFileName(docName, ".xml");
		      zos.putNextEntry(new ZipEntry(entryName));
		      resOut = zos;
		    }

		    // Covers the remaining report cases, such as a zip requested as zip: the spool file's
		    // own extension is kept, or ".xml" when it has none, so "out.pdf" with docName
		    // "Q1:Sales" gives "Q1_Sales.pdf".
		    if (_dspFileName == null)
		    {
		      String ext = getExtension(spoolFileObj.getName());
		      if (ext == null || ext.length() == 0)
		         ext = ".xml";
		      _dspFileName = makeFileName(docName, ext);
		    }
		  }
		  else
		  {
		    _dspFileName = makeFileName(docName);
		  }

		    int bufferSize = 8192;
		    byte[] buffer = new byte[bufferSize];
		    int numRead = 0;

		    // When no branch above opened the file, the spool file is read as raw bytes through a
		    // buffer.
		    if (in == null)
		      in = new BufferedInputStream(new FileInputStream(spoolFileObj));

		    response.setContentType(mimeType);

		    String contentDisp = "attachment; filename=\"" + _dspFileName + "\";";

		    response.setHeader("Content-disposition", contentDisp);

		    // Content-Length is the spool file's size on disk, so it is sent only when the bytes
		    // go out unchanged.
		    if (wantContentLength)
		         response.setContentLength((int) spoolFileObj.length());
		    long currentTime = System.currentTimeMillis();
		    // Expires is set 24 hours ahead: 24 * 3600 * 1000 = 86,400,000 ms.
		    long expireTime = currentTime + ( 24 * 3600 * 1000L);

		    response.setDateHeader("Expires", expireTime);
		    response.setDateHeader("Last-Modified", currentTime);
		    response.setHeader("Pragma", "");
		    response.setHeader("Cache-Control", "");

		    try
		    {
		      // Copies in 8192-byte chunks until read returns -1 at end of stream.
		      while ((numRead = in.read(buffer)) > 0)
		      {
		        resOut.write(buffer, 0, numRead);
		      }
		    }
		    finally
		    {
		      // zos is null unless the zip branch ran; the entry is closed before resOut, which in
		      // that branch is the ZIP stream itself.
		      WmIoUtil.closeEntry(zos);
		      WmIoUtil.close(in);
		      WmIoUtil.close(resOut);
		    }
		    

	  } finally {
  	    if (frm.getUserName() != null && frm.getUserName().length() != 0)
	      	JaasLoginUtil.logout(lc);
	  }
    return;

  }

  /**
   * Each call opens a fresh manager session through getExtDocMgr and lets it resolve the document
   * for the requested MIME type.
   */
  private Document getDocToDownload(DocumentId docId, String mimeType) throws Exception {
		return getExtDocMgr().getDocumentForDownload(docId, mimeType);
  }

  /**
   * Repeats the stream choice made in downloadFile: the WmIoUtil stream for a zipped "Report
   * Result" requested as text/xml, a plain FileInputStream for any other document type, and null
   * for all other report cases.
   */
  @SuppressWarnings("unused")
  private InputStream getFileInputStream(Document doc, String mimeType, File spoolFileObj)
   throws Exception
  {
	  InputStream in = null;
	  if ("Report Result".equals(doc.getDocumentType()))
	    {
	      boolean isZipAndWantZip = spoolFileObj.getName().endsWith(".zip")
          || spoolFileObj.getName().endsWith(".ZIP");

	      if (isZipAndWantZip && "text/xml".equalsIgnoreCase(mimeType))
	      {
	        in = WmIoUtil.getFileInputStream(spoolFileObj);
	      }
	    }
	    else
	    {
	      in = new FileInputStream(spoolFileObj);
	    }
		return in;
  }
 
  private ExternalDocumentManager getExtDocMgr()
  {
    // Returns a new session from SessionHelper on every call; nothing is cached.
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
  
  // returns the extension including the dot, or an empty string
  private static String getExtension(String str) {

	  // pos > 0 skips a leading dot, so ".profile" yields "" while "a.tar.gz" yields ".gz".
	  String ext = "";
	  int pos = str.lastIndexOf('.');
	  if (pos > 0 )
	     ext = str.substring(pos);
	  return ext;
   }


  // replace ':' with '_' and append the extension
  private static String makeFileName(String srcName, String ext)
  {
	  // Example: srcName "Q1:Sales" with ext ".zip" becomes "Q1_Sales.zip"; characters other than
	  // ':' are copied unchanged.
	  StringBuffer sb = new StringBuffer(srcName.length() + ext.length());
	  for (int i = 0; i < srcName.length(); i++)
	  {
	      char pc = srcName.charAt(i);
	      switch(pc)
	      {
	      case ':':
	        sb.append("_");
	        break;
	      default:
	         sb.append(pc);
	       break;
	      }
	  }
	  if (ext.length() > 0)
	     sb.append(ext);
	  return sb.toString();

  }

  /**
   * Sanitizes the name the same way but adds no extension.
   */
  public static String makeFileName(String srcName)
  {
	  return makeFileName(srcName, "");
  }
  
}
