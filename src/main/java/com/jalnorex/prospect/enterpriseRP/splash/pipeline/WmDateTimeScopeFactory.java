/*
 * Builds date-time scopes for report queries, either as a relative span of hours, days or weeks,
 * or as a list of explicit day and hour time slices walked backward from a call time. Every scope
 * starts from one of two base builders, which apply shared day and holiday defaults and a scope
 * type. The public methods then clamp the requested count, set the name, time unit and unit count,
 * and add slices by stepping a Calendar back a day or a week at a time. getSplashDTScope combines
 * whole days, single hours on further days and single hours on weekly dates into one scope without
 * repeating any day.
 */
package com.jalnorex.prospect.enterpriseRP.splash.pipeline;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNamedDateTimeScope;

import java.util.Calendar;
import java.util.Date;

public abstract class WmDateTimeScopeFactory {
	protected WmDateTimeScopeFactory() {
		
	}
	
	/**
	 * Every scope built here starts from these values: all seven weekdays, weekends and holidays
	 * are included, neither weekends-only nor holidays-only is set, the current period is
	 * included, and the range is neither extended nor quick.
	 */
	protected static void setDefaults(WmDateTimeScope dtScope) {
		dtScope.setDtPeriod(0x000018);
		dtScope.setIncludeCurrent(true);
		dtScope.setExtendRange(false);
		dtScope.setQuickRange(false);
		dtScope.setMondays(true);
		dtScope.setTuesdays(true);
		dtScope.setWednesdays(true);
		dtScope.setThursdays(true);
		dtScope.setFridays(true);
		dtScope.setSaturdays(true);
		dtScope.setSundays(true);
		dtScope.setIncludeWeekends(true);
		dtScope.setWeekendsOnly(false);
		dtScope.setIncludeHolidays(true);
		dtScope.setHolidaysOnly(false);
	}
	
	/**
	 * Base for the builders that list explicit slices. It uses scope type "C", zero units and no
	 * same-hours-each-day flag, and callers then set the name, unit, count and slices.
	 */
	protected static WmNamedDateTimeScope getCalendar() {
		WmNamedDateTimeScope dtScope = new WmNamedDateTimeScope();
		dtScope.setSameHoursEachDay(false);
		setDefaults(dtScope);

		try {dtScope.setScopeType("C");} catch(Exception e) {};
		try {dtScope.setTimeUnit("H");} catch(Exception e) {};
		dtScope.setHowManyUnits(0);
		
		return dtScope;
	}
	
	/**
	 * Base for the relative builders. It uses scope type "R", one hour and the same hours each
	 * day, and the public methods then overwrite the unit and the count.
	 */
	protected static WmNamedDateTimeScope getRelative() {
		WmNamedDateTimeScope dtScope = new WmNamedDateTimeScope();
		dtScope.setSameHoursEachDay(true);
		setDefaults(dtScope);

		try {dtScope.setScopeType("R");} catch(Exception e) {};
		try {dtScope.setTimeUnit("H");} catch(Exception e) {};
		dtScope.setHowManyUnits(1);
		
		return dtScope;
	}
	
	/**
	 * Clones the calendar so the caller's backward walk is not moved. The clone is truncated to
	 * midnight, and the slice covers seconds 0 to 86399, which is the whole 24*3600-second day.
	 */
	protected static WmDateTimeScopeTimeSlice allDay(Calendar calendar) {
		WmDateTimeScopeTimeSlice timeSliceSlice = new WmDateTimeScopeTimeSlice();

		Calendar calendarTemp = (Calendar) calendar.clone();
		calendarTemp.set(Calendar.HOUR_OF_DAY,0);
		calendarTemp.set(Calendar.MINUTE,0);
		calendarTemp.set(Calendar.SECOND,0);
		
		timeSliceSlice.setDate(new Date(calendarTemp.getTimeInMillis()));
		timeSliceSlice.setFirstSeconds(0);
		timeSliceSlice.setLastSeconds(86399);
		
		return timeSliceSlice;
	}
	
