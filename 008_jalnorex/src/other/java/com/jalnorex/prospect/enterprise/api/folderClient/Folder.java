/*
 * Holds a folder record: the inherited Document fields plus a description and retention settings,
 * with the folder's key kept in the parent's key field.
 */
package com.jalnorex.prospect.enterprise.api.folderClient;

import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

public class Folder extends Document {
    private static final long serialVersionUID = 7865323052289147848L;
    
    private String description;
    /**
     * A value of -1 means no retention day count; the folder queries store -1 when the retainDays
     * column is null.
     */
    private int retainDays = -1;
    private boolean retain = true;
    private boolean inheritRetention = true;
    
    public String getDescription() {
        return description;
    }
    public void setDescription(String desc) {
        this.description = desc;
    }
    
    /**
     * Casts the inherited key, so a key of any other type set through the parent throws
     * ClassCastException here.
     */
    public WmFolderKey getFolderPk() {
        return (WmFolderKey)this.key;
    }
    public void setFolderPk(WmFolderKey key) {
        super.setKey(key);
    }
    public boolean isInheritRetention() {
        return inheritRetention;
    }
    public void setInheritRetention(boolean retention) {
        this.inheritRetention = retention;
    }
    public boolean isRetain() {
        return retain;
    }
    public void setRetain(boolean retain) {
        this.retain = retain;
    }
    public int getRetainDays() {
        return retainDays;
    }
    public void setRetainDays(int days) {
        this.retainDays = days;
    }
    
}
