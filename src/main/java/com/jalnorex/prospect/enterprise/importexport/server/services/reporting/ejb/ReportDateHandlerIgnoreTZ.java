/*
 * Converts a WmDateTimeScopeTimeSlice date between XML text and Date, ignoring any zone in the
 * text. setValue forces the string to end in Z, parses it, and shifts it by the default zone's
 * offset so its clock time reads the same locally. The static handler stores and reads the Date in
 * both directions.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.ejb;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;
import org.exolab.castor.xml.handlers.DateFieldHandler;

public class ReportDateHandlerIgnoreTZ extends DateFieldHandler {

	/**
	 * Only WmDateTimeScopeTimeSlice targets are touched; getValue returns other targets unchanged
	 * and setValue ignores them.
	 */
	static FieldHandler handler = new FieldHandler() {

		public void checkValidity(Object target) throws ValidityException, IllegalStateException {

		}

		public Object getValue(Object target) throws IllegalStateException {
			if (target instanceof WmDateTimeScopeTimeSlice) {
				WmDateTimeScopeTimeSlice tSlice = (WmDateTimeScopeTimeSlice) target;
				return tSlice.getDate();
			}
			return target;
		}

		public Object newInstance(Object parent) throws IllegalStateException {
			return null;
		}

		public void resetValue(Object target) throws IllegalStateException, IllegalArgumentException {

		}

		public void setValue(Object target, Object value) throws IllegalStateException, IllegalArgumentException {
			if (target instanceof WmDateTimeScopeTimeSlice) {
				WmDateTimeScopeTimeSlice tSlice = (WmDateTimeScopeTimeSlice) target;
				tSlice.setDate((Date) value);
			}
		}
	};

	public ReportDateHandlerIgnoreTZ() {
		super(handler);
	}

	/**
	 * The getValue and setValue overrides below always use the static handler, not the one passed
	 * here.
	 */
	public ReportDateHandlerIgnoreTZ(FieldHandler fieldHandler) {
		super(fieldHandler);
	}

	@Override
	public Object getValue(Object target) throws IllegalStateException {
		Date d = (Date) handler.getValue(target);
		return DateFieldHandler.format(d);
	}

	@Override
	public void setValue(Object target, Object value) throws IllegalStateException {
		// A null value fails at the endsWith call below with a NullPointerException.
		String dateStr = (String) value;
		// Determine if the date value has a tz. Strip it off and replace
		// with Z.

		if(!dateStr.endsWith("Z")) {
			int lastPlus = dateStr.lastIndexOf("+");
			int lastMinus = dateStr.lastIndexOf("-");

			int lastPlusOrMinus = lastMinus;
			if (lastPlus > lastMinus) {
				lastPlusOrMinus = lastPlus;
			}

			if (lastPlusOrMinus > 0 && lastPlusOrMinus == dateStr.length() - 6) {
				// Only a trailing "+hh:mm" or "-hh:mm" is a zone; date hyphens are kept, so
				// "2020-01-01T10:00:00.000+02:00" becomes "2020-01-01T10:00:00.000Z".
				dateStr = dateStr.substring(0, lastPlusOrMinus);
			}
			// With no zone, "2020-01-01T10:00:00" has its last '-' at index 7, not 13 (length 19
			// minus 6), so nothing is cut before Z is added.
			dateStr = dateStr + "Z";
		}
		Date date;
		try {
			date = DateFieldHandler.parse(dateStr);
			// Example: with a default zone of UTC+2, "10:00Z" parses to 10:00 UTC and the offset
			// is 7,200,000 ms, so the result is 08:00 UTC, which reads 10:00 locally.
			int offset = TimeZone.getDefault().getOffset(date.getTime());
			date = new Date(date.getTime() - offset);
		} catch (ParseException e) {
			// Only the parse message is kept; the ParseException itself is not chained.
			throw new IllegalStateException(e.getMessage());
		}
		handler.setValue(target, date);
	}
}
