package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * Key for folders.
 */
public final class WmFolderKey extends WmDocumentForeignKey {

    /**
     * Construct a null instance of a key 
     */
    public WmFolderKey() {
    }

    /**
     * Construct a key value.
     */
    public WmFolderKey(int key) {
        // Fixes the document type to "Folder" for every key built from an id.
        super(key, "Folder");
    }

    /**
     * Setter for the document type - override parent since
     * we are specific: we only have folders.
     */
    public void setDocumentType(String value) {

	// Any other type, including null, is refused, so a folder key cannot be retyped.
	if ("Folder".equals(value)) {
	    super.setDocumentType(value);
	} else
	    throw new IllegalArgumentException();
    }
}
