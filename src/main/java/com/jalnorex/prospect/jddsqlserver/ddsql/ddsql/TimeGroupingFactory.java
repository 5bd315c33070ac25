/*
 * Turns numeric frequency ids, truncation codes, second counts and free-text group-by phrases into
 * TimeGrouping constants. Id and code lookups go through one eagerly built instance, whose two
 * hash maps are filled once in the private constructor. The seconds and phrase conversions are
 * static branches that fall back to none when nothing matches.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.HashMap;
import java.util.Map;

public class TimeGroupingFactory {

	/**
	 * Built when the class loads, so both maps are filled before any static lookup runs.
	 */
	static TimeGroupingFactory _instance = new TimeGroupingFactory();

	public static TimeGrouping fromFrequencyId(int rateId) {
		// Returns null when no registered grouping has this id.
		return _instance.findFromFrequencyId(rateId);
	}

	public static TimeGrouping fromTruncCode(String truncCode) {
		return _instance.findFromTruncCode(truncCode);
	}

	public static TimeGrouping fromSeconds(int seconds) {
		// Only exact second counts match: 900 gives quarter, while 450 or 86400 fall through to
		// none.
		switch (seconds) {
			case 3600:
			return TimeGrouping.hour;
			case 1800:
			return TimeGrouping.half;
			case 900:
			return TimeGrouping.quarter;
			case 600:
			return TimeGrouping.ten;
			case 300:
			return TimeGrouping.five;
			case 120:
			return TimeGrouping.two;
			case 60:
			return TimeGrouping.one;
			default:
			return TimeGrouping.none;
		}
	}

	public static TimeGrouping fromGroupBy(String groupBy) {
		String compare = groupBy.toLowerCase();
		TimeGrouping result = TimeGrouping.none;

		// The order of the tests settles overlapping phrases. "minute" is checked before "hour",
		// and "15 minute" before "5 minute", which it contains, so "15 minute" yields quarter
		// rather than five. A bare "minute" keeps one.
		if (compare.indexOf("minute") >= 0) {
			result = TimeGrouping.one;
			if (compare.indexOf("30 minute") >= 0) {
				result = TimeGrouping.half;
			} else if (compare.indexOf("thirty minute") >= 0) {
				result = TimeGrouping.half;
			} else if (compare.indexOf("15 minute") >= 0) {
				result = TimeGrouping.quarter;
			} else if (compare.indexOf("fifteen minute") >= 0) {
				result = TimeGrouping.quarter;
			} else if (compare.indexOf("10 minute") >= 0) {
				result = TimeGrouping.ten;
			} else if (compare.indexOf("ten minute") >= 0) {
				result = TimeGrouping.ten;
			} else if (compare.indexOf("5 minute") >= 0) {
				result = TimeGrouping.five;
			} else if (compare.indexOf("five minute") >= 0) {
				result = TimeGrouping.five;
			} else if (compare.indexOf("2 minute") >= 0) {
				result = TimeGrouping.two;
			} else if (compare.indexOf("two minute") >= 0) {
				result = TimeGrouping.two;
			}
		} else if (compare.indexOf("hour") >= 0) {
			result = TimeGrouping.hour;
			// Any text containing "hour" ends up in this branch, so "half hour" and "quarter hour"
			// are settled here. The later quarter and half tests only see text without "hour".
			if (compare.indexOf("all hours") >= 0) {
				result = TimeGrouping.all;
			} else if (compare.indexOf("month-hour") >= 0) {
				result = TimeGrouping.monthHour;
			} else if (compare.indexOf("week-hour") >= 0) {
				result = TimeGrouping.weekHour;
			} else if (compare.indexOf("half hour") >= 0) {
				result = TimeGrouping.half;
			} else if (compare.indexOf("half-hour") >= 0) {
				result = TimeGrouping.half;
			} else if (compare.indexOf("quarter hour") >= 0) {
				result = TimeGrouping.quarter;
			}
		} else if (compare.indexOf("quarter") >= 0) {
			result = TimeGrouping.quarter;
		} else if (compare.indexOf("half") >= 0) {
			result = TimeGrouping.half;
		} else if (compare.indexOf("day") >= 0) {
			result = TimeGrouping.day;
		} else if (compare.indexOf("week") >= 0) {
			result = TimeGrouping.week;
		} else if (compare.indexOf("month") >= 0) {
			result = TimeGrouping.month;
		} else if (compare.indexOf("year") >= 0) {
			result = TimeGrouping.year;
		}

		return result;
	}

	/**
	 * Keyed by Integer frequency id and by tag string. A later grouping with the same key replaces
	 * an earlier one.
	 */
	private Map _map = new HashMap();
	private Map _stringMap = new HashMap();

	private TimeGroupingFactory () {
		add(TimeGrouping.none);
		add(TimeGrouping.one);
		add(TimeGrouping.two);
		add(TimeGrouping.five);
		add(TimeGrouping.ten);
		add(TimeGrouping.quarter);
		add(TimeGrouping.half);
		add(TimeGrouping.hour);
		add(TimeGrouping.day);
		add(TimeGrouping.week);
		add(TimeGrouping.month);
		add(TimeGrouping.year);
		add(TimeGrouping.weekHour);
		add(TimeGrouping.monthHour);
	}

	private void add(TimeGrouping g) {
		_map.put(new Integer(g.frequencyId()), g);
		_stringMap.put(g.tag(), g);
	}

	private TimeGrouping findFromFrequencyId(int rateId) {
		return (TimeGrouping)_map.get(new Integer(rateId));
	}

	private TimeGrouping findFromTruncCode(String truncCode) {
		// Matches the tag exactly and case-sensitively; an unknown code gives null.
		return (TimeGrouping)_stringMap.get(truncCode);
	}
}
