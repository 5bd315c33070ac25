/*
 * Criteria matching against a set of integers; validation requires a valid inherited match type
 * and a non-null, non-empty value array.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerSetSearchCriteria extends SearchCriteria {
	
	static final long serialVersionUID = 1000L;

	private int[] _matchValues;


	public int[] getMatchValues() {
		return _matchValues;
	}

	public void setMatchValues(int[] matchValues) {
		_matchValues = matchValues;
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		if (ret != null) {
			return ret;
		}
		
		// An empty array fails just like null, so at least one value is required; duplicates are
		// not checked.
		if (_matchValues == null || _matchValues.length == 0) {
			return new LocalizedMessage("ndk.search.integerset.invalid_match_type");
		}
		
		return null;
	}
	

}
