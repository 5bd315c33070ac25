/*
 * Holds a browse screen's filter settings, an owner name and a relative time window, and tests
 * items against them. acceptDateRangeFilter maps the unit text to a Calendar field and hands off
 * to isInDateRange, which moves the current time back by the range value and compares the date
 * with that cutoff. acceptOwnerFilter matches an owner case-insensitively. The user and unit
 * setters must run before the accept methods, since a null user or unit throws
 * NullPointerException there.
 */
package com.jalnorex.prospect.web.browse;

import java.util.Calendar;
import java.util.Date;

public class BrowseFilter {
	
	private String _user;
	private boolean _isOlderThanPrefix;
	private int _timeRangeValue;
	private String _timeRangeUnitType;
	
	public String getUser() {
		return _user;
	}
	public void setUser(String user) {
		this._user = user;
	}
	public boolean isOlderThanPrefix() {
		return _isOlderThanPrefix;
	}
	public void setIsOlderThanPrefix(boolean isOlderThanPrefix) {
		this._isOlderThanPrefix = isOlderThanPrefix;
	}
	public int getTimeRangeValue() {
		return _timeRangeValue;
	}
	public void setTimeRangeValue(int timeRangeValue) {
		this._timeRangeValue = timeRangeValue;
	}
	public String getTimeRangeUnitType() {
		return _timeRangeUnitType;
	}
	public void setTimeRangeUnitType(String timeRangeUnitType) {
		this._timeRangeUnitType = timeRangeUnitType;
	}
	
	public boolean acceptDateRangeFilter(Date date) {
		
		// A "Time" unit or a zero value turns the time filter off, so every date passes.
		if (getTimeRangeUnitType().equalsIgnoreCase("Time") || getTimeRangeValue() == 0) {
			return true;
		} else if (getTimeRangeUnitType().equalsIgnoreCase("hour(s)")) {
			// Calendar.HOUR = 10
			return isInDateRange(date, 10);
		} else if (getTimeRangeUnitType().equalsIgnoreCase("day(s)")) {
			// Calendar.DATE = 5
			return isInDateRange(date, 5);
		} else if (getTimeRangeUnitType().equalsIgnoreCase("week(s)")) {
			// Calendar.WEEK_OF_YEAR = 3
			return isInDateRange(date, 3);
		} else if (getTimeRangeUnitType().equalsIgnoreCase("month(s)")) {
			// Calendar.MONTH = 2
			return isInDateRange(date, 2);
		}

		// Any unrecognized unit rejects every date.
		return false;
	}
	
	private boolean isInDateRange(Date date, int field) {
		Calendar cal = Calendar.getInstance();
		// Weeks are subtracted as seven days each; a value of 2 moves the cutoff back 14 days.
		if (field == 3) {
			cal.add(Calendar.DATE, (getTimeRangeValue() * -7));
		} else {
			cal.add(field, (getTimeRangeValue() * -1));
		}
		// Both comparisons are strict, so a date exactly at the cutoff is rejected either way.
		if (isOlderThanPrefix()) {
			if (date.before(cal.getTime())) {
				return true;
			}
		} else {
			if (date.after(cal.getTime())) {
				return true;
			}
		}
		return false;
		
	}
	
	public boolean acceptOwnerFilter(String owner) {
		
		// The literal "all owners" turns the owner filter off; a null owner otherwise gives false.
		if (getUser().equalsIgnoreCase("all owners")) {
			return true;
		}
		else if (getUser().equalsIgnoreCase(owner)) {
			return true;
		} else {
			return false;
		}
		
	}
}
