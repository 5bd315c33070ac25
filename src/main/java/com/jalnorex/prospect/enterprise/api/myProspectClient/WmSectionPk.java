package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * WmSectionPk is the primary key class for a section of a prospect page.
 */
public class WmSectionPk extends WmDocumentForeignKey {

	/**
	 * WmSectionPk class constructor.
	 */
	public WmSectionPk() {
		// The no-argument constructor gives id 0.
		this(0);
	}

	/**
	 * WmSectionPk class constructor.
	 *
	 * @param id
	 * section id.
	 */
	public WmSectionPk(int id) {
		// Same base class as WmSectionFilePk, but with its own label.
		super(id, "Prospect Section");
	}
}
