/*
 * Describes an enterprise field definition by adding a key ordinal and enabled, local, parent-key
 * and deleted flags to WmCommonField. validate first runs the parent checks. Only if those pass
 * does it apply the field-name rules and a heading requirement, returning the first failure or
 * null.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSQLReservedWords;

/**
 * This is the structure of a agentField, which is the definition of a live enterprise field
 * in tblFields.
 */
public class WmEnterpriseField extends WmCommonField {
	
	private static final long serialVersionUID = -8868874079346970588L;
	private int _keyOrdinal;
	private boolean _enabled;
	private boolean _local;
	private boolean _parentKey;
	private boolean _deleted;
    
	public boolean isLocal() {
		return _local;
	}

	public void setLocal(boolean newLocal) {
		_local = newLocal;
	}    
    
	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean newEnabled) {
		_enabled = newEnabled;
	}    
	
	public int getKeyOrdinal() {
		return _keyOrdinal;
	}

	public void setKeyOrdinal(int newKeyOrdinal) {
		_keyOrdinal = newKeyOrdinal;
	}
    
	public boolean isParentKey() {
		return _parentKey;
	}
	
	public void setParentKey(boolean newParentKey) {
		_parentKey = newParentKey;
	}
	
	public boolean isDeleted() {
		return _deleted;
	}
	
	public void setDeleted(boolean newDeleted) {
		_deleted = newDeleted;
	}

	public String toString() {
		StringBuffer msg = new StringBuffer();
		msg.append("{" + super.toString());
		msg.append(", _deleted=" + _deleted);
		msg.append(", _enabled=" + _enabled);
		msg.append(", _keyOrdinal=" + _keyOrdinal);
		msg.append(", _local=" + _local);
		msg.append(", _parentKey=" + _parentKey);
        msg.append("}");
		
		return msg.toString();
	}

    @Override
	public LocalizedMessage validate() {
		LocalizedMessage result = super.validate();
		String fieldName = getFieldName();
		if (result == null) {
			// Uses the same character rules as enterprise entity names: word characters only, not
			// starting with an underscore or a digit.
			if (!fieldName.matches( "\\w+")
					|| fieldName.charAt(0) == '_'
					|| (fieldName.charAt(0) >= '0' && fieldName.charAt(0) <= '9')) {
				result = new LocalizedMessage("mapping.field.illegal_name", fieldName);
			} else if (fieldName.length() > 30) {
				result = new LocalizedMessage("mapping.field.long_name", fieldName);
			} else if (WmSQLReservedWords.isReserved(fieldName)) {
				result = new LocalizedMessage("mapping.field.reserved_word_name", fieldName);
			} else if ((getHeading1() == null || getHeading1().length() == 0)
					&& (getHeading2() == null || getHeading2().length() == 0)) {
				result = new LocalizedMessage("mapping.field.no_heading");
			}
		}
		
		return result;
	}
}