	/**
	 * The slice carries the same midnight date as allDay but covers one hour, counted in seconds
	 * from midnight. For example, hour 14 gives 50400 to 53999. The hour is not range-checked
	 * here.
	 */
	protected static WmDateTimeScopeTimeSlice oneHour(Calendar calendar, int hour) {
		WmDateTimeScopeTimeSlice timeSliceSlice = new WmDateTimeScopeTimeSlice();

		Calendar calendarTemp = (Calendar) calendar.clone();
		calendarTemp.set(Calendar.HOUR_OF_DAY,0);
		calendarTemp.set(Calendar.MINUTE,0);
		calendarTemp.set(Calendar.SECOND,0);
		
		timeSliceSlice.setDate(new Date(calendarTemp.getTimeInMillis()));
		timeSliceSlice.setFirstSeconds(hour*3600);
		timeSliceSlice.setLastSeconds(hour*3600+3599);
		
		return timeSliceSlice;
	}
	
	public static WmDateTimeScope getRelativeHours(int hours) {
		WmNamedDateTimeScope dtScope = getRelative();

		// A zero or negative count falls back to 24 hours here, while the day and week builders
		// fall back to 1.
		int hoursRequested = (hours>0)?hours:24;
		dtScope.setName("Last " + hoursRequested + " hours");
		try {dtScope.setTimeUnit("H");} catch(Exception e) {};
		dtScope.setHowManyUnits(hoursRequested);
		
		return dtScope;
	}
	
	public static WmDateTimeScope getRelativeDays(int days) {
		WmNamedDateTimeScope dtScope = getRelative();

		int daysRequested = (days>0)?days:1;
		dtScope.setName("Last " + daysRequested + " days");
		try {dtScope.setTimeUnit("D");} catch(Exception e) {};
		dtScope.setHowManyUnits(daysRequested);
		
		return dtScope;
	}
	
	public static WmDateTimeScope getRelativeDaysSameHour(int days, int hour) {
		WmNamedDateTimeScope dtScope = getRelative();

		int daysRequested = (days>0)?days:1;
		dtScope.setName("Last " + daysRequested + " days hour " + hour);
		try {dtScope.setTimeUnit("D");} catch(Exception e) {};
		dtScope.setHowManyUnits(daysRequested);
		// The single slice is dated today from Calendar.getInstance, not from a call time, and
		// covers only the given hour.
		dtScope.addTimeSlices(oneHour(Calendar.getInstance(),hour));
		
		return dtScope;
	}
	
	public static WmDateTimeScope getRelativeWeeks(int weeks) {
		WmNamedDateTimeScope dtScope = getRelative();

		int weeksRequested = (weeks>0)?weeks:1;
		dtScope.setName("Last " + weeksRequested + " weeks");
		try {dtScope.setTimeUnit("W");} catch(Exception e) {};
		dtScope.setHowManyUnits(weeksRequested);
		
		return dtScope;
	}
	
	/**
	 * Needs a non-null callTime. It adds one whole-day slice per week, stepping back seven days
	 * each time, so weeks 3 from a Wednesday gives that Wednesday and the two Wednesdays before
	 * it.
	 */
	public static WmDateTimeScope getSameDayLastWeeks(Date callTime, int weeks) {
		WmNamedDateTimeScope dtScope = getCalendar();
		
		int weeksRequested = (weeks>0)?weeks:1;
		dtScope.setName("Same Day Last " + weeksRequested + " weeks");
		try {dtScope.setTimeUnit("D");} catch(Exception e) {};
		dtScope.setHowManyUnits(weeksRequested);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(callTime.getTime());

		for(int idx=0;idx<weeksRequested;idx++) {
			dtScope.addTimeSlices(allDay(calendar));
			calendar.add(Calendar.DATE, -7);
		}
		
		return dtScope;
	}
	
