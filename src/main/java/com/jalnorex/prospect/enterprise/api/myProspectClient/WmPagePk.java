package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * WmPagePk is the primary key class for a prospect page object.
 */
public class WmPagePk extends WmDocumentForeignKey {
    
	/**
	 * WmPagePk class constructor.
	 */
	public WmPagePk() {
		// Zero is the default id, with the page document type still set.
		this(0);
	}

    /**
     * WmPagePk class constructor.
     * 
     * @param id
     *            document id.
     */
    public WmPagePk(int id) {
    	/* call base class with the page document type */
        super(id, "Prospect Page");
    }

    /**
     * Sets document type. The only accepted value is "Prospect Page".
     * 
     * @param type
     *            document type.
     * @throws IllegalArgumentException if the type is any other value.
     */
    public void setDocumentType(String type) {
        // Locks the key to the one type passed in by the constructor; any other value, null
        // included, is rejected.
        if ("Prospect Page".equals(type)) {
            super.setDocumentType(type);
        } else {
            throw new IllegalArgumentException();
        }
    }

}
