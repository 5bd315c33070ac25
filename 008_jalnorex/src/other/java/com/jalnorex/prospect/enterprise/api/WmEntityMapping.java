/*
 * Pairs an enterprise entity name with a module-version entity name as a serializable value.
 * equals and hashCode are built from both names. validate reports a single message if either name
 * is missing or empty, and valid throws that message as a LocalizedException. WmFieldMapping
 * builds on these same methods.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * This is the structure of a mapping from an agent entity to an enterpriseEntity.
 */
public class WmEntityMapping implements Serializable {
	
	private static final long serialVersionUID = -2179846568633616458L;
	private String _enterpriseEntityName;
	private String _moduleVersionEntityName;

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other instanceof WmEntityMapping) {
			WmEntityMapping otherMapping = (WmEntityMapping) other;
			// Both names on this side must be non-null. A mapping with either name unset equals
			// only itself, even when compared with a copy holding the same nulls.
			return ((_enterpriseEntityName != null)
					&& (_moduleVersionEntityName != null)
					&& _enterpriseEntityName.equals(otherMapping._enterpriseEntityName)
					&& _moduleVersionEntityName.equals(otherMapping._moduleVersionEntityName));
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		int hash = 0;
		// Null names add nothing to the hash. For example, with the enterprise name null and the
		// module name "a", hash = 0 * 31 + "a".hashCode() = 97.
		if (_enterpriseEntityName != null) {
			hash = _enterpriseEntityName.hashCode();
		}
		if (_moduleVersionEntityName != null) {
			hash = hash * 31 + _moduleVersionEntityName.hashCode();
		}
		return hash;
	}
	
	public String getEnterpriseEntityName() {
		return _enterpriseEntityName;
	}
	
	public void setEnterpriseEntityName(String newEnterpriseEntityName) {
		_enterpriseEntityName = newEnterpriseEntityName;
	}
	
	public String getModuleVersionEntityName() {
		return _moduleVersionEntityName;
	}
	
	public void setModuleVersionEntityName(String newModuleVersionEntityName) {
		_moduleVersionEntityName = newModuleVersionEntityName;
	}
	
	public String toString() {
		StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", _enterpriseEntityName=");
		msg.append(_enterpriseEntityName == null ? "null" : _enterpriseEntityName);
        msg.append(", _moduleVersionEntityName=");
		msg.append(_moduleVersionEntityName == null ? "null" : _moduleVersionEntityName);
		msg.append("}");
		return msg.toString();
	}
	
	public void valid() throws LocalizedException {
		LocalizedMessage m = validate();
		// A null message means both names are present.
		if(m != null) {
			throw new LocalizedException(m);
		}
	}
	
	public LocalizedMessage validate() {
		LocalizedMessage result = null;
		
		// One message covers all four cases, so it does not say which name is missing.
		if((_enterpriseEntityName == null) || (_enterpriseEntityName.length() == 0)
			|| (_moduleVersionEntityName == null) || (_moduleVersionEntityName.length() == 0)) {
			result = new LocalizedMessage("mapping.entity.null_name");
		}
		
		return result;
	}
}
