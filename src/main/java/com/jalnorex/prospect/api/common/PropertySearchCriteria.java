/*
 * Base for criteria aimed at a named property; it adds a name that must be non-null and non-empty,
 * checked after the inherited match type.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class PropertySearchCriteria extends SearchCriteria {

	String _propertyName;
	
	public String getPropertyName() {
		return _propertyName;
	}
	
	public void setPropertyName(String propertyName) {
		_propertyName = propertyName;
	}

	/**
	 * The integer and string property criteria call this first and stop on a non-null result, so
	 * both get the name check.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		if (ret != null) {
			return ret;
		}
		if (_propertyName == null || _propertyName.length() == 0) {
			return new LocalizedMessage("ndk.search.invalid_property_name");
		}
		return null;
	}



}
