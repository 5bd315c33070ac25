package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * This class represents the primary key of a report template. 
 */
public class WmReportTemplatePk extends WmDocumentForeignKey {
    ////////////////////////////////////////////////////////////////////////////
	//
	// Declarations
	//
	////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -4406415151371205051L;

	////////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	////////////////////////////////////////////////////////////////////////////
    /**
     * Constructs a WmReportTemplatePk containing no data.
     */
    public WmReportTemplatePk() {
        // The document type is fixed as "Report Template" in every constructor, which matches the
        // check in setDocumentType.
        super(0, "Report Template");
    }
    
    /**
     * Constructs a WmReportTemplatePk containing the specified id value.
     * 
     * @param id The document ID to create the primary key.
     */
    public WmReportTemplatePk(int id) {
        super(id , "Report Template");
    }

    /**
     * Constructs a WmReportTemplatePk with the same id as the WmDocumentForeignKey passed.
     * 
     * @param pk The WmDocumentForeignKey that contains the id to store.
     */
    public WmReportTemplatePk(WmDocumentForeignKey pk){
        // Only the id is kept from the given key; its document type is replaced.
        super(pk.getId() , "Report Template");
    }

    /**
     * Sets the document type when passed a string representation.  The 
     * parameter passed MUST be Report Template or an IllegalArgumentException
     * will be thrown.
     * 
	 * @param type The document type.
     */
    public void setDocumentType(String type) {
		// Any other type, including null, is refused with IllegalArgumentException.
		if ("Report Template".equals(type)) {
			super.setDocumentType(type);
        } else {
			throw new IllegalArgumentException();
		}
    }
}
