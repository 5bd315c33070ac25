/*
 * Integer comparison criteria holding a value and one of five comparison codes, on top of the
 * positive or negative match sense inherited from SearchCriteria.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerSearchCriteria extends SearchCriteria {
	
	public static final int MATCH_EQUAL = 0;
	public static final int MATCH_LESS = 1;
	public static final int MATCH_GREATER = 2;
	public static final int MATCH_LESS_OR_EQUAL = 3;
	public static final int MATCH_GREATER_OR_EQUAL = 4;

	/**
	 * Starts at 0, which is MATCH_EQUAL; the setter accepts any int, so an out-of-range code is
	 * caught only by validate.
	 */
	private int integerMatchType; // one of the MATCH_ values above
	private int matchIntegerValue;

	public int getIntegerMatchType() {
		return integerMatchType;
	}

	public void setIntegerMatchType(int integerMatchType) {
		this.integerMatchType = integerMatchType;
	}

	public int getMatchIntegerValue() {
		return matchIntegerValue;
	}

	public void setMatchIntegerValue(int matchIntegerValue) {
		this.matchIntegerValue = matchIntegerValue;
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();
		// The comparison code is checked only when the inherited check passes, so a bad match type
		// is reported ahead of a bad comparison code.
		if (ret == null && !isValidIntegerMatchType(integerMatchType)) {
			ret = new LocalizedMessage("ndk.search.integer.invalid_match_type");
		}
		return ret;
	}

	/**
	 * Accepts exactly the codes 0 to 4; for example, 5 or -1 return false.
	 */
	protected static boolean isValidIntegerMatchType(int matchType) {
		switch (matchType) {
		case MATCH_EQUAL:
		case MATCH_GREATER:
		case MATCH_LESS:
		case MATCH_LESS_OR_EQUAL:
		case MATCH_GREATER_OR_EQUAL:
			return true;
		default:
			return false;
		}
	}

}
