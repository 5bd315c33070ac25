/*
 * Extends an entity mapping with the enterprise field name and module-version field name being
 * mapped. equals, hashCode and validate each run the parent's logic first and then add the two
 * field names. As a result, both entity names and both field names must be set and must match.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

/**
 * This is the structure of a mapping from an agent field to an enterpriseField.
 */
public class WmFieldMapping extends WmEntityMapping {
	
	private static final long serialVersionUID = -6151387387563035935L;
	private String _enterpriseFieldName;
	private String _moduleVersionFieldName;
	
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!super.equals(other)) {
			return false;
		} else if (other instanceof WmFieldMapping) {
			WmFieldMapping otherMapping = (WmFieldMapping) other;
			return ((_enterpriseFieldName != null)
					&& (_moduleVersionFieldName != null)
					&& _enterpriseFieldName.equals(otherMapping._enterpriseFieldName)
					&& _moduleVersionFieldName.equals(otherMapping._moduleVersionFieldName));
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		// Continues the parent's multiply-by-31 chain, so all four names feed the hash in order.
		int hash = super.hashCode();
		if (_enterpriseFieldName != null) {
			hash = hash * 31 + _enterpriseFieldName.hashCode();
		}
		if (_moduleVersionFieldName != null) {
			hash = hash * 31 + _moduleVersionFieldName.hashCode();
		}
		return hash;
	}
	
	public String getEnterpriseFieldName() {
		return _enterpriseFieldName;
	}
	
	public void setEnterpriseFieldName(String newEnterpriseFieldName) {
		_enterpriseFieldName = newEnterpriseFieldName;
	}
	
	public String getModuleVersionFieldName() {
		return _moduleVersionFieldName;
	}
	
	public void setModuleVersionFieldName(String newModuleVersionFieldName) {
		_moduleVersionFieldName = newModuleVersionFieldName;
	}
	
	public String toString() {
        // The parent's output already ends with its closing brace, so the field names are appended
        // after it.
        String msg = super.toString()
            + ",EnterpriseFieldName=" + (_enterpriseFieldName == null ? "null" : _enterpriseFieldName)
            + ",ModuleVersionFieldName=" + (_moduleVersionFieldName == null ? "null" : _moduleVersionFieldName);
		return msg;
	}
	
	public LocalizedMessage validate() {
		LocalizedMessage result = super.validate();
		// If an entity name is missing, the parent's mapping.entity.null_name message is returned
		// and the field names are not checked.
		if (result == null) {
			if ((_enterpriseFieldName == null) || (_enterpriseFieldName.length() == 0)
					|| (_moduleVersionFieldName == null) || (_moduleVersionFieldName.length() == 0)) {
				result = new LocalizedMessage("mapping.field.null_name");
			}
		}
		
		return result;
	}
}
