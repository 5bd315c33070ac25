package com.jalnorex.prospect.enterprise.importexport.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

/**
 * Castor field handler that maps java.util.Date to and from text such as "2010/03/05 24:15:00".
 * The kk field gives hours 1-24, so midnight prints as 24.
 */
public class SimpleDateHandler extends GeneralizedFieldHandler {

	private static final String FORMAT = "yyyy/MM/dd kk:mm:ss";
	/**
	 * SimpleDateFormat is not thread-safe. Every use of this shared instance locks on it.
	 */
	private static SimpleDateFormat sFormatter = new SimpleDateFormat(FORMAT);

	/**
	 * Converts an Object obtained from the Field during a marshalling into a
	 * String, based on a simple date/time format; this method should return an
	 * object appropriate for the field type used by the Object.
	 *
	 * @param value the field value as an object
	 * @return an Object of the correct type to set in the parent object if
	 * validation is specified, otherwise a String is okay
	 */
	public Object convertUponGet(Object value) {
		
		if (value == null) return null;
		
        Date date = (Date)value;
        String result;
        
		synchronized(sFormatter){
			result = sFormatter.format(date);
		}
		return result;
	}

	/**
	 * Converts a String obtained from a FieldValidator during an
	 * unmarshalling into a Date object.
	 *
	 * @param value the string to convert
	 * @return the Date object created from the given String
	 * @throws IllegalArgumentException when value cannot be converted to
	 * the target type
	 */
	public Object convertUponSet(Object value) {

		Date    result;

		try {
			synchronized(sFormatter) {
				// A null value throws NullPointerException here rather than
				// IllegalArgumentException, and a non-String value throws ClassCastException.
				result = sFormatter.parse((String)value);
			}
			return result;
		} catch (ParseException px) {
			// Wrap ParseException with invalid conversion exception
			throw new IllegalArgumentException(px.getMessage());
		}
	}

	/**
	 * Returns the type of the field.
	 *
	 * @return java.util.Date's class
	 */
	public Class getFieldType() {

		// Lazily caches Date.class on first call.
		return dateClass == null ? (dateClass = classForName( "java.util.Date" ) ) : dateClass;
	}
	static Class dateClass;
		static Class classForName(String className){
			try {
				return Class.forName(className);
			}catch ( ClassNotFoundException ex) {
				  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
			}
	}
}
