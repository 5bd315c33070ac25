package com.jalnorex.prospect.api.document;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * Represents a container for other documents.
 */
public class Folder extends Document {

    /**
     * Auto-generated serial version uid...
     */
    private static final long serialVersionUID = 3605571080320461216L;

    /** Number of days to retain the folder, RETAIN_FOREVER by default. */
    private int retentionDays = -1;

    /** Default action is to retain records.*/
    private boolean retainFolder = true;
    
    /** Default is to inherit.*/
    private boolean inheritRetention = true;
    
    /**
     * Maximum length of a folder name.
     */
    public static final int FOLDER_NAME_LENGTH = 64;
    
    /**
     * The same value is the default for retentionDays.
     */
    public static final int RETAIN_FOREVER = -1;
    
    public Folder() {
        // Goes through the overriding setter, which accepts only "Folder".
        setDocumentType("Folder");
    }
    
    /**
     *  Set to true to indicate that folder should be retained.
     */
    public boolean isRetainFolder() {
        return retainFolder;
    }
    
    public void setRetainFolder(boolean retainFolder) {
        this.retainFolder = retainFolder;
    }

    @Override
    public void setDocumentType(String documentType) {
        // Guards against a Folder ever carrying another document type.
        if (! "Folder".equals(documentType)) {
            throw new IllegalArgumentException("documentType");
        }
        super.setDocumentType(documentType);
    }
    
    public int getRetentionDays() {
        return retentionDays;
    }
    
    public void setRetentionDays(int retentionDays) {
        this.retentionDays = retentionDays;
    }
    
    public boolean isInheritRetention() {
        return inheritRetention;
    }
    
    public void setInheritRetention(boolean inheritRetention) {
        this.inheritRetention = inheritRetention;
    }
    
    /** @inheritDoc */
    @Override
    public LocalizedMessage validate() {
        LocalizedMessage msg = super.validate();
        if (msg == null) {
            // Runs only when the base checks pass. The id and its name must be non-null here; a
            // name of 65 characters fails.
            if (getId().getName().length() > FOLDER_NAME_LENGTH) {
                // The limit is passed as the message argument so the text can show it.
                msg = new LocalizedMessage("ndk.document.name_to_long", String.valueOf(FOLDER_NAME_LENGTH));
            }
        }
        return msg;
    }
}
