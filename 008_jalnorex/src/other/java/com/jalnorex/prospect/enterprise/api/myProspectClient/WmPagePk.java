/*
 * Key for a page, built as a document foreign key with type "My Favorites". The no-argument form
 * uses id 0, and setDocumentType rejects any other type with IllegalArgumentException.
 */
package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class WmPagePk extends WmDocumentForeignKey {

	private static final long serialVersionUID = -6534566191344988300L;

	public WmPagePk() {
		this(0);
	}

	public WmPagePk(final int pageId) {
		super(pageId, "My Favorites");
	}

	public void setDocumentType(final String type) {
		if ("My Favorites".equals(type)) {
			super.setDocumentType(type);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
