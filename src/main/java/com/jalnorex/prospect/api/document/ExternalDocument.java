package com.jalnorex.prospect.api.document;

import java.io.Serializable;

/**
 * 
 * ExternalDocument represents document object that encapsualtes
 * documents that are authored outside this system.
 * 
 *
 */
public class ExternalDocument extends Document implements Serializable {

	/**
	 * The type is fixed at construction and cannot be changed later.
	 */
	public ExternalDocument() {
		
		setDocumentType("External Document");
	}

	@Override
	public void setDocumentType(String documentType) {
		// Any other type is refused, which keeps this subclass and its type string consistent.
		if (! "External Document".equals(documentType)) {
			throw new IllegalArgumentException("documentType");
		}
		super.setDocumentType(documentType);
	}
}