	public static WmDateTimeScope getSameHourLastDays(Date callTime, int days) {
		WmNamedDateTimeScope dtScope = getCalendar();
		
		int daysRequested = (days>0)?days:1;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(callTime.getTime());
		// The hour is read in the default time zone. Each of the daysRequested slices covers that
		// same hour on consecutive earlier days, starting with the call day.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		dtScope.setName("Hour " + hour + " Last " + daysRequested + " days");
		try {dtScope.setTimeUnit("H");} catch(Exception e) {};
		dtScope.setHowManyUnits(daysRequested);

		for(int idx=0;idx<daysRequested;idx++) {
			dtScope.addTimeSlices(oneHour(calendar,hour));
			calendar.add(Calendar.DATE, -1);
		}
		
		return dtScope;
	}
	
	/**
	 * Walks back from callTime, or from now if it is null, and fills three bands in order: whole
	 * days covering hourRange, then the call's hour on the days dayRange has left, then the call's
	 * hour on weekly dates at or before the point where the day bands stopped. Only upper bounds
	 * are clamped; zero or negative ranges just skip their band.
	 */
	public static WmDateTimeScope getSplashDTScope(Date callTime, int hourRange, int dayRange, int weekRange) {
		WmNamedDateTimeScope dtScope = getCalendar();
		dtScope.setSameHoursEachDay(false);
		try {dtScope.setTimeUnit("H");} catch(Exception e) {};
		
		// Eliminate out of range values
		if(hourRange>336) {
			hourRange = 336; // 14 days
		};
		if(dayRange>120) {
			dayRange = 120; // 120 days
		}
		if(weekRange>52) {
			weekRange = 52; // 52 weeks
		}

		Calendar calendar = Calendar.getInstance();
		if(callTime!=null) {
			calendar.setTimeInMillis(callTime.getTime());
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// From here calendar sits at midnight of the call day, and hour keeps the call's hour for
		// the single-hour slices.
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);

		dtScope.setName("Splash DTScope: " + hour + ", " + dayRange + ", " + weekRange);

		// Dh rows for last ? hours

		int daysUsing = dayRange;
		Calendar calendarD = (Calendar) calendar.clone();
		if(hourRange>0) {
			// idx starts at hour-24 and steps by 24, so each whole day counts for up to 24
			// requested hours. With hour 14 and hourRange 48, idx runs -10, 14, 38, so today and
			// the two days before are added and daysUsing drops by 3.
			for(int idx=-24+hour;idx<hourRange;idx += 24) {
				dtScope.addTimeSlices(allDay(calendarD));
				calendarD.add(Calendar.DATE, -1);
				daysUsing--;
			}
		}

		// Dd rows for last ? days at specific hour

		if(dayRange>0) {
			// Continues from the point where the whole-day walk stopped, using only the days left
			// in dayRange. If whole days used them all, daysUsing is zero or negative and nothing
			// is added. In the example with dayRange 7, days -3 to -6 get the 14:00 slice and
			// calendarD ends at day -7.
			for(int idx=0;idx<daysUsing;idx++) {
				dtScope.addTimeSlices(oneHour(calendarD,hour));
				calendarD.add(Calendar.DATE, -1);
			}
		}

		// Dj rows for last ? weeks at specific hour (avoid overlap with days)

		if(weekRange>0) {
			Calendar calendarW = (Calendar) calendar.clone();
			for(int idx=0;idx<weekRange;idx++) {
				// Week dates later than calendarD are already covered by the day bands. In the
				// example, day 0 is skipped, while day -7, which the day walk never used, is
				// added, as are -14 and each earlier week.
				if(calendarW.getTimeInMillis()<=calendarD.getTimeInMillis()) { // removes redundancy
					dtScope.addTimeSlices(oneHour(calendarW,hour));
				}
				calendarW.add(Calendar.DATE, -7);
			}
		}

		return dtScope;
	}
	
}
