/*
 * Criteria holding a string to match; validation checks only the inherited match type, so a null
 * or empty match string passes.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class StringSearchCriteria extends SearchCriteria {

	private String matchStringValue;

	public String getMatchStringValue() {
		return matchStringValue;
	}

	public void setMatchStringValue(String matchStringValue) {
		this.matchStringValue = matchStringValue;
	}

	public LocalizedMessage validate() {
		return super.validate();
	}

}
