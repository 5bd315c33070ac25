/*
 * Carries a folder's attributes on top of the inherited Document data: a description and three
 * retention settings, read and written through plain accessors. The folder key is kept in the
 * inherited _key field, so setFolderPk and getFolderPk share it with Document.
 */
package com.jalnorex.prospect.enterprise.api.folderClient;

import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

/**
 * <p>Title: Folder</p>
 * <p>Description: This class is the version of the folder used to load and
 * store attribute data from a Document client.</p>
 */
public class Folder
    extends Document {
  private String _description;
  /**
   * Starts at -1 and keeps that value until setRetainDays is called.
   */
  private int _retainDays = -1;
  private boolean _isRetain = true;
  private boolean _inheritRetention = true;

  public String getDescription() {
    return _description;
  }

  public void setDescription(String p_description) {
    this._description = p_description;
  }

  /**
   * Casts the shared _key, so this throws ClassCastException if _key holds a key that is not a
   * WmFolderKey; a null key comes back as null.
   */
  public WmFolderKey getFolderPk() {
    return (WmFolderKey) _key;
  }

  public void setFolderPk(WmFolderKey p_pk) {
    _key = p_pk;
  }

  public boolean isInheritRetention() {
    return _inheritRetention;
  }

  public void setInheritRetention(boolean _inheritRetention) {
    this._inheritRetention = _inheritRetention;
  }

  public boolean isRetain() {
    return _isRetain;
  }

  public void setRetain(boolean _isRetain) {
    this._isRetain = _isRetain;
  }

  public int getRetainDays() {
    return _retainDays;
  }

  public void setRetainDays(int _retainDays) {
    this._retainDays = _retainDays;
  }
}
