package com.jalnorex.common.math;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts mixed values (numbers, dates, strings) to Number for regression input.
 */
public class NumberHelper {

	/**
	 * The following formats will be tried in order when trying
	 * to convert and object string.
	 */
	static protected SimpleDateFormat formatISO1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static protected SimpleDateFormat formatISO2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	static protected SimpleDateFormat formatISO3 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Tries to convert the given object into a number.
	 * If it was already a number, simple.
	 * Null returns null.
	 * Date and Calendar get converted to seconds since the epoch.
	 * Strings are detected and if identified as numeric the number is converted.
	 * Strings that are date strings (formatted as yyyy-MM-dd HH:mm:ss,
	 * yyyy-MM-dd HH:mm or yyyy-MM-dd) are converted according to the
	 * timezone and returned as seconds since epoch.
	 */
	public static Number makeNumber(Object xv) {

		// Try to interpret the object.
		if (xv == null)
			return null;

		// Check if a strings representation of a date.
		else if (xv instanceof String) {

			// Look for ISO 8601 style dates.
			try {
				// parse succeeds on a leading match, so each more specific pattern must be tried
				// before the shorter ones, otherwise the time part would be dropped.
				xv = formatISO1.parse((String)xv);
			} catch (Exception ex1) {

				try {
					xv = formatISO2.parse((String)xv);
				} catch (Exception ex2) {

					try {
						xv = formatISO3.parse((String)xv);
					} catch (Exception ex3) {
					}
				}
			}
		}

		// Check for integer.
		if (xv instanceof String) {
			// The integer check runs before the double check, so "42" yields a Long and "4.2" a
			// Double.
			try {
				xv = new Long (Long.parseLong ((String)xv));
			} catch (Exception ex4) {
			}
		}
		
		// Check for double.
		if (xv instanceof String) {
			try {
				xv = new Double (Double.parseDouble ((String)xv));
			} catch (Exception ex5) {
			}
		}

		// Convert regular numbers.
		if (xv instanceof Number) {
			return (Number)xv;
		}
		// Convert dates.
		// Convert to seconds since 1970.
		else if (xv instanceof java.util.Date) {
			// Dates become seconds with a fractional part, e.g. 1500 ms gives 1.5.
			return new Double (((Date)xv).getTime() / 1000.0d);
		}
		else if (xv instanceof Calendar) {
			return new Double (((Calendar)xv).getTimeInMillis() / 1000.0d);
		}
		
		// Could not convert.
		else
			return null;
	}
	
}
