package com.jalnorex.prospect.api.document;

/**
 * The HTTP form a client fills to download a document, with the MIME types it may ask for.
 */
public class DocumentDownloadHttpForm extends HttpForm {
  /**
   * Defaults to "mimeType" until set.
   */
  private String mimeTypeInputName = "mimeType";
  /**
   * Null until set; the getter returns this array itself, so a caller's changes show through.
   */
  private String[] acceptedMimeTypes;

  public String getMimeTypeInputName() {
    return mimeTypeInputName;
  }

  public void setMimeTypeInputName(String mimeTypeInputName) {
    this.mimeTypeInputName = mimeTypeInputName;
  }

  public String[] getAcceptedMimeTypes() {
    return acceptedMimeTypes;
  }

  public void setAcceptedMimeTypes(String[] acceptedMimeTypes) {
    this.acceptedMimeTypes = acceptedMimeTypes;
  }
}
