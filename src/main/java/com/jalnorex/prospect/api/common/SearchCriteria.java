/*
 * Root of the search criteria types, holding whether a match is positive or negative. Subclasses
 * extend validate by calling it first, and valid turns any returned message into a
 * LocalizedException.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class SearchCriteria implements Serializable {
	public static final int NEGATIVE_MATCH = -1;
	public static final int POSITIVE_MATCH = +1;

	/**
	 * Only -1 and +1 pass validation; the default is positive.
	 */
	private int matchType = SearchCriteria.POSITIVE_MATCH;

	public int getMatchType() {
		return matchType;
	}

	public void setMatchType(int matchType) {
		// A value of 0 is treated as positive, so setMatchType(0) stores +1 instead of throwing;
		// any value other than -1 and +1 throws IllegalArgumentException.
		if (matchType == 0)
			matchType = SearchCriteria.POSITIVE_MATCH;
		if (!isValidMatchType(matchType)) {
			throw new IllegalArgumentException("matchType");
		}
		this.matchType = matchType;
	}
	
	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if (message != null) {
			throw new LocalizedException(message);
		}
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = null;
		if (!isValidMatchType(matchType)) {
			ret = new LocalizedMessage("ndk.search.invalid_match_type");
		}
		return ret;
	}

	protected static boolean isValidMatchType(int matchType) {
		return (matchType == SearchCriteria.NEGATIVE_MATCH || matchType == SearchCriteria.POSITIVE_MATCH);
	}

}
