/*
 * Handles the browse tab's upload form. Cancel only clears the form from the session. Upload
 * copies each of the five file slots that has a file into a temp file in the local spool
 * directory, then registers it as an external document under the tree's selected folder, which is
 * placed below "/Users". It deletes the temp file when registration fails and then refreshes the
 * tree. Failures become action errors through BaseAction helpers instead of exceptions, and the
 * browse forward is always returned.
 */
package com.jalnorex.prospect.web.struts.browse.upload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManager;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.treeview.TreeNode;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class UploadFileAction extends BaseAction
{
  public ActionForward executeAction(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
  {
    log.debug("***" + request.getQueryString());

    boolean wasButtonClicked = false;

    UploadFileForm frm = (UploadFileForm) form;

    // Cancel is checked first, so if both buttons report selected, nothing is uploaded.
    if (frm.wasCancelButtonClicked())
    {
      wasButtonClicked = true;
    }
    else if (frm.wasUploadButtonClicked())
    {
      uploadFiles(frm, request);
      wasButtonClicked = true;
    }

    // The "uploadFile" session attribute is removed only after a button press; any other request
    // keeps the form data.
    if (wasButtonClicked)
    {
      // remove form data from the session
      request.getSession().removeAttribute("uploadFile");
    }

    return mapping.findForward("browse");
  }

  /**
   * Slots are handled in order and separately: an IOException in one slot records an error and
   * returns false, and the remaining slots are still tried.
   */
  private void uploadFiles(UploadFileForm frm, HttpServletRequest request)
  {
    uploadFile(frm.getUploadFile1(), request);
    uploadFile(frm.getUploadFile2(), request);
    uploadFile(frm.getUploadFile3(), request);
    uploadFile(frm.getUploadFile4(), request);
    uploadFile(frm.getUploadFile5(), request);
  }

  private boolean uploadFile(FormFile formFile, HttpServletRequest request)
  {
    String fn = formFile.getFileName();

    // may not have a file selected for this buffer
    if ("".equals(fn) || (fn.length() == 0))
    {
      return false;
    }

    log.info("Uploading File: " + formFile.getFileName());

    if (log.isDebugEnabled())
    {
      log.debug("Struts Content Type: " + formFile.getContentType());
      log.debug("Beginning upload of file");
    }

    InputStream inputStream = null;
    OutputStream outputStream = null;

    // uploaded file names may not be unique, so the content is written to
    // a temporary file in the spool directory
    final File tempFile;
    try
    {
      File tmpDir = new File(FilePathUtil.getLocalSpoolDirName());
      // The temp file name is "EXT", then a generated part, then the cleaned client name;
      // "C:\docs\my report.xml" gives a suffix of "my_report.xml", which keeps same-named uploads
      // apart.
      tempFile = File.createTempFile("EXT", fixFileName(fn), tmpDir);
    }
    catch (IOException ioExc)
    {
      createAndSaveActionError(ioExc.getMessage(), request);
      return false;
    }

    try
    {

      // Get the InputStream from the FormFile.
      inputStream = formFile.getInputStream();

      // Create a new OutputStream based on the temp dir.
      outputStream = new FileOutputStream(tempFile);

      int bytesRead = 0;
      byte[] buffer = new byte[8192];

      // read into buffer; bytesRead is the number of bytes read or -1 at EOF
      while ((bytesRead = inputStream.read(buffer, 0, 8192)) != -1)
      {
        // Write out the streamed data to the output stream.
        outputStream.write(buffer, 0, bytesRead);
      }

      // Streams are closed here on success; the finally block closes them again through WmIoUtil
      // and releases the Struts upload data with destroy().
      outputStream.close();
      inputStream.close();
    }
    catch (FileNotFoundException fnfExc)
    {
      String errMsg = fnfExc.getMessage();
      createAndSaveActionError(errMsg, request);
      return false;
    }
    catch (IOException ioExc)
    {
      createAndSaveActionError(ioExc.getMessage(), request);
      return false;
    }
    finally
    {
      WmIoUtil.close(outputStream);
      WmIoUtil.close(inputStream);
      formFile.destroy();
    }

    log.debug("Upload of file successful");
    // The document is registered under the client's original file name fn, not the cleaned
    // temp-file suffix.
    onSuccessfulFileUpload(fn, tempFile, request, formFile.getContentType());
    return true;
  }

  /**
   * Creates a new manager session on each call.
   */
  private ExternalDocumentManager getExtDocMgr()
  {
    ExternalDocumentManager extDocMgr = null;
    if (extDocMgr == null)
    {
      extDocMgr = SessionHelper.createExternalDocumentManagerSession();
    }

    return extDocMgr;
  }

  private void onSuccessfulFileUpload(String fileName, File spoolFile, HttpServletRequest request, String contentType)
  {
    TreeViewBean tvb = (TreeViewBean) request.getSession().
                                    getAttribute("treeviewBean");

    TreeNode node = null;
    // A virtual selected node cannot hold the document, so its parent folder is used instead.
    if (tvb.getDocumentTree().getSelectedNode().isVirtual())
      node = (TreeNode) tvb.getDocumentTree().getSelectedNode().getParent();
    else
      node = (TreeNode) tvb.getDocumentTree().getSelectedNode();

    String path = "";
    // put it under /Users
	if (node.getPath().indexOf("/Users", 0) == 0)
		path = node.getPath();
	else
	   path = "/Users" + node.getPath();
	  log.debug("Path: " + path);

    boolean saved = false;

    try
    {
			DocumentId docId = new DocumentId();
			docId.setName(fileName);
			docId.setPath(path);

	    getExtDocMgr().createExternalDocument(docId, spoolFile, contentType);               
            saved = true;
    }
    catch (RemoteException rEx)
    {
      String errMsg = rEx.getMessage();
      createAndSaveActionError(errMsg, request);
    }
    catch (LocalizedException jamExc)
    {
      createAndSaveActionError(jamExc, request);
    }
    finally
    {
      // The temp file is deleted whenever creation did not complete, including when a runtime
      // exception passes through.
      if (!saved)
      {
        WmIoUtil.delete(spoolFile);
      }
    }

    // refresh the tree
    try
    {
      // The tree is refreshed whether or not the document was saved.
      tvb.getDocumentTree().refresh();
      tvb.setDocumentTree(tvb.getDocumentTree());
    }
    catch (LocalizedException jamExc)
    {
      log.error("encountered following JAM exception:\n", jamExc);
      createAndSaveActionError(jamExc, request);
    }
    catch (Exception exc)
    {
      log.error("encountered unknown exception while refreshing tree");
      // Unexpected failures map to the "browse.error.failedtoloadtree" message key, with the
      // tree's name as its argument.
      createAndSaveActionError("browse.error.failedtoloadtree",
                               new String[]{tvb.getDocumentTree().getName()},
                               request);
    }
  }

  private String fixFileName(String fileName)
  {
    // Keeps only the text after the last '/' or '\' and replaces spaces with underscores, so "a/b
    // c.txt" gives "b_c.txt".
    int pos = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    return fileName.substring(pos + 1).replace(' ', '_');
  }

  protected String getTabName()
  {
    return "Browse";
  }
}
