/*
 * Holds the time range settings of a report definition: calendar ("C") or relative ("R") scope, a
 * time unit code and period, weekday, weekend and holiday filters, an ordered list of
 * WmDateTimeScopeTimeSlice entries, and week and year conversion codes. setScopeType and
 * setTimeUnit check their argument and throw LocalizedException on a value outside their fixed
 * set, setStartOfWeek reduces its argument modulo 7, and the other setters store what they are
 * given. WmGroupByTimeFormat.getTimeFormats reads getYearNoConv and getWeekNoConv to choose week
 * column patterns. A clone keeps every setting but starts with no time slices.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WmDateTimeScope implements Serializable, Cloneable {
    private static final long serialVersionUID = -5995759025182494285L;
    public static final String SCOPE_TYPE_CALENDAR = "C";
    public static final String SCOPE_TYPE_RELATIVE = "R";
    public static final int DEFAULT_START_OF_WEEK = -1;
    private String scopeType;
	private String timeUnit;
    private int dtPeriod;
    /**
     * Starts at DEFAULT_START_OF_WEEK (-1), the one value setStartOfWeek leaves out of the
     * modulo-7 reduction.
     */
    private int startOfWeek = DEFAULT_START_OF_WEEK;
	private boolean includeCurrent;
	/**
	 * Weekends are included unless a caller turns them off, while the other day and holiday flags
	 * all start false.
	 */
	private boolean includeWeekends = true;
	private boolean sameHoursEachDay;
	private boolean includeHolidays;
	private boolean weekendsOnly;
	private boolean holidaysOnly;
	private boolean sundays;
	private boolean mondays;
	private boolean tuesdays;
	private boolean wednesdays;
	private boolean thursdays;
	private boolean fridays;
	private boolean saturdays;
	private boolean extendRange;
    private boolean quickRange;
	private int howManyUnits = 0;
	/**
	 * Raw list of WmDateTimeScopeTimeSlice entries in insertion order; setTimeSlices(array),
	 * resetTimeSlices and clone replace it rather than clear it.
	 */
	private List timeSlices = new ArrayList();
	private int weekOffset = 1;
	private String weekNoTrunc = "IW";
	/**
	 * WmGroupByTimeFormat maps "WW", "IW" and "W" for the week and "YYYY", "IYYY" and "YYYY-MM"
	 * for the year to Java patterns, keeping its defaults for any other code.
	 */
	private String weekNoConv = "WW";
	private String yearNoConv = "YYYY";
	
	
	/**
	 * Object.clone copies every field, then the copy gets a fresh empty slice list so the two
	 * objects never share one; slices must be added to the copy again if needed.
	 */
	public Object clone() {
	    try {
            WmDateTimeScope result = (WmDateTimeScope)super.clone();
            result.timeSlices = new ArrayList();
            return result;
        } catch (CloneNotSupportedException e) {
            // this should never happen
            throw new RuntimeException(e);
        }
	}
	
	public String getScopeType() {
		return scopeType;
	}
	/**
	 * Accepts "C" or "R" in any case and stores the upper-case form, so isCalendar treats "c" as
	 * calendar; null clears scopeType and leaves sameHoursEachDay untouched.
	 */
	public void setScopeType(String scopeType) throws LocalizedException {
	    if (scopeType != null) {
    		String st = scopeType.toUpperCase();
    		// Assigned before the validity check, so a rejected value such as "X" still sets
    		// sameHoursEachDay to false while scopeType keeps its old value; a valid value
    		// overrides any earlier setSameHoursEachDay call.
    		this.sameHoursEachDay = WmDateTimeScope.SCOPE_TYPE_RELATIVE.equals(st);
    		if (!this.sameHoursEachDay && !WmDateTimeScope.SCOPE_TYPE_CALENDAR.equals(st))
    		    throw new LocalizedException("report.definition.dtscope.invalid_scope_type",
    		                                       scopeType);
    		this.scopeType = st;
	    } else {
	        this.scopeType = null;
	    }
	}
	public String getTimeUnit() {
		return timeUnit;
	}
	/**
	 * Only the thirteen listed single-letter codes pass, matched case-sensitively, so "m" or null
	 * throws LocalizedException and the stored unit is unchanged.
	 */
	public void setTimeUnit(String timeUnit) throws LocalizedException {
	    if (   !"M".equals(timeUnit)
            && !"W".equals(timeUnit)
            && !"D".equals(timeUnit)
            && !"H".equals(timeUnit)
            && !"P".equals(timeUnit)
            && !"Q".equals(timeUnit)
            && !"T".equals(timeUnit)
            && !"F".equals(timeUnit)
            && !"B".equals(timeUnit)
            && !"O".equals(timeUnit)
            && !"R".equals(timeUnit)
            && !"I".equals(timeUnit)
            && !"E".equals(timeUnit)) {
	        
	        // The message argument is the rejected code itself, except that "Y" is reported as
	        // "Year".
	        String time = null;
	        if ("Y".equals(timeUnit)) time = "Year";
	        
	        else time = timeUnit;
	        
	        throw new LocalizedException("report.definition.dtscope.invalid_time_unit", time);
	    }
		this.timeUnit = timeUnit;
	}
	public int getDtPeriod() {
		return dtPeriod;
	}
	public void setDtPeriod(int dtPeriod) {
		this.dtPeriod = dtPeriod;
	}
    public int getStartOfWeek() {
        return startOfWeek;
    }
    /**
     * Sets the day which starts the week. Any value other than
     * DEFAULT_START_OF_WEEK is taken modulo 7.
     * @param startOfWeek day which starts the week
     */
    public void setStartOfWeek(final int startOfWeek) {
        this.startOfWeek = startOfWeek;
        // Java's remainder keeps the sign: 9 becomes 2, 7 becomes 0, -3 stays -3, and -8 becomes
        // -1, which then reads as the default.
        if (this.startOfWeek != DEFAULT_START_OF_WEEK) {
            this.startOfWeek = startOfWeek % 7;
        }
    }
    /**
     * True only when scopeType is exactly "C"; a null or relative scope gives false.
     */
    public boolean isCalendar() {
		boolean result = false;
		if (WmDateTimeScope.SCOPE_TYPE_CALENDAR.equals(this.scopeType)) result = true;
		return result;
	}
	public boolean getIncludeCurrent() {
		return includeCurrent;
	}
	public void setIncludeCurrent(boolean includeCurrent) {
		this.includeCurrent = includeCurrent;
	}
	public boolean getIncludeWeekends() {
		return includeWeekends;
	}
	public void setIncludeWeekends(boolean includeWeekends) {
		this.includeWeekends = includeWeekends;
	}
	public boolean getSameHoursEachDay() {
		return sameHoursEachDay;
	}
	public void setSameHoursEachDay(boolean sameHoursEachDay) {
		this.sameHoursEachDay = sameHoursEachDay;
	}
	public boolean getIncludeHolidays() {
		return includeHolidays;
	}
	public void setIncludeHolidays(boolean includeHolidays) {
		this.includeHolidays = includeHolidays;
	}
	public boolean getWeekendsOnly() {
		return weekendsOnly;
	}
	public void setWeekendsOnly(boolean weekendsOnly) {
		this.weekendsOnly = weekendsOnly;
	}
	public boolean getHolidaysOnly() {
		return holidaysOnly;
	}
	public void setHolidaysOnly(boolean holidaysOnly) {
		this.holidaysOnly = holidaysOnly;
	}
	public boolean getSundays() {
		return sundays;
	}
	public void setSundays(boolean sundays) {
		this.sundays = sundays;
	}
	public boolean getMondays() {
		return mondays;
	}
	public void setMondays(boolean mondays) {
		this.mondays = mondays;
	}
	public boolean getTuesdays() {
		return tuesdays;
	}
	public void setTuesdays(boolean tuesdays) {
		this.tuesdays = tuesdays;
	}
	public boolean getWednesdays() {
		return wednesdays;
	}
	public void setWednesdays(boolean wednesdays) {
		this.wednesdays = wednesdays;
	}
	public boolean getThursdays() {
		return thursdays;
	}
	public void setThursdays(boolean thursdays) {
		this.thursdays = thursdays;
	}
	public boolean getFridays() {
		return fridays;
	}
	public void setFridays(boolean fridays) {
		this.fridays = fridays;
	}
	public boolean getSaturdays() {
		return saturdays;
	}
	public void setSaturdays(boolean saturdays) {
		this.saturdays = saturdays;
	}
	public int getHowManyUnits() {
		return howManyUnits;
	}
	public void setHowManyUnits(int howManyUnits) {
		this.howManyUnits = howManyUnits;
	}
	public boolean getExtendRange() {
		return extendRange;
	}
	public void setExtendRange(boolean extendRange) {
		this.extendRange = extendRange;
	}
	public boolean getQuickRange() {
	    return this.quickRange;
	}
	public void setQuickRange(boolean quickRange) {
	    this.quickRange = quickRange;
	}
	public int timeSliceSize() {
		return timeSlices.size();
	}
	/**
	 * Returns a new array on each call, so changing it does not alter the stored list, though the
	 * slice objects in it are the same ones.
	 */
	public WmDateTimeScopeTimeSlice[] getTimeSlices() {
		WmDateTimeScopeTimeSlice[] result = new WmDateTimeScopeTimeSlice[timeSlices.size()];
		timeSlices.toArray(result);
		return result;
	}
	/**
	 * Builds a new list from the array, so later changes to the array are not seen; a null array
	 * throws NullPointerException at slices.length.
	 */
	public void setTimeSlices(WmDateTimeScopeTimeSlice[] slices) {
		timeSlices = new ArrayList();
		for (int i = 0; i < slices.length; ++i) timeSlices.add(slices[i]);
	}
	public void addTimeSlices(WmDateTimeScopeTimeSlice ts) {
		timeSlices.add(ts);
	}
	public void resetTimeSlices() {
		timeSlices = new ArrayList();
	}
	/**
	 * Only creates a slice; it is not part of this scope until passed to addTimeSlices.
	 */
	public WmDateTimeScopeTimeSlice createTimeSlices() {
		return new WmDateTimeScopeTimeSlice();
	}
	/**
	 * Unlike the array overload, keeps the caller's list itself, so later changes to that list
	 * show up here.
	 */
	public void setTimeSlices(List timeSlices) {
		this.timeSlices = timeSlices;
	}
	public int getWeekOffset() {
		return weekOffset;
	}
	public void setWeekOffset(int value) {
		this.weekOffset = value;
	}
	public String getWeekNoTrunc() {
		return weekNoTrunc;
	}
	public void setWeekNoTrunc(String value) {
		this.weekNoTrunc = value;
	}
	public String getWeekNoConv() {
		return weekNoConv;
	}
	public void setWeekNoConv(String value) {
		this.weekNoConv = value;
	}
	public String getYearNoConv() {
		return yearNoConv;
	}
	public void setYearNoConv(String value) {
		this.yearNoConv = value;
	}
}
