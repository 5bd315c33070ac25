package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * 
 * Key of a folder document. Its document type is always Folder.
 * 
 */
public final class WmFolderKey extends WmDocumentForeignKey {

    private static final long serialVersionUID = -6091982141890786301L;

    /**
     * The no-arg form leaves the document type to the superclass default.
     */
    public WmFolderKey() {

        super();
    }

    /**
     * CLIENTS SHOULD USE THIS CONSTRUCTOR!
     * 
     * @param folderId
     */
    public WmFolderKey(int folderId) {

        // This pins the document type to "Folder" at construction.
        super(folderId, "Folder");
    }

    /**
     * MUST be Folder.
     * 
     * @param type
     * @throws IllegalArgumentException
     *             when type is not Folder.
     */
    @Override
    public void setDocumentType(String type) {

        // The literal is compared first, so a null type goes to the else branch and throws
        // IllegalArgumentException rather than NullPointerException.
        if ("Folder".equals(type)) {
            super.setDocumentType(type);
        }
        else {
            // Any other type, including a different case such as "folder", is rejected.
            throw new IllegalArgumentException();
        }
    }
}
