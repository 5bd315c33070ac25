package com.jalnorex.prospect.api.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Generic type defining the system's name
 * for the ubiquitous ISO8601 string representation of
 * date-time
 *
 */
public class DateTime implements Serializable {
	private String dateTime;

	/**
	 * SimpleDateFormat is not thread-safe, so every use of this shared instance, by parsing and
	 * formatting, is synchronized on it.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(
	"yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * Accepts years 1900 to 2099 only and requires a numeric offset such as +05:30; a trailing Z
	 * or a missing offset fails.
	 */
	private static final Pattern dateTimePattern = Pattern
	.compile("(19|20)\\d\\d-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])T([01][0-9]|[2][0-3]):([0-5][0-9]):([0-5][0-9])([+-][0-5][0-9]:[0-5][0-9])");

	public String getDateTime() {
		// Null is returned as an empty string, so callers never see null here and the null checks
		// on it below never fire.
		if (dateTime == null) return "";
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	// converts string in iso 8601 format into a java calender
	public Calendar toCalendar() throws ParseException {
		String calTime = getDateTime();
		
		if (calTime == null) return Calendar.getInstance();

		String calTimeZone = "GMT";
		
		// get the index of the time zone portion of the date time
		// if it exists
		int tzIndex = calTime.indexOf('+');
		if (tzIndex < 0) {
			tzIndex = calTime.lastIndexOf('-');
		}
		
		// Only a six-character tail like -05:00 is treated as an offset; anything else is parsed
		// as-is with GMT.
		if (tzIndex >= 0 && calTime.length() - tzIndex == 6) {
			// this datetime string has a correctly formatted time zone
			calTimeZone += calTime.substring(tzIndex);
			calTime = calTime.substring(0, tzIndex);
		}
		
		java.util.Date date;
		synchronized (dateFormat) { date = dateFormat.parse(calTime); }
		Calendar localCal = Calendar.getInstance();
		localCal.setTime(date);

		// now create a calendar in the right time zone
		Calendar ret = Calendar.getInstance(TimeZone.getTimeZone(calTimeZone));
		// Milliseconds are cleared to zero.
		ret.set(localCal.get(Calendar.YEAR), localCal.get(Calendar.MONTH), localCal.get(Calendar.DATE),
				localCal.get(Calendar.HOUR_OF_DAY), localCal.get(Calendar.MINUTE), localCal.get(Calendar.SECOND));
		ret.set(Calendar.MILLISECOND, 0);
		return ret;
	}

	// converts string in iso 8601 format into a java date
	public Date toDate() throws ParseException {
		return toCalendar().getTime();
	}

	/**
	 * Formats the calendar's own fields and appends its offset, e.g. 14:30 in a zone at +2h gives
	 * 2024-01-01T14:30:00+02:00.
	 */
	public static DateTime fromCalendar(Calendar calendar) {
		String calTimeZone = getTimeZoneString(calendar);
		
		// getlocal calendar with same fields as input calender
		java.util.Calendar localCalendar = java.util.Calendar.getInstance();
		localCalendar.set(calendar.get(java.util.Calendar.YEAR),
				calendar.get(java.util.Calendar.MONTH), calendar
				.get(java.util.Calendar.DATE), calendar
				.get(java.util.Calendar.HOUR_OF_DAY), calendar
				.get(java.util.Calendar.MINUTE), calendar
				.get(java.util.Calendar.SECOND));
		
		DateTime dateTime = new DateTime();
		String dateTimeString;
		synchronized (dateFormat) { dateTimeString = dateFormat.format(localCalendar.getTime()) + calTimeZone; }
		dateTime.setDateTime(dateTimeString);

		return dateTime;
	}
	
	protected static String getTimeZoneString(java.util.Calendar calendar) {
		java.util.TimeZone tz = calendar.getTimeZone();
		StringBuffer ret = new StringBuffer();
		// The offset at the calendar's instant includes daylight saving.
		int offset = tz.getOffset(calendar.getTimeInMillis());
		// A zero offset falls through and is written as -00:00, which the canonical form below
		// matches.
		if (offset > 0) {
			// eastern hemisphere has positive offset.
			ret.append('+');
		} else {
			// western hemisphere has negative offset.
			ret.append('-');
		}
		offset = Math.abs(offset);
		// For example 19800000 ms gives hour 5 and min 30, written as 05:30.
		int hour = offset / (60 * 60 * 1000);
		int min = (offset - hour * (60 * 60 * 1000)) / (60 * 1000);
		if (hour == 0) {
			ret.append("00");
		} else if (hour < 10) {
			ret.append('0');
			ret.append(hour);
		} else {
			ret.append(hour);
		}
		ret.append(':');
		if (min == 0) {
			ret.append("00");
		} else if (min < 10) {
			ret.append('0');
			ret.append(min);
		} else {
			ret.append(min);
		}

		return ret.toString();
	}

	public static DateTime fromDate(Date date) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(date);
		return fromCalendar(calendar);
	}

	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if (message != null)
			throw new LocalizedException(message);
	}

	public LocalizedMessage validate() {
		LocalizedMessage ret = null;
		// An empty value gets the empty message, but the pattern check still runs and then
		// replaces it with the format message.
		if (getDateTime() == null || getDateTime().length() == 0)
			ret = new LocalizedMessage("ndk.datetime.invalid.empty");

			if (!dateTimePattern.matcher(getDateTime()).matches()) {
				ret = new LocalizedMessage("ndk.datetime.invalid.format",
						getDateTime());
			}

			return ret;

	}

	public boolean equals(Object object) {
		if (!(object instanceof DateTime))
			return false;
		DateTime rhs = (DateTime) object;

		if (getDateTime() == null) {
			if (rhs.getDateTime() == null)
				return true;
			else
				return false;
		}
		if (rhs.getDateTime() == null) {
			return false;
		}

		// Equality uses the canonical form, so +00:00 and -00:00 compare equal while other offsets
		// for the same instant do not.
		return getCanonicalDateTime().equals(rhs.getCanonicalDateTime());
	}

	// uses the canonical representation so that a GMT offset of +00:00
	// and one of -00:00 map to the same hash code
	public int hashCode() {
		return getCanonicalDateTime().hashCode();
	}

	public String toString() {
		return getDateTime();
	}

	private String getCanonicalDateTime() {
		// Only the trailing offset can hold '+', so replacing every '+' changes only the sign.
		if (getDateTime().endsWith("+00:00")) {
			return getDateTime().replace('+','-');
		}
		else {
			return getDateTime();
		}
	}
}
