/*
 * Criteria matching against a set of strings; it validates like the integer set variant, requiring
 * a valid match type and a non-null, non-empty array.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class StringSetSearchCriteria extends SearchCriteria {
	
	static final long serialVersionUID = 1000L;

	private String[] _matchValues;


	public String[] getMatchValues() {
		return _matchValues;
	}

	public void setMatchValues(String[] matchValues) {
		_matchValues = matchValues;
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		if (ret != null) {
			return ret;
		}
		
		// Null elements inside a non-empty array are not checked, so an array holding a single
		// null still passes.
		if (_matchValues == null || _matchValues.length == 0) {
			return new LocalizedMessage("ndk.search.stringset.invalid_match_type");
		}
		
		return null;
	}
	

}
