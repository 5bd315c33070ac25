package com.jalnorex.common.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Common time manipulation functions and routines.
 */
public class WmTimeUtil
{
	/**
	 * returns the number of seconds between the two times
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	public static final long diffSeconds(Date left, Date right)
	{
		// Integer division truncates toward zero, so a 1.9 second gap gives 1 and a -1.9 second
		// gap gives -1; a positive result means left is later.
		return (left.getTime() - right.getTime()) / x_MILLIS_IN_A_SECOND;
	}

	/**
	 * returns the number of days difference between the 2 times, using the
	 * Calendar convention.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	public static final int diffCalendarDays(Date left, Date right)
	{
		// Both calendars use the default time zone and locale, so the day boundaries are local
		// midnights.
		Calendar cLeft = new GregorianCalendar();
		cLeft.setTime(left);

		Calendar cRight = new GregorianCalendar();
		cRight.setTime(right);

		return diffCalendarDays(cLeft, cRight);

	}

	/**
	 * return the number of days between two times, using the Calendar
	 * convention.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	public static final int diffCalendarDays(Calendar left, Calendar right)
	{
		Calendar cLeft = startOfCalendarDay(left);
		Calendar cRight = startOfCalendarDay(right);

		// Each side is converted to whole seconds before subtracting, so sub-second parts never
		// add to the difference.
		long seconds = cLeft.getTimeInMillis() / x_MILLIS_IN_A_SECOND - cRight.getTimeInMillis() / x_MILLIS_IN_A_SECOND;

		// Whole days are 86400 seconds; a span that crosses a daylight-saving change is an hour
		// off from that and is rounded to the nearest whole day.
		return (int) Math.round(seconds / (double) (x_HOURS_IN_A_DAY * x_MINUTES_IN_AN_HOUR * x_SECONDS_IN_A_MINUTE));
	}

	/**
	 * "Add" 'x' seconds to the specified time, returning a new date..
	 * 
	 * @param day
	 * @param x
	 *            number of seconds to add
	 * @return
	 */
	public static final Date addSeconds(Date day, long x)
	{
		// Seconds are scaled to milliseconds before adding; a very large x can overflow the long
		// product.
		long newTime = day.getTime() + (x * x_MILLIS_IN_A_SECOND);

		return new Date(newTime);
	}

	/**
	 * "Add" 'x' seconds to the specified time, returning a new date..
	 * 
	 * @param day
	 * @param x
	 *            number of seconds to add
	 * @return
	 */
	public static final Timestamp addSeconds(Timestamp day, long x)
	{
		// A new Timestamp is built from the millisecond value, so any nanosecond part beyond the
		// millisecond is dropped.
		long newTime = day.getTime() + (x * x_MILLIS_IN_A_SECOND);

		return new Timestamp(newTime);
	}

	public static final long secondsSinceStartOfDay(Date day)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(day);

