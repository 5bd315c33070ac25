/*
 * Property criteria whose comparison is a nested StringSearchCriteria; validation runs the
 * inherited match type and property name checks, then requires the nested criteria and returns its
 * result.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class StringPropertySearchCriteria extends PropertySearchCriteria {
	
	StringSearchCriteria _stringSearchCriteria;
	
	public StringSearchCriteria getStringSearchCriteria() {
		return _stringSearchCriteria;
	}
	
	public void setStringSearchCriteria(StringSearchCriteria stringSearchCriteria) {
		_stringSearchCriteria = stringSearchCriteria;
	}

	/**
	 * A null nested criteria is reported only after the property name passes; null from the whole
	 * chain means valid.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		if (ret != null) {
			return ret;
		}
		if (_stringSearchCriteria == null) {
			return new LocalizedMessage("ndk.search.invalid_string_property_search_criteria");
		}
		return _stringSearchCriteria.validate();
	}

}
