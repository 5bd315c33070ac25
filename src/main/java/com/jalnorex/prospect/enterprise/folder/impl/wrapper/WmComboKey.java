package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

/**
 * Key object for a group of documents, typically a folder.  The group
 * would be inside of another folder.  Used as HashMap keys for folder
 * caching.<p>
 *
 * If a folder contains subfolders and documents, the folder contents
 * are kept in a group.
 */
public class WmComboKey {

    private int _payloadId;
    private String _type = null;

    private int hashCode = -1;

    /**
     * Create a key for a collection of payloads, typically a folder.
     *
     * @param payloadId The id (folder id) of the group (i.e. folder)
     * @param type The document type of the group (i.e. "Folder")
     */
    public WmComboKey(int payloadId, String type) {
	// Neither value is checked here, so a null type is stored as given.
	_payloadId  = payloadId;
	_type       = type;
    }

    /**
     * The payload (document) id - i.e. folder id.
     */
    public int getPayloadId() { return _payloadId; }

    /**
     * Document type of the parent's collection (i.e. "Folder").
     */
    public String getType() { return _type; }

    /**
     * Implementation of the Object method for a key.
     */
    public boolean equals(Object obj) {
	// An exact class match is required, so a subclass instance never equals a WmComboKey.
	if (null == obj || !obj.getClass().equals(this.getClass()))
	    return false;

	WmComboKey key = (WmComboKey)obj;
	return _payloadId == key.getPayloadId()
	    && _type.equals(key.getType());
    }

    /**
     * Implementation of the Object method for a key. This key to be used
     * by Hashtable will compute the hashCode only once for optimization.
     */ 
    public int hashCode() {
	// The hash is cached. It ends up as payloadId - 1, and the type does not take part. For
	// payloadId 5 the hash is 4. For payloadId 0 the hash stays -1, so it is recomputed on each
	// call, with the same result.
	if (hashCode == -1) {
	    hashCode += _payloadId;
	}
	
	return hashCode;
    }
}
