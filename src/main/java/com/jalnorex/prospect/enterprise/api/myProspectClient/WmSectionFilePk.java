package com.jalnorex.prospect.enterprise.api.myProspectClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/**
 * WmSectionFilePk is the primary key class for a file of a section of a prospect page.
 */
public class WmSectionFilePk extends WmDocumentForeignKey {

	/**
	 * WmSectionFilePk class constructor.
	 */
	public WmSectionFilePk() {
		// The no-argument constructor gives id 0.
		this(0);
	}

	/**
	 * WmSectionFilePk class constructor.
	 *
	 * @param id
	 * section file id.
	 */
	public WmSectionFilePk(int id) {
		// This label differs from the one WmSectionPk passes, so the two key types carry distinct
		// labels.
		super(id, "Prospect Section File");
	}
}