		return secondsSinceStartOfDay(c);
	}

	public static final long secondsSinceStartOfDay(Calendar calendar)
	{
		// Uses HOUR_OF_DAY (0-23) so afternoon times count fully; 13:05:07 gives 7 + 60*5 +
		// 3600*13 = 47107.
		return // seconds inside the hour
				calendar.get(Calendar.SECOND)
						// + seconds in the minutes since the beginning of the
						// day
						+ x_SECONDS_IN_A_MINUTE
						* calendar.get(Calendar.MINUTE)
						// + seconds in the hours since the beginning of the day
						+ x_SECONDS_IN_AN_HOUR * calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Return the date for 12:00:00am in the present timezone; useful for
	 * setting up searches.
	 */
	public static final Date startOfDay()
	{
		return startOfCalendarDay().getTime();
	}
	
	/**
	 * Return the Calendar for 12:00:00am in the present timezone; useful for
	 * setting up searches.
	 */
	public static final Calendar startOfCalendarDay()
	{
		// Calendar.getInstance uses the default zone and locale, so "today" depends on the
		// machine's settings.
		Calendar now = Calendar.getInstance();
		
		now.clear(Calendar.MILLISECOND);
		now.clear(Calendar.SECOND);
		now.clear(Calendar.MINUTE);
		// Both HOUR and HOUR_OF_DAY are cleared because Calendar resolves the hour from whichever
		// was set last; clearing one alone can leave the other in effect. AM_PM is cleared too,
		// or it would resolve the hour to noon.
		now.clear(Calendar.HOUR);
		now.clear(Calendar.HOUR_OF_DAY);
		now.clear(Calendar.AM_PM);
		
		return now;
	}

	/**
	 * Return a date with the time set to the 'start of the day' defined for the
	 * time; that is set the time fields to 0, keeping all of the parts of the
	 * time above the day intact.
	 * 
	 * @param date
	 * @return a new Date object with the time set to 0.
	 */
	public static final Date startOfDay(Date date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.clear(Calendar.MILLISECOND);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.HOUR);
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.AM_PM);

		return c.getTime();
	}

	public static final Timestamp startOfDay(Timestamp date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		c.clear(Calendar.MILLISECOND);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.HOUR);
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.AM_PM);

		return new Timestamp(c.getTimeInMillis());
	}

	/**
	 * Return a Calendar with the time set to the 'start of the Calendar day'
	 * defined for the time; that is set the time fields to 0, keeping all of
	 * the parts of the time above the day intact.
	 * 
	 * @param cal
	 * @return a new Calendar object with the time set to 0.
	 */
	public static final Calendar startOfCalendarDay(Calendar cal)
	{
		// Works on a clone so the caller's Calendar is never changed.
		Calendar result = (Calendar) cal.clone();
		result.clear(Calendar.MILLISECOND);
		result.clear(Calendar.SECOND);
		result.clear(Calendar.MINUTE);
		result.clear(Calendar.HOUR);
		result.clear(Calendar.HOUR_OF_DAY);
		result.clear(Calendar.AM_PM);

		return result;
	}

	/**
	 * Returns the Date that is the beginning of the next day.
	 */
	public static final Timestamp startOfNextDay(Timestamp date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);

		// The day is advanced before the time fields are cleared; at year end DAY_OF_YEAR rolls
		// into the next year through add.
		c.add(Calendar.DAY_OF_YEAR, 1);

		c.clear(Calendar.MILLISECOND);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.HOUR);
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.AM_PM);

		return new Timestamp(c.getTimeInMillis());
	}
	/**
	 * Returns the Date that is the beginning of the next day.
	 */
	public static final Date startOfNextDay(Date date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);

		c.add(Calendar.DAY_OF_YEAR, 1);

		c.clear(Calendar.MILLISECOND);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.HOUR);
		c.clear(Calendar.HOUR_OF_DAY);
		c.clear(Calendar.AM_PM);

		return c.getTime();
	}

	/**
	 * Returns the Calendar that is the beginning of the next day.
	 */
	public static final Calendar startOfNextCalendarDay(Calendar cal)
	{
		Calendar result = (Calendar) cal.clone();
		result.add(Calendar.DAY_OF_YEAR, 1);
		result.clear(Calendar.MILLISECOND);
		result.clear(Calendar.SECOND);
		result.clear(Calendar.MINUTE);
		result.clear(Calendar.HOUR);
		result.clear(Calendar.HOUR_OF_DAY);
		result.clear(Calendar.AM_PM);

		return result;
	}

	/**
	 * Returns true if the two dates are within the same day.
	 */
	public static final boolean isSameDay(Date left, Date right)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(left);
		Calendar other = new GregorianCalendar();
		other.setTime(right);

		// Both year and day of year must match; the same day of year in different years is a
		// different day.
		if (c.get(Calendar.YEAR) == other.get(Calendar.YEAR))
		{
			if (c.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * truncate the specified date into a new date based on the passed-in field;
	 * the effect should be similar to (and is modeled after) the Oracle command
	 * truncate. Though this implementation simply ignores the date over the
	 * specified field. So a truncate at MONTH will set the days to zero and
	 * fall on the first of the month of the specified date.
	 * 
	 * @param date
	 * @param field
	 *            the field to truncate the date at; the actual field chosen
	 *            becomes the most detailed field.
	 * @return a Date representing the new date.
	 */
	public static final Date trunc(Date date, int field)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);

		return trunc(c, field).getTime();
	}

	/**
	 * truncate the specified date into a new date based on the passed-in field;
	 * the effect should be similar to (and is modeled after) the Oracle command
	 * truncate. Though this implementation simply ignores the date over the
	 * specified field. So a truncate at MONTH will set the days to zero and
	 * fall on the first of the month of the specified date.
	 * <p/>
	 * 
	 * @param date
	 * @param field
	 *            the field to truncate the date at; the actual field chosen
	 *            becomes the most detailed field.
	 * @return a Date representing the new date.
	 */

	public static final Timestamp trunc(Timestamp date, int field)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);

		return new Timestamp(trunc(c, field).getTimeInMillis());
	}

	/**
	 * truncate the specified date into a new Calendar based on the passed-in
	 * field; the effect should be similar to (and is modeled after) the Oracle
	 * command truncate. Though this implementation simply ignores the date over
	 * the specified field. So a truncate at MONTH will set the days to zero and
	 * fall on the first of the month of the specified date.
	 * <p/>
	 * 
	 * @param cal
	 * @param field
	 *            the field to truncate the date at; the actual field chosen
	 *            becomes the most detailed field.
	 * @return a Calendar representing the new date.
	 */

	public static final Calendar trunc(Calendar cal, int field)
	{
		Calendar result = (Calendar) cal.clone();

		// The cases fall through on purpose: each field clears itself and every finer field, so
		// MONTH resets the day to 1 and then clears hours, minutes, seconds and millis.
		switch (field)
		{
			case Calendar.MONTH:
				result.set(Calendar.DAY_OF_MONTH, 1);

			case Calendar.DAY_OF_MONTH:
			case Calendar.DAY_OF_WEEK:
			case Calendar.DAY_OF_WEEK_IN_MONTH:
			case Calendar.DAY_OF_YEAR:
				result.clear(Calendar.HOUR);
				result.clear(Calendar.HOUR_OF_DAY);
				result.clear(Calendar.AM_PM);
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				result.clear(Calendar.MINUTE);
			case Calendar.MINUTE:
				result.clear(Calendar.SECOND);
			case Calendar.SECOND:
				result.clear(Calendar.MILLISECOND);
				break;
			// YEAR, WEEK_OF_YEAR and every other field not listed are rejected.
			default:
				throw new IllegalArgumentException(
						"WmTimeUtil:trunc(): unsupported Calendar field " + field);
		}

		return result;
	}

	/**
	 * return the difference, in the number of months, between the two dates.
	 * This is a very simple difference, with respect to the date portions;
	 * e.g., January 19 - March 1 would be diff of two, just because we're
	 * looking at the months.
	 * 
	 * @param left
	 * @param right
	 * @return an integer represent the difference in months between the
	 *         respective dates
	 */
	public static final int diffMonths(Date left, Date right)
	{
		return diff(left, right, Calendar.MONTH);
	}

	/**
	 * return the difference, in the number of weeks, between the two dates.
	 * This is a very simple difference with respect to the date portions;
	 * January 19 - January 30 would be one week. March 19 - May 2nd would be
	 * six. This is not a normal week-of-year based difference.
	 * 
	 * @param left
	 * @param right
	 * @return an int represent the difference in weeks between the respective
	 *         dates
	 */
	public static final int diffWeeks(Date left, Date right)
	{
		return diff(left, right, Calendar.DAY_OF_YEAR) / 7;
	}

	/**
	 * return the difference, based on an interval specified by 'field' and
	 * representing the difference between the left and right dates. This is the
	 * base implementation of diffMonths and diffWeeks, and is exposed as a
	 * public method in case additional needs based on calandar dates are
	 * desired. A format example is: diff(date1, date2, Calendar.MONTH); This is
	 * just a shortcut for diffMonths( date1, date2);.
	 * 
	 * @param left
	 * @param right
	 * @param field
	 *            the Calander integer for the interval, such as
	 *            Calander.WEEK_OF_YEAR or Calendar.DAY_OF_YEAR
	 * @return an integer for the difference.
	 */
	public static final int diff(Date left, Date right, int field)
	{
		// Equal instants return 0 at once, without any truncation or stepping.
		if (left.equals(right))
		{
			return 0;
		}

		Calendar cLeft = new GregorianCalendar();
		Calendar cRight = new GregorianCalendar();

		boolean forward = false;

		// The later date always goes in cLeft so stepping only moves forward; the sign is put back
		// on return.
		if (right.before(left))
		{
			forward = true;
		}

		// remove the day portion

		if (forward)
		{
			cLeft.setTime(trunc(left, field));
			cRight.setTime(trunc(right, field));
		}
		else
		{
			cLeft.setTime(trunc(right, field));
			cRight.setTime(trunc(left, field));
		}

		// step the earlier date forward one interval at a time until it
		// passes the later one

		int count = 0;

		while (true)
		{
			// Counts how many whole field steps fit before passing the later date; landing exactly
			// on it still counts. For MONTH, Jan 19 vs Mar 1 truncate to Jan 1 and Mar 1, giving
			// 2.
			cRight.add(field, 1);
			if (cRight.after(cLeft))
			{
				break;
			}
			count++;
		}

		return forward ? count : -count;
	}

	/**
	 * Checks for overlaps of date ranges. There are 3 conditions: 1. range
	 * start lies within the check range; 2. range end lies within the check
	 * range; 3. range covers the whole check range. In this case, range is
	 * determined by <rangeStart> and <rangeEnd> and check range is
	 * determined by <lowerCheckDate> and <upperCheckDate>.
	 * 
	 * @param rangeStart
	 * @param rangeEnd
	 * @param lowerCheckDate
	 * @param upperCheckDate
	 * @return true if range overlaps with check range
	 */
	public static final boolean overlap(Date rangeStart, Date rangeEnd, Date lowerCheckDate, Date upperCheckDate)
	{
		int StartvsLower = rangeStart.compareTo(lowerCheckDate);
		int StartvsUpper = rangeStart.compareTo(upperCheckDate);
		int EndvsLower = rangeEnd.compareTo(lowerCheckDate);
		int EndvsUpper = rangeEnd.compareTo(upperCheckDate);

		// Ranges are half-open at the check bounds: a range that only touches upperCheckDate with
		// its start, or lowerCheckDate with its end, does not count as overlapping.
		boolean case1 = StartvsLower >= 0 && StartvsUpper < 0;
		boolean case2 = EndvsLower > 0 && EndvsUpper <= 0;
		boolean case3 = StartvsLower < 0 && EndvsUpper > 0;

		return case1 || case2 || case3;
	}

	/**
	 * Performs an inclusive range check using lowerCheckDate and
	 * upperCheckDate (see <code>strictlyBetween</code>)
	 * 
	 * @param date
	 * @param lowerCheckDate
	 * @param upperCheckDate
	 * @return
	 */
	public static final boolean between(Date date, Date lowerCheckDate, Date upperCheckDate)
	{
		return (date.compareTo(lowerCheckDate) >= 0 && date.compareTo(upperCheckDate) <= 0);
	}

	/**
	 * Performs an exclusive range check using lowerCheckDate and
	 * upperCheckDate.
	 * 
	 * @param date
	 * @param lowerCheckDate
	 * @param upperCheckDate
	 * @return
	 */
	public static final boolean strictlyBetween(Date date, Date lowerCheckDate, Date upperCheckDate)
	{
		return (date.compareTo(lowerCheckDate) > 0 && date.compareTo(upperCheckDate) < 0);
	}

	/**
	 * Creates a new Timestamp object based on the present time.
	 * 
	 * @return
	 */
	public static final Timestamp makeTimestamp()
	{
		return new Timestamp((new Date()).getTime());
	}

	/**
	 * Creates a new Timestamp object based on the specified Date's time
	 * 
	 * @param date
	 *            the date to copy the time from
	 * @return
	 */
	public static final Timestamp makeTimestamp(Date date)
	{
		return new Timestamp(date.getTime());
	}

	/**
	 * Creates a new Timestamp object based on the specified values; this is a
	 * date with the time set as 00:00:00.000.
	 */
	public static final Timestamp makeTimestamp(int year, int month, int day)
	{
		// Month is the zero-based Calendar value, so January is 0; the time is local midnight.
		GregorianCalendar gCal = new GregorianCalendar(year, month, day);

		return new Timestamp(gCal.getTimeInMillis());
	}

	/**
	 * Creates a Timestamp from the specified parts; no two digit processing
	 * occurs.
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @return
	 */
	public static final Timestamp makeTimestamp(int year, int month, int day, int hour, int minute, int second)
	{
		GregorianCalendar gCal = new GregorianCalendar(year, month, day, hour, minute, second);

		return new Timestamp(gCal.getTimeInMillis());
	}

	/**
	 * Returns a {@code Timestamp} representative of the beginning of the week.
	 * The definition of start of week is taken from the default Locale.
	 * 
	 * @param ts
	 * @return
	 */
	public static Timestamp startOfWeek(Timestamp ts)
	{
		Timestamp start_of_day = startOfDay(ts);
		Calendar cal = new GregorianCalendar();
		cal.setTime(start_of_day);

		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		int first_of_week = cal.getFirstDayOfWeek();

		// Steps back one day at a time, at most six, until DAY_OF_WEEK equals the locale's first
		// day of week.
		if (day_of_week != first_of_week)
		{// we'll keep setting the date back one day until we're on the
			// "first day of the week" date
			while (first_of_week != (day_of_week = cal.get(Calendar.DAY_OF_WEEK)))
			{
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}
		}

		// else We're already on the first day of the week

		return new Timestamp(cal.getTimeInMillis());
	}

	private static final int x_HOURS_IN_A_DAY = 24;

	private static final int x_MINUTES_IN_AN_HOUR = 60;

	private static final int x_SECONDS_IN_A_MINUTE = 60;

	private static final int x_SECONDS_IN_AN_HOUR = x_SECONDS_IN_A_MINUTE * x_MINUTES_IN_AN_HOUR;

	private static final int x_MILLIS_IN_A_SECOND = 1000;
}
