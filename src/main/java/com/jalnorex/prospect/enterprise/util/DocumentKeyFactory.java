/*
 * Maps a document type string to a concrete key class: "Report" to WmReportDefPk and "Report
 * Template" to WmReportTemplatePk, with null for any other type.
 */
package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class DocumentKeyFactory {

	private static DocumentKeyFactory instance = new DocumentKeyFactory();
	private DocumentKeyFactory() {		
	}
	
	public static DocumentKeyFactory getInstance() {
		return instance;
	}
	
	/**
	 * Builds the concrete key from an existing generic key. Matching is exact and case-sensitive,
	 * and a key whose document type is null throws NullPointerException.
	 */
	public WmDocumentForeignKey getDocumentKeyImpl(WmDocumentForeignKey wmDocumentForeignKey) {
		
		WmDocumentForeignKey key = null;
		if(wmDocumentForeignKey.getDocumentType().equals("Report")) {
			key = new WmReportDefPk(wmDocumentForeignKey);
		} else if(wmDocumentForeignKey.getDocumentType().equals("Report Template")) {
			key = new WmReportTemplatePk(wmDocumentForeignKey);
		} else {
			key = null;
		}
		
		return key;
	}

	/**
	 * Returns an empty key for the type. Null or blank input gives null, and the trim is used only
	 * for that check, so " Report" also gives null.
	 */
	public WmDocumentForeignKey getDocumentKeyImpl(String documentType) {

		WmDocumentForeignKey key = null;
		if(null == documentType || documentType.trim().equals(""))  {
			key = null;
		} else {
			if(documentType.equals("Report")) {
				key = new WmReportDefPk();
			} else if(documentType.equals("Report Template")) {
				key = new WmReportTemplatePk();
			} else {
				key = null;
			}
		}	
		
		return key;
	}
}
