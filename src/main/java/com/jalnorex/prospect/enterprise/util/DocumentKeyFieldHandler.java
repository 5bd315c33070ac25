package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Castor handler of a stored report document's key (report-definition-castor-mapping.xml): the key is
 * written as a plain document key (id and document type) and read back as the key class of its
 * document type, so the stored XML names no Java class.
 */
public class DocumentKeyFieldHandler extends GeneralizedFieldHandler {

	public Object convertUponGet(Object value) {
		if (value == null) {
			return null;
		}
		WmDocumentForeignKey key = (WmDocumentForeignKey) value;
		// On write, a fresh plain key is built from id and type, whatever subclass the value is.
		return new WmDocumentForeignKey(key.getId(), key.getDocumentType());
	}

	public Object convertUponSet(Object value) {
		if (value == null) {
			return null;
		}
		WmDocumentForeignKey key = (WmDocumentForeignKey) value;
		if (key.getDocumentType() == null) {
			// Without a document type no typed key can be chosen, so the plain key is kept.
			return key;
		}
		WmDocumentForeignKey typed = DocumentKeyFactory.getInstance().getDocumentKeyImpl(key);
		// If the factory finds no typed key, the plain key is kept rather than null.
		return typed != null ? typed : key;
	}

	public Class getFieldType() {
		return WmDocumentForeignKey.class;
	}
}
