/*
 * Search criteria that pair a property name with an integer comparison; validation checks the
 * inherited match type and property name first, then requires a nested IntegerSearchCriteria and
 * returns its result.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerPropertySearchCriteria extends PropertySearchCriteria {
	
	IntegerSearchCriteria _integerSearchCriteria;
	
	public IntegerSearchCriteria getIntegerSearchCriteria() {
		return _integerSearchCriteria;
	}
	
	public void setIntegerSearchCriteria(IntegerSearchCriteria integerSearchCriteria) {
		_integerSearchCriteria = integerSearchCriteria;
	}

	/**
	 * Returns the first failure found, so a missing property name is reported before a missing
	 * integer criteria; null means valid.
	 */
	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		if (ret != null) {
			return ret;
		}
		if (_integerSearchCriteria == null) {
			return new LocalizedMessage("ndk.search.invalid_integer_property_search_criteria");
		}
		return _integerSearchCriteria.validate();
	}


}
