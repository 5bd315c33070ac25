/*
 * Converts between Date values and the text forms "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss". It also
 * wraps the timestamp form in Oracle-style to_date/to_char calls whose mask matches that Java
 * pattern. Each use of a shared formatter is locked because SimpleDateFormat is not thread-safe.
 */
package com.jalnorex.common.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WmDateFormat {
	static final String _sqlFormat = "YYYY-MM-DD HH24:MI:SS";
	static final DateFormat _timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final DateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private WmDateFormat() {
	}

	public static String asString(Date date) {
		synchronized (_timeFormat) {
			return _timeFormat.format(date);
		}
	}

	public static Date getDate(String dateString) throws ParseException {
		synchronized (_dateFormat) {
			return _dateFormat.parse(dateString);
		}
	}

	public static Date getTime(String dateTimeString) throws ParseException {
		synchronized (_timeFormat) {
			return _timeFormat.parse(dateTimeString);
		}
	}
	
	/**
	 * Yields to_date('<asString text>', 'YYYY-MM-DD HH24:MI:SS'), with the date text quoted as a
	 * literal.
	 */
	public static String to_date(Date date) {
		StringBuffer buf = new StringBuffer();
		buf.append("to_date('").append(WmDateFormat.asString(date)).append("', '");
		buf.append(_sqlFormat).append("')");
		return buf.toString();
	}
	
	/**
	 * dateStr is inserted unquoted, so it is expected to be a column or expression rather than a
	 * literal.
	 */
	public static String to_char(String dateStr) {
		StringBuffer buf = new StringBuffer();
		buf.append("to_char(").append(dateStr).append(", '");
		buf.append(_sqlFormat).append("')");
		return buf.toString();
	}
}
