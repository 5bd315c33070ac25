package com.jalnorex.prospect.api.document;

/**
 * Form field names for a document upload, with defaults "uploadFile1" and "mimeType".
 */
public class DocumentUploadHttpForm extends HttpForm {
  /**
   * Request parameter name under which the uploaded file is expected.
   */
  private String fileInputName = "uploadFile1";
  /**
   * Request parameter name that supplies the uploaded file's MIME type.
   */
  private String mimeTypeInputName = "mimeType";

  
  
  /**
   * @return the mimeTypeInputName
   */
  public String getMimeTypeInputName() {
    return mimeTypeInputName;
  }

  /**
   * @param mimeTypeInputName the mimeTypeInputName to set
   */
  public void setMimeTypeInputName(String mimeTypeInputName) {
    this.mimeTypeInputName = mimeTypeInputName;
  }

  /**
   * @return the fileInputName
   */
  public String getFileInputName() {
    return fileInputName;
  }

  /**
   * @param fileInputName the fileInputName to set
   */
  public void setFileInputName(String fileInputName) {
    this.fileInputName = fileInputName;
  }
}
