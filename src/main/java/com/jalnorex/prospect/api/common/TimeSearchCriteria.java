/*
 * Time criteria that compare against a single match date or, for between searches, against a start
 * and an end date, with an optional truncation level. The setters for search type and truncation
 * throw IllegalArgumentException on unknown codes. The date setters accept anything, so date rules
 * are enforced only in validate. Validation runs the inherited match type check, then the code
 * checks, then the date rule chosen by the search type.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

import java.text.ParseException;

/**
 * this criteria specifies a search relative to a time or date.
 */
public class TimeSearchCriteria extends SearchCriteria {
	// The following enumeration specifies the allowable times to which
	// the returned matched times are truncated before matching is
	// applied. The constants TRUNC_TO_XXX specify the truncation level
	public static final int TRUNC_NOTHING = 0;
	public static final int TRUNC_TO_MINUTE = 1;
	public static final int TRUNC_TO_HOUR = 2;
	public static final int TRUNC_TO_DAY = 3;
	public static final int TRUNC_TO_WEEK = 4;
	public static final int TRUNC_TO_MONTH = 5;
	public static final int TRUNC_TO_YEAR = 6;

	// the following specify the search type relative to the match date
	public static final int SEARCH_AT = 0;
	public static final int SEARCH_AFTER = 1;
	public static final int SEARCH_BEFORE = 2;
	public static final int SEARCH_BETWEEN = 3;

	/**
	 * Defaults to SEARCH_AT with no truncation, so a fresh instance needs only a valid match date
	 * to pass validation.
	 */
	private int timeSearchType = TimeSearchCriteria.SEARCH_AT;
	private int truncType = TimeSearchCriteria.TRUNC_NOTHING;
	private DateTime matchDate;
	/**
	 * Start and end are read only for SEARCH_BETWEEN; the other three search types read matchDate
	 * instead.
	 */
	private DateTime startDate;
	private DateTime endDate;

	public DateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(DateTime endDate) {
		this.endDate = endDate;
	}

	public int getTimeSearchType() {
		return timeSearchType;
	}

	public void setTimeSearchType(int searchType) {
		if (!isValidSearchType(searchType)) {
			throw new IllegalArgumentException("searchType");
		}
		this.timeSearchType = searchType;
	}

	public DateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(DateTime startDate) {
		this.startDate = startDate;
	}

	public int getTruncType() {
		return truncType;
	}

	public void setTruncType(int truncType) {
		if (!isValidTruncCode(truncType)) {
			throw new IllegalArgumentException("truncType");
		}
		this.truncType = truncType;
	}

	public DateTime getMatchDate() {
		return matchDate;
	}

	public void setMatchDate(DateTime matchDate) {
		this.matchDate = matchDate;
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = super.validate();

		if (ret != null) {
			return ret;
		}

		// Repeated here because a deserialized object bypasses the setters' checks.
		if (!isValidSearchType(timeSearchType)) {
			return new LocalizedMessage("ndk.search.time.invalid_time_search_type");
		}

		if (!isValidTruncCode(truncType)) {
			return new LocalizedMessage("ndk.search.time.invalid_trunc_code");
		}

		switch (timeSearchType) {
		case SEARCH_AT:
		case SEARCH_AFTER:
		case SEARCH_BEFORE:
			// The DateTime must both exist and match its ISO pattern; DateTime.validate returns
			// null when valid.
			if (matchDate == null || matchDate.validate() != null) {
				ret = new LocalizedMessage(
						"ndk.search.time.invalid_match_date");
			}
			break;
		case SEARCH_BETWEEN:
			try {
				// The checks short-circuit in order, so toCalendar runs only on two well-formed
				// dates. Equal start and end pass, since after is false, while a start one second
				// later than the end fails.
				if (startDate == null
						|| endDate == null
						|| startDate.validate() != null
						|| endDate.validate() != null
						|| startDate.toCalendar().after(endDate.toCalendar())) {
					ret = new LocalizedMessage(
							"ndk.search.time.invalid_between_dates",
							startDate, endDate);
				}
			} catch (ParseException e) {
				// A parse failure gives the same message as a reversed range, carrying both dates.
				ret = new LocalizedMessage(
						"ndk.search.time.invalid_between_dates", startDate,
						endDate);
			}
			break;
		}
		return ret;
	}

	/**
	 * Accepts codes 0 to 3.
	 */
	protected static boolean isValidSearchType(int searchType) {
		switch (searchType) {
		case SEARCH_AFTER:
		case SEARCH_AT:
		case SEARCH_BEFORE:
		case SEARCH_BETWEEN:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Accepts codes 0 to 6; for example, 7 returns false.
	 */
	protected static boolean isValidTruncCode(int truncCode) {
		switch (truncCode) {
		case TRUNC_NOTHING:
		case TRUNC_TO_MINUTE:
		case TRUNC_TO_HOUR:
		case TRUNC_TO_DAY:
		case TRUNC_TO_WEEK:
		case TRUNC_TO_MONTH:
		case TRUNC_TO_YEAR:
			return true;
		default:
			return false;
		}
	}

}
