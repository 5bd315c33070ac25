/*
 * Wraps another DateFormat and hands it formatting and position-based parsing. Whole-string parse
 * results are kept in an unbounded map, so repeated strings are not parsed again.
 */
package com.jalnorex.common.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CachedDateFormat extends DateFormat {
	private static final long serialVersionUID = -1338004060014145125L;
	private DateFormat _format = null;
	/**
	 * Maps each source string to its parsed Date; entries are never removed.
	 */
	private Map _dateMap = new HashMap();
	
	public CachedDateFormat(DateFormat format) {
		_format = format;
	}
	
	/* (non-Javadoc)
	 * @see java.text.DateFormat#format(java.util.Date, java.lang.StringBuffer, java.text.FieldPosition)
	 */
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
		return _format.format(date, toAppendTo, fieldPosition);
	}
	
	/* (non-Javadoc)
	 * @see java.text.DateFormat#parse(java.lang.String, java.text.ParsePosition)
	 */
	public Date parse(String source, ParsePosition pos) {
		return _format.parse(source, pos);
	}
	
	/* (non-Javadoc)
	 * @see java.text.DateFormat#parse(java.lang.String)
	 */
	public Date parse(String s) throws ParseException {
		// A hit returns the stored Date object itself, so callers share one instance per string.
		Date d = (Date) _dateMap.get(s);
		
		if (d == null) {
			d = _format.parse(s);
			// A ParseException skips this step, so failed strings are never cached.
			if (d != null)
				_dateMap.put(s, d);
		}
		
		return d;
	}
	
}
