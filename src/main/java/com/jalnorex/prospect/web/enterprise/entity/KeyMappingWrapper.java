/*
 * Pairs a field mapping with an int key ordinal; both are set only by the constructor and
 * afterwards read through the two getters.
 */
package com.jalnorex.prospect.web.enterprise.entity;

import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

class KeyMappingWrapper {
	private WmFieldMapping _fieldMapping;
	private int _keyOrdinal;

	public KeyMappingWrapper(WmFieldMapping fieldMapping, int keyOrdinal) {
		_fieldMapping = fieldMapping;
		_keyOrdinal = keyOrdinal;
	}

	public WmFieldMapping getFieldMapping() {
		return _fieldMapping;
	}

	public int getKeyOrdinal() {
		return _keyOrdinal;
	}
}
