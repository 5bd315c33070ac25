package com.jalnorex.prospect.web.struts.browse.upload;

import org.apache.struts.action.ActionForm;

/**
 * A download request: the document's folder path, name and MIME type, and for callers outside a
 * session the user name and password DownloadFileAction logs in with.
 */
public class DownloadFileForm extends ActionForm
{
  private String _documentName;
  private String _documentPath;
  /**
   * Required. For report results it also selects zip or unzip conversion.
   */
  private String _mimeType;
  /**
   * Optional. DownloadFileAction logs in with these only when the user name is non-empty.
   */
  private String _userName;
  private String _password;

  public String getDocumentName() { return _documentName; }
  public void setDocumentName(String documentName) { _documentName = documentName; }

  public String getDocumentPath() { return _documentPath; }
  public void setDocumentPath(String documentPath) { _documentPath = documentPath; }

  public String getMimeType() { return _mimeType; }
  public void setMimeType(String mimeType) { _mimeType = mimeType; }

  public String getUserName() { return _userName; }
  public void setUserName(String userName) { _userName = userName; }

  public String getPassword() { return _password; }
  public void setPassword(String password) { _password = password; }
}
