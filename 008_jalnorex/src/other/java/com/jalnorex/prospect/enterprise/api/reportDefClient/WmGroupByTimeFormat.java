/*
 * Turns the enabled grouping levels of a WmGroupByTime into a map from column keys (T_YEAR down to
 * T_5) to date pattern strings. Levels are checked from coarsest to finest, and only the first
 * enabled one gets a pattern that includes the year; later ones get just their own unit, so the
 * columns together read as one date. The overload taking a WmDateTimeScope differs only in
 * choosing the week pattern from the scope's year and week conversion codes. isDateParsable then
 * tells whether a column's pattern begins with a full year.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.common.util.DatePatterns;

import java.util.HashMap;
import java.util.Map;

public class WmGroupByTimeFormat {
	public static final String T_YEAR = "T_YEAR";
	public static final String T_QUARTER = "T_QUARTER";
	public static final String T_MONTH = "T_MONTH";
	public static final String T_WEEK = "T_WEEK";
	public static final String T_DAY = "T_DAY";
	public static final String T_HOUR = "T_HOUR";
	public static final String T_30 = "T_30";
	public static final String T_15 = "T_15";
	public static final String T_10 = "T_10";
	public static final String T_5 = "T_5";
	
	
	/**
	 * Example: with month and day enabled and year and quarter off, T_MONTH maps to "yyyy-MM" and
	 * T_DAY to DatePatterns.getPatternUnit(5); with no level enabled the map is empty.
	 */
	public static Map getTimeFormats(WmGroupByTime gbTime, WmDateTimeScope dts) {
		Map map = new HashMap(10);
		boolean first = true;
		if (gbTime.getYear()) {
			map.put(T_YEAR, "yyyy");
			first = false;
		}
		if (gbTime.getQuarter()) {
			map.put(T_QUARTER, first ? "yyyy-Q" : "Q");
			first = false;
		}
		if (gbTime.getMonth()) {
			map.put(T_MONTH, first ? "yyyy-MM" : "MM");
			first = false;
		}
		if (gbTime.getWeek()) {	
			String oraYearConv = dts.getYearNoConv();
			String weekConv = dts.getWeekNoConv();
			String yearFormat = "yyyy";
			String weekFormat = "ww";
				// Codes other than those tested keep the defaults "yyyy" and "ww"; a null code
				// from the scope throws NullPointerException here.
				if (oraYearConv.equals("YYYY")) yearFormat = "yyyy";
				if (oraYearConv.equals("IYYY")) yearFormat = "yyyy";
				if (oraYearConv.equals("YYYY")) yearFormat ="yyyy";
				if(oraYearConv.equals("YYYY-MM")) yearFormat = "yyyy-MM";
				if (weekConv.equals("WW") )weekFormat = "ww";
				if (weekConv.equals("IW") )weekFormat = "ww";
				if (weekConv.equals("WW") )weekFormat = "ww";
				if (weekConv.equals("W") )weekFormat = "W";
			// With the default codes "YYYY" and "WW" and week as the first level this gives
			// "yyyy-ww"; with "YYYY-MM" and "W" it gives "yyyy-MM-W".
			map.put(T_WEEK, first ? (yearFormat+'-'+weekFormat) : weekFormat);
			first = false;
		}
		if (gbTime.getDay()) {
			map.put(T_DAY, first ? DatePatterns.getPattern(5) : DatePatterns.getPatternUnit(5));
			first = false;
		}
		if (gbTime.getHour()) {
			map.put(T_HOUR, first ? DatePatterns.getPattern(10) : DatePatterns.getPatternUnit(10));
			first = false;
		}
		if (gbTime.getThirty()) {
			// The 30, 15, 10 and 5 minute levels all use pattern index 12, so their keys differ
			// but their patterns match.
			map.put(T_30, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		if (gbTime.getFifteen()) {
			map.put(T_15, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		if (gbTime.getTen()) {
			map.put(T_10, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		// As the last level it has no later level to affect, so first is left as is.
		if (gbTime.getFive()) {
			map.put(T_5, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
		}
		return map;
	}
	/**
	 * Same as the overload above, except the week pattern is always "yyyy-ww" when week comes
	 * first and "ww" otherwise, with no scope consulted.
	 */
	public static Map getTimeFormats(WmGroupByTime gbTime) {
		Map map = new HashMap(10);
		boolean first = true;
		if (gbTime.getYear()) {
			map.put(T_YEAR, "yyyy");
			first = false;
		}
		if (gbTime.getQuarter()) {
			map.put(T_QUARTER, first ? "yyyy-Q" : "Q");
			first = false;
		}
		if (gbTime.getMonth()) {
			map.put(T_MONTH, first ? "yyyy-MM" : "MM");
			first = false;
		}
		if (gbTime.getWeek()) {
			String yearFormat = "yyyy";
			String weekFormat = "ww";
			map.put(T_WEEK, first ? (yearFormat+'-'+weekFormat) : weekFormat);
			first = false;
		}
		if (gbTime.getDay()) {
			map.put(T_DAY, first ? DatePatterns.getPattern(5) : DatePatterns.getPatternUnit(5));
			first = false;
		}
		if (gbTime.getHour()) {
			map.put(T_HOUR, first ? DatePatterns.getPattern(10) : DatePatterns.getPatternUnit(10));
			first = false;
		}
		if (gbTime.getThirty()) {
			map.put(T_30, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		if (gbTime.getFifteen()) {
			map.put(T_15, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		if (gbTime.getTen()) {
			map.put(T_10, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
			first = false;
		}
		if (gbTime.getFive()) {
			map.put(T_5, first ? DatePatterns.getPattern(12) : DatePatterns.getPatternUnit(12));
		}
		return map;
	}
	/**
	 * True when the column's pattern begins with "yyyy", as the year pattern and first-level
	 * quarter, month and week patterns do; unit-only patterns such as "MM" give false, and a key
	 * missing from the map throws NullPointerException.
	 */
	public static boolean isDateParsable(String columnName, Map timeFormats) {
		String value = (String) timeFormats.get(columnName);
		return value.startsWith("yyyy") ? true : false;
	}
}
